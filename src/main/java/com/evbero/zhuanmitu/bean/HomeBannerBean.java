/*
 * Read-only banner answer: data is a list whose items carry only an ad image address.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

public class HomeBannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ad_img;

        public String getAd_img() {
            return ad_img;
        }
    }
}
