/*
 * Read-only article page: data.list holds the articles and data.level holds the user's level with
 * one price text for each of level1 to level4.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Article list, one page of it, with the share price of each user level.
 */
public class RecycleBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private LevelBean level;

        public List<ListBean> getList() {
            return list;
        }

        public LevelBean getLevel() {
            return level;
        }

        public static class LevelBean {
            /**
             * userlevel is a number while the prices are four fixed fields, so mapping a level to
             * its price is left to the caller.
             */
            private int userlevel;
            private String level1;
            private String level2;
            private String level3;
            private String level4;

            public int getUserlevel() {
                return userlevel;
            }

            public String getLevel1() {
                return level1;
            }

            public String getLevel2() {
                return level2;
            }

            public String getLevel3() {
                return level3;
            }

            public String getLevel4() {
                return level4;
            }
        }

        public static class ListBean {
            private String info_id;
            private String info_title;
            private String info_img;
            /**
             * money and shares stay as the text the server sent, so both must be parsed before any
             * arithmetic.
             */
            private String money;
            private String shares;
            /**
             * Text whose meaning is not defined in this class.
             */
            private String flag_a;

            public String getInfo_id() {
                return info_id;
            }

            public String getInfo_title() {
                return info_title;
            }

            public String getInfo_img() {
                return info_img;
            }

            public String getMoney() {
                return money;
            }

            public String getShares() {
                return shares;
            }

            public String getFlag_a() {
                return flag_a;
            }
        }
    }
}
