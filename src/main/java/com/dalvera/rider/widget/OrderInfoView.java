/*
 * Shows one errand order as a list card and handles the actions the card offers. The constructor
 * inflates the layout and stores every child view in a field. The owner then passes an OrderInfoVo
 * and a list type through setOrderInfo and calls refresh, which runs bindOrderData to set texts,
 * icons, visibility and click handlers by order type, list type and display type. Tapping the
 * status button runs showOrderDialog, and its confirm button runs updateStatus, which posts to one
 * of three endpoints chosen by order type and broadcasts a refresh event on success. The contact
 * button runs dialPhone, which reuses one CallPhoneDialog across calls.
 */
package com.dalvera.rider.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.dialog.OrderAddressArriveActivity;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.mxexpand.mxview.mxdialog.OpenDoDialog;
import com.dalvera.rider.order.BuyCertificateActivity;
import com.dalvera.rider.order.MyBuyCertificateActivity;
import com.google.gson.JsonObject;

import app.constants.ResultCodes;
import app.dialog.CallPhoneDialog;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.SpanUtils;
import app.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state lives in public fields: orderInfo and listType are read by every binding and action
 * method, so setOrderInfo must run before refresh.
 */
public class OrderInfoView extends RelativeLayout {

    /**
     * Must be non-null before refresh, because bindOrderData dereferences it at once;
     * bindOrderData also writes content and data_content back into this object.
     */
    public OrderInfoVo orderInfo;
    public Context context;
    // 调起电话dialog
    public CallPhoneDialog callDialog;
    /**
     * Gets the order when getOrderText is tapped; while null, taps do nothing.
     */
    public OnAcceptListener acceptListener;
    /**
     * Gets the order when newItemLayout is tapped; while null, taps do nothing.
     */
    public OnItemClickListener itemClickListener;
    public LinearLayout hintTimeLayout;
    public ImageView starImage, endImage, orderTypeImage;
    public TextView helpWorkContentText, serverTimeText, helpWorkPlaceText, distanceText, startPlaceText, endPlaceText, remarkText, distanceTipText;
    public LinearLayout helpBuyLayout, helpWorkLayout, contentLayout, serviceContentLayout, serviceTimeLayout, moneyLayout, pay143Layout;
    public TextView contentText, moneyText, getOrderText, orderDistanceText, wannaText, hintText, premiumPriceText;
    public LinearLayout newItemLayout;
    public View lineView, lineView2;
    public LinearLayout statusLayout;
    public TextView contactText;
    public TextView certificateText;
    public TextView statusText;
    /**
     * Chooses what fills remarkText and which distance view is shown; bindOrderData treats 1 and 2
     * specially and any other value as a third case.
     */
    public int listType;
    public TextView unfinishAddressText;  //起点
    public TextView unfinishEndAddressText; // 终点
    public TextView unfinishIconText, unfinishDistanceText, unfinishText2;
    public ConstraintLayout startEnd143Layout;
    public ConstraintLayout startEndLayout;
    public LinearLayout bizNameLayout;
    public TextView bizNameText;

    /**
     * 获取 view_line 分隔线
     */
    public View getView_line() {
        return this.lineView;
    }

    /**
     * Used only as the target of the permission request in dialPhone; while unset, that request is
     * skipped.
     */
    public Activity mActivity;

    public Activity getmActivity() {
        return mActivity;
    }

    public OrderInfoVo getmOrderInfoVo() {
        return orderInfo;
    }


    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Inflates the layout and caches its children; orderInfo stays null until setOrderInfo.
     */
    public OrderInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Only stores the order and list type; nothing is redrawn until refresh or bindOrderData runs.
     */
    public void setOrderInfo(OrderInfoVo shopOrder, int listType) {
        this.orderInfo = shopOrder;
        this.listType = listType;
    }

