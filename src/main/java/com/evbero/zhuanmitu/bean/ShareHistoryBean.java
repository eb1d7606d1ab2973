/*
 * Read-only list of shared items under data.list, each with a title, image and creation time;
 * unlike the other list answers it has no page count.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Articles the user has shared.
 */
public class ShareHistoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String share_img;
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getShare_img() {
                return share_img;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
