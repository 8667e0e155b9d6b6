/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 * There is nothing for it to set up for the application.
 */
package com.pgame.sdkall.sdk.activity;

import android.app.Application;

public class RequestInctence {

    private static final RequestInctence instance = new RequestInctence();

    public static RequestInctence getInstance() {
        return instance;
    }

    public void initApp(Application app) {
    }
}
