/*
 * Lets a rider hand an order over in one of three ways: to a rider picked from a server-supplied
 * list, to a rider identified by typed phone digits, or back to the shared pool. onCreate inflates
 * the layout and calls initViews, which wires the buttons, fills the fee and count labels and
 * starts loadTransferInfo. The reply to that request fills the list and builds the adapter through
 * refreshAdapter. Each path opens a TransferOrderDialog for confirmation whose listeners call
 * transferOrder with a type code, and a successful transfer closes this dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.TransferOrderBean;
import com.google.gson.JsonObject;

import app.list.adapter.TransferOrderAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转单dialog
 */
public class TransferOrderDialog2 extends Dialog implements View.OnClickListener {

    public Context context;
    public RecyclerView orderList;
    public EditText phoneEdit;
    /**
     * Sent as order_no with every transfer request.
     */
    public String orderNo;
    /**
     * Passed in by the caller and shown as-is in the count and fee labels; neither value is parsed
     * or checked.
     */
    public String leftTimes;
    public String fee;
    public TextView numText;
    public TextView moneyText;
    public TransferOrderAdapter adapter;

    /**
     * Riders returned by loadTransferInfo; the adapter is built over this same list object, so
     * later additions show after notifyDataSetChanged.
     */
    public List<TransferOrderBean.ListBean> list=new ArrayList<>();
    /**
     * Holds whichever confirmation dialog was opened last; each press replaces it, and the
     * listeners read it through this field when they run.
     */
    public TransferOrderDialog confirmDialog;

