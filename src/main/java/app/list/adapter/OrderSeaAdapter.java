/*
 * Shows a list of orders in a RecyclerView using three row layouts, chosen by each order's type
 * code. getItemViewType turns the type string into a view type. onCreateViewHolder inflates the
 * matching layout and wraps it in one of three holder classes, which look up their child views
 * once. onBindViewHolder finds the holder class with instanceof and fills its views from the order
 * at that position, through the holders' static getters. Every row sends taps on its take button
 * to actionListener and taps on the row to itemClickListener, passing the bound position. For
 * default-layout rows, binding also rewrites text fields of the order objects in the shared list.
 */
package app.list.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.bean.OrderSea;

import app.util.OrderLabelViews;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder receives the base ViewHolder and
 * must branch by instanceof on whichever holder class onCreateViewHolder built for that view type.
 */
public class OrderSeaAdapter extends RecyclerView.Adapter {
    /**
     * Inflates row layouts, starts PhotoViewActivity from the picture icon, and is passed to
     * OrderLabelViews.addLabels for "144" rows.
     */
    public Context context;
    /**
     * The caller's list is stored by reference. getItemCount reads its size, so it must not be
     * null. Binding a default-layout row writes back into the order objects held here.
     */
    public List<OrderSea.Order> orders;
    /**
     * Receives the position when a row's take button is tapped, in all three layouts. It is read
     * at click time, so it may be null or set after binding.
     */
    public OnOrderActionListener actionListener;
    /**
     * Receives the position when a row is tapped. setActionListener covers only actionListener, so
     * this one is assigned through the public field; a null value makes row taps do nothing.
     */
    public OnOrderItemClickListener itemClickListener;

    public OrderSeaAdapter(Context context, List<OrderSea.Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * The callback gets the adapter position as it was when the row was last bound, not a
     * recomputed one.
     */
    public interface OnOrderActionListener {
        void onOrderAction(int position);
    }

    public interface OnOrderItemClickListener {
        void onOrderItemClick(int position);
    }

    /**
     * The row count is simply the list size. Callers that change the list must notify the adapter
     * themselves.
     */
    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * "143".equals(...) tolerates a null type. "143" maps to view type 1, not 143, while "144"
     * maps to 144. Any other type, including null, gets the base class value of 0 and so the
     * default layout. onCreateViewHolder depends on exactly these numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if ("143".equals(orders.get(position).type)) {
            return 1;
        } else if ("144".equals(orders.get(position).type)) {
            return 144;
        }
        return super.getItemViewType(position);
    }

