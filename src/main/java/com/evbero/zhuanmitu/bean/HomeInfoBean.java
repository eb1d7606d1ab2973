/*
 * Plain record of six public string fields read and written directly, with toString giving a
 * readable dump for logging.
 */
package com.evbero.zhuanmitu.bean;

public class HomeInfoBean {

    public String info_id;
    public String info_title;
    public String info_img;
    public String money;
    public String shares;
    public String cate_id;

    @Override
    public String toString() {
        // Each value is quoted; a null field prints as 'null'.
        return "HomeInfoBean{" +
                "info_id='" + info_id + '\'' +
                ", info_title='" + info_title + '\'' +
                ", info_img='" + info_img + '\'' +
                ", money='" + money + '\'' +
                ", shares='" + shares + '\'' +
                ", cate_id='" + cate_id + '\'' +
                '}';
    }
}
