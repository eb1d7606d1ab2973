// Stand-in for the WeChat SDK (WeChat is a sign-in/share service that is not on this machine).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

    public String transaction;
}
