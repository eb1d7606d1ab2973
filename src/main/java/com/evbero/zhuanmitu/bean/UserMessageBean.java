/*
 * Wraps a user's profile, balances and child counts under a single data object. No setters are
 * declared, so every value is only read through getters. The outer and inner classes both
 * implement Serializable, so the whole object can be passed as one serialized value. Money values
 * are strings, counts are ints and bind states are booleans.
 */
package com.evbero.zhuanmitu.bean;

import java.io.Serializable;

/**
 * User profile and earnings; Serializable because it travels in intents.
 */
public class UserMessageBean implements Serializable {

    /**
     * Has no setter here and defaults to null, so callers of getData must allow for a null result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String uid;
        private String nickname;
        private String tou_img;
        private String reg_date;
        private String level;
        /**
         * Money amounts stay as the strings received, so any arithmetic on them needs parsing
         * first, and a malformed value would fail there.
         */
        private String account_balance;
        private String today_income;
        private String yesterday_income;
        private String total_income;
        private String invite_reward;
        private String deduct_reward;
        /**
         * Counts and bind flags are primitives, so if they are left unset they read as 0 and
         * false, never null.
         */
        private int student_totals;
        private int second_student_total;
        private int message_total;
        private boolean isbindmobile;
        private boolean isbindweixin;
        private boolean isbindwechat;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTou_img() {
            return tou_img;
        }

        public String getReg_date() {
            return reg_date;
        }

        public String getLevel() {
            return level;
        }

        public String getAccount_balance() {
            return account_balance;
        }

        public String getToday_income() {
            return today_income;
        }

        public String getYesterday_income() {
            return yesterday_income;
        }

        public String getTotal_income() {
            return total_income;
        }

        public String getInvite_reward() {
            return invite_reward;
        }

        public String getDeduct_reward() {
            return deduct_reward;
        }

        public int getStudent_totals() {
            return student_totals;
        }

        public int getSecond_student_total() {
            return second_student_total;
        }

        public int getMessage_total() {
            return message_total;
        }

        public boolean isIsbindmobile() {
            return isbindmobile;
        }

        public boolean isIsbindweixin() {
            return isbindweixin;
        }

        public boolean isIsbindwechat() {
            return isbindwechat;
        }
    }
}
