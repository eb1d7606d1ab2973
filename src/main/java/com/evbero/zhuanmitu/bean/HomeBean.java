/*
 * Read-only category list under data.list, where each item has an id and a name.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Article categories shown as the home tabs.
 */
public class HomeBean {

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
            private String cate_id;
            private String cname;

            /**
             * The no-argument constructor serves deserialization, while the two-argument one lets
             * code build an entry by hand without the server.
             */
            public ListBean() {
            }

            public ListBean(String cate_id, String cname) {
                this.cate_id = cate_id;
                this.cname = cname;
            }

            public String getCate_id() {
                return cate_id;
            }

            public String getCname() {
                return cname;
            }
        }
    }
}
