/*
 * Shows the places returned by a nearby-address search as rows built from item_address_layout.
 * Each row shows a place's name and address. A row click is passed to one optional listener as the
 * row's position. The adapter keeps the caller's list object itself, so changes to it need a
 * notify call before they appear.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.AddressNearBean;

import java.util.List;

/**
 * Places found by the address search: the name and the address of each.
 */
public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {
    public Context context;
    /**
     * Must not be null, because getItemCount calls size on it.
     */
    public List<AddressNearBean.PoisBean> items;
    /**
     * May be null, in which case row clicks do nothing.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public PoiAdapter(Context context, List<AddressNearBean.PoisBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout as AddressArriveAdapter, but this adapter never touches the layout's
        // select icon.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_layout, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, final int position) {
        // A null name or address is shown as the text "null" because of the string concatenation.
        holder.titleText.setText("" + items.get(position).getName());
        holder.addressText.setText("" + items.get(position).getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured at bind time; the listener reads the place from
                    // its own list.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PoiViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView addressText;

        public PoiViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_address_title);
            addressText = (TextView) itemView.findViewById(R.id.tv_address_detail);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