    public TransferOrderDialog2(Context context, String orderNo,String leftTimes,String fee) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.orderNo=orderNo;
        this.leftTimes=leftTimes;
        this.fee=fee;
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_transfer_order_layout);
        initViews();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        this.getWindow().setWindowAnimations(R.style.dialogAnimBottom);//添加动画
        dialogWindow.setGravity(Gravity.CENTER);
        // The window is 95% of the display width and centred, e.g. 1026 px on a 1080 px wide
        // screen.
        lp.width = (int) (d.getWidth() * 0.95);
    }

    public final void initViews() {
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        findViewById(R.id.tv_transfer_order).setOnClickListener(this);
        findViewById(R.id.tv_transfer_manual).setOnClickListener(this);
        moneyText=findViewById(R.id.tv_transfer_money);
        numText=findViewById(R.id.tv_transfer_num);

        orderList=findViewById(R.id.rv_rider_transfer);
        phoneEdit=findViewById(R.id.et_rider_phone);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        orderList.setLayoutManager(linearLayoutManager);
        // The request is only started here; its reply arrives later, so the list may fill after
        // the dialog is already shown.
        loadTransferInfo();

        // fee and leftTimes are concatenated as given, so a null value shows as the text null.
        moneyText.setText("* 转单支付费用：\u00a5"+fee);
        numText.setText("剩余转单次数："+leftTimes);
    }

    /**
     * Creates the adapter and its click listener on the first call only; later calls just notify
     * it, which works because list stays the same object the adapter was built with.
     */
    public final void refreshAdapter(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TransferOrderAdapter(context,list);
            orderList.setAdapter(adapter);
            adapter.setListener(new TransferOrderAdapter.TransferListener() {
                @Override
                public void onTransferClick(String id) {
                    // Picking a rider opens a confirmation whose cancelText view sends a type 1
                    // transfer with that rider's id, while its confirmText view only closes it.
                    confirmDialog = new TransferOrderDialog(context, false, "确定把订单转给其他骑士", "一旦转单成功将无法撤回",  "我再想想", "确定");
                    confirmDialog.cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            transferOrder("1",id);
                            confirmDialog.dismiss3();
                        }
                    });
                    confirmDialog.confirmText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss3();
                        }
                    });
                    confirmDialog.setButtonColors(context.getResources().getColor(R.color.top_color)
                            , context.getResources().getColor(R.color.red));
                    confirmDialog.showDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.tv_transfer_order:
                // Pool transfer sends type 3 with an empty second argument, which transferOrder
                // ignores because any type other than 1 or 2 uses the rider's own provider_id.
                confirmDialog = new TransferOrderDialog(context, false, "确定把订单转到订单池", "一旦转单成功将无法撤回",  "我再想想", "确定");
                confirmDialog.cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        transferOrder("3","");
                        confirmDialog.dismiss3();
                    }
                });
                confirmDialog.confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss3();
                    }
                });
                confirmDialog.setButtonColors(context.getResources().getColor(R.color.top_color)
                        , context.getResources().getColor(R.color.red));
                confirmDialog.showDialog();
                break;
            case R.id.tv_transfer_manual:
                // Only emptiness is checked; the typed text is sent unchanged as provider_mobile
                // in a type 2 transfer.
                String phone=phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showCenter(context,"手机后4位不能为空");
                    // Returning here opens no confirmation, so no request is made.
                    return;
                }
                confirmDialog = new TransferOrderDialog(context, false, "确定把订单转给其他骑士", "一旦转单成功将无法撤回",  "我再想想", "确定");
                confirmDialog.cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        transferOrder("2",phone);
                        confirmDialog.dismiss3();
                    }
                });
                confirmDialog.confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss3();
                    }
                });
                confirmDialog.setButtonColors(context.getResources().getColor(R.color.top_color)
                        , context.getResources().getColor(R.color.red));
                confirmDialog.showDialog();
                break;
        }
    }

    public final void loadTransferInfo() {
        // The stored key is sent as access_token together with the rider's provider_id and current
        // location; type 2 is fixed for this listing request.
        String key = GeoBitmapUtil.SpHelper.getString("key", "");
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", key);
        params.put("provider_id", GeoBitmapUtil.SpHelper.getString("provider_id", ""));
        params.put("provider_location", GeoBitmapUtil.getLocation());
        params.put("type", "2");

        RetrofitClient.subscribe(
                RetrofitClient.getInstance()
                        .createService()
                        .getTransferInfo(params)
                , new ApiSubscriber<JsonObject>(null) {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        int error=jsonObject.get("code").getAsInt();
                        String msg=jsonObject.get("message").getAsString();

                        // Code 0 means success; any other code only toasts the server message and
                        // leaves list unchanged.
                        if (error==0){
                            TransferOrderBean bean=JSON.parseObject(jsonObject.get("data").getAsJsonObject().toString(),TransferOrderBean.class);
                            if (bean!=null&&bean.getList()!=null&&bean.getList().size()>0){
                                // Results are appended to any earlier entries; an empty or missing
                                // list shows a no-data toast instead, and refreshAdapter is not
                                // called.
                                list.addAll(bean.getList());
                                refreshAdapter();
                            }else {
                                ToastUtils.showWithLog(context,"暂无数据");
                            }
                        }else {
                            ToastUtils.showWithLog(context,""+msg);
                        }
                    }
                });
    }

    /**
     * Builds the request from type and para. For type 1, para is the chosen rider's id and becomes
     * provider_id. For type 2, para is the typed phone digits and the rider's own provider_id is
     * added. For any other type, para is unused. For example, transferOrder("2", "1234") sends
     * provider_mobile 1234 with the stored provider_id.
     */
    public final void transferOrder(String type,String para) {
        String key = GeoBitmapUtil.SpHelper.getString("key", "");
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", key);
        params.put("order_no", orderNo);
        params.put("provider_location", GeoBitmapUtil.getLocation());
        params.put("type", type);
        if ("2".equals(type)){ // 转给其他骑士
            params.put("provider_mobile", para);
            params.put("provider_id", GeoBitmapUtil.SpHelper.getString("provider_id", ""));
        }else if ("1".equals(type)){
            params.put("provider_id",para);
        }else {//转回订单池
            params.put("provider_id", GeoBitmapUtil.SpHelper.getString("provider_id", ""));
        }

        RetrofitClient.subscribe(
                RetrofitClient.getInstance()
                        .createService()
                        .transferOrder(params)
                , new ApiSubscriber<JsonObject>(null) {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        int error=jsonObject.get("code").getAsInt();
                        String msg=jsonObject.get("message").getAsString();

                        // Only a successful transfer closes this dialog; on failure it stays open
                        // so another way can be tried, and both cases toast the server message.
                        if (error==0){
                            ToastUtils.showWithLog(context,""+msg);
                            TransferOrderDialog2.this.dismiss();
                        }else {
                            ToastUtils.showWithLog(context,""+msg);
                        }
                    }
                });
    }
}
