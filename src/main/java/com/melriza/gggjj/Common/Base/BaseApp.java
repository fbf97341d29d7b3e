package com.melriza.gggjj.Common.Base;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application: one instance for the whole app, holding the state that screens share.
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** "0" until the home walkthrough has been seen. */
    public String getIsFirstInMb() {
        return prefs().getString("IsFirstInMb", "0");
    }

    public void setIsFirstInMb(String isFirstInMb) {
        prefs().edit().putString("IsFirstInMb", isFirstInMb).apply();
    }
}
