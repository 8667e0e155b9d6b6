/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 * It keeps the application that the app hands it.
 */
package com.pgame.sdkall.sdk.activity;

import android.app.Application;

public class RequestInctence {

    private static final RequestInctence instance = new RequestInctence();

    private Application app;

    public static RequestInctence getInstance() {
        return instance;
    }

    public void initApp(Application app) {
        this.app = app;
    }
}
