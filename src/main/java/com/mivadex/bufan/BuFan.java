/*
 * A GamePlatform that uses no SDK. initSdk immediately calls showGame on the activity, and every
 * login, payment, reporting and lifecycle hook is left empty. The remaining methods return fixed
 * values: test mode on, a source URL, the HTML name "bufan", logo number 2, and false for back
 * presses.
 */
package com.mivadex.bufan;

import android.content.Intent;
import android.os.Bundle;

import com.mivadex.GamePlatform;
import com.mivadex.MainActivity;

import org.json.JSONObject;

public class BuFan implements GamePlatform {
    @Override
    public void initSdk(MainActivity activity, Bundle savedInstanceState) {
        // Nothing is initialised or awaited, so the game shows as soon as initSdk is called, and
        // the activity is not kept for later calls.
        activity.showGame();

    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void pay(JSONObject jsonObject) {
    }

    @Override
    public void reported(JSONObject params) {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void validUser(JSONObject params) {
    }

    @Override
    public boolean isTest() {
        // Reports test mode unconditionally, unlike QianYou, which returns false.
        return true;
    }

    @Override
    public String getSourceUrl() {
        return "http://203.0.113.10/gzlh/game/";
    }

    @Override
    public String getHtmlName() {
        return "bufan";
    }

    @Override
    public void exitCall() {
    }

    @Override
    public boolean onBackPressed() {
        // Does nothing on back press and leaves the decision to the caller by returning false.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent data) {

    }

    @Override
    public void onDestroy() {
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
}
