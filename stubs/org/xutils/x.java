package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

/**
 * Stand-in for xUtils 3, which no registry serves: the entry point to the application and to HTTP.
 */
public final class x {
    private static Application app;
    private static final HttpManager http = new HttpManager();

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return http;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
