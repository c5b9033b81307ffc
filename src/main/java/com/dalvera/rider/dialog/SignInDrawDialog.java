/*
 * A dialog announces the prize won by a sign-in: it shows one prize and its title from the
 * DoSignBean passed in, and tapping the claim area closes it. onCreate binds the views first and
 * then fills them from the bean.
 */
package com.dalvera.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.sign.DoSignBean;

import java.util.List;

public class SignInDrawDialog extends Dialog {

    private Context context;
    TextView titleView;
    TextView prizeView;
    RelativeLayout drawEnableLayout;
    private DoSignBean signBean;

    public SignInDrawDialog(Context context) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
    }

    /**
     * Only this constructor sets the bean. With the other one, bindData fills nothing and no click
     * handler is attached.
     */
    public SignInDrawDialog(Context context, DoSignBean signBean) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.signBean = signBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_draw_dialog);
        // initViews must come before bindData, which writes into the views it looks up.
        this.initViews();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        this.bindData();
    }

    /**
     * Starts from the first prize and switches to the first prize whose type is 4. For example,
     * types [1, 4, 4] show the prize at index 1. An empty list leaves the layout's texts, but the
     * claim click handler is still attached.
     */
    private void bindData() {
        if (this.signBean != null) {
            if (signBean.getPrize_list().size() > 0) {
                List<DoSignBean.SignPrizeList> prizeLists = signBean.getPrize_list();
                String prize = prizeLists.get(0).getPrize();
                String title = signBean.getPrize_list().get(0).getTitle();
                for (int i = 0; i < signBean.getPrize_list().size(); i++) {
                    if (signBean.getPrize_list().get(i).getPrize_type() == 4) {
                        prize = signBean.getPrize_list().get(i).getPrize();
                        title = signBean.getPrize_list().get(i).getTitle();
                        break;
                    }
                }
                prizeView.setText(prize);
                titleView.setText(title);
            }
            // 点击领取
            drawEnableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void initViews() {
        this.drawEnableLayout = findViewById(R.id.rl_draw_enable);
        this.prizeView = findViewById(R.id.tv_prize);
        this.titleView = findViewById(R.id.tv_sign_in_tile);
    }
}