    /**
     * Each branch captures the final position in its click listeners. A rebound holder replaces
     * those listeners, so a recycled row never reports its previous item's position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Layout for type "144": service time, distance to rider, price, optional company name,
        // labels, route distance and start and end addresses.
        if (holder instanceof UnfinishedItem144Holder) {
            UnfinishedItem144Holder item144Holder = (UnfinishedItem144Holder) holder;

            // 隐藏标题文本
            UnfinishedItem144Holder.getPrimaryText(item144Holder).setVisibility(View.GONE);
            // String concatenation turns a null service time into the literal text "null".
            // getData() must return non-null here or this line throws.
            UnfinishedItem144Holder.getArriveTime(item144Holder).setText(orders.get(position).getData().getService_time() + "");
            UnfinishedItem144Holder.getDistanceToYou(item144Holder).setText("距离您" + orders.get(position).provider_distance_text);
            // TextUtils.isEmpty is true for both null and "". Example: an amount of "12.5" is
            // shown as "¥12.50" and "3.456" as "¥3.46". A non-empty string that is not a number
            // makes Double.parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(orders.get(position).order_amount)) {
                DecimalFormat df = new DecimalFormat("0.00");
                UnfinishedItem144Holder.getPrice(item144Holder).setText("¥" + df.format(Double.parseDouble(orders.get(position).order_amount + "")));
            } else {
                // Reached for null or empty amounts. "" shows as blank, null shows as "null", and
                // neither gets the "¥" sign.
                UnfinishedItem144Holder.getPrice(item144Holder).setText("" + orders.get(position).order_amount);
            }


            // The company row is hidden when the name is empty. Because holders are recycled, the
            // GONE branch is needed so a previous item's name does not stay visible.
            if (!TextUtils.isEmpty(orders.get(position).getBiz_name())) {
                // 显示企业名
                UnfinishedItem144Holder.getBizNameLayout(item144Holder).setVisibility(View.VISIBLE);
                UnfinishedItem144Holder.getBizName(item144Holder).setText(orders.get(position).getBiz_name() + "");
            } else {
                UnfinishedItem144Holder.getBizNameLayout(item144Holder).setVisibility(View.GONE);
            }

            // 标签
            OrderLabelViews.addLabels(context, position, UnfinishedItem144Holder.getLabelOne(item144Holder), UnfinishedItem144Holder.getLabelTwo(item144Holder), UnfinishedItem144Holder.getLabelThree(item144Holder), orders.get(position));

            // INVISIBLE keeps the remark view's space in the layout, unlike GONE. Its text is
            // still set, so only the visibility line needs changing to show it.
            UnfinishedItem144Holder.getContent6(item144Holder).setVisibility(View.INVISIBLE);
            UnfinishedItem144Holder.getContent6(item144Holder).setText("订单备注：" + orders.get(position).getData().getContent());
            UnfinishedItem144Holder.getDistance(item144Holder).setText(orders.get(position).getOrder_distance_text());
            UnfinishedItem144Holder.getPlaceStart(item144Holder).setText(orders.get(position).getStart_address());
            UnfinishedItem144Holder.getPlaceEnd(item144Holder).setText(orders.get(position).getEnd_address());

            // The take button calls actionListener with this row's position. Nothing happens if no
            // listener is set at tap time.
            UnfinishedItem144Holder.getGetLabel(item144Holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderSeaAdapter.this.actionListener != null) {
                        OrderSeaAdapter.this.actionListener.onOrderAction(position);
                    }
                }
            });

            // Taps anywhere on the row, outside child views that consume them, go to
            // itemClickListener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onOrderItemClick(position);
                    }
                }
            });
        } else if (holder instanceof UnfinishedItem143Holder) {
            UnfinishedItem143Holder item143Holder = (UnfinishedItem143Holder) holder;

            UnfinishedItem143Holder.getArriveTime(item143Holder).setText(orders.get(position).data.service_time + "");
            UnfinishedItem143Holder.getDistanceToYou(item143Holder).setText("距离您" + orders.get(position).provider_distance_text);
            UnfinishedItem143Holder.getContent5(item143Holder).setText("订单备注：" + orders.get(position).data.content);
            UnfinishedItem143Holder.getAddress(item143Holder).setText(orders.get(position).start_address + "");
            // Appending "" makes a null distance show as "null" instead of clearing the view.
            UnfinishedItem143Holder.getDistance(item143Holder).setText(orders.get(position).order_distance_text + "");

            // Like the "144" branch, the company row is set on both paths so recycled holders
            // never keep a stale name.
            if (!TextUtils.isEmpty(orders.get(position).biz_name)) {
                // 显示企业名
                UnfinishedItem143Holder.getBizNameLayout(item143Holder).setVisibility(View.VISIBLE);
                UnfinishedItem143Holder.getBizName(item143Holder).setText(orders.get(position).biz_name + "");
            } else {
                UnfinishedItem143Holder.getBizNameLayout(item143Holder).setVisibility(View.GONE);
            }

            UnfinishedItem143Holder.getPrimaryText(item143Holder).setText(orders.get(position).orderTypeText + "");
            // This layout shows only the type text. The secondary text, the navigation buttons and
            // the phone buttons below are hidden on every bind.
            UnfinishedItem143Holder.getSecondaryText(item143Holder).setVisibility(View.GONE);
            // 隐藏导航和电话按钮
            UnfinishedItem143Holder.getEndNavi(item143Holder).setVisibility(View.GONE);
            UnfinishedItem143Holder.getStartPhone(item143Holder).setVisibility(View.GONE);
            UnfinishedItem143Holder.getStartNavi(item143Holder).setVisibility(View.GONE);
            UnfinishedItem143Holder.getEndPhone(item143Holder).setVisibility(View.GONE);

            UnfinishedItem143Holder.getEndAddress(item143Holder).setVisibility(View.GONE);
            UnfinishedItem143Holder.getEndAddress(item143Holder).setVisibility(View.GONE);
            // Chooses how the quick order is shown. Only a type of exactly "text" with non-empty
            // text uses the end address view for that text and hides the icon. Example: type
            // "text" with empty text, or any other type, falls to the picture branch, which shows
            // the icon.
            if ("text".equals(orders.get(position).getQuick_order_type()) && !TextUtils.isEmpty(orders.get(position).getQuick_order_text())) {
                // 文本
                UnfinishedItem143Holder.getEndAddress(item143Holder).setVisibility(View.VISIBLE);
                UnfinishedItem143Holder.getIcon(item143Holder).setVisibility(View.GONE);
                UnfinishedItem143Holder.getEndAddress(item143Holder).setText(orders.get(position).getQuick_order_text() + "");
            } else {
                // 图片
                UnfinishedItem143Holder.getEndAddress(item143Holder).setVisibility(View.GONE);
                UnfinishedItem143Holder.getIcon(item143Holder).setVisibility(View.VISIBLE);
                // In the picture branch, the end address view is shown only when the order has an
                // end address. When shown, its text is set to that address.
                if (TextUtils.isEmpty(orders.get(position).getEnd_address())) {
                    UnfinishedItem143Holder.getEndAddress(item143Holder).setVisibility(View.GONE);
                } else {
                    UnfinishedItem143Holder.getEndAddress(item143Holder).setVisibility(View.VISIBLE);
                    UnfinishedItem143Holder.getEndAddress(item143Holder).setText(orders.get(position).getEnd_address());
                }
            }

            // Opens the full-screen photo viewer with a one-item "pictureList" and start index 0.
            // If the order has no order_create_img the icon is still visible, but tapping it does
            // nothing.
            UnfinishedItem143Holder.getIcon(item143Holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderSeaAdapter.this.orders.get(position) != null) {
                        if (!TextUtils.isEmpty(OrderSeaAdapter.this.orders.get(position).order_create_img)) {
                            Intent intent = new Intent(OrderSeaAdapter.this.context, PhotoViewActivity.class);
                            ArrayList<String> pictureList = new ArrayList<>();
                            pictureList.add(OrderSeaAdapter.this.orders.get(position).order_create_img);
                            // ArrayList<String> is Serializable, so this uses the Serializable
                            // overload of putExtra. The receiving activity must read it back under
                            // the same "pictureList" key.
                            intent.putExtra("pictureList", pictureList);
                            intent.putExtra("position", 0);
                            OrderSeaAdapter.this.context.startActivity(intent);
                        }
                    }
                }
            });

            // Same take-button contract as the other layouts: position goes to actionListener if
            // one is set when tapped.
            UnfinishedItem143Holder.getGetLabel(item143Holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderSeaAdapter.this.actionListener != null) {
                        OrderSeaAdapter.this.actionListener.onOrderAction(position);
                    }
                }
            });

            // Row taps report the bound position to itemClickListener, as in the "144" branch.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onOrderItemClick(position);
                    }
                }
            });
        } else if (holder instanceof OrderSeaHolder) {

            // Held as a reference into the shared list. The content rewrites below change the
            // stored order, not a copy.
            OrderSea.Order order = orders.get(position);

            // 金额保留两位小数
            DecimalFormat df = new DecimalFormat("0.00");


            // 去掉内容中最后一个#及其后面的部分
            if (!TextUtils.isEmpty(order.content)) {
                String strName[] = order.content.split("#");
                // 存在特殊符号
                if (strName != null && strName.length > 1) {
                    String contentNew = "";
                    for (int i = 0; i < strName.length - 1; i++) {
                        contentNew += strName[i] + "#";
                    }
                    if (!TextUtils.isEmpty(contentNew)) {
                        order.content = "" + contentNew.substring(0, contentNew.length() - 1);
                    } else {
                        order.content = "" + order.content;
                    }
                } else {
                    order.content = "" + order.content;
                }
            } else {
                // A null content is turned into the literal string "null" and stored back on the
                // order.
                order.content = "" + order.content;
            }

            // 把//换成换行
            if (!TextUtils.isEmpty(order.data.content)) {
                String contentStr = order.data.content.replace("//", "\n");
                order.data.content = "" + contentStr;
            }

            // Writes the order's main fields to the debug log under the tag "OrderNewAdapter" on
            // every bind of a default-layout row.
            Log.d("OrderNewAdapter", "订单号" + order.order_no + "\n" +
                    "办事类型: " + order.type_text + "\n" +
                    "选择类别: " + order.type + "\n" +
                    "开始地址: " + order.start_address + "\n" +
                    "结束地址: " + order.end_address + "\n" +
                    "订单金额: " + order.order_amount + "\n" +
                    "距离你约多少米: " + order.provider_distance_text + "\n" +
                    "两地距离多少公里: " + order.order_distance_text + "\n" +
                    "距离: " + order.distance + "\n" +
                    "帮我办内容内容: " + order.content + "\n" +
                    "订单类型选择内容: " + order.data.content + "\n" +
                    "文本: " + order.distance_text + "\n" +
                    "是否是企业送: " + order.is_biz + "\n" +
                    "企业名: " + order.data.biz_name + "\n" +
                    "配送至什么范围: " + order.data.delivery_area + "\n" +
                    "服务时长: " + order.data.service_qty + "\n" +
                    "配送物品: " + order.data.content + "\n" +
                    "预约单: " + order.data.is_book + "\n" +
                    "预约送达时间: " + order.data.service_time + "\n" +
                    "送达时间: " + order.data.use_time + "\n");


            // 显示企业名
            if (!TextUtils.isEmpty(order.biz_name)) {
                // Shown only when the order's own biz_name is non-empty. Setting GONE otherwise
                // clears a name left by a recycled holder.
                OrderSeaHolder.getBizNameLayout((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
                OrderSeaHolder.getBizName((OrderSeaHolder) holder).setText(order.biz_name + "");
            } else {
                OrderSeaHolder.getBizNameLayout((OrderSeaHolder) holder).setVisibility(View.GONE);
            }


            // Resets section visibility to the buy-style layout before the type checks. Holders
            // are recycled, so without this reset a row could keep the hidden sections of a "137"
            // or "138" row bound earlier.
            OrderSeaHolder.getHelpBuyLayout((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
            OrderSeaHolder.getHelpWorkLayout((OrderSeaHolder) holder).setVisibility(View.GONE);
            OrderSeaHolder.getServiceContentLayout((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
            OrderSeaHolder.getServiceTimeLayout((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
            OrderSeaHolder.getOrderMoneyLayout((OrderSeaHolder) holder).setVisibility(View.VISIBLE);

            // Unlike the "144" layout, the formatted amount here has no "¥" prefix. Example: "8"
            // shows as "8.00". An empty amount shows as blank and a null amount as "null".
            OrderSeaHolder.getOrderContent((OrderSeaHolder) holder).setText(order.data.content + "");
            if (!TextUtils.isEmpty(order.order_amount)) {
                OrderSeaHolder.getOrderMoney((OrderSeaHolder) holder).setText(df.format(Double.parseDouble(order.order_amount + "")) + "");
            } else {
                OrderSeaHolder.getOrderMoney((OrderSeaHolder) holder).setText(order.order_amount + "");
            }

            OrderSeaHolder.getDistance((OrderSeaHolder) holder).setText(order.order_distance_text + "");
            // order.type must be non-null in this layout. getItemViewType sends null types here,
            // but equals on a null type throws. Types outside the listed codes get the "订单备注: "
            // prefix.
            if (order.type.equals("135")) {  // 帮买
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setText("帮买: ");
            } else if (order.type.equals("136") || order.type.equals("141")) {  // 帮送
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setText("帮送: ");
            } else if (order.type.equals("142")) {  // 帮取
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setText("帮取: ");
            } else if (order.type.equals("137")) {  // 帮办
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setText("帮办: ");
            } else if (order.type.equals("138") || order.type.equals("133")) {  // 企业单
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setText("帮送: ");
            } else {
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setText("订单备注: ");
            }
            // The hint shows the service time by default. The "138"/"133" branch below replaces it
            // with fixed text.
            OrderSeaHolder.getHint((OrderSeaHolder) holder).setText(order.data.service_time + "");
            // 帮办工作隐藏我要
            if (order.type.equals("137")) {
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setVisibility(View.INVISIBLE);
            } else {
                OrderSeaHolder.getWanna((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
            }

            // Types "135", "136", "141" and "142" share the route layout with the distance shown.
            // "135" gets the buy images. The others get the get-style star plus a type-specific
            // label icon.
            if (order.type.equals("135") ||
                    order.type.equals("136") || order.type.equals("141") ||
                    order.type.equals("142")) {
                OrderSeaHolder.getDistance((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
                if (order.type.equals("135")) {
                    OrderSeaHolder.getStar((OrderSeaHolder) holder).setImageResource(R.drawable.buy);
                    OrderSeaHolder.getOrderTypeIcon((OrderSeaHolder) holder).setImageResource(R.drawable.label_buy);
                } else {
                    OrderSeaHolder.getStar((OrderSeaHolder) holder).setImageResource(R.drawable.get);
                }
                if (order.type.equals("136") || order.type.equals("141")) {
                    // is_biz values 1 and 2 mark a company order and get the company label. Any
                    // other value gets the send label.
                    int isBiz = order.is_biz;
                    if (isBiz == 1 || isBiz == 2) {
                        OrderSeaHolder.getOrderTypeIcon((OrderSeaHolder) holder).setImageResource(R.drawable.label_companny);
                    } else {
                        OrderSeaHolder.getOrderTypeIcon((OrderSeaHolder) holder).setImageResource(R.drawable.label_send);
                    }
                }
                if (order.type.equals("142")) {
                    OrderSeaHolder.getOrderTypeIcon((OrderSeaHolder) holder).setImageResource(R.drawable.label_get);
                }
            } else if (order.type.equals("137")) {
                OrderSeaHolder.getOrderTypeIcon((OrderSeaHolder) holder).setImageResource(R.drawable.label_due);
                OrderSeaHolder.getHelpBuyLayout((OrderSeaHolder) holder).setVisibility(View.GONE);
                OrderSeaHolder.getHelpWorkLayout((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
                OrderSeaHolder.getHelpWorkContent((OrderSeaHolder) holder).setText(order.data.content + "");
                // Service hours are written only for a non-empty value other than "0". Example:
                // "2" shows as "2小时". Otherwise serverTime is left as it was.
                if (!TextUtils.isEmpty(order.data.service_qty) && !order.data.service_qty.equals("0")) {
                    OrderSeaHolder.getServerTime((OrderSeaHolder) holder).setText(order.data.service_qty + "小时");
                }
                OrderSeaHolder.getHelpWorkPlace((OrderSeaHolder) holder).setText(order.start_address + "");
                OrderSeaHolder.getOrderContent((OrderSeaHolder) holder).setText("");
            } else if (order.type.equals("138") || order.type.equals("133")) {
                OrderSeaHolder.getOrderTypeIcon((OrderSeaHolder) holder).setImageResource(R.drawable.label_companny);
                OrderSeaHolder.getHint((OrderSeaHolder) holder).setText("    请在约定时间前送达");
                OrderSeaHolder.getHelpBuyLayout((OrderSeaHolder) holder).setVisibility(View.GONE);
                OrderSeaHolder.getHelpWorkLayout((OrderSeaHolder) holder).setVisibility(View.VISIBLE);
                OrderSeaHolder.getHelpWorkPlace((OrderSeaHolder) holder).setText(order.start_address + "");
                OrderSeaHolder.getServiceContentLayout((OrderSeaHolder) holder).setVisibility(View.GONE);
                OrderSeaHolder.getServiceTimeLayout((OrderSeaHolder) holder).setVisibility(View.GONE);
                OrderSeaHolder.getOrderMoneyLayout((OrderSeaHolder) holder).setVisibility(View.GONE);

                OrderSeaHolder.getOrderDistance((OrderSeaHolder) holder).setText("" + order.provider_distance_text);
            }

            // Whatever is_biz or the type, the order distance view ends up showing
            // provider_distance_text.
            int isBiz = order.is_biz;
            if (isBiz == 1 || isBiz == 2 || order.type.equals("133")) {
                OrderSeaHolder.getOrderDistance((OrderSeaHolder) holder).setText("" + order.provider_distance_text);
            } else {
                OrderSeaHolder.getOrderDistance((OrderSeaHolder) holder).setText("" + order.provider_distance_text);
            }

            // 帮办不显示起始位置
            if (!order.type.equals("137")) {
                OrderSeaHolder.getPlaceStart((OrderSeaHolder) holder).setText(order.start_address + "");
            }

            OrderSeaHolder.getPlaceEnd((OrderSeaHolder) holder).setText(order.end_address + "");

            // The take button in this layout is the getOrder text view. Its taps go to
            // actionListener with the bound position.
            OrderSeaHolder.getGetOrder((OrderSeaHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OrderSeaAdapter.this.actionListener != null) {
                        OrderSeaAdapter.this.actionListener.onOrderAction(position);
                    }
                }
            });

            // In this layout the row tap is attached to orderItemLayout, not to holder.itemView as
            // in the other two layouts.
            OrderSeaHolder.getOrderItemLayout((OrderSeaHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onOrderItemClick(position);
                    }
                }
            });
        }

    }

    /**
     * Must mirror getItemViewType. 1 inflates the "143" layout and 144 the "144" layout. Any other
     * value, including the base 0, inflates item_ordersea_new. Inflating with the parent and
     * attachToRoot false applies the parent's layout params and leaves attaching to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View viewOrderSea1 = null;
        View viewOrderSea2 = null;
        View viewOrderSea3 = null;
        if (viewType == 1) {
            viewOrderSea2 = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_unfinish_item143, parent, false);
            holder = new UnfinishedItem143Holder(viewOrderSea2);
        } else if (viewType == 144) {
            viewOrderSea3 = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_unfinish_item144, parent, false);
            holder = new UnfinishedItem144Holder(viewOrderSea3);
        } else {
            viewOrderSea1 = LayoutInflater.from(context).inflate(R.layout.item_ordersea_new, parent, false);
            holder = new OrderSeaHolder(viewOrderSea1);
        }
        return holder;
    }

    /**
     * Replaces any earlier listener. Rows already bound use the new one on their next tap, because
     * the field is read at click time.
     */
    public void setActionListener(OnOrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holder for the default layout. Every child view is looked up once here, so binding does no
     * view searches. An id missing from item_ordersea_new leaves its field null and makes the
     * matching bind call throw.
     */
    public static class OrderSeaHolder extends RecyclerView.ViewHolder {

        /**
         * The getOrder view is the take button, while distance and orderDistance are two separate
         * distance texts filled from different order fields.
         */
        public TextView distance, orderDistance, orderContent, placeStart, placeEnd, orderMoney, wanna, hint, getOrder,
                helpWorkContent, serverTime, helpWorkPlace;
        public ImageView star, orderTypeIcon;
        public LinearLayout orderItemLayout, helpBuyLayout, helpWorkLayout, contentLayout, serviceContentLayout, serviceTimeLayout, orderMoneyLayout;
        public LinearLayout bizNameLayout;
        public TextView bizName;

        public OrderSeaHolder(@NonNull View view) {
            super(view);
            star = (ImageView) view.findViewById(R.id.img_star);
            orderTypeIcon = (ImageView) view.findViewById(R.id.img_ordertype);
            orderDistance = (TextView) view.findViewById(R.id.tv_order_distance);
            orderContent = (TextView) view.findViewById(R.id.tv_order_content);
            orderMoney = (TextView) view.findViewById(R.id.tv_order_money);
            placeStart = (TextView) view.findViewById(R.id.tv_place_start);
            placeEnd = (TextView) view.findViewById(R.id.tv_place_end);
            getOrder = (TextView) view.findViewById(R.id.tv_get_order);
            distance = (TextView) view.findViewById(R.id.tv_distance);
            wanna = (TextView) view.findViewById(R.id.tv_wanna);
            hint = (TextView) view.findViewById(R.id.tv_hint);
            helpWorkContent = (TextView) view.findViewById(R.id.tv_helpwork_content);
            serverTime = (TextView) view.findViewById(R.id.tv_server_time);
            helpWorkPlace = (TextView) view.findViewById(R.id.tv_helpwork_place);
            helpBuyLayout = (LinearLayout) view.findViewById(R.id.ll_help_buy);
            helpWorkLayout = (LinearLayout) view.findViewById(R.id.ll_help_work);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            serviceContentLayout = (LinearLayout) view.findViewById(R.id.ll_service_content);
            serviceTimeLayout = (LinearLayout) view.findViewById(R.id.ll_service_time);
            orderMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_order_money);
            // This container, not itemView, is the row tap target for this layout.
            orderItemLayout = (LinearLayout) view.findViewById(R.id.order_new_item);
            bizNameLayout = (LinearLayout) view.findViewById(R.id.main_recyclerview_item_biz_name_layout);
            bizName = (TextView) view.findViewById(R.id.main_recyclerview_item_biz_name);
        }

        /**
         * Static accessor that takes the holder as an argument. It behaves like reading the public
         * field directly, and the same pattern is used by all the getters below.
         */
        public static LinearLayout getBizNameLayout(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.bizNameLayout;
        }

        public static TextView getBizName(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.bizName;
        }

        public static LinearLayout getHelpBuyLayout(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.helpBuyLayout;
        }

        public static LinearLayout getHelpWorkLayout(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.helpWorkLayout;
        }

        public static TextView getOrderContent(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.orderContent;
        }

        public static TextView getOrderMoney(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.orderMoney;
        }

        public static TextView getDistance(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.distance;
        }

        public static TextView getWanna(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.wanna;
        }

        public static TextView getHint(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.hint;
        }

        public static ImageView getStar(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.star;
        }

        public static ImageView getOrderTypeIcon(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.orderTypeIcon;
        }

        public static TextView getHelpWorkContent(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.helpWorkContent;
        }

        public static TextView getServerTime(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.serverTime;
        }

        public static TextView getHelpWorkPlace(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.helpWorkPlace;
        }


        public static LinearLayout getServiceContentLayout(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.serviceContentLayout;
        }

        public static LinearLayout getServiceTimeLayout(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.serviceTimeLayout;
        }

        public static LinearLayout getOrderMoneyLayout(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.orderMoneyLayout;
        }

        public static TextView getOrderDistance(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.orderDistance;
        }

        public static TextView getPlaceStart(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.placeStart;
        }

        public static TextView getPlaceEnd(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.placeEnd;
        }

        public static TextView getGetOrder(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.getOrder;
        }


        public static LinearLayout getOrderItemLayout(OrderSeaHolder orderSeaHolder) {
            return orderSeaHolder.orderItemLayout;
        }
    }

