/*
 * Test launch helper shared by the Robolectric tests. launch writes the channel into the app's
 * CHANNEL meta-data, reports GL ES 2.0, resolves the launcher intent and returns a controller that
 * is not yet created. The caller then picks create or setup, and can still change the device
 * before onCreate runs. player reads the activity's private player field so that tests can see the
 * stub's recorded state.
 */
package com.mivadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the launcher does, in a channel, on a device that reports OpenGL ES 2.0. */
final class AppRun {

    /**
     * Static, so it holds only the intent of the most recent launch; MainActivityTest checks the
     * component it names.
     */
    static Intent launchIntent;

    static ActivityController<MainActivity> launch(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("com.mivadex").applicationInfo.metaData.putString("CHANNEL", channel);
        setGlEsVersion(0x20000);
        launchIntent = pm.getLaunchIntentForPackage("com.mivadex");
        return Robolectric.buildActivity(MainActivity.class, launchIntent);
    }

    static void setGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    static EgretNativeAndroid player(Activity activity) {
        // Found only by field name, so renaming nativeAndroid in MainActivity fails here at run
        // time, not at build time.
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }
}
