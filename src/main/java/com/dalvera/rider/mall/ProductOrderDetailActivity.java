/*
 * Shows one mall order, identified by the order_sn extra. initData binds the views and their click
 * handlers, then requests the order detail. A successful response is stored in orderDetail, and
 * bindOrderDetail copies its goods, price, payment and address fields into the views.
 * bindOrderDetail also hides the shipping section while the status text is 待发货, and shows an
 * exchange code with the unit price struck through when a code exists. The copy button puts the
 * shipping number on the clipboard and does nothing until the detail has loaded. The service icon
 * opens CommonProblemActivity.
 */
package com.dalvera.rider.mall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.mall.GoodsOrderDetail;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.CommonProblemActivity;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.ImageLoader;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.HashMap;

public class ProductOrderDetailActivity extends SwipeBaseHeadActivity {
    /**
     * 订单编号
     * */
    public String orderSn;
    /**标题UI*/
    public TextView titleText;
    /**
     * 订单详情对象
     * */
    public GoodsOrderDetail orderDetail;
    public ImageView productImage,serviceIcon;
    public TextView
            orderNumberText,//订单编号
            timeText,//下单时间
            statusText,//订单状态
            expressText,//物流
            expressNumberText,//物流号
            productNameText,//产品名称
            priceText,//产品价格
            payText,//实付款
            receiverText,//收货人
            receiverPhoneText,//收货人电话
            receiverAreaText,//收货人地区
            addressAreaText,//收货地址
            remarkText,//订单备注
            specsNameText,//商品规格名称
            buyNumberText,//商品规格购买数量
            expressCopyText,//复制物流号
            codeTipText,//兑换码标题
            codeText;//兑换码内容
    /**
     * This section is hidden in bindOrderDetail when the order status text equals 待发货, and nothing
     * in this class makes it visible again.
     */
    public RelativeLayout expressLayout;
    /**
     * The clipboard manager is fetched again on every copy tap rather than once at startup.
     */
    public ClipboardManager clipboardManager; //系统剪切版
    public ClipData clipData;

