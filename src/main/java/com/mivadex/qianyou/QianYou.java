/*
 * Connects MainActivity to the QYManager SDK singleton. initSdk stores the activity and passes
 * mListener to init, and the listener's callbacks then drive the activity: showGame after init,
 * loginCall after login, exit after an SDK exit. userData holds the login result as a JSON string,
 * where empty means logged out, and login, logout and onLogin all branch on it. initSdk must run
 * before any other method, because they all use mActivity. Lifecycle, activity-result and
 * new-intent events are forwarded to QYManager together with the stored activity.
 */
package com.mivadex.qianyou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivadex.GamePlatform;
import com.mivadex.MainActivity;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.pgame.sdkall.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QianYou implements GamePlatform {

    /**
     * Set only in initSdk and null until then, so any earlier call that reaches it throws a
     * NullPointerException.
     */
    private MainActivity mActivity;

    /**
     * JSON text built in onLogin from the SDK's CallbackInfo; logout resets it to the empty
     * string.
     */
    public String userData = "";

    @Override
    public void initSdk(MainActivity activity, Bundle savedInstanceState) {
        mActivity = activity;
        SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setmCtx(activity);

        QYManager.getInstace().init(sdkInitInfo, mListener);
    }

    @Override
    public void login() {
        // A stored session is replayed to the activity without contacting the SDK, so repeated
        // login calls deliver the same JSON.
        if (!TextUtils.isEmpty(userData)) {
            mActivity.loginCall(userData);
        } else {
            QYManager.getInstace().login();
        }
    }

    @Override
    public void logout() {
        if (TextUtils.isEmpty(userData)) {
            // With no session stored, the user only sees a toast, and nothing is sent to the SDK
            // or the activity.
            Toast.makeText(mActivity.getApplicationContext(), "您还没登录呢", Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing userData before sdkSwitchUser lets the next onLogin be accepted instead of
        // rejected as a second login.
        userData = "";
        QYManager.getInstace().sdkSwitchUser();
        mActivity.gameBack();
    }

    @Override
    public void pay(JSONObject payInfo) {
        String cpOrderId = "";
        String roleId = "";
        String roleName = "";
        String callBackStr = "";
        String productName = "";
        String productId = "";
        String noticeUrl = "";
        String exstr = "ext";
        String gameGold = "元宝";
        Integer money = 0;
        Integer rate = 10;
        // Each getter throws on a missing or mistyped key; such an order is not sent.
        try {
            money = payInfo.getInt("price");
            callBackStr = payInfo.getString("extend_info");
            // The key mapping differs from the names: the SDK's cpOrderId comes from the
            // "productId" key, and its productId comes from the "shopId" key.
            cpOrderId = payInfo.getString("productId");
            productName = payInfo.getString("productName");
            productId = payInfo.getString("shopId");
            roleId = payInfo.getString("roleId");
            roleName = payInfo.getString("roleName");
            noticeUrl = payInfo.getString("noticeUrl");
            // Parsing stops at the first failing key and the method returns, so a sent order
            // always carries the parsed price and rate, never the defaults of 0 and 10.
            rate = payInfo.getInt("rate");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        System.out.println("发起充值:" + money + ":" + callBackStr + ":" + cpOrderId + ":" + productName);
        QYPayInfo qyPayInfo = new QYPayInfo();
        qyPayInfo.setCpOrderId(cpOrderId);
        qyPayInfo.setRoleId(roleId);
        qyPayInfo.setRoleName(roleName);
        qyPayInfo.setCallBackStr(callBackStr);
        qyPayInfo.setProductId(productId);
        qyPayInfo.setMoney(money);
        qyPayInfo.setNoticeUrl(noticeUrl);
        // Every order uses pay type 1, moreCharge 0, the fixed gameGold label and the exStr "ext",
        // whatever the input.
        qyPayInfo.setPayType(1);
        qyPayInfo.setMoreCharge(0);
        qyPayInfo.setProductName(productName);
        qyPayInfo.setRate(rate);
        qyPayInfo.setGameGold(gameGold);
        qyPayInfo.setExStr(exstr);
        QYManager.getInstace().pay(qyPayInfo);
    }

    @Override
    public void reported(JSONObject params) {
        RoleInfos roleInfos = new RoleInfos();
        try {
            // The type is shifted down by one, so a dataType of 1 becomes info type 0 and a
            // dataType of 3 becomes 2.
            roleInfos.setInfoType(params.getInt("dataType") - 1);
            roleInfos.setBalance(params.getString("gamemoney"));
            roleInfos.setRoleLevel(params.getString("level"));
            roleInfos.setPartyName(params.getString("partyName"));//帮派
            roleInfos.setRoleUpLevelTime(params.getString("rolechangeTime"));
            roleInfos.setCreateRoleTime(params.getString("roleCTime"));
            roleInfos.setRoleId(params.getString("user_id"));
            roleInfos.setRoleName(params.getString("roleName"));
            roleInfos.setServerId(params.getString("serverId"));
            roleInfos.setServerName(params.getString("serviceName"));
            roleInfos.setVip(params.getString("vip"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike pay, a parse failure does not cancel the report: roleInfos is still sent, holding
        // only the fields set before the failing key.
        QYManager.getInstace().sdkRoleInfo(roleInfos);
    }

    @Override
    public void onPause() {
        QYManager.getInstace().onPause(mActivity);
    }

    @Override
    public void onResume() {
        QYManager.getInstace().onResume(mActivity);
    }

    @Override
    public void onStart() {
        QYManager.getInstace().onStart(mActivity);
    }

    @Override
    public void onStop() {
        QYManager.getInstace().onStop(mActivity);
    }

    @Override
    public void onRestart() {
        QYManager.getInstace().onReStart(mActivity);
    }

    @Override
    public void validUser(JSONObject params) {

    }

    @Override
    public boolean isTest() {
        return false;
    }

    @Override
    public String getSourceUrl() {
        return "https://game-assets.example/game/";
    }

    @Override
    public String getHtmlName() {
        return "qianYouApk2";
    }

    @Override
    public void exitCall() {
    }

    @Override
    public boolean onBackPressed() {
        // Back press asks the SDK to exit; the shutdown itself happens in mListener.onExit, and
        // only when it reports code 0.
        QYManager.getInstace().sdkExit();
        exitCall();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QYManager.getInstace().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent data) {
        QYManager.getInstace().onNewIntent(mActivity, data);
    }

    @Override
    public void onDestroy() {
        QYManager.getInstace().sdkDestroy();
    }

    @Override
    public int platformLogo() {
        return 2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void exitListener() {
    }

    /**
     * Receives the QYManager callbacks registered in initSdk; in each handler, errCode 0 means
     * success.
     */
    SDKListener mListener = new SDKListener() {

        @Override
        public void onInit(int errCode) {
            // The game is shown only on code 0; any failure just prints a message, so the game
            // stays hidden.
            if (errCode == 0) {
                mActivity.showGame();
                exitListener();
                System.out.println("初始化SDK成功");
            } else {
                System.out.println("初始化SDK失败");
            }
        }

        @Override
        public void onLogin(Object results, int errCode) {
            if (errCode == 0) {
                // results is cast to CallbackInfo only on success; on failure only its toString
                // text is used, in the log and the toast.
                CallbackInfo callbackInfo = (CallbackInfo) results;

                // A successful login while a session is stored is refused with a toast and never
                // reaches loginCall, so the first session stays in place.
                if (!TextUtils.isEmpty(userData)) {
                    Toast.makeText(mActivity.getApplicationContext(), "您已经登录,请先登出再登录", Toast.LENGTH_LONG).show();
                    return;
                }
                // The five CallbackInfo fields plus "type":"login" become JSON text, for example
                // {"userId":…,"type":"login",…} with key order not fixed by HashMap, which is
                // stored and passed to loginCall.
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", callbackInfo.userId);
                map.put("platformId", callbackInfo.platformId);
                map.put("platformUserId", callbackInfo.platformUserId);
                map.put("timestamp", callbackInfo.timestamp);
                map.put("sign", callbackInfo.sign);
                map.put("type", "login");

                JSONObject json = new JSONObject(map);
                userData = json.toString();

                mActivity.loginCall(userData);
                Toast.makeText(mActivity.getApplicationContext(), "登陆成功", Toast.LENGTH_LONG).show();
                LogUtil.log("callbackInfo==>>" + callbackInfo.toString());
                System.out.println("\n" + callbackInfo.toString());
            } else {
                System.out.println("\n" + results.toString());
                Toast.makeText(mActivity.getApplicationContext(), results.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLogout(int errCode) {
            if (errCode == 0) {
                System.out.println("\n注销成功");
                // Goes through this class's logout, so the session is cleared and gameBack called,
                // or, if nothing is stored, only the not-logged-in toast is shown.
                logout();
            }
        }

        @Override
        public void onPay(int errCode) {
            // Payment results are only printed; the activity is not told about either outcome.
            if (errCode == 0) {
                System.out.println("\n支付流程完成");
            } else {
                System.out.println("\n支付失败或者退出支付页面");//不一定失败
            }
        }

        @Override
        public void onExit(int errCode) {

            LogUtil.log("exitcode:" + errCode);

            // Only code 0 destroys the SDK, tells the activity to exit and then kills the process;
            // any other code leaves the app running.
            if (0 == errCode) {
                QYManager.getInstace().sdkDestroy();
                mActivity.exit();
                Process.killProcess(Process.myPid());
            }
        }
    };
}
