/*
 * Binds products into grid cells showing image, name, price and nature text, and forwards a tap on
 * a cell as its position to an optional listener. ProductListFragment passes its own products list
 * here, so items it appends or clears appear after it notifies this adapter.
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
import com.dalvera.rider.bean.mall.GoodsListBean;

import app.util.ImageLoader;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    public Context context;

    public List<GoodsListBean.Product> products;

    public OnItemClickListener listener;

    public ProductAdapter(Context context, List<GoodsListBean.Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows an empty grid.
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        // Product images are loaded with loadOrderPhoto, while the category and order adapters use
        // loadImageInside.
        ImageLoader.loadOrderPhoto(context, holder.image,products.get(position).getImage_url());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler keeps the position from this bind; the fragment uses it to index its
                // products list when opening the detail screen.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.name.setText(products.get(position).getGoods_name());
        // Prefixing "" converts the price to text. If getPrice returns a number, this stops
        // TextView from treating it as a string resource id.
        holder.price.setText("" + products.get(position).getPrice());
        holder.nature.setText(products.get(position).getGoods_nature());
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_list_recycler_layout, parent, false);
        return new ProductViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView price;
        public LinearLayout root;
        public TextView nature;
        public TextView name;
        /**
         * Looks up the cell's views once per inflated view; the casts require these ids to have
         * the matching widget types in the layout.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_product);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            name= (TextView) itemView.findViewById(R.id.tv_name);
            root = (LinearLayout) itemView.findViewById(R.id.ll_recycler_root);
            nature = (TextView) itemView.findViewById(R.id.tv_nature);
        }
    }
}