    @Override
    public void initData() {
        // A missing order_sn gives null, which is sent unchanged in the request body.
        orderSn=getIntent().getStringExtra("order_sn");
        // The views must be bound before the request, because the response callback writes into
        // them through bindOrderDetail.
        initViews();
        initBackButton();
        loadOrderDetail();
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }
    /**
     * 加载订单详情数据
     * */
    public final void loadOrderDetail(){
        HashMap<String,Object> body=new HashMap<>();
        // The token comes from the stored "key" preference, or an empty string when none is
        // stored.
        body.put("access_token", PrefsStore.getString("key",""));
        body.put("api_version", "1.0");
        body.put("order_sn",orderSn);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getGoodsOrderDetail(body),new ApiSubscriber<HttpResult<GoodsOrderDetail>>(loadingView){
            @Override
            public void onSuccess(HttpResult<GoodsOrderDetail> rewardBean) {
                // The whole response is logged before its success check.
                AppLogger.logDefault("rewardBean.toString()getGoodsOrderDetail ==="+rewardBean.toString());
                // The page is filled only when both a success code and non-null data arrive.
                // Otherwise the server message is shown and orderDetail stays as it was.
                if(rewardBean.isSuccessCode()&&rewardBean.getData()!=null){
                    orderDetail=rewardBean.getData();
                    // bindOrderDetail reads orderDetail, so it runs only after orderDetail has
                    // been set from the response.
                    bindOrderDetail();
                }else {
                    ToastUtils.showIfEnabled(ProductOrderDetailActivity.this,""+rewardBean.getMessage());
                }
            }
        });
    }

    public final void initViews(){
        productImage=(ImageView)findViewById(R.id.iv_product_pic);
        titleText=(TextView)findViewById(R.id.tv_title);
        titleText.setText("订单详情");
        orderNumberText=(TextView)findViewById(R.id.tv_number);
        timeText=(TextView)findViewById(R.id.tv_time_value);
        statusText=(TextView)findViewById(R.id.tv_order_status);
        expressText=(TextView)findViewById(R.id.tv_express);
        expressNumberText=(TextView)findViewById(R.id.tv_express_number);
        productNameText=(TextView)findViewById(R.id.tv_product_name);
        productImage=(ImageView)findViewById(R.id.iv_product_pic);
        priceText=(TextView)findViewById(R.id.tv_price);
        payText=(TextView)findViewById(R.id.tv_pay);
        receiverText=(TextView)findViewById(R.id.tv_receiver_value);
        receiverPhoneText=(TextView)findViewById(R.id.tv_receiver_phone_value);
        receiverAreaText=(TextView)findViewById(R.id.tv_receiver_area_value);
        addressAreaText=(TextView)findViewById(R.id.tv_address_area_value);
        remarkText=(TextView)findViewById(R.id.tv_order_remark_value);
        specsNameText=(TextView)findViewById(R.id.tv_specs_name);
        buyNumberText=(TextView)findViewById(R.id.tv_buy_number);
        expressCopyText=(TextView)findViewById(R.id.tv_express_copy);
        codeTipText=(TextView)findViewById(R.id.tv_code_tip);
        codeText=(TextView)findViewById(R.id.tv_code);
        expressLayout=(RelativeLayout)findViewById(R.id.rl_express);
        serviceIcon=(ImageView)findViewById(R.id.iv_mall_title_service);
        //点击客服按钮
        serviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProductOrderDetailActivity.this, CommonProblemActivity.class);
                startActivity(intent);
            }
        });
        //点击"复制"运单号
        expressCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail loads there is no shipping number to copy, so the tap is
                // ignored.
                if(orderDetail==null){
                    return;
                }
                //获取剪切版管理者
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象,并写入剪切版
                clipData = ClipData.newPlainText("Label", ""+orderDetail.getShipping_code());
                // This replaces whatever the clipboard held with the shipping number.
                clipboardManager.setPrimaryClip(clipData);//把数据集设置（复制）到剪贴板
                ToastUtils.showCenter(ProductOrderDetailActivity.this,"复制成功");
            }
        });
    }

    /**
     * 绑定数据
     * */
    public final void bindOrderDetail(){
        //渲染到界面
        orderNumberText.setText(orderDetail.getOrder_sn());
        timeText.setText(orderDetail.getCreate_time());
        statusText.setText(orderDetail.getOrder_status_text());
        expressText.setText(orderDetail.getShipping_name());
        // The shipping number is prefixed with 运单号：, so a code of 123 shows as 运单号：123.
        expressNumberText.setText("运单号："+orderDetail.getShipping_code());
        productNameText.setText(orderDetail.getGoods_info().getGoods_name());
        priceText.setText("\u00a5"+orderDetail.getGoods_info().getPrice());
        specsNameText.setText(orderDetail.getGoods_info().getGoods_spec());
        // The quantity is shown with an X prefix, so 2 shows as X2.
        buyNumberText.setText("X"+orderDetail.getGoods_info().getGoods_num());
        payText.setText("\u00a5"+orderDetail.getOrder_amount());
        receiverText.setText(orderDetail.getAddress_info().getLinkman());
        receiverPhoneText.setText(orderDetail.getAddress_info().getMobile());
        receiverAreaText.setText(orderDetail.getAddress_info().getCity_info());
        addressAreaText.setText(orderDetail.getAddress_info().getAddress());
        remarkText.setText(orderDetail.getAddress_info().getUser_note());
        //根据所购买商品状态显示物流信息
        if(orderDetail.getOrder_status_text().equals("待发货")){
            expressLayout.setVisibility(View.GONE);
        }
        //有兑换码时显示兑换码
        if(orderDetail.getExchange_code()!=null&&!orderDetail.getExchange_code().equals("")){
            codeText.setText(orderDetail.getExchange_code());//显示兑换码
            codeTipText.setVisibility(View.VISIBLE);
            codeText.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags with just strike-through and anti-alias, so the
            // unit price shows as crossed out.
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        }
        // The product image is loaded last, from the goods image URL, into productImage.
        ImageLoader.loadImageInside(this,productImage,orderDetail.getGoods_info().getImage_url());
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_product_order_detail;
    }
}
