/*
 * Shows a list of certificate entries in a RecyclerView, one inflated row per entry, styling each
 * row by its numeric status and passing taps back through an optional listener. The holder records
 * each row's default colours and visibilities when it is created and restores them before every
 * bind, so a recycled row does not keep styling left by an earlier status. The caller owns the
 * list; the adapter reads it by position, and its size sets the item count.
 */
package app.certificate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.certificates.CertListBean;

import java.util.List;

public class CertListAdapter extends RecyclerView.Adapter<CertListAdapter.CertViewHolder> {

    private Context context;
    private List<CertListBean.Cert> certs;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnStatusActionListener listener;

    public void setListener(OnStatusActionListener listener) {
        this.listener = listener;
    }

    public interface OnStatusActionListener {
        /**
         * Receives the adapter position of the tapped row and that entry's status code, so the
         * caller decides what each status leads to.
         */
        void onStatusAction(int itemPos,int status);
    }

    public static class CertViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout container;
        public ImageView photo;
        public ImageView arrow;
        public TextView auditPass;
        public TextView statusText;
        public TextView actionText;
        /**
         * These defaults are captured once from the freshly inflated layout, before any bind
         * changes them, so resetState can put the row back to its layout state.
         */
        private ColorStateList defaultStatusColors;
        private ColorStateList defaultActionColors;
        private int defaultStatusVisibility;
        private int defaultArrowVisibility;
        private int defaultAuditVisibility;

        public CertViewHolder(View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.rl_healthcard);
            photo=itemView.findViewById(R.id.iv_healthcard);
            arrow=itemView.findViewById(R.id.iv_arrow_right);
            auditPass=itemView.findViewById(R.id.tv_audit_pass);
            statusText=itemView.findViewById(R.id.tv_status);
            actionText=itemView.findViewById(R.id.tv_status_action);
            defaultStatusColors=statusText.getTextColors();
            defaultActionColors=actionText.getTextColors();
            defaultStatusVisibility=statusText.getVisibility();
            defaultArrowVisibility=arrow.getVisibility();
            defaultAuditVisibility=auditPass.getVisibility();
        }

        /**
         * Undoes every colour and visibility change that onBindViewHolder can make; statusText's
         * text needs no reset because each bind sets it at the end.
         */
        private void resetState() {
            statusText.setTextColor(defaultStatusColors);
            actionText.setTextColor(defaultActionColors);
            statusText.setVisibility(defaultStatusVisibility);
            arrow.setVisibility(defaultArrowVisibility);
            auditPass.setVisibility(defaultAuditVisibility);
        }
    }

    public CertListAdapter(Context context, List<CertListBean.Cert> certs){
        this.context=context;
        this.certs=certs;
    }
    @Override
    public CertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.recyclerview_certificates_list,parent,false);
        return new CertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CertViewHolder holder, final int position) {
        final CertListBean.Cert cert=certs.get(position);
        // Must run before the status branches: a row that showed status 1 (status text hidden,
        // audit badge shown) and is recycled for a status 2 entry would otherwise keep those
        // visibilities.
        holder.resetState();
        // Statuses 0, 1, 2, 3 and 5 each get their own branch; any other value gets no branch, so
        // the row keeps the restored defaults and whatever action text it already showed.
        if (cert.getStatus() == 0) {
            holder.actionText.setText("审核中");
            holder.actionText.setTextColor(0xFF187DFF);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.statusText.setText("已上传");
        } else if (cert.getStatus() == 1) {
            holder.statusText.setVisibility(View.INVISIBLE);
            holder.actionText.setText("查看证件");
            holder.auditPass.setVisibility(View.VISIBLE);
        } else if (cert.getStatus() == 2){
            holder.actionText.setText("重新上传");
            holder.statusText.setTextColor(0xFFFA474A);
            holder.statusText.setText("已过期");
        }else if(cert.getStatus() == 3){
            holder.actionText.setText("重新上传");
            holder.statusText.setTextColor(0xFFFA474A);
            holder.statusText.setText("审核不通过");
        }else if(cert.getStatus() == 5) {
            holder.actionText.setText("去上传");
        }
        // Runs after the branches, so the text the entry supplies replaces any status label chosen
        // above.
        holder.statusText.setText(cert.getStatus_text());
        // The listener field is read at click time, so a listener set after binding still gets the
        // tap; position and cert are the values captured when this row was bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onStatusAction(position,cert.getStatus());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return certs.size();
    }
}
