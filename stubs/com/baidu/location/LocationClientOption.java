/*
 * A stand-in for the Baidu location SDK's LocationClientOption (see LocationClient): the settings
 * the stand-in uses (GPS on or off, the report interval) and the ones it accepts and ignores.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between reports; under 1000 means one report only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
    }

    public void disableCache(boolean disable) {
    }
}
