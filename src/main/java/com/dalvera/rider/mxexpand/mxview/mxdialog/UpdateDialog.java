/*
 * Shows a centered update notice with scrollable content text, a title that falls back to a fixed
 * default, and a close icon whose visibility follows TYPE. Like the other dialogs here, it keeps
 * the latest dialog and its views in static fields. Callers wire up the buttons after showUpdate,
 * and cancelCurrent or setCancelOnTouchOutside act on that latest dialog.
 */
package com.dalvera.rider.mxexpand.mxview.mxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;

public class UpdateDialog extends Dialog {

	public static UpdateDialog instance;
	public static ImageView cancelButton;
	public static TextView confirmButton,titleText;

	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void cancelCurrent() {
		instance.cancel();
	}

	public static UpdateDialog showUpdate(Context context, CharSequence tishi, String Title, int TYPE,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		instance = new UpdateDialog(context, R.style.Custom_Progress);
		instance.setTitle("");
		instance.setContentView(R.layout.active_gengxin);
		if (tishi == null || tishi.length() == 0) {
			instance.findViewById(R.id.tv_content).setVisibility(View.GONE);
		} else {
			TextView tvContentView = (TextView) instance.findViewById(R.id.tv_content);
			// The movement method lets long content scroll inside the TextView itself instead of
			// stretching the dialog.
			tvContentView.setMovementMethod(new ScrollingMovementMethod());
			tvContentView.setText(tishi);
		}
		titleText = (TextView) instance.findViewById(R.id.tv_update_title);
		// Title must be non-null. An empty Title shows the fixed default heading instead.
		if (Title.equals("") || Title.length()==0){
			titleText.setText("云途跑腿更新内容");
		}else{
			titleText.setText(Title);
		}
		cancelButton = (ImageView) instance.findViewById(R.id.btn_cancel);
		confirmButton = (TextView) instance.findViewById(R.id.btn_confirm);

		// TYPE 2 shows the close icon and TYPE 1 hides it. Any other value leaves the visibility
		// set in the layout.
		if (TYPE==2){
			cancelButton.setVisibility(View.VISIBLE);
		}else {
			if (TYPE==1){
				cancelButton.setVisibility(View.GONE);
			}
		}
		instance.setCancelable(cancelable);
		instance.setOnCancelListener(cancelListener);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams lp = instance.getWindow().getAttributes();
		// The width is 80% of the display, for example 1080 * 0.8 = 864 pixels. Unlike the other
		// dialogs, this one does not set a dim amount.
		lp.width = (int)(d.getWidth() * 0.8); //设置宽度
		// Alpha 1 keeps the whole window fully opaque.
		lp.alpha = (float) 1;
		instance.getWindow().setAttributes(lp);

		instance.show();
		return instance;
	}

	/**
	 * Applies to the latest dialog, so it must be called after showUpdate.
	 */
	public static void setCancelOnTouchOutside(boolean cancel) {
		instance.setCanceledOnTouchOutside(cancel);
	}
}
