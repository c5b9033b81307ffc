/*
 * Wraps a centered Dialog that asks whether to leave the current account. Cancel dismisses it; the
 * confirm button gets no listener here and is exposed through its public field. Outside touches
 * never dismiss it, and back follows the cancelable flag.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvera.rider.R;

public class ExitAccountDialog {
	public Dialog dialog;
	public Button cancelButton,confirmButton;
	public TextView titleText;
	public ExitAccountDialog(Context context,boolean cancelable){
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit_layout, null);
		dialog = new Dialog(context, R.style.customDialog);
		dialog.setContentView(contentView);
		// The views are looked up through the dialog after setContentView, so these ids must exist
		// in the exit layout.
		cancelButton=dialog.findViewById(R.id.exit_cancel);
		confirmButton=dialog.findViewById(R.id.exit_confirm);
		titleText=dialog.findViewById(R.id.exit_title);
		titleText.setText("是否退出当前账号");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog.setCancelable(cancelable);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
	}
	public void show(){
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}
	/**
	 * Returns false only if the dialog field has been set to null, since the constructor always
	 * assigns it.
	 */
	public boolean isDialogShowing(){
		if (dialog==null) {
			return false;
		}else {
			return dialog.isShowing();
		}
	}
}
