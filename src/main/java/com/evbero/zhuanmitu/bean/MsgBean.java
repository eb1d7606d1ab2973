/*
 * Reads only the msg text of an answer and ignores any other field.
 */
package com.evbero.zhuanmitu.bean;

public class MsgBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
