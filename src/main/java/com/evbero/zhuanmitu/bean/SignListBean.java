/*
 * Read-only sign-in page: each row has a time and an amount as text, and total pages and the
 * streak in days come as ints.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Sign-in records, one page of them, with the current streak.
 */
public class SignListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int totalpage;
        /**
         * Reads 0 when the server omits it, since int fields default to 0.
         */
        private int sign_continue_days;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public int getSign_continue_days() {
            return sign_continue_days;
        }

        public static class ListBean {
            private String create_time;
            private String money;

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
