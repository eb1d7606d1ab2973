/*
 * Plain holder with getters and setters for ret, msg and token, so it can be filled one field at a
 * time; an unset ret reads 0 and unset strings read null.
 */
package com.evbero.zhuanmitu.bean;

/**
 * Login answer, flattened by JsonUtils: token comes from data.token.
 */
public class LoginBean {

    private int ret;
    private String msg;
    private String token;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
