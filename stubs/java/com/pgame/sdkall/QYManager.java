/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 * There is no network and no SDK screen: login signs in one local guest, every order answers unpaid, the exit
 * prompt is confirmed at once. What the app hands it is kept for a run to read.
 */
package com.pgame.sdkall;

import android.app.Activity;
import android.content.Intent;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QYManager {

    private static final QYManager instance = new QYManager();

    private final String guestId = UUID.randomUUID().toString().replace("-", "");

    public SDKListener listener;
    /** The signed-in user's id; null while nobody is signed in. */
    public String userId;
    public final List<QYPayInfo> orders = new ArrayList<>();
    public final List<RoleInfos> roleReports = new ArrayList<>();
    public boolean destroyed;

    public static QYManager getInstace() {
        return instance;
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        this.listener = listener;
        destroyed = false;
        listener.onInit(info.getmCtx() != null ? 0 : -1);
    }

    public void login() {
        CallbackInfo info = new CallbackInfo();
        info.userId = guestId;
        info.platformId = "guest";
        info.platformUserId = "guest_" + guestId;
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.sign = Integer.toHexString((info.userId + info.platformUserId + info.timestamp).hashCode());
        userId = info.userId;
        listener.onLogin(info, 0);
    }

    public void sdkSwitchUser() {
        userId = null;
    }

    public void pay(QYPayInfo payInfo) {
        orders.add(payInfo);
        listener.onPay(-1);
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        roleReports.add(roleInfos);
    }

    public void sdkExit() {
        listener.onExit(0);
    }

    public void sdkDestroy() {
        destroyed = true;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onReStart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent data) {
    }
}
