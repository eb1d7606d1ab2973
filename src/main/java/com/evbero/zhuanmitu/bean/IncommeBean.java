/*
 * Read-only income page: a list of rows, each with a title, an amount as text and a creation time,
 * plus the total page count.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Income detail of the wallet, one page of it.
 */
public class IncommeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Reported by the server together with the page, not counted from the list.
         */
        private int totalpage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public static class ListBean {
            private String title;
            private String money;
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getMoney() {
                return money;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
