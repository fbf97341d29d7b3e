package com.melriza.gggjj.Common.Util;

/**
 * Called when a picture in a chat row is tapped, with a position and the picture's URL.
 */
public interface OnImageViewClickListener {
    void onImageViewClick(int i, String image_urls);
}
