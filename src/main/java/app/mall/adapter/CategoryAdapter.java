/*
 * Binds a list of categories into rows that show an image and a name, and forwards a tap on a row
 * as its position to an optional listener. The adapter keeps the list reference it is given, so
 * the owner's changes appear after the owner notifies it.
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
import com.dalvera.rider.bean.mall.GoodsIndexBean;

import app.util.ImageLoader;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public Context context;

    public List<GoodsIndexBean.CateList> categories;

    public OnItemClickListener listener;

    public CategoryAdapter(Context context , List<GoodsIndexBean.CateList> categories ) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        ImageLoader.loadImageInside(context, holder.logo,categories.get(position).getImage_url());
        // A new click handler is set on each bind and keeps the position from that bind. The tap
        // is forwarded only when a listener has been set.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.name.setText(categories.get(position).getName());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_integral_mall, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Can be called before or after rows are bound, because the click handler reads this field at
     * tap time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Looks up the three views once per inflated row; the casts require these ids to be a
     * LinearLayout, an ImageView and a TextView in the row layout.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView logo;
        public TextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll_recycler_root);
            logo = (ImageView) itemView.findViewById(R.id.iv_product_logo);
            name = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }
}
