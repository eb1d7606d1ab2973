/*
 * Read-only apprentice page. data holds the list, the page count, the number of effective
 * apprentices and the total money as text. With no setters, the fields are filled only by
 * deserialization.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Apprentices and their award records, one page of them.
 */
public class ChildBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * The page count is an int, while the money amounts stay as the text the server sent.
         */
        private int totalpage;
        private int effective_student;
        private String total_money;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public int getEffective_student() {
            return effective_student;
        }

        public String getTotal_money() {
            return total_money;
        }

        public static class ListBean {
            private String nick;
            private String tou_img;
            private String income_money;
            /**
             * A per-apprentice flag; effective_student above is a separate number that the server
             * sends.
             */
            private boolean effective;
            private String create_time;
            /**
             * An int code whose values are not defined in this class.
             */
            private int status;
            private String award_create_time;
            private String award_money;

            public String getNick() {
                return nick;
            }

            public String getTou_img() {
                return tou_img;
            }

            public String getIncome_money() {
                return income_money;
            }

            public boolean isEffective() {
                return effective;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getStatus() {
                return status;
            }

            /**
             * The award time and money belong to the award record and are kept apart from the
             * apprentice's create_time.
             */
            public String getAward_create_time() {
                return award_create_time;
            }

            public String getAward_money() {
                return award_money;
            }
        }
    }
}
