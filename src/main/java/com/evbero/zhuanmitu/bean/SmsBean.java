package com.evbero.zhuanmitu.bean;

/**
 * SMS code answer, filled by JsonUtils; data is true once the code is sent.
 */
public class SmsBean {

    private int ret;
    private String msg;
    private boolean data;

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

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
