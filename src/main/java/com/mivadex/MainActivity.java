/*
 * Hosts the Egret native player and wires it to a channel SDK chosen at runtime. onCreate reads
 * the CHANNEL meta-data, configures the player, registers the JS bridge and creates the matching
 * GamePlatform by reflection. It then calls initSdk, either directly or after the CheckGameUp
 * update screen. JS messages on sendToNative are dispatched to the platform, and loginCall and
 * gameBack send data back on sendToJS. Lifecycle, permission, result and back-key events are
 * forwarded to the platform whenever one was created.
 */
package com.mivadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Holds the application context, which CheckGameUp also uses for its toasts.
     */
    public Context mContext;

    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid;
    private GamePlatform apkPlatform = null;
    //包的路径，在线或者本地
    public  String apkUrl = "https://tool.egret-labs.org/Weiduan/game/";
    /*
     * prePath:本地存储路径, 在应用私有目录下
     **/
    private String prePath;

    private Boolean debug;
    /**
     * While this stays false, onCreate skips CheckGameUp and calls initSdk directly.
     */
    private Boolean checkDown = false;
    /**
     * Becomes the text "null" when the CHANNEL key is missing, because String.valueOf turns a null
     * reference into that string.
     */
    public String gameChannelName = null; //渠道名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this.getApplicationContext();
        // The updater and the player's preloadPath share this root inside the app's private files
        // directory.
        prePath = getFilesDir().getPath() + "/yqGame/";
        initChannelName();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        nativeAndroid = new EgretNativeAndroid(this); //player容器初始化
        this.setExternalInterfaces();
        // When this check fails, apkPlatform stays null, which is why every lifecycle override
        // checks it.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        // Debug here means the installed app carries FLAG_DEBUGGABLE, not BuildConfig.DEBUG. It
        // turns on the FPS display and clears the player cache at start.
        debug = isApkInDebug(mContext);
        nativeAndroid.config.showFPS = debug;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        if(debug){
            Log.d(TAG, "Get message: 我是debug模式");
        }
        nativeAndroid.config.clearCache = debug;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        //本地存储文件路径
        nativeAndroid.config.preloadPath = prePath;
        // 根据包所在的渠道 显示SDK
        if (ChannelConst.sipu.equals(gameChannelName)) {
            // newObj resolves these names under com.mivadex. Channels without a branch here, such
            // as xinghui, leave apkPlatform null.
            apkPlatform = newObj("sipu.Sipu");
        } else if (ChannelConst.qianyou.equals(gameChannelName)) {
            apkPlatform = newObj("qianyou.QianYou");
        } else if (ChannelConst.test.equals(gameChannelName)) {
            apkPlatform = newObj("test.Test");
        } else if (ChannelConst.test1.equals(gameChannelName)) {
            apkPlatform = newObj("test.Test1");
        }else if (ChannelConst.bufan.equals(gameChannelName)) {
            apkPlatform = newObj("bufan.BuFan");
        }
        // For example, a missing CHANNEL key shows the toast No SDK for channel null.
        if (apkPlatform == null) {
            Toast.makeText(this, "No SDK for channel " + gameChannelName + ".", Toast.LENGTH_LONG).show();
            return;
        }

        if (!checkDown) {
            apkPlatform.initSdk(this, savedInstanceState);
        } else {
            setContentView(R.layout.sample_load_view);
            new CheckGameUp().init(this, apkPlatform, savedInstanceState, this.prePath);
        }
    }

     /*
     * 启动游戏
     */
    public void showGame() {

        // Builds the entry page from apkUrl plus the platform's html name, so a name of index
        // yields apkUrl + index.html. If the player fails to initialize, only a toast is shown and
        // the current view stays.
        String gameUrl = this.apkUrl + this.apkPlatform.getHtmlName();
        gameUrl += ".html";
        Log.d(TAG, "链接: " + gameUrl);
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    //设置与JS通信的接口
    private void setExternalInterfaces() {
        // Messages from JS are JSON objects with a type field. Unknown types are ignored,
        // malformed JSON is only logged, and every message is dropped while no platform exists.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (apkPlatform == null) return;
                Log.d(TAG, "Get message: " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    switch (jsonObject.getString("type")) {
                        case "init":
                            apkPlatform.login();
                            break;
                        case "pay":
                            apkPlatform.pay(jsonObject);
                            break;
                        case "report":
                            apkPlatform.reported(jsonObject);
                            break;
                        case "valid":
                            apkPlatform.validUser(jsonObject);
                            break;
                        case "logout":
                            apkPlatform.logout();
                            break;
                        case "exitGame":
                            exit();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // These three player callbacks are only logged, at error level.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != apkPlatform) {
            apkPlatform.onPause();
        }
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != apkPlatform) {
            apkPlatform.onResume();
        }
        // Landscape is enforced on every resume, not only at creation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        nativeAndroid.resume();
    }

    /**
     * System.exit ends the process at once, so later lifecycle callbacks are not delivered,
     * including the platform's onDestroy.
     */
    public void exit() {
        nativeAndroid.exitGame();
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //测试包退出游戏
        if (keyCode == KeyEvent.KEYCODE_BACK && null != apkPlatform && apkPlatform.isTest()) {
            // Test builds quit outright on the back key; other builds fall through to the normal
            // key handling and onBackPressed.
            nativeAndroid.exitGame();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != apkPlatform) {
            apkPlatform.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != apkPlatform) {
            apkPlatform.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != apkPlatform) {
            apkPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * onActivityResult, onStart, onStop, onRestart and onNewIntent notify the platform before the
     * framework call. Pause, resume, destroy and permission results notify it after.
     */
    @Override
    protected void onStart() {
        if (null != apkPlatform) {
            apkPlatform.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != apkPlatform) {
            apkPlatform.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        if (null != apkPlatform) {
            apkPlatform.onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (null != apkPlatform) {
            apkPlatform.onNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (null != apkPlatform) {
            // The platform decides: true lets the default back behaviour finish the activity, and
            // false swallows the key.
            if (apkPlatform.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /*
     * 返回用户信息
     */
    public void loginCall(String userData) {
        // Passes the user data string to JS unchanged over sendToJS.
        Log.d(TAG, "Get message 数据: " + userData);
        nativeAndroid.callExternalInterface("sendToJS", userData);
    }

    /**
     * 通知游戏返回
     */
    public void gameBack() {
        // Sends {"type":"back"} to JS over sendToJS.
        Map<String, String> sysMap = new HashMap<>();
        sysMap.put("type", "back");
        nativeAndroid.callExternalInterface("sendToJS", new JSONObject(sysMap).toString());
    }

    /**
     * 获取渠道名
     * 从AndroidManifest 中获取CHANNEL
     */
    private void initChannelName() {
        try {
            // Any failure leaves gameChannelName null, which also matches no channel in onCreate.
            PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        this.gameChannelName = String.valueOf(applicationInfo.metaData.getString("CHANNEL"));
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /*
     * 判断是否是debug模式
     */
    public static boolean isApkInDebug(Context context) {
        try {
            // Reads the flag from the installed application info; any exception counts as not
            // debuggable.
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    //通过反射创建对象
    private GamePlatform newObj(String cName) {
        // The class needs a public no-argument constructor. A missing class or a failed
        // construction is logged and returns null, while a class that does not implement
        // GamePlatform makes the cast throw outside the try.
        Object obj = null;
        try {
            obj = Class.forName("com.mivadex." + cName).newInstance();
        } catch (Exception e) {
           e.printStackTrace();
        }
        return (GamePlatform) obj;
    }
}
