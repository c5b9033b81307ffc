/*
 * Bottom-anchored, full-width dialog that lets the user call the customer or the business, or open
 * a transfer-order dialog. onCreate sets the layout, then bindViews finds the rows and
 * bindListeners routes every row's click to onClick, so updateContactLabel and setTransferOrder
 * can only work after onCreate has run. The phone numbers come from the constructor or the setters
 * and are read at click time. Each call starts an ACTION_CALL intent and then closes the dialog.
 * The back key is swallowed and outside touches do not cancel, so the dialog closes only through
 * its rows.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;

/**
 * 呼叫电话
 */
public class CallPhoneDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Kept so that click handlers can start the call activity and build the transfer dialog.
     */
    public Context context;
    public RelativeLayout closeLayout,customerPhoneLayout,businessPhoneLayout,transferOrderLayout;
    public String businessPhone,customerPhone;
    public TextView customerNameText;
    /**
     * Filled only by setTransferOrder with a non-empty key, then passed as they are to
     * TransferOrderDialog2.
     */
    public String transferOrderKey,transferArg1,transferArg2;
    public CallPhoneDialog(Context context,String customerPhone,String businessPhone) {
        super(context, R.style.commom_custom_dialog);
        this.businessPhone=businessPhone;
        this.customerPhone=customerPhone;
        this.context = context;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public final void initOnce() {

    }
    public final void bindViews() {
        closeLayout=findViewById(R.id.rl_close);
        customerPhoneLayout=findViewById(R.id.rl_customer_phone);
        businessPhoneLayout=findViewById(R.id.rl_business_phone);
        customerNameText=findViewById(R.id.tv_customer);
        transferOrderLayout=findViewById(R.id.rl_transfer_order);
    }

    /**
     * Avoids a second show call while the dialog is already visible.
     */
    public void showIfHidden() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_close:
                this.dismiss();
                break;
            //联系消费者
            case R.id.rl_customer_phone:
                // A null or empty number makes this click do nothing and leaves the dialog open.
                if(TextUtils.isEmpty(customerPhone)){
                    return;
                }
                intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, and it needs
                // the CALL_PHONE permission to succeed.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+customerPhone));
                context.startActivity(intent);
                this.dismiss();
                break;
            //联系商家
            case R.id.rl_business_phone:
                if(TextUtils.isEmpty(businessPhone)){
                    return;
                }
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+businessPhone));
                context.startActivity(intent);
                this.dismiss();
                break;
            case R.id.rl_transfer_order:
                // Uses whatever key and arguments setTransferOrder last stored. An empty key hides
                // this row but does not clear older values.
                TransferOrderDialog2 transferOrderDialog=new TransferOrderDialog2(context,transferOrderKey,transferArg1,transferArg2);
                transferOrderDialog.showDialog();
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_phone_layout);
        // Must follow setContentView, because before that findViewById cannot find the rows.
        bindViews();
        this.setCanceledOnTouchOutside(false);
        // 设置窗口的大小
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int widthP = wm.getDefaultDisplay().getWidth();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // The window width is set to the full display width, so a 1080-pixel display gives 1080.
        params.width = (int) (widthP * 1);
        initOnce();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the dialog can only be closed through the close row or one of the
        // actions.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void bindListeners() {
        closeLayout.setOnClickListener(this);
        customerPhoneLayout.setOnClickListener(this);
        businessPhoneLayout.setOnClickListener(this);
        transferOrderLayout.setOnClickListener(this);
    }

    /**
     * 按类型设置联系人文案，类型 1、2 隐藏商家电话
     * @param whichType
     */
    public void updateContactLabel(int whichType){
        // Starts from the shipper label with the business row visible. Type 1 gives the user label
        // and type 2 the business label, and both hide the business row. Type 3 keeps the business
        // row and uses the business label. Any other value keeps the default.
        customerNameText.setText("联系发货人");
        businessPhoneLayout.setVisibility(View.VISIBLE);
        if(whichType==1){
            businessPhoneLayout.setVisibility(View.GONE);
            customerNameText.setText("联系用户");
        }
        if(whichType==2){
            businessPhoneLayout.setVisibility(View.GONE);
            customerNameText.setText("联系商家");
        }
        if(whichType==3){
            customerNameText.setText("联系商家");
        }
    }

    public void setTransferOrder(String transferOrderKey,String transferArg1,String transferArg2){
        // A null or empty key hides the transfer row. Otherwise the three values are stored for
        // the click and the row is shown.
        if(!TextUtils.isEmpty(transferOrderKey)){
            this.transferOrderKey=transferOrderKey;
            this.transferArg1=transferArg1;
            this.transferArg2=transferArg2;
            transferOrderLayout.setVisibility(View.VISIBLE);
        }else{
            transferOrderLayout.setVisibility(View.GONE);
        }
    }
}
