/*
 * Turns a list of order records into RecyclerView rows that use one of three layouts. Records
 * whose type is "143" or "144" each get their own layout and holder, and every other type shares a
 * general layout. getItemViewType maps a record's type to a view-type code, onCreateViewHolder
 * inflates the matching layout into a holder that looks up its child views once, and
 * onBindViewHolder fills those views from the record at the given position. The adapter-wide mode
 * field changes how general rows show time, money and icons, and one listener set by the owner
 * receives row taps. applyStatusColor is shared by two row kinds to tint the start of the time
 * text by order status.
 */
package app.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.bean.OrderBean;

import app.util.OrderLabelViews;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list reference and reads it on every count and bind. After changing the list
 * or the mode, the owner must call one of RecyclerView's notify methods, or rows already on screen
 * keep their old content.
 */
public class OrderListAdapter extends RecyclerView.Adapter {
    // 上下文对象
    public Context context;
    // 数据集合
    public List<OrderBean.ListBean> orders;

    // 模式：-1 = 任务取消，2 = 任务完成，3 = 预约
    public int mode = 1;

    /**
     * Stores both arguments as given. The context is used to inflate layouts, read display metrics
     * and start the photo viewer. orders must not be null, because getItemCount calls size on it.
     */
    public OrderListAdapter(Context context, List<OrderBean.ListBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Picks the layout from the code returned by getItemViewType. 144 inflates the item144 layout,
     * 1 inflates the item143 layout, and any other code, including RecyclerView's default 0,
     * inflates the general layout. Passing the parent with attachToRoot false gives the root the
     * RecyclerView's layout params without adding it to the parent, because RecyclerView attaches
     * rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 144) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_unfinish_item144,
                    viewGroup, false);
            holder = new Item144ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_unfinish_item143,
                    viewGroup, false);
            holder = new Item143ViewHolder(view);
        } else  {
            View v = LayoutInflater.from(context).inflate(R.layout.order_recyclerview_unfinish_item, viewGroup, false);
            holder = new UnfinishViewHolder(v);
        }
        return holder;
    }



    /**
     * Single listener for row taps. While it is null, taps are ignored, because every click
     * handler checks it first.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Receives the adapter position the tapped row had when it was last bound.
     */
    public static interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener, and null turns row taps off. Click handlers read this field
     * at tap time, so a listener set after binding still works for rows already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Maps the record's type string to the code onCreateViewHolder expects: "143" gives 1, "144"
     * gives 144, and anything else falls through to the default. Putting the literal on the left
     * of equals keeps a null type from throwing. Each code must stay distinct and match a branch
     * in onCreateViewHolder, or a row would get the wrong layout.
     */
    @Override
    public int getItemViewType(int position) {


        if ("143".equals(orders.get(position).type)) {
            return 1;
        } else if ("144".equals(orders.get(position).type)) {
            return 144;
        }

        else{
            // RecyclerView's default view type is 0, which onCreateViewHolder treats as the
            // general layout.
            return super.getItemViewType(position);
        }

    }

    /**
     * Branches on the holder's class, so each branch touches only the views of its own layout.
     * Holders are reused across rows, so most visibility and text settings are written for every
     * case rather than relying on the layout's initial state. Any view a branch leaves untouched
     * keeps what the previous row bound into it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The item144 row always hides its button, its distance-to-you text and its price. Only
        // the time, business name, status, labels, distance and the two addresses come from the
        // record.
        if (holder instanceof Item144ViewHolder) {

            ((Item144ViewHolder) holder).getGetButton().setVisibility(View.GONE);
            ((Item144ViewHolder) holder).getDistanceYou().setVisibility(View.GONE);
            ((Item144ViewHolder) holder).getPrice().setVisibility(View.GONE);


            ((Item144ViewHolder) holder).getArriveTime().setText("" + (orders.get(position)).getOrderTimeText());


            // An empty or null business name hides the whole name row instead of showing an empty
            // label.
            if (!TextUtils.isEmpty(orders.get(position).getBiz_name())) {
                ((Item144ViewHolder) holder).getBizNameLayout().setVisibility(View.VISIBLE);
                ((Item144ViewHolder) holder).getBizName().setText("" + orders.get(position).getBiz_name());
            } else {
                ((Item144ViewHolder) holder).getBizNameLayout().setVisibility(View.GONE);
            }



            ((Item144ViewHolder) holder).getStatusText().setText("" + orders.get(position).getOrderStatusText());

            // Truck status sets only the badge's look; its text was set just above. "2", "3", "4"
            // and "5" each show the badge with their own background drawable and text color. "6",
            // any other value and null hide it, so for example status "3" shows the delivery
            // drawable.
            if ("2".equals(orders.get(position).getTruck_status())) {
                ((Item144ViewHolder) holder).getStatusText().setBackgroundResource(R.drawable.order_recyclerview_unfinish_item143_postpaid);
                ((Item144ViewHolder) holder).getStatusText().setVisibility(View.VISIBLE);
                ((Item144ViewHolder) holder).getStatusText().setTextColor(0xffff4a64);

            } else if ("3".equals(orders.get(position).getTruck_status())) {
                ((Item144ViewHolder) holder).getStatusText().setBackgroundResource(R.drawable.order_recyclerview_unfinish_item144_delivery);
                ((Item144ViewHolder) holder).getStatusText().setVisibility(View.VISIBLE);
                ((Item144ViewHolder) holder).getStatusText().setTextColor(0xffff632a);

            } else if ("4".equals(orders.get(position).getTruck_status())) {
                ((Item144ViewHolder) holder).getStatusText().setBackgroundResource(R.drawable.order_recyclerview_unfinish_item143_progress);
                ((Item144ViewHolder) holder).getStatusText().setVisibility(View.VISIBLE);
                ((Item144ViewHolder) holder).getStatusText().setTextColor(0xff23c95c);


            } else if ("5".equals(orders.get(position).getTruck_status())) {

                ((Item144ViewHolder) holder).getStatusText().setBackgroundResource(R.drawable.order_recyclerview_unfinish_item143_received);
                ((Item144ViewHolder) holder).getStatusText().setVisibility(View.VISIBLE);
                ((Item144ViewHolder) holder).getStatusText().setTextColor(0xffffA900);


            } else if ("6".equals(orders.get(position).getTruck_status())) {
                ((Item144ViewHolder) holder).getStatusText().setVisibility(View.GONE);
            } else {
                ((Item144ViewHolder) holder).getStatusText().setVisibility(View.GONE);
            }


            // 显示标签
            OrderLabelViews.addLabels(context, position, ((Item144ViewHolder) holder).getLabelOne(), ((Item144ViewHolder) holder).getLabelTwo(),
                    ((Item144ViewHolder) holder).getLabelThree(), orders.get(position));


            ((Item144ViewHolder) holder).getContentLayout().setVisibility(View.GONE);
            ((Item144ViewHolder) holder).getContent8().setVisibility(View.INVISIBLE);
            ((Item144ViewHolder) holder).getContent8().setText("订单备注：" + orders.get(position).getData().getContent());



            ((Item144ViewHolder) holder).getDistance().setText(orders.get(position).getOrder_distance_text());

            ((Item144ViewHolder) holder).getPlaceStart().setText(orders.get(position).getStart_address());

            ((Item144ViewHolder) holder).getPlaceEnd().setText(orders.get(position).getEnd_address());

            ((Item144ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // Reports the position captured when this row was bound. The listener field itself
                // is read at tap time.
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });


        }

        // Binds the item143 row. The time text is set before applyStatusColor, because that method
        // reads the text back from the view to build its colored span.
        if (holder instanceof Item143ViewHolder) {

            ((Item143ViewHolder) holder).getArriveTime().setText(orders.get(position).getOrderTimeText());
            // The text must already be in the view at this point, because applyStatusColor colors
            // the first four characters of whatever the view shows.
            applyStatusColor(((Item143ViewHolder) holder).getArriveTime(), orders.get(position).getOrderStatusId());


            ((Item143ViewHolder) holder).getContent7().setText("订单备注：" + orders.get(position).getData().getContent());

            ((Item143ViewHolder) holder).getAddress().setText("" + orders.get(position).getStart_address());


            ((Item143ViewHolder) holder).getDistanceYou().setVisibility(View.GONE);
            ((Item143ViewHolder) holder).getDistance().setText("" + orders.get(position).getOrder_distance_text());
            ((Item143ViewHolder) holder).getGetButton().setVisibility(View.GONE);


            // INVISIBLE rather than GONE keeps the note's space in the layout when the note is
            // empty or null.
            if (TextUtils.isEmpty(orders.get(position).getData().getContent())) {
                ((Item143ViewHolder) holder).getContent7().setVisibility(View.INVISIBLE);
            } else {
                ((Item143ViewHolder) holder).getContent7().setVisibility(View.VISIBLE);
            }

            ((Item143ViewHolder) holder).getOrderTypeText().setText("" + orders.get(position).orderTypeText);


            // Only the exact status text "进行中" gets the progress style. Every other text,
            // including null, gets the received style. The label then shows the text itself, so a
            // null status reads "null" after the "" + concatenation.
            if ("进行中".equals(orders.get(position).orderStatusText)) {
                ((Item143ViewHolder) holder).getStatusLabel().setBackgroundResource(R.drawable.order_recyclerview_unfinish_item143_progress);
                ((Item143ViewHolder) holder).getStatusLabel().setTextColor(0xff23c95c);
            } else {
                ((Item143ViewHolder) holder).getStatusLabel().setBackgroundResource(R.drawable.order_recyclerview_unfinish_item143_received);
                ((Item143ViewHolder) holder).getStatusLabel().setTextColor(0xffffA900);
            }


            ((Item143ViewHolder) holder).getStatusLabel().setText("" + orders.get(position).orderStatusText);


            // Same rule as the item144 row: no business name hides the whole name row.
            if (!TextUtils.isEmpty(orders.get(position).getBiz_name())) {
                ((Item143ViewHolder) holder).getBizNameLayout().setVisibility(View.VISIBLE);
                ((Item143ViewHolder) holder).getBizName().setText("" + orders.get(position).getBiz_name());
            } else {
                ((Item143ViewHolder) holder).getBizNameLayout().setVisibility(View.GONE);
            }



            // 设置终点
            ((Item143ViewHolder) holder).getEndAddress().setText("" + orders.get(position).getEnd_address());

            // This visibility is overwritten a few lines down, where the end address is hidden
            // unconditionally. The end-point block further below then decides its final state.
            if (TextUtils.isEmpty(orders.get(position).getEnd_address())) {
                ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.GONE);
            } else {
                ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.VISIBLE);
            }

            ((Item143ViewHolder) holder).getEndNavi().setVisibility(View.GONE);
            ((Item143ViewHolder) holder).getStartPhone().setVisibility(View.GONE);
            ((Item143ViewHolder) holder).getStartNavi().setVisibility(View.GONE);
            ((Item143ViewHolder) holder).getEndPhone().setVisibility(View.GONE);

            ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.GONE);
            // The icon reflects which of the receiver's phone and end address are present: both,
            // phone only, address only, or neither. For example, a non-empty end_mobile with an
            // empty end_address gives the phone icon.
            if (!TextUtils.isEmpty(orders.get(position).end_mobile) && !TextUtils.isEmpty(orders.get(position).end_address)) {
                ((Item143ViewHolder) holder).getIcon().setImageResource(R.drawable.main_recycler_phone_and_address);
            } else if (!TextUtils.isEmpty(orders.get(position).end_mobile) && TextUtils.isEmpty(orders.get(position).end_address)) {
                ((Item143ViewHolder) holder).getIcon().setImageResource(R.drawable.main_recycler_phone);
            } else if (TextUtils.isEmpty(orders.get(position).end_mobile) && !TextUtils.isEmpty(orders.get(position).end_address)) {
                ((Item143ViewHolder) holder).getIcon().setImageResource(R.drawable.main_recycler_address);
            } else {
                ((Item143ViewHolder) holder).getIcon().setImageResource(R.drawable.main_recycler_default_icon);
            }



            ((Item143ViewHolder) holder).getIcon().setOnClickListener(new View.OnClickListener() {
                // Opens the photo viewer only when the record has a creation image. The record is
                // read again from the list by the bound position at tap time, so it reflects what
                // the list holds then.
                @Override
                public void onClick(View v) {
                    // 点击打开图片预览
                    if (orders.get(position) != null && !TextUtils.isEmpty(orders.get(position).order_create_img)) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        // An ArrayList is used because Intent.putExtra accepts it as a
                        // Serializable value. The viewer receives a one-element list and starting
                        // index 0.
                        ArrayList<String> pictureList = new ArrayList<>();
                        pictureList.add(orders.get(position).order_create_img);
                        intent.putExtra("pictureList", pictureList);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                        }
            });

            // 显示终点上的控件
            if (TextUtils.isEmpty(orders.get(position).getEnd_address())) {//1.终点为空
                // End address empty: a quick order of type "text" that has text shows that text in
                // the end-address slot and hides the icon. Otherwise the slot stays hidden and the
                // icon shows. Example: type "text" with text "two boxes" puts "two boxes" where
                // the end address would be.
                if (("text".equals(orders.get(position).getQuick_order_type())) && (!TextUtils.isEmpty(orders.get(position).getQuick_order_text()))) {//1.1 文字单，有文字显示在终点
                    ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.VISIBLE);
                    ((Item143ViewHolder) holder).getIcon().setVisibility(View.GONE);
                    ((Item143ViewHolder) holder).getEndAddress().setText("" + orders.get(position).getQuick_order_text());

                } else {//1.2 其它
                    ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.GONE);
                    ((Item143ViewHolder) holder).getIcon().setVisibility(View.VISIBLE);
                }

            } else {//2.终点为不空
                ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.VISIBLE);

                // End address present: a "text" quick order with text shows the end address set
                // earlier from the record and hides the icon. Any other order hides the end
                // address and shows the icon instead.
                if (("text".equals(orders.get(position).getQuick_order_type())) && (!TextUtils.isEmpty(orders.get(position).getQuick_order_text()))) {//2.1 文字单
                    ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.VISIBLE);
                    ((Item143ViewHolder) holder).getIcon().setVisibility(View.GONE);

                } else {//2.2 其它
                    ((Item143ViewHolder) holder).getEndAddress().setVisibility(View.GONE);
                    ((Item143ViewHolder) holder).getIcon().setVisibility(View.VISIBLE);
                }
            }


            ((Item143ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // Same tap behavior as the item144 row: the listener gets the position bound here.
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });

        }

        // 是未完成的订单

        else if (holder instanceof UnfinishViewHolder) {

            // The bean is edited in place below and its note is put back after binding, so the
            // list owner keeps the original note.
            OrderBean.ListBean bean = orders.get(position);
            // A null note is saved as null and restored as null, even though the trimming below
            // turns it into text while the row is bound.
            final String originalContent = bean.getData().getContent();



            // 去掉备注中最后一个#及其后的内容

            if (!TextUtils.isEmpty(bean.getData().getContent())) {

                // Removes the last "#" and everything after it. "a#b#c" splits into "a", "b" and
                // "c", the loop joins all but the last as "a#b#", and dropping the final character
                // gives "a#b". split discards trailing empty pieces, so "a#" yields one piece and
                // stays "a#", while "#b" yields "" and "b" and ends as an empty note. "#" has no
                // special meaning in the regular expression split takes.
                String[] ss = bean.getData().getContent().split("#");
                // A single piece means there was no "#" to cut, or only trailing ones, so the note
                // is written back unchanged.
                if (ss != null && ss.length > 1) {
                    String s = "";
                    for (int i = 0; i < ss.length - 1; i++) {
                        s += ss[i] + "#";
                    }

                    if (!TextUtils.isEmpty(s)) {
                        // Drops the "#" the loop appended after the last kept piece. The loop runs
                        // at least once here, so s holds at least that one character.
                        s = s.substring(0, s.length() - 1);
                        bean.getData().setContent("" + s);
                    } else {
                        bean.getData().setContent("" + bean.getData().getContent());
                    }
                } else {
                    bean.getData().setContent("" + bean.getData().getContent());
                }
            } else {

                // An empty note stays empty and a null note becomes the text "null". Either way,
                // the saved original is put back after binding.
                bean.getData().setContent("" + bean.getData().getContent());
            }



            final UnfinishViewHolder viewHolder = (UnfinishViewHolder) holder;

            // The confirm text starts hidden on every general row, and the mode branches below
            // hide it again.
            viewHolder.getConfirmText().setVisibility(View.GONE);


            // 名称
            if (!TextUtils.isEmpty(bean.getBiz_name())) {
                viewHolder.getBizNameLayout().setVisibility(View.VISIBLE);
                viewHolder.getBizName().setText("" + bean.getBiz_name());
            } else {
                viewHolder.getBizNameLayout().setVisibility(View.GONE);
            }


            // Default layout: the help-buy block is shown and the help-work block hidden. Types
            // 137, 133 and 138 swap them below.
            viewHolder.getHelpBuyLayout().setVisibility(View.VISIBLE);
            viewHolder.getHelpWorkLayout().setVisibility(View.GONE);

            // 起点终点
            String placeStart = bean.getStart_address();


            viewHolder.getPlaceStart().setText(placeStart);
            String placeeEnd = bean.getEnd_address();


            viewHolder.getPlaceEnd().setText(placeeEnd);

            // 标准时间
            viewHolder.getServiceTime().setVisibility(View.VISIBLE);
            // The service-time row is shown by default. Modes 2 and -1 and types 133 and 138 hide
            // it again below.
            viewHolder.getServiceTimeLayout().setVisibility(View.VISIBLE);
            // Only type 137 uses this value, as the prefix of its arrive-time text.
            String timeserver = bean.getService_time();


            // 服务单类型
            String job = "" + bean.getType();

            // Mode 2 hides the service-time row and shows the paid amount with two decimals, so
            // "12.5" becomes "¥12.50". The amount must parse as a double: "" + value turns null
            // into "null", and parseDouble throws NumberFormatException on that or on any other
            // non-number.
            if (mode == 2) {

                viewHolder.getServiceTimeLayout().setVisibility(View.GONE);
                viewHolder.getConfirmText().setVisibility(View.GONE);

                viewHolder.getFinishMoney().setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("0.00");
                viewHolder.getFinishMoney().setText("¥" + df.format(Double.parseDouble("" + bean.getProvider_take_money())));
                viewHolder.getContent9().setText("订单备注：" + bean.getData().getContent() + "");
                // This text, like the mode -1 text below and the texts set in the type branches,
                // is replaced after the branches by the record's order time text.
                viewHolder.getArriveTime().setText("任务完成");
                viewHolder.getDistance().setText(bean.getOrder_distance_text());

            }

            // Mode -1 hides the service-time row and sets the note and distance. Unlike mode 2, it
            // does not touch the money view.
            if (mode == -1) {

                viewHolder.getServiceTimeLayout().setVisibility(View.GONE);
                viewHolder.getConfirmText().setVisibility(View.GONE);

                viewHolder.getArriveTime().setText("任务取消");
                viewHolder.getContent9().setText("订单备注：" + bean.getData().getContent() + "");
                viewHolder.getDistance().setText(bean.getOrder_distance_text());

            }

            // 判断是否为企业单，显示公司图标
            String is_biz = bean.getIs_biz();

            // Type 137 hides both note containers, because its branch puts the note into the
            // help-work content instead. Every other type shows them.
            if ((job.equals("137"))) {
                viewHolder.getContentLayout().setVisibility(View.GONE);
                viewHolder.getContentLayoutRow().setVisibility(View.GONE);
            } else {
                viewHolder.getContentLayout().setVisibility(View.VISIBLE);
                viewHolder.getContentLayoutRow().setVisibility(View.VISIBLE);


            }

            // 显示公司
            if (job.equals("133") || job.equals("138")) {
                if (mode == 2) {
                    viewHolder.getCompanyText().setVisibility(View.GONE);

                } else {
                    viewHolder.getCompanyText().setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.getCompanyText().setVisibility(View.GONE);
            }

            // The start image chosen here is replaced when mode is 2 or 3, by the block at the end
            // of this branch.
            if (job.equals("135")) {

                viewHolder.getStarImage().setImageResource(R.drawable.buy);
                viewHolder.getOrderTypeImage().setImageResource(R.drawable.label_buy);
                viewHolder.getDistance().setText(bean.getOrder_distance_text());
                viewHolder.getContent9().setText("订单备注：" + bean.getData().getContent() + "");
                viewHolder.getServiceTime().setText(bean.getService_time_text());

            } else if (job.equals("136") || job.equals("141")) {

                // is_biz "1" or "2" gets the company label image, and any other value gets the
                // send label. is_biz must not be null here, because equals is called on it.
                if (is_biz.equals("1") || is_biz.equals("2")) {
                    viewHolder.getOrderTypeImage().setImageResource(R.drawable.label_companny);
                } else {
                    viewHolder.getOrderTypeImage().setImageResource(R.drawable.label_send);
                }
                viewHolder.getContent9().setText("订单备注：" + bean.getData().getContent());
                viewHolder.getServiceTime().setText(bean.getService_time_text());
                viewHolder.getDistance().setText(bean.getOrder_distance_text());

            } else if (job.equals("137")) {

                // Type 137 swaps in the help-work block, with its content and extra-time rows
                // visible. Its arrive text, service time + "进行", is replaced later by the order
                // time text.
                viewHolder.getHelpBuyLayout().setVisibility(View.GONE);
                viewHolder.getHelpWorkLayout().setVisibility(View.VISIBLE);
                viewHolder.getServiceContentLayout().setVisibility(View.VISIBLE);
                viewHolder.getServiceSuperTimeLayout().setVisibility(View.VISIBLE);
                viewHolder.getOrderTypeImage().setImageResource(R.drawable.label_due);
                viewHolder.getArriveTime().setText(timeserver + "进行");
                viewHolder.getHelpWorkContent().setText(bean.getData().getContent());
                // A quantity of 3 shows "3小时". Zero or a negative quantity clears the text, so a
                // reused row does not keep the previous count.
                if (bean.getService_qty() > 0) {
                    viewHolder.getServerTime().setText(bean.getService_qty() + "小时");
                } else {
                    viewHolder.getServerTime().setText("");
                }
                String helpWorkPlace = bean.getStart_address();
                viewHolder.getHelpWorkPlace().setText(helpWorkPlace);
                viewHolder.getServiceTime().setText(bean.getService_time_text());

            } else if (job.equals("142")) {

                // Type 142 uses the pickup label and fills note, service time and distance like
                // types 136 and 141.
                viewHolder.getOrderTypeImage().setImageResource(R.drawable.label_get);
                viewHolder.getContent9().setText("订单备注：" + bean.getData().getContent());
                viewHolder.getServiceTime().setText(bean.getService_time_text());
                viewHolder.getDistance().setText(bean.getOrder_distance_text());

            } else if (job.equals("133")) {

                // Type 133 swaps in the help-work block but hides the time, content and extra-time
                // rows. It shows the start address as the work place and sets the company label's
                // text.
                viewHolder.getHelpBuyLayout().setVisibility(View.GONE);
                viewHolder.getHelpWorkLayout().setVisibility(View.VISIBLE);
                viewHolder.getServiceTimeLayout().setVisibility(View.GONE);
                viewHolder.getServiceContentLayout().setVisibility(View.GONE);
                viewHolder.getServiceSuperTimeLayout().setVisibility(View.GONE);
                viewHolder.getContent9().setText("订单备注：" + bean.getData().getContent());
                viewHolder.getOrderTypeImage().setImageResource(R.drawable.label_companny);
                viewHolder.getArriveTime().setText("请在约定时间前送达");
                String helpWorkPlace = "" + bean.getStart_address();
                viewHolder.getHelpWorkPlace().setText(helpWorkPlace);
                viewHolder.getCompanyText().setVisibility(View.VISIBLE);
                viewHolder.getCompanyText().setText("填写收货人电话");

            } else if (job.equals("138")) {

                // Type 138 shows the help-work block with the same rows hidden as 133. Its arrive
                // text depends on the mode, but it is replaced after the branches like every other
                // arrive text.
                viewHolder.getHelpBuyLayout().setVisibility(View.GONE);
                viewHolder.getHelpWorkLayout().setVisibility(View.VISIBLE);
                viewHolder.getServiceTimeLayout().setVisibility(View.GONE);
                viewHolder.getServiceContentLayout().setVisibility(View.GONE);
                viewHolder.getServiceSuperTimeLayout().setVisibility(View.GONE);
                viewHolder.getOrderTypeImage().setImageResource(R.drawable.label_companny);
                if (mode == 2) {
                    viewHolder.getArriveTime().setText("任务完成");
                } else if (mode == -1) {
                    viewHolder.getArriveTime().setText("任务取消");
                } else {
                    viewHolder.getCompanyText().setVisibility(View.VISIBLE);
                    viewHolder.getCompanyText().setText("填写收货人地址");
                    viewHolder.getArriveTime().setText("请在约定时间前送达");
                }
                viewHolder.getContent9().setText("订单备注：" + bean.getData().getContent());
                String helpWorkPlace = "" + bean.getStart_address();
                viewHolder.getHelpWorkPlace().setText(helpWorkPlace);
                ("" + bean.getData().getReceiver_mobile()).length();

            }

            // Must come after every branch that reads the trimmed note. Binding the same row again
            // then trims from the original; otherwise "a#b#c" would show "a#b" on the first bind
            // and "a" on the next.
            bean.getData().setContent(originalContent);

            // Replaces every arrive-time text set above with the record's order time text.
            // applyStatusColor has to follow this setText, because it colors whatever text the
            // view holds.
            viewHolder.getArriveTime().setText("" + bean.getOrderTimeText());
            applyStatusColor(viewHolder.getArriveTime(), bean.getOrderStatusId());

            // Taps are taken on the inner item layout rather than on itemView, so only that area
            // reports the position.
            viewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });

            // 完成或预约时，起终点使用小图标
            if (mode == 2) {
                // Modes 2 and 3 shrink both point images to a 10dp square. On a display with
                // density 2.0, applyDimension returns 20.0, giving 20 px. At density 1.33 it
                // returns 13.3, and the int cast truncates that to 13.
                viewHolder.getStarImage().setImageResource(R.drawable.get);
                viewHolder.getEndImage().setImageResource(R.drawable.send);
                viewHolder.getDistance().setVisibility(View.GONE);
                // The cast holds only while the start image's parent in the general layout is a
                // LinearLayout; any other parent makes it throw ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.getStarImage().getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                        context.getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                        context.getResources().getDisplayMetrics());
                viewHolder.getStarImage().setLayoutParams(params);
                // The end image receives the very params object taken from the start image, so
                // both views share one instance and its size.
                viewHolder.getEndImage().setLayoutParams(params);
            } else if (mode == 3) {
                viewHolder.getStarImage().setImageResource(R.drawable.due);
                viewHolder.getEndImage().setImageResource(R.drawable.due);
                viewHolder.getDistance().setVisibility(View.GONE);
                // Mode 3 uses the same shrinking steps as mode 2, but with the due icon for both
                // points.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.getStarImage().getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                        context.getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                        context.getResources().getDisplayMetrics());
                viewHolder.getStarImage().setLayoutParams(params);
                viewHolder.getEndImage().setLayoutParams(params);
            }

        }



    }

    // 按订单状态给文字前4个字着色
    public final void applyStatusColor(TextView view, String statusId) {
        // An empty or null status, or any status other than "2", "4" and "6", sets the default
        // color on the whole text.
        if (TextUtils.isEmpty(statusId)) {
            view.setTextColor(0xff19191a);
        } else if ("4".equals(statusId) || "2".equals(statusId)) {
            // Status "2" or "4" colors only the first four characters. Example: "今天 18:00" colors
            // "今天 1" and leaves the rest of the text in whatever color the view already has. Text
            // shorter than four characters gets the default color on the whole text instead.
            if (view.getText().toString().length() >= 4) {
                SpannableString text = new SpannableString("" + view.getText().toString());
                // The span covers indexes 0 to 3, because the end index 4 is exclusive. The length
                // check above keeps that end inside the text.
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, 4, 33);
                view.setText(text);
            } else {
                view.setTextColor(0xff19191a);
            }
        } else if ("6".equals(statusId)) {
            // Status "6" uses the same four-character rule with its own span color.
            if (view.getText().toString().length() >= 4) {
                SpannableString text = new SpannableString("" + view.getText().toString());
                text.setSpan(new ForegroundColorSpan(0xffff0000), 0, 4, 33);
                view.setText(text);
            } else {
                view.setTextColor(0xff19191a);
            }
        } else {
            view.setTextColor(0xff19191a);
        }
    }

    /**
     * Holds the item144 row's child views, looked up once per holder so each bind only reads
     * fields. The labels are LinearLayout containers handed to OrderLabelViews.addLabels.
     */
    public static class Item144ViewHolder extends RecyclerView.ViewHolder {
        public TextView arriveTime;
        public TextView statusText;
        public TextView price;
        public LinearLayout contentLayout;
        public TextView content;
        public TextView distanceYou;
        public LinearLayout bizNameLayout;
        public TextView bizName;
        public LinearLayout startAddressIconLayout;
        public ImageView startAddressIcon;
        public LinearLayout addressLineLayout;
        public TextView distance;
        public LinearLayout endAddressIconLayout;
        public ImageView endAddressIcon;
        public TextView placeStart;
        public TextView placeEnd;
        public LinearLayout labelOne;
        public LinearLayout labelTwo;
        public LinearLayout labelThree;
        public TextView getButton;

        /**
         * Each id must exist in the item144 layout. findViewById returns null for a missing id,
         * and the bind code would then throw when it calls a setter on that view.
         */
        public Item144ViewHolder(View view) {
            super(view);
            arriveTime = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_arrive_time);
            statusText = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_text1);
            price = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_price);
            contentLayout = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item144_content_layout);
            content = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_content);
            distanceYou = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_distance_you);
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
            getButton = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item144_get);
        }

        public TextView getGetButton() {
            return getButton;
        }

        public TextView getDistanceYou() {
            return distanceYou;
        }

        public LinearLayout getContentLayout() {
            return contentLayout;
        }

        /**
         * Returns the note view, the one bound with the 订单备注 prefix.
         */
        public TextView getContent8() {
            return content;
        }

        public TextView getDistance() {
            return distance;
        }

        public TextView getPlaceStart() {
            return placeStart;
        }

        public TextView getPlaceEnd() {
            return placeEnd;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView getArriveTime() {
            return arriveTime;
        }

        public LinearLayout getBizNameLayout() {
            return bizNameLayout;
        }

        public TextView getBizName() {
            return bizName;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public LinearLayout getLabelOne() {
            return labelOne;
        }

        public LinearLayout getLabelTwo() {
            return labelTwo;
        }

        public LinearLayout getLabelThree() {
            return labelThree;
        }
    }

    /**
     * Holds the item143 row's child views, looked up once per holder from the item143 layout. The
     * phone and navigation containers are only ever hidden by the bind code.
     */
    public static class Item143ViewHolder extends RecyclerView.ViewHolder {
        public TextView arriveTime;
        public TextView orderTypeText;
        public TextView statusLabel;
        public TextView content;
        public TextView distanceYou;
        public LinearLayout bizNameLayout;
        public TextView bizName;
        public TextView distance;
        public TextView address;
        public ImageView icon;
        public TextView getButton;
        public TextView endAddress;
        public LinearLayout endNavi;
        public LinearLayout startPhone;
        public LinearLayout startNavi;
        public LinearLayout endPhone;

        /**
         * Each id must exist in the item143 layout, or the matching field is null and the bind
         * code throws on first use.
         */
        public Item143ViewHolder(View view) {
            super(view);
            arriveTime = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_arrive_time);
            orderTypeText = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_text1);
            statusLabel = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_text2);
            content = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_content);
            distanceYou = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_distance_you);
            bizNameLayout = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_biz_name_layout);
            bizName = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_biz_name);
            distance = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_distance);
            address = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_address);
            icon = (ImageView) view.findViewById(R.id.order_recyclerview_unfinish_item143_icon);
            getButton = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_get);
            endAddress = (TextView) view.findViewById(R.id.order_recyclerview_unfinish_item143_end_address);
            endNavi = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_end_navi);
            startPhone = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_start_phone);
            startNavi = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_start_navi);
            endPhone = (LinearLayout) view.findViewById(R.id.order_recyclerview_unfinish_item143_end_phone);
        }

        public TextView getArriveTime() {
            return arriveTime;
        }

        /**
         * Returns the note view. Binding makes it invisible, keeping its space, when the note is
         * empty.
         */
        public TextView getContent7() {
            return content;
        }

        public TextView getAddress() {
            return address;
        }

        public TextView getDistanceYou() {
            return distanceYou;
        }

        public TextView getDistance() {
            return distance;
        }

        public TextView getGetButton() {
            return getButton;
        }

        public TextView getOrderTypeText() {
            return orderTypeText;
        }

        public TextView getStatusLabel() {
            return statusLabel;
        }

        public LinearLayout getBizNameLayout() {
            return bizNameLayout;
        }

        public TextView getBizName() {
            return bizName;
        }

        public TextView getEndAddress() {
            return endAddress;
        }

        public LinearLayout getEndNavi() {
            return endNavi;
        }

        public LinearLayout getStartPhone() {
            return startPhone;
        }

        public LinearLayout getStartNavi() {
            return startNavi;
        }

        public LinearLayout getEndPhone() {
            return endPhone;
        }

        public ImageView getIcon() {
            return icon;
        }
    }

    /**
     * Holds the general row's views. The field initializers read itemView, which works because
     * Java runs them right after super(view) returns, when itemView is already set.
     */
    public static class UnfinishViewHolder extends RecyclerView.ViewHolder {
        public ImageView starImage = (ImageView) itemView.findViewById(R.id.img_star);
        public ImageView endImage = (ImageView) itemView.findViewById(R.id.img_end);
        public LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        public ImageView orderTypeImage = (ImageView) itemView.findViewById(R.id.img_ordertype);
        public TextView placeStart = (TextView) itemView.findViewById(R.id.tv_place_start);
        public TextView placeEnd = (TextView) itemView.findViewById(R.id.tv_place_end);
        public TextView distance = (TextView) itemView.findViewById(R.id.tv_distance);
        public LinearLayout serviceTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_service_time);
        public TextView confirmText = (TextView) itemView.findViewById(R.id.tv_costom_confirm);
        public TextView serviceTime = (TextView) itemView.findViewById(R.id.tv_service_time);
        public TextView content = (TextView) itemView.findViewById(R.id.order_recyclerview_content);
        public TextView arriveTime = (TextView) itemView.findViewById(R.id.tv_arrive_time);
        public TextView finishMoney = (TextView) itemView.findViewById(R.id.tv_finish_money);
        public LinearLayout helpBuyLayout = (LinearLayout) itemView.findViewById(R.id.ll_help_buy);
        public LinearLayout helpWorkLayout = (LinearLayout) itemView.findViewById(R.id.ll_help_work);
        public TextView helpWorkContent = (TextView) itemView.findViewById(R.id.tv_helpwork_content);
        public TextView serverTime = (TextView) itemView.findViewById(R.id.tv_server_time);
        public TextView helpWorkPlace = (TextView) itemView.findViewById(R.id.tv_helpwork_place);
        public LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.order_recyclerview_order_content_layout);
        public LinearLayout contentLayoutRow = (LinearLayout) itemView.findViewById(R.id.order_recyclerview_content_layout);
        public LinearLayout serviceContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_service_content);
        public LinearLayout serviceSuperTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_service_supertime);
        public TextView companyText = (TextView) itemView.findViewById(R.id.main_sell_order_item_company);
        public LinearLayout bizNameLayout = (LinearLayout) itemView.findViewById(R.id.main_recyclerview_item_biz_name_layout);
        public TextView bizName = (TextView) itemView.findViewById(R.id.main_recyclerview_item_biz_name);

        public UnfinishViewHolder(View view) {
            super(view);
            // Looks up the same id the field initializer already used, so itemLayout ends up
            // holding the same view.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

        public TextView getConfirmText() {
            return confirmText;
        }

        public LinearLayout getBizNameLayout() {
            return bizNameLayout;
        }

        public TextView getBizName() {
            return bizName;
        }

        public LinearLayout getHelpBuyLayout() {
            return helpBuyLayout;
        }

        public LinearLayout getHelpWorkLayout() {
            return helpWorkLayout;
        }

        public TextView getPlaceStart() {
            return placeStart;
        }

        public TextView getPlaceEnd() {
            return placeEnd;
        }

        public TextView getServiceTime() {
            return serviceTime;
        }

        public LinearLayout getServiceTimeLayout() {
            return serviceTimeLayout;
        }

        public TextView getFinishMoney() {
            return finishMoney;
        }

        /**
         * Returns the note view that the mode and type branches fill with the 订单备注 prefix.
         */
        public TextView getContent9() {
            return content;
        }

        public TextView getArriveTime() {
            return arriveTime;
        }

        public TextView getDistance() {
            return distance;
        }

        public LinearLayout getContentLayout() {
            return contentLayout;
        }

        public LinearLayout getContentLayoutRow() {
            return contentLayoutRow;
        }

        public TextView getCompanyText() {
            return companyText;
        }

        public ImageView getStarImage() {
            return starImage;
        }

        public ImageView getOrderTypeImage() {
            return orderTypeImage;
        }

        public LinearLayout getServiceContentLayout() {
            return serviceContentLayout;
        }

        public LinearLayout getServiceSuperTimeLayout() {
            return serviceSuperTimeLayout;
        }

        public TextView getHelpWorkContent() {
            return helpWorkContent;
        }

        public TextView getServerTime() {
            return serverTime;
        }

        public TextView getHelpWorkPlace() {
            return helpWorkPlace;
        }

        /**
         * Returns the inner layout that receives row taps, which is not necessarily the holder's
         * root view.
         */
        public LinearLayout getItemLayout() {
            return itemLayout;
        }

        public ImageView getEndImage() {
            return endImage;
        }
    }
}
