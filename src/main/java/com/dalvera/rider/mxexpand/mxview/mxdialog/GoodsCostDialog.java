/*
 * Dialog with a fee field and two buttons exposed as public fields, all found once in the
 * constructor.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.dalvera.rider.R;

/**
 * 商品费用弹窗：买单送达前由骑手填写商品费用。The caller sets the click handlers of cancelButton and
 * confirmButton and reads the entered amount with getFee.
 */
public class GoodsCostDialog extends Dialog {
    public Button cancelButton;
    public Button confirmButton;
    public EditText feeEdit;

    public GoodsCostDialog(Context context) {
        super(context, R.style.commom_custom_dialog);
        setContentView(R.layout.dialog_goods_cost);
        feeEdit = (EditText) findViewById(R.id.et_goods_cost);
        cancelButton = (Button) findViewById(R.id.goods_cost_cancel);
        confirmButton = (Button) findViewById(R.id.goods_cost_confirm);
        // Outside taps do not close it; back still can, because cancelable stays at the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }

    public String getFee() {
        // Returns the trimmed text, so empty or blank input gives ""; no number parsing is done
        // here.
        return feeEdit.getText().toString().trim();
    }
}
