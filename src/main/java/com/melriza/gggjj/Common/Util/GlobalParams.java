package com.melriza.gggjj.Common.Util;

/**
 * Marker shared by the chat screen and the MQTT service; it declares nothing.
 */
public interface GlobalParams {
}
