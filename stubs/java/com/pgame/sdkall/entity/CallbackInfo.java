/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 * The result of a sign-in, as the SDK hands it to onLogin.
 */
package com.pgame.sdkall.entity;

public class CallbackInfo {

    public String userId;
    public String platformId;
    public String platformUserId;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformId=" + platformId + ", platformUserId=" + platformUserId
                + ", timestamp=" + timestamp + ", sign=" + sign + "}";
    }
}
