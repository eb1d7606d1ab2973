// Stand-in for the MTA analytics SDK (a remote service that is not on this machine).
package com.tencent.stat;

import android.content.Context;

public class StatService {

    /** Nothing is sent anywhere; the start always succeeds. */
    public static boolean startStatService(Context context, String appKey, String mtaVersion) throws MtaSDkException {
        return true;
    }
}
