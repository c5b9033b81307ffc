/*
 * Lists permission entries with an icon, title, description and a checkbox image taken from each
 * bean's state. A tap on the checkbox only reports the row position to the
 * PermissionCheckListener. Changing the state and redrawing the row are left to the caller.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.PermissionOpenBean;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter {

    private List<PermissionOpenBean> permissions;
    private Context context;
    private PermissionCheckListener listener;

    public PermissionAdapter(Context context, List<PermissionOpenBean> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
        viewHolder.icon.setImageResource(this.permissions.get(position).getIcon());
        // Prefixing "" turns a null title or text into the string "null" rather than failing.
        viewHolder.title.setText(""+this.permissions.get(position).getTitle());
        viewHolder.text.setText(""+this.permissions.get(position).getText());
        // The checkbox image is chosen on every bind so a recycled row never keeps the previous
        // entry's image.
        if (this.permissions.get(position).isState()) {
            viewHolder.checkBox.setImageResource(R.drawable.permission_checkbox_sel_icon);
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.permission_checkbox_def_icon);
        }
        // The listener is read when tapped, so one set after binding still receives clicks; the
        // position reported is the one captured at bind time.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.permission_recycler_item,parent,false);
        return new PermissionViewHolder(view);
    }

    /**
     * Callback that receives the adapter position of the tapped checkbox.
     */
    public interface PermissionCheckListener {
        void onCheckClick(int position);
    }

    public void setListener(PermissionCheckListener listener) {
        this.listener = listener;
    }

    static class PermissionViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView checkBox;
        private TextView title;
        private TextView text;

        public PermissionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.permission_recycler_icon);
            title = itemView.findViewById(R.id.permission_recycler_title);
            text = itemView.findViewById(R.id.permission_recycler_text);
            checkBox = itemView.findViewById(R.id.permission_recycler_check);
        }
    }
}
