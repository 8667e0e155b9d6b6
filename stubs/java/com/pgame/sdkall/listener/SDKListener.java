/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 */
package com.pgame.sdkall.listener;

public interface SDKListener {

    void onInit(int errCode);

    void onLogin(Object results, int errCode);

    void onLogout(int errCode);

    void onPay(int errCode);

    void onExit(int errCode);
}
