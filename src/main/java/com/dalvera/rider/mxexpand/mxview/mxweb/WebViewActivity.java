package com.dalvera.rider.mxexpand.mxview.mxweb;

/**
 * 开屏广告与推送链接的网页界面，地址由 "url" 传入
 */
public class WebViewActivity extends PutUrlWebViewActivity {
}
