// Stand-in for the WeChat SDK (WeChat is a sign-in/share service that is not on this machine).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** No WeChat app here to take the request. */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            /** An intent with an "errCode" extra is a WeChat answer (with "code" for a sign-in). */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp;
                if (intent.hasExtra("code")) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("code");
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
