/*
 * Contract that each channel SDK class implements. MainActivity forwards JS requests and activity
 * lifecycle events to it, and CheckGameUp uses getSourceUrl before calling initSdk.
 */
package com.mivadex;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public interface GamePlatform {

    /**
     * 初始化sdk
     */
    void initSdk(MainActivity context, Bundle savedInstanceState);

    /**
     * 登录
     */
    void login();

    /**
     * 退出游戏
     */
    void exitListener();

    /**
     * 支付
     */
    void pay(JSONObject jsonObject);

    /**
     * 注销
     */
    void logout();

    /**
     * 退出返回游戏调用
     */
    void exitCall();

    /**
     * 上报角色信息
     */
    void reported(JSONObject jsonObject);

    /**
     * 登录是否成功
     */
    void validUser(JSONObject jsonObject);

    /**
     * 下载地址根路径
     */
    String getSourceUrl();

    /**
     * 下载html的名字
     */
    String getHtmlName();

    /**
     * 是不是测试包
     */
    boolean isTest();

    /**
     * 渠道logo 根据需求可有可无
     */
    int platformLogo();

    /**
     * 以下方法需要sdk回调
     */
    void onPause();

    /**
     * MainActivity forwards these to the platform before it pauses or resumes the player.
     */
    void onResume();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStart();

    void onStop();

    void onRestart();

    void onNewIntent(Intent intent);

    /**
     * Return true to let the activity run its default back handling, or false to consume the key.
     */
    boolean onBackPressed();
}
