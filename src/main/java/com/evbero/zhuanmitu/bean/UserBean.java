package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * WeChat userinfo answer, passed on to the server as JSON.
 */
public class UserBean {

    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;
}
