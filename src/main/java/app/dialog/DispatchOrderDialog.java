/*
 * Dialog that shows a dispatched order so the rider can accept or decline it. Once onCreate has
 * bound the views, setOrderInfo fills the embedded OrderInfoView. Confirm and cancel then post
 * "yes" or "no" through submitAgreement. On a response it shows the server message, opens the
 * matching order-detail screen if the order was accepted with code 0, and then finishes the host
 * activity and dismisses. With no order set, both buttons just dismiss and finish the activity.
 * The map image opens TaskMapActivity; back is swallowed and outside touches do not cancel.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.mxhome.TaskMapActivity;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.widget.OrderInfoView;
import com.google.gson.JsonObject;

import app.constants.ResultCodes;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.ClickUtils;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送订单
 */
public class DispatchOrderDialog extends Dialog implements
		View.OnClickListener {
	public Context context;
	public TextView confirmButton,cancelButton,titleText;
	public OrderInfoView orderInfoView;
	public OrderInfoVo orderInfo;
	public ImageView mapImage;
	/**
	 * The host screen, finished every time the dialog resolves in either direction.
	 */
	public SwipeBaseHeadActivity activity;

	public DispatchOrderDialog(Context context,SwipeBaseHeadActivity activity) {
		super(context, R.style.commom_custom_dialog);
		this.context = context;
		this.activity=activity;
	}

	public final void initExtras() {

	}
	public final void bindViews() {
		confirmButton=findViewById(R.id.tv_comfirm);
		cancelButton=findViewById(R.id.tv_cancel);
		orderInfoView=findViewById(R.id.orderinfoview);
		titleText=findViewById(R.id.tv_order_title);
		mapImage=findViewById(R.id.iv_map);
	}

	public void showIfHidden() {
		if (!isShowing()) {
			show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_comfirm:
				// With no order there is nothing to answer, so the dialog and its host screen are
				// closed instead.
				if(orderInfo!=null){
					//确认接单
					submitAgreement("yes");
				}else {
					this.dismiss();
					activity.finish();
				}
				break;
			case R.id.iv_map:
				intent=new Intent(context, TaskMapActivity.class);
				context.startActivity(intent);
				break;
			case R.id.tv_cancel:
				if(orderInfo!=null){
					submitAgreement("no");
				}else{
					this.dismiss();
					activity.finish();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_order_dialog_layout);
		bindViews();
		this.setCanceledOnTouchOutside(false);
		// 设置窗口的大小
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int widthP = wm.getDefaultDisplay().getWidth();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (widthP * 1);
		initExtras();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		mapImage.setOnClickListener(this);
	}

	public TextView getCancelButton() {
		return cancelButton;
	}

	public TextView getConfirmButton() {
		return confirmButton;
	}

	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * Must be called after onCreate, because orderInfoView is only set by bindViews. It overwrites
	 * the order's display_type with REQUEST_CODE_2 (1001) before handing the order to the view
	 * with mode 2.
	 */
	public void setOrderInfo(OrderInfoVo orderInfo) {
		this.orderInfo = orderInfo;
		this.orderInfo.display_type= ResultCodes.REQUEST_CODE_2;
		orderInfoView.setOrderInfo(orderInfo,2);
		orderInfoView.refresh();
		orderInfoView.getView_line().setVisibility(View.VISIBLE);
	}

	public OrderInfoView getOrderInfoView() {
		return orderInfoView;
	}

	public final void submitAgreement(String type) {
		HashMap<String, Object> map = new HashMap<>();
		// The access token is read from PrefsStore under "key", falling back to an empty string
		// when it is absent.
		map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key",""));
		map.put("api_version", "1.0");
		map.put("order_no", orderInfo.order_no);
		map.put("agreed", type);
		RetrofitClient.subscribe(RetrofitClient.getInstance().createService().agreeDispatchOrder(map), new ApiSubscriber<JsonObject>(null) {
			@Override
			public void onSuccess(JsonObject result) {
				JSONObject info = null;
				try {
					info = new JSONObject(result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only a code of 0 counts as success, and only then can an accepted order open its
				// detail screen.
				if (info != null && info.optInt("code") == 0) {
					ToastUtils.showIfEnabled(context, info.optString("message"));
					//如果接单，跳转到订单详情以便配送
					if(type.equalsIgnoreCase("yes")){
						startOrderDetail();
					}
					// The host is finished after the detail screen is started, so the user lands
					// on the detail screen rather than back on the host.
					activity.finish();
					dismiss();
				} else {
					// On a non-zero code the server message is still shown, and the host and
					// dialog are closed all the same.
					ToastUtils.showIfEnabled(context, "" + info.optString("message"));
					activity.finish();
					dismiss();
				}
			}
		});
	}

	/**
	 * Picks the detail screen by order type as a string: "143" and "144" each get their own
	 * activity, and any other value goes to the generic one. A null type becomes "null" and also
	 * goes to the generic screen.
	 */
	public final void startOrderDetail(){
		final String orderid=orderInfo.order_no;
		final String orderType=orderInfo.type;
		String typeCode="" + orderInfo.type;
		// Sent as the "type" extra on every branch, so each detail screen receives 2.
		int requestCode=2;
		// When isFastClick returns true no screen opens, but submitAgreement still finishes the
		// host and dismisses afterwards.
		if (ClickUtils.isFastClick()) {
			return;
		}
		Intent intent=new Intent();
		if(typeCode.equals("143")){
			intent.setClass(context, OrderDetailDeal143Activity.class);
			intent.putExtra("orderid", orderid);
			intent.putExtra("type", requestCode);
			intent.putExtra("orderType", typeCode);
			intent.putExtra("provider_distance",orderInfo.provider_distance);
			context.startActivity(intent);
		}else if(typeCode.equals("144")){
			intent.setClass(context, OrderDetailDeal144Activity.class);
			intent.putExtra("orderid", orderid);
			intent.putExtra("type", requestCode);
			intent.putExtra("orderType", typeCode);
			intent.putExtra("provider_distance",orderInfo.provider_distance);
			context.startActivity(intent);
		}else{
			intent.setClass(context, OrderDetailDealActivity.class);
			intent.putExtra("orderid", orderid);
			intent.putExtra("type", requestCode);
			intent.putExtra("orderType", typeCode);
			intent.putExtra("provider_distance",orderInfo.provider_distance);
			context.startActivity(intent);
		}
	}
}
