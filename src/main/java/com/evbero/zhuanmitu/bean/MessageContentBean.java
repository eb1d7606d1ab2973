/*
 * Read-only answer for one message under data: its title, body and post date, all as text.
 */
package com.evbero.zhuanmitu.bean;

/**
 * One message; pm_body is HTML, post_date Unix seconds as text.
 */
public class MessageContentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pm_title;
        private String pm_body;
        private String post_date;

        public String getPm_title() {
            return pm_title;
        }

        public String getPm_body() {
            return pm_body;
        }

        public String getPost_date() {
            return post_date;
        }
    }
}
