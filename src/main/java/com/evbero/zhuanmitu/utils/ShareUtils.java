/*
 * Builds a WeChat web-page message carrying a title, a description and a 150×150 JPEG thumbnail.
 * It sends the message through the shared Constants.wx_api object and tells the listener whether
 * sendReq accepted the request.
 */
package com.evbero.zhuanmitu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evbero.zhuanmitu.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class ShareUtils {

    /**
     * Shares a web page to WeChat: scene 0 a chat, 1 the moments. l.onSuccess gets the sent request.
     */
    public static void shareWXReady(WeakReference<? extends Context> ref, String title, String description,
                                    String url, int scene, Bitmap thumb, GetResultListener l) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The thumbnail is stretched to exactly 150×150 whatever its aspect, then compressed at
        // JPEG quality 90; a 300×200 image becomes a distorted square.
        Bitmap.createScaledBitmap(thumb, 150, 150, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each request's transaction tag distinct, such as
        // webpage1700000000000.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only scene 1 goes to the moments; 0, and any other value, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq's boolean alone picks the callback, and onSuccess receives the request object
        // that was sent.
        if (Constants.wx_api.sendReq(req)) {
            l.onSuccess(req);
        } else {
            l.onError();
        }
    }
}
