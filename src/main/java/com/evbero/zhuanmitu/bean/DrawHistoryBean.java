/*
 * Read-only page of withdrawal records: each row has a time, plate, amount as text and an int
 * status, and the page count comes with them.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Withdrawal history; status 0 pending, 1 done, other failed.
 */
public class DrawHistoryBean {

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
            private String create_time;
            private String plate;
            private String money;
            /**
             * Only 0 and 1 have their own meaning, so any new code from the server reads as
             * failed.
             */
            private int status;

            public String getCreate_time() {
                return create_time;
            }

            public String getPlate() {
                return plate;
            }

            public String getMoney() {
                return money;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
