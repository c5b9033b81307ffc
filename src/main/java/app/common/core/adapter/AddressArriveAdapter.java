/*
 * Shows AddressArriveBean items as rows built from item_address_layout: the title, the snippet and
 * a check icon driven by isSelect. A row click is passed to one optional listener as the row's
 * position. The adapter keeps the caller's list object itself. Callers therefore change isSelect
 * or the list contents and then notify the adapter so the icons redraw.
 */
package app.common.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.AddressArriveBean;

import java.util.List;

/**
 * Nearby places for the arrival address; the selected place shows its check icon.
 */
public class AddressArriveAdapter extends RecyclerView.Adapter<AddressArriveAdapter.AddressViewHolder> {
    public Context context;
    /**
     * The same list object the caller passed in; it must not be null, because getItemCount calls
     * size on it.
     */
    public List<AddressArriveBean> items;
    /**
     * May be null, in which case row clicks do nothing.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AddressArriveAdapter(Context context, List<AddressArriveBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_layout, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        // String concatenation turns a null title into the text "null".
        holder.titleText.setText("" + items.get(position).getTitle());
        holder.addressText.setText("" + items.get(position).getSnippet());
        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows line
        // up the same way.
        holder.selectIcon.setVisibility(items.get(position).isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this row was last bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView addressText;
        public ImageView selectIcon;

        public AddressViewHolder(View itemView) {
            super(itemView);
            // The same view ids as PoiAdapter's rows, since both adapters inflate
            // item_address_layout.
            titleText = (TextView) itemView.findViewById(R.id.tv_address_title);
            addressText = (TextView) itemView.findViewById(R.id.tv_address_detail);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_address_select);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
