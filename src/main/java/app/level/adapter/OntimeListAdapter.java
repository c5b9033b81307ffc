/*
 * Shows each on-time record as a row of order number, finish time and a tip whose text color
 * depends on the tip's content, one row per list element.
 */
package app.level.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.OntimeListBean;

import java.util.List;

public class OntimeListAdapter extends RecyclerView.Adapter<OntimeListAdapter.OntimeViewHolder> {
    public List<OntimeListBean.ListBean> items;
    public Context context;
    public OntimeListAdapter( Context context,List<OntimeListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public OntimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML root's layout params
        // apply while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.ontime_list_recycler_layout, parent,false);
        return new OntimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OntimeViewHolder holder, int position) {
        // String concatenation shows a null field as the text "null" instead of throwing.
        holder.orderNoText.setText(""+items.get(position).getOrder_no());
        holder.timeText.setText(""+items.get(position).getFinish_time());
        // Tips containing the marker text get the first color; any other tip, null or empty
        // included, gets the second. Both branches set a color because holders are recycled.
        if(!TextUtils.isEmpty(items.get(position).getTips())
                &&items.get(position).getTips().contains("准时")){
            holder.stateText.setTextColor(0xff939399);
        }else {
            holder.stateText.setTextColor(0xffff3f3f);
        }
        holder.stateText.setText(""+items.get(position).getTips());

    }

    @Override
    public int getItemCount() {
        // A list passed in as null makes this throw NullPointerException.
        return items.size();
    }

    public static class OntimeViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNoText ;
        public TextView stateText ;
        public TextView timeText ;

        public OntimeViewHolder(View itemView) {
            super(itemView);
            orderNoText = (TextView) itemView.findViewById(R.id.ontime_list_recycler_orderid);
            stateText = (TextView)itemView.findViewById(R.id.ontime_list_recycler_state);
            timeText = (TextView)itemView.findViewById(R.id.ontime_list_recycler_time);

        }
    }
}
