/*
 * Shows the type options as text chips in a RecyclerView and keeps a single selection through each
 * item's select flag. Selected items are drawn with the selected background and orange text, the
 * others with the unselected background and grey text. A click first reports the position to the
 * listener. If that item was not selected yet, every flag is cleared and this one is set; clicking
 * an already selected item keeps it selected. The whole list is then redrawn.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.TypePopupDean;

import java.util.List;

public class TypePopupAdapter extends RecyclerView.Adapter<TypePopupAdapter.TypeViewHolder> {
    public Context context;
    public List<TypePopupDean> items;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TypePopupAdapter(Context context, List<TypePopupDean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.type_popup_layout, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, final int position) {
        // Prefixing "" turns a null text into the string "null" instead of failing.
        holder.text.setText("" + items.get(position).getText());
        if (items.get(position).isSelect()) {
            holder.text.setBackgroundResource(R.drawable.type_popup_select);
            holder.text.setTextColor(0xffe95f02);
        } else {
            holder.text.setBackgroundResource(R.drawable.type_popup_unselect);
            holder.text.setTextColor(0xff989596);
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and runs before the flags change, so it still sees the
                // old selection.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                if(!items.get(position).isSelect()){
                    for(TypePopupDean dean:items){
                        dean.setSelect(false);
                    }
                    items.get(position).setSelect(true);
                }
                // A full refresh rebinds every row, which redraws the cleared chips and keeps each
                // captured position current.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TypeViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.type_popup_text);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
