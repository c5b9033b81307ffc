/*
 * Stores the Context passed in, in a public field that callers read.
 */
package com.dalvera.rider.mvp.model.imple;

import android.content.Context;

/**
 * 设置支付密码的模型层，持有发起请求的上下文
 */
public class SellSetPwdImp {

    public Context context;

    public SellSetPwdImp(Context context) {
        this.context = context;
    }
}
