/*
 * Shared WeChat app id, plus the API handle that MyApp creates and registers at startup.
 */
package com.evbero.zhuanmitu;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI wx_api;
}
