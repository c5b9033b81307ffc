/*
 * Custom-styled Dialog that shows a reward's bonus order count and bonus money from a
 * RewardDialogBean, with a button that opens RewardActivity. Views are looked up in onCreate and
 * filled by bindData. The bean must therefore be passed through the two-argument constructor
 * before show(); with the one-argument constructor the text views keep their layout text. Both
 * buttons dismiss the dialog, the get button after starting RewardActivity.
 */
package com.dalvera.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.RewardDialogBean;
import com.dalvera.rider.level.RewardActivity;

public class RewardDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TextView orderNumView;
    public TextView bonusView;
    public ImageView getButton;
    public ImageView closeButton;

    public RewardDialogBean rewardBean;

    public RewardDialog(Context context) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
    }

    public RewardDialog(Context context, RewardDialogBean rewardDialogBean) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.rewardBean = rewardDialogBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_dialog_layout);
        initViews();

        // The display width and window params are read but nothing is set on the window, so its
        // size comes from the dialog style and layout.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getWidth();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        bindData();
    }

    /**
     * 绑定数据
     */
    public final void bindData() {
        // With no bean, the text views are left as inflated.
        if (rewardBean != null) {
            // Appending "" turns each bean value into text for setText.
            orderNumView.setText(rewardBean.getBonus_order_num() + "");
            bonusView.setText(rewardBean.getBonus_money() + "");
        }
    }

    public final void initViews() {
        orderNumView = findViewById(R.id.reward_dialog_order_num);
        bonusView = findViewById(R.id.reward_dialog_bonus);
        getButton = findViewById(R.id.reward_dialog_get);
        closeButton = findViewById(R.id.reward_dialog_close);

        getButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reward_dialog_get:
                // Starts RewardActivity from the stored context before dismissing this dialog.
                Intent intent = new Intent(context, RewardActivity.class);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.reward_dialog_close:
                dismiss();
                break;
        }
    }
}
