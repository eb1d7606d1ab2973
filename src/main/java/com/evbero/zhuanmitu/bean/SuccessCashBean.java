/*
 * Read-only list of nickname and amount pairs under data.list, with no paging fields.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Recent successful withdrawals of all users.
 */
public class SuccessCashBean {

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
            private String nickname;
            private String money;

            public String getNickname() {
                return nickname;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
