/*
 * Shows a confirmation popup for one order that cannot be dismissed by an outside touch or the
 * back key. It fills a title and four tip lines from an OrderInfoVo according to the order's type
 * code, and reports a confirm tap to a listener. The constructor only stores the order, the
 * context and the hosting activity. On first show, onCreate inflates the layout, binds the views
 * and then calls renderContent once, so the views exist before any text is set. Confirm hands the
 * stored order to the OrderConfirmListener and then dismisses; cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;

import java.util.ArrayList;

public class GrabOrderDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public TextView confirmButton; /*确定*/
    public TextView cancelButton; /*取消*/

    public TextView titleView; /*提示标题*/
    public TextView tip1View;  /*提示内容*/
    public TextView tip2View;  /*提示内容*/
    public TextView tip3View;  /*提示内容*/
    public TextView tip4View;  /*提示内容*/
    /**
     * May stay null; a confirm tap then just dismisses the dialog without reporting anything.
     */
    public OrderConfirmListener confirmListener; /*确定回调*/

    /**
     * Must be non-null with a non-null type before onCreate runs, because renderContent switches
     * on the type string directly and a switch on a null string throws.
     */
    public OrderInfoVo orderInfo;

    /**
     * Used to start the photo viewer from the image link in the 143 case.
     */
    public BaseActivity activity ; //当前页面

    public GrabOrderDialog(Context context  , OrderInfoVo orderInfo , BaseActivity activity) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.activity = activity;
        this.orderInfo = orderInfo ;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grab_order_layout);
        bindViews();
        // Outside touches cannot close the dialog, and onKeyDown swallows the back key, so only
        // the two buttons close it.
        setCanceledOnTouchOutside(false);
        // "window" is the value of Context.WINDOW_SERVICE. The factor of 1 makes the requested
        // width the full screen width.
        int windowsWidth = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) ((double) windowsWidth * 1);
        init();
        // Runs after bindViews, because every case in renderContent writes to the bound views.
        renderContent();
    }

    /**
     * Picks texts and icons by the order's type code; every case sets the title from
     * orderTypeText. Address fields are joined with "" so a null value prints as the text null
     * rather than throwing: a null start_address gives tip3 the text "null".
     */
    public void renderContent(){
        switch ( this.orderInfo.type ) {
            case "135":
                titleView.setText( this.orderInfo.orderTypeText);
                tip1View.setText("先确认购买商品和送达地址");
                tip2View.setText(this.orderInfo.orderTypeText +":" + this.orderInfo.data_content);
                tip3View.setText("" + this.orderInfo.start_address);
                tip4View.setText("" + this.orderInfo.end_address);
                // Places the icon on the left side at its intrinsic size, leaving the top, right
                // and bottom sides empty.
                tip3View.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.buy),
                        null, null, null);
                break;
            case "136":
            case "145":
            {
                // Both is_biz branches set the same five texts, so is_biz does not change what
                // codes 136 and 145 display.
                if( this.orderInfo.is_biz == 1 )
                {
                    titleView.setText( this.orderInfo.orderTypeText);
                    tip1View.setText("先确认帮送商品和送达地址");
                    tip2View.setText(this.orderInfo.orderTypeText +":" + this.orderInfo.data_content);
                    tip3View.setText("" + this.orderInfo.start_address);
                    tip4View.setText("" + this.orderInfo.end_address);
                }
                else
                {
                    titleView.setText( this.orderInfo.orderTypeText);
                    tip1View.setText("先确认帮送商品和送达地址");
                    tip2View.setText(this.orderInfo.orderTypeText +":" + this.orderInfo.data_content);
                    tip3View.setText("" + this.orderInfo.start_address);
                    tip4View.setText("" + this.orderInfo.end_address);
                }
            }
            break;
            case "137":
                titleView.setText( this.orderInfo.orderTypeText);
                tip1View.setText("先确认服务内容、地点、时长");
                tip2View.setText("服务内容：" + this.orderInfo.data_content);
                // Service length is shown as data_service_qty followed by the hours suffix; for
                // example, a value of 2 renders as 服务时长：2小时.
                tip3View.setText("服务时长：" + this.orderInfo.data_service_qty +"小时");
                tip4View.setText("" + this.orderInfo.start_address);

                tip3View.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.due_time),
                        null, null, null);
                tip4View.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.recyclerview_item_location),
                        null, null, null);
                break;

            case "139":
                titleView.setText( this.orderInfo.orderTypeText);
                tip1View.setText("先确认地址信息");
                // tip2 is hidden for this type only; the other cases leave it visible as inflated.
                tip2View.setVisibility(View.GONE);
                tip3View.setText("：" + this.orderInfo.start_address);
                tip4View.setText("：" + this.orderInfo.end_address);

                tip3View.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.star),
                        null, null, null);
                tip4View.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.end),
                        null, null, null);
                break;

            case "142":
                titleView.setText( this.orderInfo.orderTypeText);
                tip1View.setText("先确认帮取商品和送达地址");
                tip2View.setText(this.orderInfo.orderTypeText +":" + this.orderInfo.data_content);
                tip3View.setText("：" + this.orderInfo.start_address);
                tip4View.setText("：" + this.orderInfo.end_address);
                break;

            case "143":
                titleView.setText( this.orderInfo.orderTypeText);
                tip1View.setText("送达后点击“配送到达”，确认并上传送达地址。");
                tip2View.setText(this.orderInfo.orderTypeText +":" + this.orderInfo.data_content);
                tip3View.setText("" + this.orderInfo.start_address);

                // For a text quick order, tip4 shows the text and end_mobile separated by two
                // spaces. An empty or null text falls through to the image check or to the blank
                // branch.
                if( "text".equals( this.orderInfo.quick_order_type) &&  !TextUtils.isEmpty(this.orderInfo.quick_order_text))
                {
                    tip4View.setText( this.orderInfo.quick_order_text +"  " + this.orderInfo.end_mobile);
                }
                else if( "image".equals( this.orderInfo.quick_order_type) &&  !TextUtils.isEmpty(this.orderInfo.order_create_img))
                {
                    SpannableString spennableText = new SpannableString("" +"送达地址：查看图片地址");
                    spennableText.setSpan (new ForegroundColorSpan(Color.parseColor("#187DFF")), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tip4View.setText("查看图片地址");
                    // The address is replaced by a blue tappable link that opens the uploaded
                    // order image.
                    tip4View.setTextColor(Color.parseColor("#187DFF"));
                    tip4View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener reads orderInfo when it is tapped, not when it is
                            // created. A later setOrderInfo call therefore changes which image
                            // opens, even though the texts stay as first rendered.
                            Intent intent = new Intent(activity, PhotoViewActivity.class);
                            ArrayList<String> picturePaths = new ArrayList<String>();
                            picturePaths.add(orderInfo.order_create_img);//加入图片
                            intent.putExtra("pictureList",picturePaths); //添加图片List到intent
                            // The viewer gets a one-element list, so position 0 selects the only
                            // picture.
                            intent.putExtra("position",0); //选择的图片position
                            activity.startActivity(intent);   //进入图片查看页面
                        }
                    });
                }
                else
                {
                    // With no usable text or image, tip4 is cleared.
                    tip4View.setText("" );
                }
                break;

            default:
                // Any unrecognised code gets the same texts as codes 136 and 145.
                titleView.setText( this.orderInfo.orderTypeText);
                tip1View.setText("先确认帮送商品和送达地址");
                tip2View.setText(this.orderInfo.orderTypeText +":" + this.orderInfo.data_content);
                tip3View.setText("" + this.orderInfo.start_address);
                tip4View.setText("" + this.orderInfo.end_address);
                break;
        }

    }

    /**
     * The isShowing check makes repeated calls harmless while the dialog is already visible.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Both
     * buttons route their taps to this dialog's onClick.
     */
    public final void bindViews() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_comfirm);
        titleView = (TextView) findViewById(R.id.tv_title);

        tip1View = (TextView) findViewById(R.id.tv_tip_1);
        tip2View = (TextView) findViewById(R.id.tv_tip_2);
        tip3View = (TextView) findViewById(R.id.tv_tip_3);
        tip4View = (TextView) findViewById(R.id.tv_tip_4);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void init() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_comfirm:
                // The callback runs before dismiss, so it sees the dialog still showing.
                if (confirmListener != null) {
                    confirmListener.onConfirm(this.orderInfo);
                }

                dismiss();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog cannot be closed with it; other keys
        // take the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * renderContent is not called again here. Once the dialog has been created, the displayed
     * texts keep the old order, while a later confirm reports the new one.
     */
    public void setOrderInfo(OrderInfoVo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * 设置确定监听
     *
     * @param onClickListener
     */
    public void setConfirmListener(OrderConfirmListener onClickListener) {
        this.confirmListener = onClickListener;
    }

    public interface OrderConfirmListener {
        /**
         * 确定回调
         *
         * @param orderInfo
         */
        void onConfirm(OrderInfoVo orderInfo);
    }
}
