/*
 * Read-only holder of the new access token, refresh token and openid from a token refresh.
 */
package com.evbero.zhuanmitu.bean;

/**
 * WeChat refresh_token answer.
 */
public class RefreshBean {

    private String access_token;
    private String refresh_token;
    private String openid;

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