    /**
     * Holder for type "143" rows (view type 1). It holds the text views, the picture icon and the
     * navigation and phone containers that binding hides.
     */
    public static class UnfinishedItem143Holder extends RecyclerView.ViewHolder {

        public TextView arriveTime, distanceToYou, content;
        public TextView bizName;
        public LinearLayout bizNameLayout;
        public TextView primaryText, secondaryText, distance, address, endAddress;
        public LinearLayout endNavi, startPhone, startNavi, endPhone;
        public ImageView icon;
        public TextView getLabel;


        /**
         * All ids use the order_recyclerview_unfinish_item143 prefix. They must exist in that
         * layout, or the field stays null and binding throws.
         */
        public UnfinishedItem143Holder(@NonNull View view) {
            super(view);
            arriveTime = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_arrive_time);
            primaryText = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_text1);
            secondaryText = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_text2);
            content = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_content);
            distanceToYou = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_distance_you);
            bizNameLayout = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_biz_name_layout);
            bizName = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_biz_name);
            distance = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_distance);
            address = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_address);
            icon = (ImageView) view.findViewById(R.id.order_recyclerview_unfinish_item143_icon);
            getLabel = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_get);

            endAddress = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_end_address);
            endNavi = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_end_navi);
            startPhone = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_start_phone);
            startNavi = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_start_navi);
            endPhone = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_end_phone);
        }


        public static TextView getArriveTime(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.arriveTime;
        }

        public static TextView getDistanceToYou(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.distanceToYou;
        }

        /**
         * Returns the content field, which binding fills with the order remark.
         */
        public static TextView getContent5(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.content;
        }

        public static TextView getAddress(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.address;
        }

        public static TextView getDistance(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.distance;
        }

        public static LinearLayout getBizNameLayout(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.bizNameLayout;
        }

        public static TextView getBizName(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.bizName;
        }

        public static TextView getPrimaryText(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.primaryText;
        }

        public static TextView getSecondaryText(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.secondaryText;
        }

        public static LinearLayout getEndNavi(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.endNavi;
        }

        public static LinearLayout getStartPhone(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.startPhone;
        }

        public static LinearLayout getStartNavi(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.startNavi;
        }

        public static LinearLayout getEndPhone(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.endPhone;
        }

        public static TextView getEndAddress(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.endAddress;
        }

        /**
         * Returns the picture icon, which is both shown and hidden during binding and opens the
         * photo viewer when tapped.
         */
        public static ImageView getIcon(UnfinishedItem143Holder unfinishItem143Holder) { return unfinishItem143Holder.icon;}

        /**
         * Returns the take button, whose taps binding sends to actionListener.
         */
        public static TextView getGetLabel(UnfinishedItem143Holder unfinishItem143Holder) {
            return unfinishItem143Holder.getLabel;
        }

    }

    /**
     * Holder for type "144" rows (view type 144). It holds the price, route, company name and
     * three label containers that binding passes to OrderLabelViews.
     */
    public static class UnfinishedItem144Holder extends RecyclerView.ViewHolder {

        public TextView arriveTime, distanceToYou, content;
        public TextView bizName;
        public TextView primaryText, distance, placeStart, placeEnd,price;
        public LinearLayout bizNameLayout, labelOne, labelTwo, labelThree;
        public ImageView startAddressIcon,endAddressIcon;
        public LinearLayout startAddressIconLayout,endAddressIconLayout,addressLineLayout;
        public TextView getLabel;


        /**
         * All ids use the order_recyclerview_unfinish_item144 prefix. The three label ids are
         * spelled "lebel" and must match the layout exactly as written.
         */
        public UnfinishedItem144Holder(@NonNull View view) {
            super(view);
            arriveTime = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_arrive_time);
            primaryText = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_text1);
            price = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_price);
            content = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_content);
            distanceToYou = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_distance_you);
            bizNameLayout = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_biz_name_layout);
            bizName = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_biz_name);

            startAddressIconLayout = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_start_address_icon_layout);
            startAddressIcon = (ImageView) view.findViewById(R.id.order_recyclerview_unfinish_item144_start_address_icon);
            addressLineLayout = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_address_line_layout);
            distance = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_tv_distance);
            endAddressIconLayout = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_end_address_icon_layout);
            endAddressIcon = (ImageView) view.findViewById(R.id.order_recyclerview_unfinish_item144_end_address_icon);
            placeStart = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_place_start);
            placeEnd = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_place_end);

            labelOne = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_lebel_one);
            labelTwo = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_lebel_two);
            labelThree = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_lebel_three);
            getLabel = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_get);
        }

        /**
         * Returns the title text, which binding always hides for this layout.
         */
        public static TextView getPrimaryText(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.primaryText;
        }

        public static TextView getArriveTime(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.arriveTime;
        }

        public static TextView getDistance(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.distance;
        }

        public static TextView getPlaceStart(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.placeStart;
        }

        public static TextView getPlaceEnd(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.placeEnd;
        }

        public static TextView getGetLabel(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.getLabel;
        }

        public static TextView getDistanceToYou(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.distanceToYou;
        }

        public static TextView getPrice(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.price;
        }

        public static LinearLayout getBizNameLayout(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.bizNameLayout;
        }

        public static TextView getBizName(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.bizName;
        }

        /**
         * The three label getters supply the containers that OrderLabelViews.addLabels fills for
         * each bound order.
         */
        public static LinearLayout getLabelOne(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.labelOne;
        }

        public static LinearLayout getLabelTwo(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.labelTwo;
        }

        public static LinearLayout getLabelThree(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.labelThree;
        }

        /**
         * Returns the content field, which binding fills with the order remark but keeps
         * INVISIBLE.
         */
        public static TextView getContent6(UnfinishedItem144Holder unfinishItem144Holder) {
            return unfinishItem144Holder.content;
        }
    }
}
