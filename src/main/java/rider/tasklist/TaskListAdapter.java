/*
 * Binds a list of task orders to RecyclerView rows and wires each row's buttons to calls, map
 * navigation and order-detail screens. onCreateViewHolder inflates a row and TaskViewHolder looks
 * up its child views once; onBindViewHolder then fills those views from the OrderMap at that
 * position and attaches click listeners. The listeners call dialPhone and navigateToLocation,
 * which need the activity passed to setActivity. Row clicks go out through OnItemClickListener,
 * while the detail link starts an order-detail activity directly.
 */
package rider.tasklist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderMapBean.OrderMap;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.CheckUserLocationActivity;
import com.dalvera.rider.mxhome.TaskMapActivity;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;

import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder>{

    /**
     * 上下文
     */
    public Context         context;

    /**
     * 数据列表
     */
    public List<OrderMap>  orderList;

    /**
     * 条目监听事件
     */
    public OnItemClickListener listener;

    /**
     * Set through setActivity and possibly null; dialPhone needs it to ask for permission, and
     * navigateToLocation casts it to TaskMapActivity, so it must be one before any navigation
     * button is tapped.
     */
    public SwipeBaseHeadActivity activity;

    /**
     * The activity is not set here, so setActivity must be called separately before the call and
     * navigation buttons can work.
     */
    public TaskListAdapter(Context context, List<OrderMap> list){
        this.context    = context;
        this.orderList  = list;
    }

    @Override
    public int getItemCount()
    {
        return orderList.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_task_list,parent,false);
        TaskViewHolder viewHolder  = new TaskViewHolder(view);
        return viewHolder;
    }

    public void setActivity(SwipeBaseHeadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, final int position)
    {
        // Captured as final so each click listener below reads the order bound at this moment, not
        // whatever the recycled row shows later.
        final OrderMap orderMap = this.orderList.get(position);
        // Uses the category name when the business name is empty, so the title is never left blank
        // just because the business name is missing.
        if (TextUtils.isEmpty(orderMap.getBiz_name()))
        {
            holder.shopNameView.setText(orderMap.getCate_name());
        }
        else
        {
            holder.shopNameView.setText(orderMap.getBiz_name());
        }
        holder.statusView.setText(orderMap.getErrand_status_desc());
        holder.tipNameView.setText(orderMap.getStart_dot().getStart_address());
        // An arrived start point is drawn in a faded color; otherwise the normal dark text color
        // is used.
        if (orderMap.getStart_dot().getIs_arrived() == 1)
        {
            holder.tipNameView.setTextColor(0xffd2d2d2);
        }
        else
        {
            holder.tipNameView.setTextColor(0xff49494d);
        }
        //判断是否完成
        if (orderMap.getStart_dot().getIs_arrived() == 1)
        {//完成
            // Draws the start sequence number onto a label bitmap whose text size comes from the
            // x20 dimension; only the background drawable depends on whether the start point is
            // arrived.
            holder.startPicView.setImageBitmap(RiderUtils.createTextBitmap(context,orderMap.getStart_dot().getSn()+"",(int)(this.context.getResources().getDimension(R.dimen.x20)),R.drawable.location_list_finish_icon));
        }
        else
        {//未完成
            holder.startPicView.setImageBitmap(RiderUtils.createTextBitmap(context,orderMap.getStart_dot().getSn()+"",(int)(this.context.getResources().getDimension(R.dimen.x20)),R.drawable.tasklist_startlocation_label));
        }
        // The sign is dropped so that only the magnitude is highlighted, e.g. -15 becomes 15.
        int surplusTime = orderMap.getSurplus_time().getSurplus();
        if (surplusTime < 0){surplusTime = Math.abs(surplusTime);}
        String format = ""+surplusTime;
        String met = orderMap.getSurplus_time().getDesc()+""+"";
        SpannableString sp = new SpannableString(met);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
        // The colored span starts where the number's digits first appear in the description and
        // runs two characters past them; for "15" found at index 3 it covers indices 3 to 7.
        sp.setSpan(colorSpan,met.indexOf(""+surplusTime),met.indexOf(""+surplusTime)+format.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.surplusTimeView.setText(sp);

        // Clears any photo listener left over from a previous bind, because this holder may be
        // recycled from a row that set one.
        holder.tipInfoView.setOnClickListener(null);
        // Rows with is_biz 0 show only the end address; other rows prefer the order text, then a
        // link to the first order image, and only then the end address.
        if (orderMap.getIs_biz() == 0)
        {
            if (orderMap.getEnd_dot() != null && orderMap.getEnd_dot().getEnd_address() != null)
            {
                holder.tipInfoView.setText(orderMap.getEnd_dot().getEnd_address());
            }
            if (orderMap.getEnd_dot() != null)
            {
                holder.endPicView.setImageBitmap(RiderUtils.createTextBitmap(context,orderMap.getEnd_dot().getSn()+"",(int)(this.context.getResources().getDimension(R.dimen.x20)),R.drawable.tasklist_endlocation_label));
            }
        }
        else
        {
            if (!TextUtils.isEmpty(orderMap.getOrder_text()))
            {
                holder.tipInfoView.setText(orderMap.getOrder_text());
            }
            else if (orderMap.getOrder_imgs() != null &&orderMap.getOrder_imgs().size() > 0)
            {
                holder.tipInfoView.setText("查看图片地址 >");
                holder.tipInfoView.setTextColor(0xff40a7ff);
                // Only the first image URL is passed to the photo viewer, and the viewer opens at
                // position 0.
                holder.tipInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(orderMap.getOrder_imgs().get(0).getUrl());
                        intent.putExtra("pictureList", urls);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                });
            }
            else if (orderMap.getEnd_dot() != null && orderMap.getEnd_dot().getEnd_address() != null)
            {
                holder.tipInfoView.setText(orderMap.getEnd_dot().getEnd_address());
            }
            if (orderMap.getEnd_dot() != null)
            {
                holder.endPicView.setImageBitmap(RiderUtils.createTextBitmap(context,orderMap.getEnd_dot().getSn()+"",(int)(this.context.getResources().getDimension(R.dimen.x20)),R.drawable.tasklist_endlocation_label));
            }
        }

        //判断是否完成
        if (orderMap.getEnd_dot() != null && orderMap.getEnd_dot().getIs_arrived() == 1)
        {
            // The end text fades only when an end dot exists and is arrived; a missing end dot
            // counts as not arrived and gets the dark color.
            holder.tipInfoView.setTextColor(0xffd2d2d2);
        }
        else
        {
            holder.tipInfoView.setTextColor(0xff49494d);
        }

        // Missing contact data is shown by greying the matching icon; the click handlers below
        // check the same fields again, so a grey button does nothing when tapped.
        if (TextUtils.isEmpty(orderMap.getStart_dot().getStart_mobile()))
        {
            holder.startPhoneIcon.setImageResource(R.drawable.call_gray);
        }
        if (TextUtils.isEmpty(orderMap.getStart_dot().getStart_location()))
        {
            holder.startNaviIcon.setImageResource(R.drawable.order_detail_location_gray);
        }

        // Without an end dot, both end icons are greyed because there is nothing to call or
        // navigate to.
        if (orderMap.getEnd_dot() != null)
        {
            if (TextUtils.isEmpty(orderMap.getEnd_dot().getEnd_mobile()))
            {
                holder.endPhoneIcon.setImageResource(R.drawable.call_gray);
            }
            if (TextUtils.isEmpty(orderMap.getEnd_dot().getEnd_location()))
            {
                holder.endNaviIcon.setImageResource(R.drawable.order_detail_location_gray);
            }
        }
        else
        {
            holder.endPhoneIcon.setImageResource(R.drawable.call_gray);
            holder.endNaviIcon.setImageResource(R.drawable.order_detail_location_gray);
        }

        // The number is read again when the button is tapped, and the call is skipped when the
        // number is empty.
        holder.startPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!TextUtils.isEmpty(orderMap.getStart_dot().getStart_mobile()))
                {
                    dialPhone(context,orderMap.getStart_dot().getStart_mobile());
                }
            }
        });

        holder.endPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (orderMap.getEnd_dot() != null && !TextUtils.isEmpty(orderMap.getEnd_dot().getEnd_mobile()))
                {
                    dialPhone(context,orderMap.getEnd_dot().getEnd_mobile());
                }
            }
        });

        holder.startNaviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (orderMap.getStart_dot()!= null)
                {
                    navigateToLocation(orderMap.getStart_dot().getStart_location(),orderMap.getStart_dot().getStart_address());
                }
            }
        });

        // The null check matters here because end_dot can be absent, which is why the end icons
        // are greyed above.
        holder.endNaviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (orderMap.getEnd_dot() != null)
                {
                    navigateToLocation(orderMap.getEnd_dot().getEnd_location(), orderMap.getEnd_dot().getEnd_address());
                }
            }
        });

        //条目监听
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position logged and passed on is the one captured when the row was bound.
                AppLogger.logDefault("ProductOrderListAcitivity"+" position:"+position);
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The category id chooses the screen: "51" opens nothing, "143" opens
                // OrderDetailDeal143Activity, and any other value opens OrderDetailDealActivity.
                // Both screens receive the same orderid and orderType extras.
                String orderid = orderMap.getOrder_no();
                String orderType = orderMap.getCate_id();
                Intent intent = new Intent();
                if(orderType.equals("51"))
                {
                    return;
                }
                if(orderType.equals("143"))
                {
                    intent.setClass(TaskListAdapter.this.context, OrderDetailDeal143Activity.class);
                    intent.putExtra("orderid",orderid);
                    intent.putExtra("orderType", orderType);
                    TaskListAdapter.this.context.startActivity(intent);
                }
                else
                {
                    intent.setClass(TaskListAdapter.this.context, OrderDetailDealActivity.class);
                    intent.putExtra("orderid",orderid);
                    intent.putExtra("orderType",orderType);
                    TaskListAdapter.this.context.startActivity(intent);
                }
            }
        });
        // 距离
        holder.distanceView.setText("");
        // The distance was cleared just above, so a recycled row does not keep the previous
        // order's distance when this order has none.
        if(!TextUtils.isEmpty(orderMap.getOrder_distance_desc()))
        {
            holder.distanceView.setText(orderMap.getOrder_distance_desc());
        }
    }

    /**
     * 条目点击监听
     */
    public void setListener(OnItemClickListener clickListener){
        // Only one listener is kept; a later call replaces the earlier one, and passing null stops
        // row clicks from being reported.
        listener = clickListener;
    }

    /**
     * With CALL_PHONE granted it starts ACTION_CALL with the number parsed into the intent data.
     * Without the permission it asks through the stored activity with request code 100, and
     * nothing happens if no activity was set.
     */
    public final void dialPhone(Context context,String phoneNo) {
        if (PermissionUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("" + phoneNo));
            context.startActivity(intent);
        }else {
            if(activity != null){
                ActivityCompat.requestPermissions(activity,new String[]{  }, 100);
            }
        }
    }

    /**
     * Reads the current position from the host TaskMapActivity and shows a toast if that position,
     * the target location or the target address is empty. Otherwise it first tries
     * RiderUtils.parseRouteJson and only opens CheckUserLocationActivity when that returns false.
     */
    public final void navigateToLocation(String endLoc,String endAddress)
    {
        Context context = this.context;
        // The cast throws if activity is null or is some other SwipeBaseHeadActivity, so this
        // method requires setActivity to have been given a TaskMapActivity.
        String currentLocation = ((TaskMapActivity)activity).getCurrentAddress();

        if (TextUtils.isEmpty(currentLocation) || TextUtils.isEmpty(endLoc) || TextUtils.isEmpty(endAddress))
        {
            ToastUtils.showIfEnabled(context, "");
            return;
        }

        String endName = "";
        // A true result means the route was handled there, so no further screen is opened.
        if (!RiderUtils.parseRouteJson(context, endLoc, endName, endAddress))
        {
            Intent intent = new Intent();
            intent.setClass(context, CheckUserLocationActivity.class);
            // The current location, target location and target address go in a bundle, while the
            // name and current-address keys are set as separate extras; putExtras merges both into
            // the same intent.
            Bundle bundle = new Bundle();
            bundle.putString("n_location", currentLocation);
            bundle.putString("endloca", endLoc);
            bundle.putString("n_address", endAddress);
            intent.putExtra("n_end_address", endName);
            intent.putExtra("currentAddress", "");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener{
        /**
         * Receives the adapter position captured when the row was bound.
         */
        void onItemClick(int position);
    }

    /**
     * Holds the views of one inflated row so that onBindViewHolder can fill them without looking
     * them up again on each bind.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;

        public TextView     shopNameView;
        public TextView     statusView;
        public TextView     tipNameView;

        public TextView     detailView;
        public TextView     tipInfoView;
        public ImageView    startPicView;
        public ImageView    endPicView;
        public RelativeLayout startInfoLayout;
        public RelativeLayout endInfoLayout;
        public TextView     surplusTimeView;

        public RelativeLayout startNaviLayout;
        public RelativeLayout startPhoneLayout;
        public RelativeLayout endNaviLayout;
        public RelativeLayout endPhoneLayout;
        public ImageView startNaviIcon;
        public ImageView startPhoneIcon;
        public ImageView endNaviIcon;
        public ImageView endPhoneIcon;

        public TextView     distanceView;

        /**
         * Every view is found by id inside the row layout; the casts must match the element types
         * in recyclerview_task_list, or construction fails with a ClassCastException.
         */
        public TaskViewHolder(View convertView)
        {
            super(convertView);

            rootLayout        = (LinearLayout) convertView.findViewById(R.id.ll_recycler_root);
            shopNameView      = (TextView) convertView.findViewById(R.id.tv_s_shop_name);
            statusView        = (TextView) convertView.findViewById(R.id.tv_s_order_status);
            tipNameView       = (TextView) convertView.findViewById(R.id.tv_s_tip_name);
            detailView        = (TextView) convertView.findViewById(R.id.tv_s_order_detail);

            tipInfoView       = (TextView) convertView.findViewById(R.id.tv_e_tip_info);
            startPicView      = (ImageView) convertView.findViewById(R.id.iv_s_loc_pic);
            endPicView        = (ImageView) convertView.findViewById(R.id.iv_e_loc_pic);
            startInfoLayout   = (RelativeLayout) convertView.findViewById(R.id.ll_s_task_info);
            endInfoLayout     = (RelativeLayout) convertView.findViewById(R.id.ll_e_task_info);
            surplusTimeView   = (TextView) convertView.findViewById(R.id.tv_s_surplus_time);
            startNaviLayout   = (RelativeLayout) convertView.findViewById(R.id.rl_s_s_navi);
            startPhoneLayout   = (RelativeLayout) convertView.findViewById(R.id.rl_s_s_phone);
            endNaviLayout   = (RelativeLayout) convertView.findViewById(R.id.rl_e_s_navi);
            endPhoneLayout   = (RelativeLayout) convertView.findViewById(R.id.rl_e_s_phone);

            startNaviIcon   = (ImageView) convertView.findViewById(R.id.iv_s_s_navi);
            startPhoneIcon   = (ImageView) convertView.findViewById(R.id.iv_s_s_phone);
            endNaviIcon   = (ImageView) convertView.findViewById(R.id.iv_e_s_navi);
            endPhoneIcon   = (ImageView) convertView.findViewById(R.id.iv_e_s_phone);

            distanceView   = (TextView) convertView.findViewById(R.id.tv_e_distance);
        }

    }

}
