/*
 * Version answer read at startup by MyApp, which uses qq_qun only when ret is 1000.
 */
package com.evbero.zhuanmitu.bean;

public class UpdateBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String qq_qun;

        public String getQq_qun() {
            return qq_qun;
        }
    }
}
