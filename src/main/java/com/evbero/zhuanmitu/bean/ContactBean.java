/*
 * Read-only answer with a WeChat id and a qq contact under data; each is null when the server
 * omits it.
 */
package com.evbero.zhuanmitu.bean;

public class ContactBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String wechat;
        private String qq;

        public String getWechat() {
            return wechat;
        }

        public String getQq() {
            return qq;
        }
    }
}
