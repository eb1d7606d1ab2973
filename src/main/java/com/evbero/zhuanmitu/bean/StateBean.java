/*
 * Holds the login state with ret, msg, islogin, uid and uname; msg has a setter but no getter.
 */
package com.evbero.zhuanmitu.bean;

/**
 * Login state, flattened by JsonUtils: islogin, uid and uname come from data.
 */
public class StateBean {

    private int ret;
    private String msg;
    /**
     * An int, not a boolean, so callers must compare it with a value.
     */
    private int islogin;
    private String uid;
    private String uname;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
