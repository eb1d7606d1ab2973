// Stand-in for the WeChat SDK (WeChat is a sign-in/share service that is not on this machine).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
