package com.evbero.zhuanmitu.bean;

/**
 * WeChat login answer; with ret 4666 the phone is still to bind and msg.value carries the state.
 */
public class WetCatLoginBean {

    private int ret;
    private MsgValue msg;

    public int getRet() {
        return ret;
    }

    public MsgValue getMsg() {
        return msg;
    }

    public static class MsgValue {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
