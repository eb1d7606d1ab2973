/*
 * Each method parses a JSON string with org.json and copies the fields it knows into a bean. It
 * uses the opt getters, so missing or mistyped fields become defaults rather than errors. Only a
 * parse failure makes a method return null, so callers check for null first and then inspect ret.
 */
package com.evbero.zhuanmitu.utils;

import com.evbero.zhuanmitu.bean.InviteUrlBean;
import com.evbero.zhuanmitu.bean.LoginBean;
import com.evbero.zhuanmitu.bean.SmsBean;
import com.evbero.zhuanmitu.bean.StateBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the {"ret","msg","data"} answers. Each method returns null when the string is not JSON.
 */
public class JsonUtils {

    public static InviteUrlBean getInviteUrlBean(String json) {
        try {
            JSONObject o = new JSONObject(json);
            InviteUrlBean bean = new InviteUrlBean();
            // optInt gives 0 when ret is missing, and reads a numeric string such as "200" as 200.
            bean.setRet(o.optInt("ret"));
            // The null fallback keeps a missing msg as null; a JSON null value comes back as the
            // text "null".
            bean.setMsg(o.optString("msg", null));
            // optJSONObject gives null when data is absent or not an object, and url then stays
            // unset.
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                bean.setUrl(data.optString("url", null));
            }
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    public static LoginBean getLoginBean(String json) {
        try {
            JSONObject o = new JSONObject(json);
            LoginBean bean = new LoginBean();
            bean.setRet(o.optInt("ret"));
            bean.setMsg(o.optString("msg", null));
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                bean.setToken(data.optString("token", null));
            }
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The clientTokenLogin answer has the same shape as the login answer.
     */
    public static LoginBean getLoginTokenBean(String json) {
        // Delegates unchanged, so the two answers are always parsed the same way.
        return getLoginBean(json);
    }

    public static SmsBean getSmsBean(String json) {
        try {
            JSONObject o = new JSONObject(json);
            SmsBean bean = new SmsBean();
            bean.setRet(o.optInt("ret"));
            bean.setMsg(o.optString("msg", null));
            // data here is a boolean. optBoolean gives false when it is missing and also accepts
            // the strings "true" and "false".
            bean.setData(o.optBoolean("data"));
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    public static StateBean getStateBean(String json) {
        try {
            JSONObject o = new JSONObject(json);
            StateBean bean = new StateBean();
            bean.setRet(o.optInt("ret"));
            bean.setMsg(o.optString("msg", null));
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                // islogin defaults to 0 when absent, so a missing flag reads the same as an
                // explicit 0.
                bean.setIslogin(data.optInt("islogin"));
                bean.setUid(data.optString("uid", null));
                bean.setUname(data.optString("uname", null));
            }
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * msg is the {"third_sso_data":"..."} string WeChat login handed on; returns its value.
     */
    public static String getWetCatLoginBeanMsg(String msg) {
        try {
            // Parses msg itself as JSON; input that is not an object yields null, as does one
            // without third_sso_data.
            return new JSONObject(msg).optString("third_sso_data", null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The withdrawal answer's msg ("请求成功" on success).
     */
    public static String getDrawMoneyState(String json) {
        try {
            // ret is not read, so success can only be told from the message text.
            return new JSONObject(json).optString("msg", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
