/*
 * Holds the fields of a WeChat access_token answer. Only the access token, refresh token and
 * openid have getters, so expires_in, scope and unionid are never read here.
 */
package com.evbero.zhuanmitu.bean;

/**
 * WeChat access_token answer.
 */
public class UserInfo {

    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
