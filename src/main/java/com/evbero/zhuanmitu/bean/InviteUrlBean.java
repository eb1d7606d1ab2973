package com.evbero.zhuanmitu.bean;

/**
 * Invite link answer, flattened by JsonUtils: url comes from data.url.
 */
public class InviteUrlBean {

    private int ret;
    private String msg;
    private String url;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
