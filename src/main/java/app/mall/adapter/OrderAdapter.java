/*
 * Renders purchase orders and forwards a tap on a row as its position to an optional listener.
 * Each row shows the goods image, name, spec, unit price and quantity from the nested goods info.
 * It also shows the order amount, order number, status text and creation time. Count and binding
 * both read the list reference passed to the constructor.
 */
package app.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.mall.GoodsOrderListBean;

import app.util.ImageLoader;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    public Context context;

    public List<GoodsOrderListBean.ListBean> data;

    public OnItemClickListener listener;

    public OrderAdapter(Context context, List<GoodsOrderListBean.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        // getGoods_info is called several times per bind, so every order in the list must carry
        // non-null goods info.
        GoodsOrderListBean.ListBean bean = data.get(position);
        ImageLoader.loadImageInside(context, holder.image,bean.getGoods_info().getImage_url());
        // Money values get a yuan-sign prefix and quantity an "X" prefix, so goods_num 2 shows as
        // "X2". String concatenation also picks the String overload of setText.
        holder.payText.setText("¥"+bean.getOrder_amount());
        // The handler keeps the position from this bind and reports it only when a listener is set
        // at tap time.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.orderTime.setText(bean.getCreate_time());
        holder.buyNumber.setText("X"+bean.getGoods_info().getGoods_num());
        holder.price.setText("¥"+bean.getGoods_info().getPrice());
        holder.orderNumber.setText(bean.getOrder_sn());
        holder.expressStatus.setText(bean.getOrder_status_text());
        holder.specsName.setText(bean.getGoods_info().getGoods_spec());
        holder.productName.setText(bean.getGoods_info().getGoods_name());
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_product_order_list, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Can be called at any time, because bound rows read the field when tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView productName;
        public ImageView image;
        public TextView expressStatus;
        public TextView specsName;
        public TextView price;
        public TextView payText;
        public TextView orderNumber;
        public TextView orderTime;
        public TextView buyNumber;
        public OrderViewHolder(View itemView) {
            super(itemView);
            // Generic findViewById infers each view type from the field it is assigned to, so no
            // casts are needed.
            image =  itemView.findViewById(R.id.iv_product_pic);
            root = itemView.findViewById(R.id.ll_recycler_root);
            payText = itemView.findViewById(R.id.tv_pay);
            orderTime = itemView.findViewById(R.id.tv_order_time);
            buyNumber = itemView.findViewById(R.id.tv_buy_number);
            price = itemView.findViewById(R.id.tv_price);
            orderNumber = itemView.findViewById(R.id.tv_order_number);
            expressStatus = itemView.findViewById(R.id.tv_express_status);
            specsName = itemView.findViewById(R.id.tv_specs_name);
            productName = itemView.findViewById(R.id.tv_product_name);
        }
    }
}
