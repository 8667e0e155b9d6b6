/*
 * An Application subclass that runs the QYApplication setup first, then registers itself with the
 * RequestInctence singleton through initApp.
 */
package com.mivadex.qianyou;

import android.util.Log;

import com.pgame.sdkall.sdk.activity.QYApplication;
import com.pgame.sdkall.sdk.activity.RequestInctence;

public class MyApplication extends QYApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        RequestInctence.getInstance().initApp(this);
        Log.e("MyApplication", "=========>>onCreate()");
    }
}
