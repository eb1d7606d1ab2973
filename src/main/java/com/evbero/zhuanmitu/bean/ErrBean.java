package com.evbero.zhuanmitu.bean;

/**
 * WeChat token check answer; errcode 0 means the token is valid.
 */
public class ErrBean {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }
}
