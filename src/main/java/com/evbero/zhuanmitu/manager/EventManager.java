/*
 * Wraps each app-wide signal in a static helper that builds a fresh event object and posts it on
 * the default EventBus, so callers need no bus reference. Delivery goes to subscribers registered
 * for that event type; the only data passed anywhere is select and isQuan for sharing.
 */
package com.evbero.zhuanmitu.manager;

import com.evbero.zhuanmitu.event.EmptyEvent;
import com.evbero.zhuanmitu.event.FinishEvent;
import com.evbero.zhuanmitu.event.InviteEvent;
import com.evbero.zhuanmitu.event.LoginFinishEvent;
import com.evbero.zhuanmitu.event.RefreshMeEvent;
import com.evbero.zhuanmitu.event.RefreshMessageEvent;
import com.evbero.zhuanmitu.event.RefreshMessageEvent2;
import com.evbero.zhuanmitu.event.ShareWeiXinEvent;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

    /**
     * 分享微信
     */
    public static void shareWeiXin(int select, boolean isQuan) {
        // A new event is built per call, so subscribers each see the values given to this call.
        EventBus.getDefault().post(new ShareWeiXinEvent(select, isQuan));
    }


    public static void finish() {
        EventBus.getDefault().post(new FinishEvent());
    }

    public static void finishLogin() {
        EventBus.getDefault().post(new LoginFinishEvent());
    }

    public static void noproblem() {
        EventBus.getDefault().post(new EmptyEvent());
    }

    public static void refreshMe() {
        EventBus.getDefault().post(new RefreshMeEvent());
    }


    public static void refreshMessage() {
        EventBus.getDefault().post(new RefreshMessageEvent());
    }

    public static void refreshMessage2() {
        EventBus.getDefault().post(new RefreshMessageEvent2());
    }

    public static void toInvite() {
        EventBus.getDefault().post(new InviteEvent());
    }

}
