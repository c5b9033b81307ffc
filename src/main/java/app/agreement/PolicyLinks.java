/*
 * Attaches click handlers to two text views so that tapping either opens DeclareActivity with a
 * "type" code from ApiConfig and a "title" extra. The privacy view sends statusCode19 and the
 * terms view sends statusCode18.
 */
package app.agreement;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;

import app.config.ApiConfig;

/**
 * 隐私政策和服务条款绑定
 */
public class PolicyLinks {
    
    /**
     * 为隐私政策和服务条款文本设置点击事件
     * @param context 上下文
     * @param privacyTv 隐私政策文本控件
     * @param termsTv 服务条款文本控件
     */
    public static void bindLinks(final Context context, final TextView privacyTv, final TextView termsTv) {
        // 隐私政策点击事件
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener keeps the context passed to bindLinks and uses it for every
                // launch, so that context must still be able to start activities when the text is
                // tapped.
                Intent intenta = new Intent();
                intenta.setClass(context, DeclareActivity.class);
                intenta.putExtra("type", ApiConfig.statusCode19);
                intenta.putExtra("title", "隐私政策");
                context.startActivity(intenta);
            }
        });
        
        // 服务条款点击事件
        termsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intenta = new Intent();
                intenta.setClass(context, DeclareActivity.class);
                // The two handlers differ only in this code and the title, so the extra keys
                // "type" and "title" must match what DeclareActivity reads.
                intenta.putExtra("type", ApiConfig.statusCode18);
                intenta.putExtra("title", "服务条款");
                context.startActivity(intenta);
            }
        });
    }
}
