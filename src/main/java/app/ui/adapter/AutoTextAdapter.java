/*
 * Lists map items with one row per map: each row inflates autotext_item, the holder caches its two
 * text views, and binding writes the item's "name" and "address" values into them.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvera.rider.R;

import app.ui.adapter2.ViewHolderAdapter;

import java.util.List;
import java.util.Map;

public class AutoTextAdapter extends ViewHolderAdapter<Map<String, Object>> {

    public AutoTextAdapter(Context context, List<Map<String, Object>> mylst) {
        super(context, R.layout.autotext_item, mylst);
    }

    @Override
    public ViewHolder<Map<String, Object>> createViewHolder(View view) {
        final AutoTextHolder holder = new AutoTextHolder();
        holder.streetView = (TextView) view.findViewById(R.id.auto_street);
        holder.addressView = (TextView) view.findViewById(R.id.auto_addr);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder<Map<String, Object>> viewHolder) {
        AutoTextHolder holder = (AutoTextHolder) viewHolder;
        // toString is called on each value, so an item map lacking "name" or "address" throws
        // here.
        holder.streetView.setText(holder.item.get("name").toString());
        holder.addressView.setText(holder.item.get("address").toString());
    }

    public class AutoTextHolder extends ViewHolderAdapter.ViewHolder<Map<String, Object>> {
        public TextView streetView, addressView;
    }
}
