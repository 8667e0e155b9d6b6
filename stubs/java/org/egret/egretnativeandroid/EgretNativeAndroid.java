/*
 * Stand-in for the Egret Native player (not served by any registry): it renders nothing and runs no script.
 * It keeps the game's URL, the player's state, the interfaces the app registers and, in order, the messages the
 * app sends to the game's script; callFromGame plays the game's side.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();

    private final Context context;
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();

    /** What the player was given and did, for a run to read. */
    public String gameUrl;
    public String state = "created";
    /** The messages sent to the game's script, each as "name:message", in order. */
    public final List<String> sentToGame = new ArrayList<>();

    public EgretNativeAndroid(Context context) {
        this.context = context;
        this.rootFrameLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        state = "running";
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void exitGame() {
        state = "exited";
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sentToGame.add(name + ":" + message);
    }

    /** The game's script calls a native interface by name, as it calls "sendToNative". */
    public void callFromGame(String name, String message) {
        externalInterfaces.get(name).callback(message);
    }
}
