/*
 * Read-only answer under data with a domain and a short link, both as text and null when absent.
 */
package com.evbero.zhuanmitu.bean;

/**
 * Links to share an article with.
 */
public class ShareUrlBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String domain;
        private String shortUrl;

        public String getDomain() {
            return domain;
        }

        public String getShortUrl() {
            return shortUrl;
        }
    }
}
