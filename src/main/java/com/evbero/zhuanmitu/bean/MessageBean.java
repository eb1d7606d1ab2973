/*
 * Read-only message page: each row has an id, title, date and read flag, and the total page count
 * comes with them.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Message list, one page of it; is_read is 1 once read.
 */
public class MessageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int totalpage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public static class ListBean {
            private int pm_id;
            private String pm_title;
            private String post_date;
            private int is_read;

            public int getPm_id() {
                return pm_id;
            }

            public String getPm_title() {
                return pm_title;
            }

            public String getPost_date() {
                return post_date;
            }

            public int getIs_read() {
                return is_read;
            }

            /**
             * The only setter in this bean, so a row can be marked read locally, for example with
             * setIs_read(1), without reloading the page.
             */
            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }
        }
    }
}
