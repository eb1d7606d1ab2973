package com.evbero.zhuanmitu.bean;

/**
 * Bind-WeChat info; data.list is one object (QR image and link), not a list.
 */
public class BindWechatBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
