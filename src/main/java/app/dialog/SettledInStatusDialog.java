/*
 * Tells the rider where their join application stands and points the action button at the next
 * step. The status passed to the constructor fixes the picture and texts, which refreshStatus
 * applies from onCreate. setSubStatus must be called before a click so that statuses 2 and 4 know
 * whether the ordinary or the vehicle flow applies. Only a rejected ordinary application goes to
 * the server: reapply fetches the earlier data and opens the first join screen with it. Touching
 * outside does not close the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.DepositActivity;
import com.dalvera.rider.bean.SettledInReapplyBean;
import com.dalvera.rider.settledin.SettleInFirstActivity;
import com.dalvera.rider.settledin.TruckFirstActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettledInStatusDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public ImageView imageView, closeButton;
    public TextView titleView, contentView, actionButton;
    public int status, subStatus;    //status为入驻最外层四种状态(1:审核通过；2：不通过；3：审核中；4：未入驻)；subStatus为内层状态，1：普通入驻 2：车辆入驻。
    public LoadingView loadingView;    //重新入驻时候的加载框

    public SettledInStatusDialog(Context context, int status) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        // subStatus is not set here and starts at 0, which matches no sub-branch in onClick.
        this.status = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settled_in_dialog_layout);
        initViews();
        this.setCanceledOnTouchOutside(false);
        // 拿到window对象
        WindowManager windowMnanager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        //通过window对象获取宽高
        int screenWidth = windowMnanager.getDefaultDisplay().getWidth();
        //获取window窗口的属性
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置宽度（0.0-1.0）
        attributes.width = (int) (1 * screenWidth);
        // refreshStatus needs the views bound by initViews above, so it cannot run earlier.
        refreshStatus();// 刷新
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settled_in_dialog_ok:// 确定
                // Each branch that starts an activity dismisses the dialog right after. With
                // subStatus still 0, a status of 2 or 4 does nothing and the dialog stays open.
                if (status == 1) {// 通过
                    Intent intent = new Intent(context, DepositActivity.class);
                    context.startActivity(intent);
                    this.dismiss();
                } else if (status == 2) {// 不通过
                    if (subStatus == 1) {//普通入驻
                        // Unlike the other branches, this one does not dismiss here; reapply
                        // dismisses only after the server returns code 0.
                        reapply();
                    } else if (subStatus == 2) {//车辆入驻
                        Intent intent = new Intent(context, TruckFirstActivity.class);
                        // A rejected vehicle application opens TruckFirstActivity with type 2,
                        // while status 4 opens it with no extra.
                        intent.putExtra("type", 2);
                        context.startActivity(intent);
                        this.dismiss();
                    }
                } else if (status == 3) {// 审核中
                    this.dismiss();
                } else if (status == 4) {// 未入驻
                    if (subStatus == 1) {//普通入驻
                        Intent intent = new Intent(context, SettleInFirstActivity.class);
                        context.startActivity(intent);
                        this.dismiss();
                    } else if (subStatus == 2) {//车辆入驻
                        Intent intent = new Intent(context, TruckFirstActivity.class);
                        context.startActivity(intent);
                        this.dismiss();
                    }
                }
                break;
            case R.id.settled_in_dialog_close:
                this.dismiss();
                break;
        }
    }

    /**
     * 入驻不通过且为普通入驻时，获取之前的资料并重新申请
     */
    public final void reapply() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        // Only the access token is sent, and the loading view built in initViews is handed to
        // ApiSubscriber for this request.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSettledInReapplyInfo(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // optInt falls back to -1, so a missing code counts as failure and the
                    // message, possibly empty, is shown.
                    int code = object.optInt("code", -1);
                    String msg = object.optString("message");
                    if (code == 0) {
                        // getJSONObject throws JSONException when data is absent or not an object.
                        // The catch only prints it, so the dialog stays open without any message.
                        JSONObject ob = object.getJSONObject("data");
                        SettledInReapplyBean reapplyBean = JSON.parseObject(ob.toString(), SettledInReapplyBean.class);
                        Intent intent = new Intent(context, SettleInFirstActivity.class);
                        intent.putExtra("settledInReapplyBean", reapplyBean);
                        context.startActivity(intent);
                        SettledInStatusDialog.this.dismiss();
                    } else {
                        ToastUtils.showCenter(context, msg+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ******************************************以下为自定义方法*************************************************************************

    public final void initViews() {
        // The loading view is attached to the dialog's root layout and must exist before reapply
        // can hand it to the request.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(context, (ViewGroup) findViewById(R.id.settled_in_dialog_root));
        builder.setMessage("加载中...");
        loadingView = builder.build();
        imageView = (ImageView) findViewById(R.id.settled_in_dialog_imageview);
        titleView = (TextView) findViewById(R.id.settled_in_dialog_title);
        contentView = (TextView) findViewById(R.id.settled_in_dialog_text);
        actionButton = (TextView) findViewById(R.id.settled_in_dialog_ok);
        closeButton = (ImageView) findViewById(R.id.settled_in_dialog_close);
        actionButton.setOnClickListener(this);//设置监听
        closeButton.setOnClickListener(this);
    }

    /**
     * 设置二级子状态，在第一级别碰到2入驻不通过和4未入驻的时候，需要设置子状态进而判断是 普通入驻 还是 车辆入驻
     */
    public void setSubStatus(int subStatus) {
        // Only onClick reads this value and refreshStatus ignores it, so it can be set before or
        // after the dialog is shown, as long as that happens before the click.
        this.subStatus = subStatus;
    }

    /**
     * 刷新状态
     */
    public final void refreshStatus() {
        // A status outside 1 to 4 keeps the layout's default image and texts, and onClick then has
        // no branch for the action button.
        if (status == 1) {// 审核通过
            imageView.setImageResource(R.drawable.settled_in_pass_pic);
            titleView.setText("审核通过");
            contentView.setText("缴纳保证金后就可以接单喽~");
            actionButton.setText("缴纳保证金");
        } else if (status == 2) {// 审核不通过
            imageView.setImageResource(R.drawable.settled_in_nopass_pic);
            titleView.setText("您的资料审核不通过");
            contentView.setText("请重新提交");
            actionButton.setText("重新入驻");
        } else if (status == 3) {// 审核中
            imageView.setImageResource(R.drawable.settled_in_checking_pic);
            titleView.setText("正在审核中");
            contentView.setText("请耐心等待\n我们将在24小时内为您审核");
            actionButton.setText("我知道了");
        } else if (status == 4) {// 未入驻
            imageView.setImageResource(R.drawable.settled_in_noenter_pic);
            titleView.setText("您还未入驻");
            contentView.setText("只需3分钟即可完成入驻");
            actionButton.setText("去入驻");
        }
    }
}
