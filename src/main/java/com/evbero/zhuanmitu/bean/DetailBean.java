/*
 * Read-only article detail. data holds the id, title, description, body and body style, thumbnail,
 * share count, creation time and a nested category.
 */
package com.evbero.zhuanmitu.bean;

/**
 * Article detail; create_time is Unix seconds as text.
 */
public class DetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String info_id;
        private String info_title;
        private String info_desc;
        private String info_body;
        private String info_body_style;
        private String thumb;
        /**
         * The share count is text, so it must be parsed before any arithmetic.
         */
        private String shares;
        private String create_time;
        /**
         * The category arrives as an object, and only its name is kept.
         */
        private CateBean cate;

        public String getInfo_id() {
            return info_id;
        }

        public String getInfo_title() {
            return info_title;
        }

        public String getInfo_desc() {
            return info_desc;
        }

        public String getInfo_body() {
            return info_body;
        }

        public String getInfo_body_style() {
            return info_body_style;
        }

        public String getThumb() {
            return thumb;
        }

        public String getShares() {
            return shares;
        }

        public String getCreate_time() {
            return create_time;
        }

        public CateBean getCate() {
            return cate;
        }

        public static class CateBean {
            private String cname;

            public String getCname() {
                return cname;
            }
        }
    }
}
