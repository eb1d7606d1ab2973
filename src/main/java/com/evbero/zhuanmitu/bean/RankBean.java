/*
 * Read-only leaderboard: data.list holds rows with uid, nickname, avatar, income as text and fan
 * total, and my_ranking holds the user's own place.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Income or apprentice leaderboard, with the user's own place.
 */
public class RankBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Kept as the text the server sent, so it must be parsed before places can be compared.
         */
        private String my_ranking;

        public List<ListBean> getList() {
            return list;
        }

        public String getMy_ranking() {
            return my_ranking;
        }

        public static class ListBean {
            private String uid;
            private String nickname;
            private String tou_img;
            private String income_money;
            private int fans_total;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTou_img() {
                return tou_img;
            }

            public String getIncome_money() {
                return income_money;
            }

            public int getFans_total() {
                return fans_total;
            }
        }
    }
}
