package com.evbero.zhuanmitu.ui.avtivity;

/**
 * Web page for absolute urls (lucky wheel, business contact); NormalWebActivity does the work.
 */
public class TurntableActivity extends NormalWebActivity {
}
