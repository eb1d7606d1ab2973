/*
 * Carries the two arguments of EventManager.shareWeiXin, an int select and a boolean isQuan, to
 * subscribers; both are set in the constructor and may be changed later through the setters.
 */
package com.evbero.zhuanmitu.event;

public class ShareWeiXinEvent {

    private int select;
    private boolean isQuan;

    public ShareWeiXinEvent(int select, boolean isQuan) {
        this.select = select;
        this.isQuan = isQuan;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public boolean isQuan() {
        return isQuan;
    }

    public void setQuan(boolean quan) {
        isQuan = quan;
    }
}