    public void setAcceptListener(OnAcceptListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inflating with attachToRoot true must come before findViews, since each findViewById
     * searches the layout just attached to this view.
     */
    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.order_info_view, this, true);
        findViews();
    }

    /**
     * 初始化View里面的布局
     */
    public final void findViews() {
        hintTimeLayout = (LinearLayout) findViewById(R.id.ll_hint_time);
        starImage = (ImageView) findViewById(R.id.img_star);
        endImage = (ImageView) findViewById(R.id.img_end);
        orderTypeImage = (ImageView) findViewById(R.id.img_ordertype);
        distanceText = (TextView) findViewById(R.id.tv_order_distance);
        contentText = (TextView) findViewById(R.id.tv_order_content);
        moneyText = (TextView) findViewById(R.id.tv_order_money);
        startPlaceText = (TextView) findViewById(R.id.tv_place_start);
        endPlaceText = (TextView) findViewById(R.id.tv_place_end);
        getOrderText = (TextView) findViewById(R.id.tv_get_order);
        orderDistanceText = (TextView) findViewById(R.id.tv_distance);
        wannaText = (TextView) findViewById(R.id.tv_wanna);
        hintText = (TextView) findViewById(R.id.tv_hint);

        helpWorkContentText = (TextView) findViewById(R.id.tv_helpwork_content);
        serverTimeText = (TextView) findViewById(R.id.tv_server_time);
        helpWorkPlaceText = (TextView) findViewById(R.id.tv_helpwork_place);

        helpBuyLayout = (LinearLayout) findViewById(R.id.ll_help_buy);
        helpWorkLayout = (LinearLayout) findViewById(R.id.ll_help_work);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        serviceContentLayout = (LinearLayout) findViewById(R.id.ll_service_content);
        serviceTimeLayout = (LinearLayout) findViewById(R.id.ll_service_time);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_order_money);
        newItemLayout = (LinearLayout) findViewById(R.id.order_new_item);
        pay143Layout = (LinearLayout) findViewById(R.id.ll_143_pay);

        lineView = findViewById(R.id.view_line);
        // 143类型订单布局
        unfinishAddressText = findViewById(R.id.order_recyclerview_unfinish_item143_address);  //起点
        unfinishEndAddressText = findViewById(R.id.order_recyclerview_unfinish_item143_end_address); // 终点
        unfinishIconText = findViewById(R.id.order_recyclerview_unfinish_item143_icon);
        unfinishDistanceText = findViewById(R.id.order_recyclerview_unfinish_item143_distance);
        unfinishText2 = findViewById(R.id.order_recyclerview_unfinish_item143_text2);
        // Two alternative address blocks: bindOrderData shows startEndLayout by default and swaps
        // in startEnd143Layout for type 143.
        startEnd143Layout = findViewById(R.id.cons_start_end_143);
        startEndLayout = findViewById(R.id.cons_start_end);

        remarkText = (TextView) findViewById(R.id.tv_order_remark);
        distanceTipText = (TextView) findViewById(R.id.tv_distance_tip);
        premiumPriceText = (TextView) findViewById(R.id.tv_premium_price);
        statusLayout = (LinearLayout) findViewById(R.id.rl_status);
        lineView2 = findViewById(R.id.view_line2);
        contactText = (TextView) findViewById(R.id.tv_contact);
        certificateText = (TextView) findViewById(R.id.tv_certificate);
        statusText = (TextView) findViewById(R.id.tv_order_status_txt);
        bizNameLayout = (LinearLayout) findViewById(R.id.main_recyclerview_item_biz_name_layout);
        bizNameText = findViewById(R.id.main_recyclerview_item_biz_name);
    }

    /**
     * 刷新布局
     */
    public void refresh() {
        // Same as bindOrderData; call it after setOrderInfo.
        bindOrderData();
    }

    /**
     * 绑定订单数据，渲染界面
     */
    public final void bindOrderData() {
        // Formats money to two decimals, e.g. 12.5 becomes 12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        // 去掉内容中以 # 分隔的最后一段
        if (!TextUtils.isEmpty(orderInfo.content)) {
            String content = "";
            // split drops trailing empty pieces, so "a#b#c" gives [a, b, c], the loop rebuilds
            // "a#b#" and the last # is cut, leaving "a#b"; "a#b#" leaves "a"; text with no # is
            // kept whole. The result is written back to orderInfo.content, so each further call on
            // the same object drops one more segment.
            String[] str = orderInfo.content.split("#");
            if (str != null && str.length > 1) {
                for (int i = 0; i < str.length - 1; i++) {
                    content += str[i] + "#";
                }
                if (!TextUtils.isEmpty(content)) {
                    content = content.substring(0, content.length() - 1);
                    orderInfo.content = "" + content;
                } else {
                    orderInfo.content = "" + orderInfo.content;
                }
            } else {
                orderInfo.content = "" + orderInfo.content;
            }
        } else {
            // String concatenation turns a null content into the text null.
            orderInfo.content = "" + orderInfo.content;
        }

        // 在此控制不同业务线的 金额展示不同
        moneyLayout.setVisibility(View.VISIBLE);
        startEnd143Layout.setVisibility(View.GONE);
        startEndLayout.setVisibility(View.VISIBLE);
        pay143Layout.setVisibility(View.GONE);

        // 增加换行符
        if (!TextUtils.isEmpty(orderInfo.data_content)) {
            // Written back like content; the output has no // left, so binding again changes
            // nothing further.
            String wanna = orderInfo.data_content.replace("//", "\n");
            orderInfo.data_content = wanna + "";
        }

        if (!TextUtils.isEmpty(orderInfo.biz_name)) {
            bizNameLayout.setVisibility(VISIBLE);
            bizNameText.setText("" + orderInfo.biz_name);
        } else {
            bizNameLayout.setVisibility(GONE);
        }

        // The buy block is the default; the 133, 137 and 138 branches below switch to the work
        // block.
        helpBuyLayout.setVisibility(View.VISIBLE);
        helpWorkLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(orderInfo.order_amount)) {
            // parseDouble throws NumberFormatException for a non-numeric amount and nothing here
            // catches it; a null or empty amount skips formatting and shows the raw value.
            moneyText.setText("" + df.format(Double.parseDouble("" + orderInfo.order_amount)));
        } else {
            moneyText.setText("" + orderInfo.order_amount);
        }
        // 是否展示加价金额
        if (!TextUtils.isEmpty(orderInfo.premium_price_text)) {
            premiumPriceText.setText(orderInfo.premium_price_text);
            premiumPriceText.setVisibility(View.VISIBLE);
        } else {
            premiumPriceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderInfo.total_fee)) {
            // Only the exact strings 0.00 and 0 hide the fee line; 0.0 would still show
            // total_fee_text.
            if ("0.00".equals(orderInfo.total_fee) || "0".equals(orderInfo.total_fee)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setText("" + orderInfo.total_fee_text);
                contentText.setVisibility(View.VISIBLE);
            }
        } else {
            contentText.setVisibility(View.GONE);
        }

        orderDistanceText.setText("" + orderInfo.order_distance_text);

        // 通用整个布局 订单小标签
        if (listType == 2) {
            // List type 2 prefers the order type label and falls back to data_content; list type 1
            // prefers data_content and falls back to the label; any other list type shows
            // data_content.
            if (TextUtils.isEmpty(orderInfo.orderTypeText)) {
                remarkText.setText(orderInfo.data_content);
            } else {
                remarkText.setText(orderInfo.orderTypeText);
            }
        } else if (listType == 1) {
            if (!TextUtils.isEmpty(orderInfo.data_content)) {
                remarkText.setText(orderInfo.data_content);
            } else {
                remarkText.setText(orderInfo.orderTypeText);
            }
        } else {
            remarkText.setText(orderInfo.data_content);
        }

        // 通用整个布局 时间
        if (!TextUtils.isEmpty(orderInfo.data_service_time)) {
            if (orderInfo.data_service_time.contains("")) {
                hintText.setText(SpanUtils.highlightMatches(
                        -1483006,
                        orderInfo.data_service_time,
                        ""
                ));
            } else if (orderInfo.data_service_time.contains("")) {
                hintText.setText(SpanUtils.highlightFirstMatch(
                        -1483006,
                        orderInfo.data_service_time,
                        ":"
                ));
            } else {
                hintText.setText("" + orderInfo.data_service_time);
            }
        } else {
            // Used only when data_service_time is empty; this field must then be non-null, since
            // contains is called on it directly.
            if (orderInfo.data_use_time.contains("")) {
                hintText.setText(SpanUtils.highlightMatches(
                        -1483006,
                        orderInfo.data_use_time,
                        ""
                ));
            } else if (orderInfo.data_use_time.contains("")) {
                hintText.setText(SpanUtils.highlightFirstMatch(
                        -1483006,
                        orderInfo.data_use_time,
                        ":"
                ));
            } else {
                hintText.setText("" + orderInfo.data_use_time);
            }
        }

        if (orderInfo.type.equals("137")) {
        }

        // For 135 the buy icon and buy label are set; the other types in this set get the pickup
        // icon. Then 136, 141 and 145 get the company label when is_biz is 1 or 2 and the send
        // label otherwise, and 142 gets the pickup label.
        if (orderInfo.type.equals("135") || orderInfo.type.equals("136") || orderInfo.type.equals("141") || orderInfo.type.equals("142") || orderInfo.type.equals("145")) {
            // 买/取/送类订单图标处理
            orderDistanceText.setVisibility(View.VISIBLE);
            if (orderInfo.type.equals("135")) {
                starImage.setImageResource(R.drawable.buy);
                orderTypeImage.setImageResource(R.drawable.label_buy);
            } else {
                starImage.setImageResource(R.drawable.get);
            }

            if (orderInfo.type.equals("136") || orderInfo.type.equals("141") || orderInfo.type.equals("145")) {
                if (orderInfo.is_biz == 1 || orderInfo.is_biz == 2) {
                    orderTypeImage.setImageResource(R.drawable.label_companny);
                } else {
                    orderTypeImage.setImageResource(R.drawable.label_send);
                }
            }

            if (orderInfo.type.equals("142")) {
                orderTypeImage.setImageResource(R.drawable.label_get);
            }
        }

        // Both is_biz branches apply the same listType rule: 1 or 2 show provider_distance_text in
        // distanceTipText and hide distanceText, and any other list type shows order_content in
        // distanceText.
        if (orderInfo.is_biz == 1 || orderInfo.is_biz == 2 || orderInfo.type.equals("133")) {
            if (listType == 2) {
                distanceTipText.setText("" + orderInfo.provider_distance_text);
                distanceTipText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            } else if (listType == 1) {
                distanceTipText.setText("" + orderInfo.provider_distance_text);
                distanceTipText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            } else {
                distanceTipText.setVisibility(View.GONE);
                distanceText.setText(orderInfo.order_content);
                distanceText.setVisibility(View.VISIBLE);
            }
        } else {
            if (listType == 2) {
                distanceTipText.setText("" + orderInfo.provider_distance_text);
                distanceTipText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            } else if (listType == 1) {
                distanceTipText.setText("" + orderInfo.provider_distance_text);
                distanceTipText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            } else {
                distanceTipText.setVisibility(View.GONE);
                distanceText.setText(orderInfo.order_content);
                distanceText.setVisibility(View.VISIBLE);
            }
        }


        // Type 139 sets its own icons and gives the time row new LinearLayout params, replacing
        // whatever params it had.
        if (orderInfo.type.equals("139")) {
            orderTypeImage.setImageResource(R.drawable.label_driver);
            starImage.setImageResource(R.drawable.star);
            endImage.setImageResource(R.drawable.end);

            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //Param is pixels, not dp
            layoutParams.setMargins(120, 18, 0, 0);
            // The margins are raw pixels, so 120 left and 18 top take up different physical space
            // on screens of different density.
            hintTimeLayout.setLayoutParams(layoutParams);
        }

        // Runs after the time text was set, so for 133 and 138 this fixed prompt replaces it; the
        // money and service rows are hidden and only the start address is filled in the work
        // block.
        if (orderInfo.type.equals("138") || orderInfo.type.equals("133")) {
            orderTypeImage.setImageResource(R.drawable.label_companny);
            hintText.setText("    请在约定时间前送达");
            helpBuyLayout.setVisibility(View.GONE);
            helpWorkLayout.setVisibility(View.VISIBLE);

            helpWorkPlaceText.setText("" + orderInfo.start_address);
            serviceContentLayout.setVisibility(View.GONE);
            serviceTimeLayout.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
        }

        // Type 137 fills the work block with content, quantity and start address; the quantity is
        // written only when it is non-empty and not 0, otherwise serverTimeText is left untouched.
        if (orderInfo.type.equals("137")) {
            orderTypeImage.setImageResource(R.drawable.label_due);
            helpBuyLayout.setVisibility(View.GONE);
            helpWorkLayout.setVisibility(View.VISIBLE);

            helpWorkContentText.setText("" + orderInfo.data_content);
            if (!TextUtils.isEmpty(orderInfo.data_service_qty) && !orderInfo.data_service_qty.equals("0")) {
                serverTimeText.setText(orderInfo.data_service_qty + "");
            }
            helpWorkPlaceText.setText("" + orderInfo.start_address);

            remarkText.setVisibility(View.GONE);
        }

        // Type 137 shows its address in helpWorkPlaceText instead, so startPlaceText is filled for
        // every other type.
        if (!orderInfo.type.equals("137")) {
            startPlaceText.setText("" + orderInfo.start_address);
        }

        endPlaceText.setText("" + orderInfo.end_address);

        // These handlers read the orderInfo field when tapped, not when bound, so they act on
        // whatever order is set at that moment.
        getOrderText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptListener != null) {
                    acceptListener.onAccept(orderInfo);
                }
            }
        });

        newItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(orderInfo);
                }
            }
        });


        newItemLayout.setVisibility(View.VISIBLE);

        // Hidden first so the accept button shows only for display type REQUEST_CODE_1.
        getOrderText.setVisibility(View.GONE);
        if (orderInfo.display_type == ResultCodes.REQUEST_CODE_1) {
            getOrderText.setVisibility(View.VISIBLE);
        }

        // Display type REQUEST_CODE_3 shows the status row with its status and contact buttons;
        // any other display type hides the row.
        if (orderInfo.display_type == ResultCodes.REQUEST_CODE_3) {
            statusLayout.setVisibility(View.VISIBLE);

            // Type 139 ignores next_status_text: next_status 4 shows a fixed arrival label and any
            // other value clears the text.
            if (!orderInfo.type.equals("139")) {
                statusText.setText(orderInfo.next_status_text);
            } else {
                if (orderInfo.next_status.equals("4")) {
                    statusText.setText("到达用户位置");
                } else {
                    statusText.setText("");
                }
            }

            try {
                GradientDrawable myGrad = (GradientDrawable) statusText.getBackground();
                // A color such as #FF0000 parses to 0xFF0000; subtracting 0x1000000 wraps to
                // 0xFFFF0000, the same as setting the alpha byte to FF. A background that is not a
                // GradientDrawable, a null color, non-hex text or eight digits above 7FFFFFFF
                // throws, and the catch leaves the color unchanged.
                Integer num = Integer.parseInt(orderInfo.next_status_style_color.replace("#", ""), 16);
                AppLogger.logDefault("num:" + num);
                // RRGGBB 加上不透明的 alpha 通道
                myGrad.setColor(num - 0x1000000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            contactText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes start_mobile first and end_mobile second; dialPhone picks its label
                    // from end_mobile and the order type.
                    dialPhone(orderInfo.start_mobile, orderInfo.end_mobile);
                }
            });

            statusText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the confirmation for the current next_status_text; its confirm button
                    // advances the order through updateStatus.
                    showOrderDialog(orderInfo.next_status_text);
                }
            });
        } else {
            statusLayout.setVisibility(View.GONE);
        }

        // 143类型订单的展示处理
        if (orderInfo.type.equals("143")) {
            // Type 143 replaces the money row with the pay row and the regular address block with
            // startEnd143Layout; this runs after the shared defaults, so these choices take
            // effect.
            orderTypeImage.setImageResource(R.drawable.label_companny);
            moneyLayout.setVisibility(View.GONE);
            pay143Layout.setVisibility(View.VISIBLE);
            startEnd143Layout.setVisibility(View.VISIBLE);
            startEndLayout.setVisibility(View.GONE);
            unfinishAddressText.setText("" + orderInfo.start_address);
            unfinishDistanceText.setText("" + orderInfo.order_distance_text);
            unfinishText2.setVisibility(View.GONE);
            unfinishEndAddressText.setVisibility(View.GONE);
            unfinishEndAddressText.setVisibility(View.GONE);
            // When quick_order_type is text and quick_order_text is non-empty, that text replaces
            // the photo icon; otherwise the icon is shown and the end text only when end_address
            // is non-empty.
            if ("text".equals(orderInfo.quick_order_type) && !TextUtils.isEmpty(orderInfo.quick_order_text)) {
                unfinishEndAddressText.setVisibility(View.VISIBLE);
                unfinishIconText.setVisibility(View.GONE);
                unfinishEndAddressText.setText("" + orderInfo.quick_order_text);
            } else {
                unfinishEndAddressText.setVisibility(View.GONE);
                unfinishIconText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(orderInfo.end_address)) {
                    unfinishEndAddressText.setVisibility(View.GONE);
                } else {
                    unfinishEndAddressText.setVisibility(View.VISIBLE);
                }
            }
            // Opens order_create_img in PhotoViewActivity as a one-item list at position 0; with
            // no image path the tap does nothing.
            unfinishIconText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderInfo != null) {
                        if (!TextUtils.isEmpty(orderInfo.order_create_img)) {
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            ArrayList<String> pictureList = new ArrayList<String>();
                            pictureList.add(orderInfo.order_create_img);
                            intent.putExtra("pictureList", pictureList);
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            unfinishAddressText.setText(orderInfo.start_address);
        }

        // 购买类型的订单，显示凭证入口
        if (orderInfo.type != null && orderInfo.type.equals("135")) {
            // When the status matches, the certificate entry is shown and the method returns
            // early, skipping the final lines that hide it; every other path, including all
            // non-135 orders, hides the divider and entry.
            if (orderInfo.next_status_text != null && (orderInfo.next_status_text.equalsIgnoreCase(""))) {
                lineView2.setVisibility(View.VISIBLE);
                certificateText.setVisibility(View.VISIBLE);
                // 未填写凭证
                if (TextUtils.isEmpty(orderInfo.bills_img)) {
                    // With no bills image, opens BuyCertificateActivity with type 1 and the order
                    // number.
                    certificateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BuyCertificateActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("orderId", orderInfo.order_no);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // With a bills image, opens MyBuyCertificateActivity with the fee, the three
                    // image fields and the fee payment status.
                    certificateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyBuyCertificateActivity.class);
                            intent.putExtra("total_fee_payable", orderInfo.total_fee);
                            intent.putExtra("bills_img", orderInfo.bills_img);
                            intent.putExtra("goods_img", orderInfo.goods_img);
                            intent.putExtra("shop_img", orderInfo.shop_img);
                            intent.putExtra("total_fee_pay_status", orderInfo.total_fee_pay_status);
                            context.startActivity(intent);
                        }
                    });
                }
                return;
            }
        }
        lineView2.setVisibility(View.GONE);
        certificateText.setVisibility(View.GONE);
    }

    /**
     * 调起拨打电话dialog
     */
    public final void dialPhone(String start_phone, String end_phone) {
        // Without CALL_PHONE permission no dialog appears, and a permission request is made only
        // if setmActivity was called.
        if (PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
            // Built once and reused; later calls give end_phone to setBusinessPhone and
            // start_phone to setCustomerPhone before showing it again.
            if (callDialog == null) {
                callDialog = new CallPhoneDialog(context, start_phone, end_phone);
                callDialog.showIfHidden();
            } else {
                callDialog.setBusinessPhone(end_phone);
                callDialog.setCustomerPhone(start_phone);
                callDialog.showIfHidden();
            }
            // Resets the label mode to 0. Type 137 then picks 1. Otherwise an empty end phone
            // picks 2. With an end phone, 135 picks 1, is_biz 1 or 2 or type 143 picks 3, 136
            // picks 3, and other types stay 0; e.g. a 141 order with is_biz 0 keeps 0.
            callDialog.updateContactLabel(0);

            //定制呼叫的显示
            String type = orderInfo.type;
            if (type.equalsIgnoreCase("137")) {
                callDialog.updateContactLabel(1);
            } else {
                if (TextUtils.isEmpty(end_phone)) {
                    callDialog.updateContactLabel(2);
                } else {
                    if (type.equalsIgnoreCase("135")) {
                        // 类型 为 购买
                        callDialog.updateContactLabel(1);
                    } else if (orderInfo.is_biz == 1 || orderInfo.is_biz == 2 || orderInfo.type.equals("143")) {
                        callDialog.updateContactLabel(3);
                    } else {
                        if (type.equalsIgnoreCase("136")) {
                            callDialog.updateContactLabel(3);
                        }
                    }
                }
            }

        } else {
            if (mActivity != null)
                ActivityCompat.requestPermissions(mActivity, new String[]{}, 0);
        }
    }

    public final void showOrderDialog(String status) {
        // The default message stays for 配送到达, 我已送达目的地 and 完成服务, whose cases change nothing; an
        // unmatched status goes to the default branch, which replaces it.
        String msg = "完成了一单再接再励，钱袋满满的";
        String cancel = "";
        String confirm = "";
        // A switch on a String throws NullPointerException when status is null, so
        // next_status_text must be set before the status button is tapped.
        switch (status) {
            case "开始接单":
                msg = "我要接单咯！";
                confirm = "";
                break;
            case "我已购买商品":
                msg = "";
                confirm = "";
                break;
            case "我已到店":
                msg = "我已到店咯！";
                confirm = "";
                break;
            case "我已取货":
                msg = "我已取货咯！";
                confirm = "";
                break;
            case "配送到达":
                break;
            case "我已送达目的地":
                break;
            case "我已到达接人点":
                msg = "";
                confirm = "";
                break;

            case "开始服务":
                msg = "";
                confirm = "";
                break;
            case "完成服务":
                break;
            default:
                confirm = "";
                msg = "";
                cancel = "";
                break;
        }

        //143特殊订单
        if (status.equalsIgnoreCase("") && orderInfo.type.equals("143")) {
            // For type 143 at this status, opens OrderAddressArriveActivity with the order number
            // instead of the confirmation dialog, so updateStatus is not called from here.
            Intent intent = new Intent(context, OrderAddressArriveActivity.class);
            intent.putExtra("orderId", orderInfo.order_no);
            context.startActivity(intent);
        } else {
            // The labels and listeners are set through OpenDoDialog's static button fields after
            // showOpenDo.
            OpenDoDialog.showOpenDo(context, "" + msg, false, null);
            OpenDoDialog.cancelButton.setText(cancel);
            OpenDoDialog.confirmButton.setText(confirm);

            OpenDoDialog.confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes the dialog before sending the status update; cancel only
                    // closes it.
                    OpenDoDialog.cancelCurrent();
                    updateStatus();
                }
            });

            OpenDoDialog.cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenDoDialog.cancelCurrent();
                }
            });
        }
    }

    public final void updateStatus() {
        // Location, address and access token all come from saved preferences, and a missing key
        // yields the empty default.
        String loclat = GeoBitmapUtil.PrefsStore.getString("loclat", "");
        String loclon = GeoBitmapUtil.PrefsStore.getString("loclong", "");

        String location = GeoBitmapUtil.formatLocation(loclat, loclon);
        String addr = GeoBitmapUtil.PrefsStore.getString("addr", "");
        String key = GeoBitmapUtil.PrefsStore.getString("key", "");

        // Asks the server to move the order to next_status, sending the saved position and address
        // along with it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.1");
        map.put("access_token", key);
        map.put("order_no", orderInfo.order_no);
        map.put("errand_status", orderInfo.next_status);
        map.put("current_address", addr);
        map.put("current_location", location);

        // Endpoint by type: 135 uses updateBuyStatus; 136, 141, 142, 143, 145 and 146 use
        // updateErrandOrderStatus; 137 uses updateDueStatus; any other type, e.g. 133, 138 or 139,
        // returns without a request.
        Observable call;
        if (orderInfo.type.equals("135")) {
            call = RetrofitClient.getInstance().createService().updateBuyStatus(map);
        } else if (orderInfo.type.equals("136") || orderInfo.type.equals("142")
                || orderInfo.type.equals("141") || orderInfo.type.equals("143")
                || orderInfo.type.equals("146") || orderInfo.type.equals("145")) {
            call = RetrofitClient.getInstance().createService().updateErrandOrderStatus(map);
        } else if (orderInfo.type.equals("137")) {
            call = RetrofitClient.getInstance().createService().updateDueStatus(map);
        } else return;

        RetrofitClient.subscribe(call, new ApiSubscriber<JsonObject>(null) {
            @Override
            public void onSuccess(JsonObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // A reply without a code reads as -1 and counts as a failure, which shows the
                    // message in a toast.
                    int code = jsonObject.optInt("code", -1);
                    String message = jsonObject.optString("message");

                    // Success only posts the event; this view is not rebound here, so it keeps
                    // showing the old status until its owner calls setOrderInfo and refresh again.
                    if (code == 0) {
                        //更新成功则找主页刷新订单
                        EventBus.getDefault().post(new FragmentRefreshEvent(false, true, true, true));
                    } else {
                        ToastUtils.showCenter(context, "" + message);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, with no toast.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called with the bound order when getOrderText is tapped.
     */
    public interface OnAcceptListener {
        void onAccept(OrderInfoVo shopOrder);
    }

    /**
     * Called with the bound order when the card body, newItemLayout, is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(OrderInfoVo shopOrder);
    }

}
