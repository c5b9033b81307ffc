/*
 * Binds a list of order records to a RecyclerView, choosing one of three row layouts from each
 * order's type string: "143" gets the layout with a picture icon, "144" the layout with three
 * label containers, and any other type the general finished-order layout. getItemViewType and
 * onCreateViewHolder must agree on the view-type ints 1 and 144, with 0 falling through to the
 * general row. onBindViewHolder casts the holder back to its class, fills its views through that
 * class's static accessors, and calls applyStatusStyle only after the time text is set. The order
 * list, context, listType and click listener are shared fields read on every bind or click, and a
 * row click reports its bound position to the listener given to setListener.
 */
package app.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.dalvera.rider.bean.OrderBean;

import app.util.OrderLabelViews;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单已完成
 */

public class FinishedOrderAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate every row layout, passed to the label helper, and used to start the photo
     * viewer from the picture icon.
     */
    public Context context;
    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so changes made
     * by the caller are only shown after the usual RecyclerView notify calls.
     */
    public List<OrderBean.ListBean> orders;
    /**
     * Only consulted for general rows: 2 shows the time text and payoff status, 3 shows the time
     * text, swaps both point backgrounds and hides the payoff status; other values leave the time
     * text untouched.
     */
    public int listType = 0;
    /**
     * May stay null; each click handler checks it when the click happens, so a listener set after
     * binding still receives clicks.
     */
    public OnItemClickListener listener;

    /**
     * The list must be non-null, because getItemCount calls size() on it without a check.
     */
    public FinishedOrderAdapter(Context context, List<OrderBean.ListBean> orders, int listType) {
        this.context = context;
        this.orders = orders;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no holder is created or bound.
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the public type field directly, while binding reads getType(); both must hold the
        // same string for the chosen layout to match the data shown.
        if ("143".equals(orders.get(position).type)) {
            return 1;
        } else if ("144".equals(orders.get(position).type)) {
            return 144;
        }
        // Any type other than "143" or "144", including null, gets the default view type 0, which
        // onCreateViewHolder sends to the general layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each view-type int here must match a value returned by getItemViewType; an unmatched int
        // would silently get the general layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_finish_item143, viewGroup, false);
            return new IncomeOrderViewHolder(view);
        } else if (viewType == 144) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_finish_item144, viewGroup, false);
            return new GrabbedOrderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_finish_item, viewGroup, false);
            return new FinishOrderViewHolder(view);
        }
    }

    /**
     * Each branch fills every view it uses because holders are recycled, so a row keeps any value
     * a branch leaves unset from the order it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GrabbedOrderViewHolder) {
            // Button and helper text are hidden for this layout, so the row shows the order
            // without an action button.
            GrabbedOrderViewHolder.getGetButton((GrabbedOrderViewHolder) holder).setVisibility(View.GONE);
            GrabbedOrderViewHolder.getDistanceYou((GrabbedOrderViewHolder) holder).setVisibility(View.GONE);
            GrabbedOrderViewHolder.getText1((GrabbedOrderViewHolder) holder).setVisibility(View.GONE);

            // The time text must be set before applyStatusStyle, which reads the text already in
            // the view to decide what to color.
            GrabbedOrderViewHolder.getArriveTime((GrabbedOrderViewHolder) holder).setText("" + orders.get(position).getOrderTimeText());
            applyStatusStyle(GrabbedOrderViewHolder.getArriveTime((GrabbedOrderViewHolder) holder), orders.get(position).getOrderStatusId());//动态为订单状态着色

            //保留两位小数字
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // DecimalFormat "0.00" always prints two decimals, so 12.5 becomes "¥12.50" and 3
            // becomes "¥3.00"; a value that does not parse as a double throws
            // NumberFormatException out of the bind.
            GrabbedOrderViewHolder.getPrice((GrabbedOrderViewHolder) holder).setText("¥" + decimalFormat.format(Double.parseDouble("" + orders.get(position).getProvider_take_money())));

            // An empty business name hides the whole name row rather than leaving an empty label.
            if (!TextUtils.isEmpty(orders.get(position).getBiz_name())) {
                GrabbedOrderViewHolder.getBizNameLayout((GrabbedOrderViewHolder) holder).setVisibility(View.VISIBLE);
                GrabbedOrderViewHolder.getBizName((GrabbedOrderViewHolder) holder).setText("" + orders.get(position).getBiz_name());
            } else {
                GrabbedOrderViewHolder.getBizNameLayout((GrabbedOrderViewHolder) holder).setVisibility(View.GONE);
            }

            // This view was hidden at the top of the branch; this later call wins, so it always
            // ends visible and carries the payoff status text.
            GrabbedOrderViewHolder.getDistanceYou((GrabbedOrderViewHolder) holder).setVisibility(View.VISIBLE);
            // Codes 0 and 1 each get their own text color; any other code sets none, so the view
            // keeps the color left by its previous bind.
            if (orders.get(position).getXb_payoff_status_code() == 0) {
                GrabbedOrderViewHolder.getDistanceYou((GrabbedOrderViewHolder) holder).setTextColor(0xffff632a);
            } else if (orders.get(position).getXb_payoff_status_code() == 1) {
                GrabbedOrderViewHolder.getDistanceYou((GrabbedOrderViewHolder) holder).setTextColor(0xffc4c4cc);
            }
            // An empty description clears the text, so a recycled row does not keep an earlier
            // order's status.
            if (!TextUtils.isEmpty(orders.get(position).getXb_payoff_status_desc())) {
                GrabbedOrderViewHolder.getDistanceYou((GrabbedOrderViewHolder) holder).setText("" + orders.get(position).getXb_payoff_status_desc());
            } else {
                GrabbedOrderViewHolder.getDistanceYou((GrabbedOrderViewHolder) holder).setText("");
            }

            // Fills the three label containers for this order; the position is passed along with
            // the order itself.
            OrderLabelViews.addLabels(context, position, GrabbedOrderViewHolder.getLabelOne((GrabbedOrderViewHolder) holder), GrabbedOrderViewHolder.getLabelTwo((GrabbedOrderViewHolder) holder), GrabbedOrderViewHolder.getLabelThree((GrabbedOrderViewHolder) holder), orders.get(position));//为标签view添加数据

            // INVISIBLE keeps the note's space in the layout while hiding it, so the row height
            // stays the same whether or not a note exists.
            GrabbedOrderViewHolder.getContent3((GrabbedOrderViewHolder) holder).setVisibility(View.INVISIBLE);
            GrabbedOrderViewHolder.getContent3((GrabbedOrderViewHolder) holder).setText("订单备注：" + orders.get(position).getData().getContent());
            GrabbedOrderViewHolder.getPlaceStart((GrabbedOrderViewHolder) holder).setText(orders.get(position).getStart_address());
            GrabbedOrderViewHolder.getPlaceEnd((GrabbedOrderViewHolder) holder).setText(orders.get(position).getEnd_address());

            ((GrabbedOrderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound and handed unchanged to the
                    // listener.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof IncomeOrderViewHolder) {
            // Picture-icon rows; the note is trimmed the same way as in the general branch below.
            OrderBean.ListBean item = orders.get(position);
            String orderType = "" + item.getType();//订单类型

            // Keeps everything before the last "#" of the note: "a#b#c" splits into three parts,
            // the loop joins the first two as "a#b#", and the trailing "#" is cut to give "a#b".
            String content = "";//订单备注
            if (!TextUtils.isEmpty(item.getData().getContent())) {
                // split drops trailing empty parts, so "a#b#" splits into two parts and becomes
                // "a", while "#x" becomes the empty string and later hides the note.
                String[] contentTempArray = item.getData().getContent().split("#");
                if (contentTempArray != null && contentTempArray.length > 1) {
                    String tempContent = "";
                    // The loop stops one short of the last part, which is the segment this
                    // trimming leaves out.
                    for (int i = 0; i < contentTempArray.length - 1; i++) {
                        tempContent = tempContent + contentTempArray[i] + "#";
                    }
                    if (!TextUtils.isEmpty(tempContent)) {
                        content = "" + tempContent.substring(0, tempContent.length() - 1);
                    } else {
                        content = item.getData().getContent();
                    }
                } else {
                    content = "" + item.getData().getContent();
                }
            } else {
                content = "" + item.getData().getContent();
            }

            // Set before applyStatusStyle, which colors part of this text by status.
            IncomeOrderViewHolder.getArriveTime((IncomeOrderViewHolder) holder).setText("" + orders.get(position).getOrderTimeText());
            applyStatusStyle(IncomeOrderViewHolder.getArriveTime((IncomeOrderViewHolder) holder), orders.get(position).getOrderStatusId());//动态为订单状态着色
            //保留两位小数字
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Same two-decimal formatting and same parse rule as the price in the other layouts.
            IncomeOrderViewHolder.getMoney((IncomeOrderViewHolder) holder).setText("¥" + decimalFormat.format(Double.parseDouble("" + item.getProvider_take_money())));

            // Visibility follows the trimmed note, so a note made only of its last segment hides
            // the line even though the raw note was not empty.
            if (TextUtils.isEmpty(content)) {
                IncomeOrderViewHolder.getContent2((IncomeOrderViewHolder) holder).setVisibility(View.GONE);
            } else {
                IncomeOrderViewHolder.getContent2((IncomeOrderViewHolder) holder).setVisibility(View.VISIBLE);
            }
            IncomeOrderViewHolder.getContent2((IncomeOrderViewHolder) holder).setText("订单备注：" + content);//订单内容
            // Only codes 0 and 1 set a color; other codes keep the color from the holder's
            // previous bind.
            if (item.getXb_payoff_status_code() == 0) {
                IncomeOrderViewHolder.getIncomeState((IncomeOrderViewHolder) holder).setTextColor(0xffff632a);
            } else if (item.getXb_payoff_status_code() == 1) {
                IncomeOrderViewHolder.getIncomeState((IncomeOrderViewHolder) holder).setTextColor(0xffc4c4cc);
            }
            if (!TextUtils.isEmpty(item.getXb_payoff_status_desc())) {
                IncomeOrderViewHolder.getIncomeState((IncomeOrderViewHolder) holder).setText("" + item.getXb_payoff_status_desc());
            } else {
                IncomeOrderViewHolder.getIncomeState((IncomeOrderViewHolder) holder).setText("");
            }
            // Reads the public biz_name field, not the getter the grabbed-order branch uses.
            if (TextUtils.isEmpty(item.biz_name)) {
                IncomeOrderViewHolder.getBizNameLayout((IncomeOrderViewHolder) holder).setVisibility(View.GONE);
            } else {
                IncomeOrderViewHolder.getBizName((IncomeOrderViewHolder) holder).setText("" + item.biz_name);
                IncomeOrderViewHolder.getBizNameLayout((IncomeOrderViewHolder) holder).setVisibility(View.VISIBLE);
            }
            IncomeOrderViewHolder.getStartAddress((IncomeOrderViewHolder) holder).setText(item.getStart_address());
            IncomeOrderViewHolder.getEndAddress((IncomeOrderViewHolder) holder).setText(item.getEnd_address());

            // Picks one of four icons from whether the end phone and end address are each empty:
            // both present, phone only, address only, or neither.
            if (!TextUtils.isEmpty(orders.get(position).end_mobile) && !TextUtils.isEmpty(orders.get(position).end_address)) {
                IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setImageResource(R.drawable.main_recycler_phone_and_address);
            } else if (!TextUtils.isEmpty(orders.get(position).end_mobile) && TextUtils.isEmpty(orders.get(position).end_address)) {
                IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setImageResource(R.drawable.main_recycler_phone);
            } else if (TextUtils.isEmpty(orders.get(position).end_mobile) && !TextUtils.isEmpty(orders.get(position).end_address)) {
                IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setImageResource(R.drawable.main_recycler_address);
            } else {
                IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setImageResource(R.drawable.main_recycler_default_icon);
            }
            // Decides between the end-address line and the icon: when the quick-order type is
            // "text" with non-empty text, the line is shown and the icon hidden; otherwise the
            // line is hidden and the icon shown.
            if (TextUtils.isEmpty(orders.get(position).getEnd_address())) {
                if ("text".equals(orders.get(position).getQuick_order_type()) && !TextUtils.isEmpty(orders.get(position).getQuick_order_text())) {
                    IncomeOrderViewHolder.getEndAddress((IncomeOrderViewHolder) holder).setVisibility(View.VISIBLE);
                    IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setVisibility(View.GONE);
                    // Without an end address, the quick-order text takes the place of the address
                    // in the same view.
                    IncomeOrderViewHolder.getEndAddress((IncomeOrderViewHolder) holder).setText("" + orders.get(position).getQuick_order_text());
                } else {
                    IncomeOrderViewHolder.getEndAddress((IncomeOrderViewHolder) holder).setVisibility(View.GONE);
                    IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setVisibility(View.VISIBLE);
                }
            } else {
                // This VISIBLE is overridden by the inner branch, so with an end address the line
                // still ends hidden unless the quick-order condition holds.
                IncomeOrderViewHolder.getEndAddress((IncomeOrderViewHolder) holder).setVisibility(View.VISIBLE);
                if ("text".equals(orders.get(position).getQuick_order_type()) && !TextUtils.isEmpty(orders.get(position).getQuick_order_text())) {
                    IncomeOrderViewHolder.getEndAddress((IncomeOrderViewHolder) holder).setVisibility(View.VISIBLE);
                    IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setVisibility(View.GONE);
                } else {
                    IncomeOrderViewHolder.getEndAddress((IncomeOrderViewHolder) holder).setVisibility(View.GONE);
                    IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setVisibility(View.VISIBLE);
                }
            }

            // The icon opens the order's creation picture; with an empty image field the click
            // does nothing.
            IncomeOrderViewHolder.getIcon((IncomeOrderViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orders.get(position) != null && !TextUtils.isEmpty(orders.get(position).order_create_img)) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        ArrayList<String> pictureList = new ArrayList<>();
                        pictureList.add(orders.get(position).order_create_img);
                        // The photo screen receives a one-item list and start index 0, so it opens
                        // on that single picture.
                        intent.putExtra("pictureList", pictureList);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
            ((IncomeOrderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row clicks go to the listener, separate from the icon click above, which
                    // opens the picture.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof FinishOrderViewHolder) {
            // General rows; the type string decides which icon to show and whether service details
            // replace the address block.
            OrderBean.ListBean item = orders.get(position);
            String orderType = "" + item.getType();//订单类型

            // Same note trimming as the picture-icon branch: the text after the last "#" is left
            // out.
            String content = "";//订单备注
            if (!TextUtils.isEmpty(item.getData().getContent())) {
                String[] contentTempArray = item.getData().getContent().split("#");
                if (contentTempArray != null && contentTempArray.length > 1) {
                    String tempContent = "";
                    for (int i = 0; i < contentTempArray.length - 1; i++) {
                        tempContent = tempContent + contentTempArray[i] + "#";
                    }
                    if (!TextUtils.isEmpty(tempContent)) {
                        content = "" + tempContent.substring(0, tempContent.length() - 1);
                    } else {
                        content = item.getData().getContent();
                    }
                } else {
                    content = "" + item.getData().getContent();
                }
            } else {
                content = "" + item.getData().getContent();
            }
            // Type "137" shows the service block instead of addresses, and its content line shows
            // the service time text followed by a fixed suffix rather than the note.
            if (orderType.equals("137")) {
                FinishOrderViewHolder.getWorkLayout((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getAddressLayout((FinishOrderViewHolder) holder).setVisibility(View.GONE);
                FinishOrderViewHolder.getContent4((FinishOrderViewHolder) holder).setText(item.getService_time_text() + "前 发布");
            } else {
                FinishOrderViewHolder.getWorkLayout((FinishOrderViewHolder) holder).setVisibility(View.GONE);
                FinishOrderViewHolder.getAddressLayout((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getContent4((FinishOrderViewHolder) holder).setText("订单备注：" + content);//订单内容
            }
            // Only codes 0 and 1 set a color; other codes keep whatever color the recycled view
            // had.
            if (item.getXb_payoff_status_code() == 0) {
                FinishOrderViewHolder.getIncomeState((FinishOrderViewHolder) holder).setTextColor(0xffff632a);
            } else if (item.getXb_payoff_status_code() == 1) {
                FinishOrderViewHolder.getIncomeState((FinishOrderViewHolder) holder).setTextColor(0xffc4c4cc);
            }
            if (!TextUtils.isEmpty(item.getXb_payoff_status_desc())) {
                FinishOrderViewHolder.getIncomeState((FinishOrderViewHolder) holder).setText("" + item.getXb_payoff_status_desc());
            } else {
                FinishOrderViewHolder.getIncomeState((FinishOrderViewHolder) holder).setText("");
            }

            // The arrival time is written only for listType 2 or 3; with any other value it keeps
            // its old text, and applyStatusStyle is not called.
            if (listType == 2) {
                FinishOrderViewHolder.getArriveTime((FinishOrderViewHolder) holder).setText(""+orders.get(position).getOrderTimeText());
                applyStatusStyle(FinishOrderViewHolder.getArriveTime((FinishOrderViewHolder) holder), orders.get(position).getOrderStatusId());//动态为订单状态着色
                FinishOrderViewHolder.getIncomeState((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
            } else if (listType == 3) {
                FinishOrderViewHolder.getArriveTime((FinishOrderViewHolder) holder).setText("" + orders.get(position).getOrderTimeText());
                applyStatusStyle(FinishOrderViewHolder.getArriveTime((FinishOrderViewHolder) holder), orders.get(position).getOrderStatusId());//动态为订单状态着色
                FinishOrderViewHolder.getPoint0((FinishOrderViewHolder) holder).setBackgroundResource(R.drawable.due);
                FinishOrderViewHolder.getPoint1((FinishOrderViewHolder) holder).setBackgroundResource(R.drawable.due);
                FinishOrderViewHolder.getIncomeState((FinishOrderViewHolder) holder).setVisibility(View.GONE);
            }
            // An empty business name hides its whole row so no blank label remains.
            if (TextUtils.isEmpty(item.biz_name)) {
                FinishOrderViewHolder.getBizNameLayout((FinishOrderViewHolder) holder).setVisibility(View.GONE);
            } else {
                FinishOrderViewHolder.getBizName((FinishOrderViewHolder) holder).setText("" + item.biz_name);
                FinishOrderViewHolder.getBizNameLayout((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
            }
            //保留两位小数字
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Two-decimal formatting as above; a value that does not parse as a number throws
            // NumberFormatException.
            FinishOrderViewHolder.getMoney((FinishOrderViewHolder) holder).setText("¥" + decimalFormat.format(Double.parseDouble("" + item.getProvider_take_money())));
            FinishOrderViewHolder.getStartAddress((FinishOrderViewHolder) holder).setText(item.getStart_address());
            FinishOrderViewHolder.getEndAddress((FinishOrderViewHolder) holder).setText(item.getEnd_address());
            // The service block gets the same trimmed note the content line uses for non-137
            // types.
            FinishOrderViewHolder.getWorkContent((FinishOrderViewHolder) holder).setText("" + content);
            // A quantity of zero or less clears the text so no "0" hour count is shown; 2 shows
            // "2小时".
            if (item.getService_qty() > 0) {
                FinishOrderViewHolder.getWorkTime((FinishOrderViewHolder) holder).setText(item.getService_qty() + "小时");
            } else {
                FinishOrderViewHolder.getWorkTime((FinishOrderViewHolder) holder).setText("");
            }
            // The service address reuses the order's start address.
            FinishOrderViewHolder.getWorkAddress((FinishOrderViewHolder) holder).setText("" + item.getStart_address());

            // Each known type string picks a type icon; unknown types hide it with INVISIBLE,
            // which keeps its space.
            if (orderType.equals("135")) {
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setImageResource(R.drawable.label_buy);
            } else if (orderType.equals("136") || orderType.equals("141")) {
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                // is_biz must be non-null for types 136 and 141, since equals is called on it
                // directly; "1" or "2" picks the company label, anything else the send label.
                if (item.is_biz.equals("1") || item.is_biz.equals("2")) {
                    FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setImageResource(R.drawable.label_companny);
                } else {
                    FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setImageResource(R.drawable.label_send);
                }
            } else if (orderType.equals("137")) {
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setImageResource(R.drawable.label_due);

                // Repeats the 137 visibility set above, so the service block and address block end
                // the same either way.
                FinishOrderViewHolder.getWorkLayout((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getAddressLayout((FinishOrderViewHolder) holder).setVisibility(View.GONE);
            } else if (orderType.equals("142")) {
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setImageResource(R.drawable.label_get);
            } else if (orderType.equals("133")) {
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setImageResource(R.drawable.label_companny);
            } else if (orderType.equals("138")) {
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setVisibility(View.VISIBLE);
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setImageResource(R.drawable.label_companny);
            } else {
                //去掉资源图片
                FinishOrderViewHolder.getTypeIcon((FinishOrderViewHolder) holder).setVisibility(View.INVISIBLE);
            }
            ((FinishOrderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is what the listener receives.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
    //动态为订单状态着色
    public final void applyStatusStyle(TextView orderStatus, String statusId) {
        // Must be called after the view's text is set, because colored spans are built from the
        // current text; an empty or null status id gives plain base-colored text.
        if (TextUtils.isEmpty(statusId)) {
            orderStatus.setTextColor(0xff19191a);
        } else {
            // && binds tighter than ||, so this reads as status "4" or status "2", each with a
            // non-empty id.
            if (!TextUtils.isEmpty(statusId) && "4".equals(statusId) || !TextUtils.isEmpty(statusId) && "2".equals(statusId)) {
                // Only the first four characters get the span, so text of fewer than four
                // characters gets the base color instead, which keeps setSpan within the text.
                if (orderStatus.getText().toString().length() >= 4) {
                    SpannableString statusSpan = new SpannableString("" + orderStatus.getText().toString());
                    // For "ABCDEFG" with status "4", characters 0 to 3 take the span color and
                    // characters 4 to 6 keep the view's current text color, which this branch does
                    // not reset.
                    statusSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    orderStatus.setText(statusSpan);
                } else {
                    orderStatus.setTextColor(0xff19191a);
                }
            } else if (!TextUtils.isEmpty(statusId) && "6".equals(statusId)) {
                // Status "6" uses the same four-character rule with a different span color.
                if (orderStatus.getText().toString().length() >= 4) {
                    SpannableString statusSpan = new SpannableString("" + orderStatus.getText().toString());
                    statusSpan.setSpan(new ForegroundColorSpan(0xffff0000), 0, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    orderStatus.setText(statusSpan);
                } else {
                    orderStatus.setTextColor(0xff19191a);
                }
            } else {
                // Any other status id gets the base color for the whole text and no span.
                orderStatus.setTextColor(0xff19191a);
            }
        }
    }

    /**
     * Holder for the "143" layout; the constructor looks up every view once by id, and binding
     * reaches them through the static accessors below.
     */
    public static class IncomeOrderViewHolder extends RecyclerView.ViewHolder {

        public ImageView typeIcon;
        public TextView arriveTime;//预计到达时间
        public TextView money;//费用
        public TextView content;//订单信息
        public TextView incomeState;
        public LinearLayout bizNameLayout;
        public TextView bizName;
        public LinearLayout addressLayout;
        public TextView point0;
        public TextView startAddress;//订单起点
        public TextView point1;
        public TextView endAddress;//订单终点
        /**
         * Its click opens the order's creation picture; its image is chosen from the end phone and
         * end address.
         */
        public ImageView icon;//缩放进入图片显示页

        /**
         * Every id belongs to the item143 layout, so this holder only works with views inflated
         * from that layout.
         */
        public IncomeOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            typeIcon = itemView.findViewById(R.id.order_recyclerview_finish_item143_ordertype);
            arriveTime = itemView.findViewById(R.id.order_recyclerview_finish_item143_arrive_time);
            money = itemView.findViewById(R.id.order_recyclerview_finish_item143_money);
            content = itemView.findViewById(R.id.order_recyclerview_finish_item143_content);
            incomeState = itemView.findViewById(R.id.order_recyclerview_finish_item143_income_state);
            bizNameLayout = itemView.findViewById(R.id.order_recyclerview_finish_item143_biz_name_layout);
            bizName = itemView.findViewById(R.id.order_recyclerview_finish_item143_biz_name);
            addressLayout = itemView.findViewById(R.id.order_recyclerview_finish_item143_address_layout);
            point0 = itemView.findViewById(R.id.order_recyclerview_finish_item143_point0);
            startAddress = itemView.findViewById(R.id.order_recyclerview_finish_item143_start_address);
            point1 = itemView.findViewById(R.id.order_recyclerview_finish_item143_point1);
            endAddress = itemView.findViewById(R.id.order_recyclerview_finish_item143_end_address);
            icon = itemView.findViewById(R.id.order_recyclerview_finish_item143_icon);
        }

        /**
         * Static accessors take the holder as an argument and return one of its fields, so binding
         * code passes the cast holder to each call.
         */
        public static TextView getArriveTime(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.arriveTime;
        }

        public static TextView getMoney(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.money;
        }

        public static TextView getContent2(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.content;
        }

        public static TextView getIncomeState(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.incomeState;
        }

        public static LinearLayout getBizNameLayout(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.bizNameLayout;
        }

        public static TextView getBizName(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.bizName;
        }

        public static TextView getStartAddress(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.startAddress;
        }

        public static TextView getEndAddress(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.endAddress;
        }

        public static ImageView getIcon(IncomeOrderViewHolder incomeOrderViewHolder) {
            return incomeOrderViewHolder.icon;
        }
    }

    /**
     * Holder for the "144" layout; binding hides the button and helper text and shows the payoff
     * status in distanceYou.
     */
    public static class GrabbedOrderViewHolder extends RecyclerView.ViewHolder {

        public TextView arriveTime;//预计到达时间
        public TextView text1;
        public TextView price;//金额
        public TextView content;//订单备注
        /**
         * Despite its name, binding fills it with the payoff status description and its color.
         */
        public TextView distanceYou;
        public LinearLayout bizNameLayout;
        public TextView bizName;
        public TextView placeStart;//起点位置
        public TextView placeEnd;//终点位置
        public LinearLayout labelOne;
        public LinearLayout labelTwo;
        public LinearLayout labelThree;
        public TextView getButton;

        /**
         * Every id belongs to the item144 layout, so this holder only matches views inflated from
         * that layout.
         */
        public GrabbedOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            arriveTime = itemView.findViewById(R.id.order_recyclerview_finish_item144_arrive_time);
            text1 = itemView.findViewById(R.id.order_recyclerview_finish_item144_text1);
            price = itemView.findViewById(R.id.order_recyclerview_finish_item144_price);
            content = itemView.findViewById(R.id.order_recyclerview_finish_item144_content);
            distanceYou = itemView.findViewById(R.id.order_recyclerview_finish_item144_distance_you);
            bizNameLayout = itemView.findViewById(R.id.order_recyclerview_finish_item144_biz_name_layout);
            bizName = itemView.findViewById(R.id.order_recyclerview_finish_item144_biz_name);
            placeStart = itemView.findViewById(R.id.order_recyclerview_finish_item144_place_start);
            placeEnd = itemView.findViewById(R.id.order_recyclerview_finish_item144_place_end);
            labelOne = itemView.findViewById(R.id.order_recyclerview_finish_item144_lebel_one);
            labelTwo = itemView.findViewById(R.id.order_recyclerview_finish_item144_lebel_two);
            labelThree = itemView.findViewById(R.id.order_recyclerview_finish_item144_lebel_three);
            getButton = itemView.findViewById(R.id.order_recyclerview_finish_item144_get);
        }

        /**
         * Each accessor returns the named field of the given holder; binding uses them instead of
         * reading the fields directly.
         */
        public static TextView getGetButton(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.getButton;
        }

        public static TextView getDistanceYou(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.distanceYou;
        }

        public static TextView getContent3(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.content;
        }

        public static TextView getPlaceStart(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.placeStart;
        }

        public static TextView getPlaceEnd(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.placeEnd;
        }

        public static TextView getText1(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.text1;
        }

        public static TextView getArriveTime(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.arriveTime;
        }

        public static TextView getPrice(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.price;
        }

        public static LinearLayout getBizNameLayout(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.bizNameLayout;
        }

        public static TextView getBizName(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.bizName;
        }

        public static LinearLayout getLabelOne(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.labelOne;
        }

        public static LinearLayout getLabelTwo(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.labelTwo;
        }

        public static LinearLayout getLabelThree(GrabbedOrderViewHolder grabbedOrderViewHolder) {
            return grabbedOrderViewHolder.labelThree;
        }
    }

    /**
     * Holder for the general layout, which has both an address block and a service block; binding
     * shows one of them depending on the order type.
     */
    public static class FinishOrderViewHolder extends RecyclerView.ViewHolder {

        public ImageView typeIcon;
        public TextView arriveTime;//预计到达时间
        public TextView money;//费用
        public TextView incomeState;
        public TextView content;//订单信息
        public LinearLayout bizNameLayout;
        public TextView bizName;
        public LinearLayout addressLayout;
        public TextView point0;
        public TextView startAddress;//起始地址
        public TextView point1;
        public TextView endAddress;//终点地址
        public LinearLayout workLayout;
        public TextView workContent;//服务内容
        public TextView workTime;//服务时间
        public TextView workAddress;//服务地址

        /**
         * Every id belongs to the general finish-item layout, so this holder only matches views
         * inflated from that layout.
         */
        public FinishOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.order_recyclerview_finish_item_ordertype);
            arriveTime = itemView.findViewById(R.id.order_recyclerview_finish_item_arrive_time);
            money = itemView.findViewById(R.id.order_recyclerview_finish_item_money);
            incomeState = itemView.findViewById(R.id.order_recyclerview_finish_item_income_state);
            content = itemView.findViewById(R.id.order_recyclerview_finish_item_content);
            bizNameLayout = itemView.findViewById(R.id.order_recyclerview_finish_item_biz_name_layout);
            bizName = itemView.findViewById(R.id.order_recyclerview_finish_item_biz_name);
            addressLayout = itemView.findViewById(R.id.order_recyclerview_finish_item_address_layout);
            point0 = itemView.findViewById(R.id.order_recyclerview_finish_item_point0);
            startAddress = itemView.findViewById(R.id.order_recyclerview_finish_item_start_address);
            point1 = itemView.findViewById(R.id.order_recyclerview_finish_item_point1);
            endAddress = itemView.findViewById(R.id.order_recyclerview_finish_item_end_address);
            workLayout = itemView.findViewById(R.id.order_recyclerview_finish_item_work_layout);
            workContent = itemView.findViewById(R.id.order_recyclerview_finish_item_work_content);
            workTime = itemView.findViewById(R.id.order_recyclerview_finish_item_work_time);
            workAddress = itemView.findViewById(R.id.order_recyclerview_finish_item_work_address);
        }

        /**
         * Each accessor returns one field of the given holder for use during binding.
         */
        public static LinearLayout getWorkLayout(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.workLayout;
        }

        public static LinearLayout getAddressLayout(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.addressLayout;
        }

        public static TextView getContent4(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.content;
        }

        public static TextView getIncomeState(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.incomeState;
        }

        public static TextView getArriveTime(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.arriveTime;
        }

        public static TextView getPoint0(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.point0;
        }

        public static TextView getPoint1(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.point1;
        }

        public static LinearLayout getBizNameLayout(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.bizNameLayout;
        }

        public static TextView getBizName(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.bizName;
        }

        public static TextView getMoney(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.money;
        }

        public static TextView getStartAddress(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.startAddress;
        }

        public static TextView getEndAddress(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.endAddress;
        }

        public static TextView getWorkContent(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.workContent;
        }

        public static TextView getWorkTime(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.workTime;
        }

        public static TextView getWorkAddress(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.workAddress;
        }

        public static ImageView getTypeIcon(FinishOrderViewHolder finishOrderViewHolder) {
            return finishOrderViewHolder.typeIcon;
        }
    }

    /**
     * Receives the adapter position captured when the clicked row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null stops click reports, since each handler checks
     * for null.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
