package com.melriza.gggjj.Common.Util;

import android.app.Activity;
import android.content.Context;

/**
 * Closes the app's screens as a whole.
 */
public class KActivityStack {
    private static final KActivityStack instance = new KActivityStack();

    public static KActivityStack getInstance() {
        return instance;
    }

    /** Finishes every screen of the app's task. */
    public void appExit(Context context) {
        // Any other Context, such as the application, does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
