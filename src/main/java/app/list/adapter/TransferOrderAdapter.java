/*
 * Lists riders that an order can be transferred to, showing name, distance and phone. It has
 * optional header and footer slots: one extra position at each end, view types to tell them apart,
 * and a shift by one when a header is present. In a GridLayoutManager the header and footer span
 * the whole row once onAttachedToRecyclerView has supplied the RecyclerView. Tapping a row's
 * transfer button passes that rider's provider id to the TransferListener.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.TransferOrderBean;

import java.util.ArrayList;
import java.util.List;

public class TransferOrderAdapter extends RecyclerView.Adapter<TransferOrderAdapter.TransferViewHolder> {

    private Context context;
    private List<TransferOrderBean.ListBean> transfers = new ArrayList<>();
    private View headerView;
    private View footerView;
    /**
     * View-type tags for rows, header and footer; they only need to differ from each other.
     */
    private int typeNormal = 1000;
    private int typeHeader = 1001;
    private int typeFooter = 1002;
    private RecyclerView recyclerView;
    private TransferListener listener;

    public TransferOrderAdapter(Context context, List<TransferOrderBean.ListBean> transfers) {
        this.context = context;
        this.transfers = transfers;
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    /**
     * 更新SpanSize 否则header 和footer 布局不是占满一行的
     */
    private void updateSpanSize() {
        // Skipped until the RecyclerView is stored, and applied only to a GridLayoutManager. With
        // a span count of 2 the header and footer take 2 spans and every rider row takes 1.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);
                    int spanCount = isHeaderOrFooter ? gridManager.getSpanCount() : 1;
                    return spanCount;
                }
            });
        }
    }

    private boolean isHeaderPosition(int pos) {
        return hasHeader() && pos == 0;
    }

    private boolean isFooterPosition(int pos) {
        // With 4 riders plus a header and a footer the count is 6, so position 5 is the footer.
        return hasFooter() && pos == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {

        // A null list leaves only the header and footer slots.
        int count = transfers == null ? 0 : transfers.size();

        if (footerView != null) {
            ++count;
        }

        if (headerView != null) {
            ++count;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return typeHeader;
        }

        if (isFooterPosition(position)) {
            return typeFooter;
        }

        return typeNormal;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        try {
            // Only the first attached RecyclerView is stored; updateSpanSize runs on every
            // attachment.
            if (this.recyclerView == null && this.recyclerView != recyclerView) {
                this.recyclerView = recyclerView;
            }
            updateSpanSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(@NonNull TransferViewHolder holder, int position) {

        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }

        // Turns the adapter position into a list index: with a header, position 1 reads
        // transfers.get(0).
        if (hasHeader()) {
            --position;
        }

        // Both branches hide the top section, so it is hidden on every rider row.
        if (position == 0) {
            holder.topLayout.setVisibility(View.GONE);
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        holder.nameView.setText(transfers.get(position).getName() + " ");
        // Prefixing "" turns a null distance into the text "null".
        holder.distanceView.setText("" + transfers.get(position).getDistance_text());
        holder.phoneView.setText(transfers.get(position).getMobile() + " ");
        //同时为点击加上监听
        final int itemPosition = position;
        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after binding still takes
                // effect.
                if (listener != null) {
                    listener.onTransferClick(transfers.get(itemPosition).getProvider_id());
                }
            }
        });
    }

    public View inflateView(int layout) {
        return LayoutInflater.from(this.context).inflate(layout, null);
    }

    @NonNull
    @Override
    public TransferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Header and footer holders wrap the stored views; their findViewById lookups may return
        // null, which binding never reaches because it returns early for those slots.
        if (viewType == typeFooter) {
            return new TransferViewHolder(footerView);
        }

        if (viewType == typeHeader) {
            return new TransferViewHolder(headerView);
        }

        return new TransferViewHolder(inflateView(R.layout.item_transfer_order_layout));

    }

    @Override
    public void onBindViewHolder(@NonNull TransferViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Non-empty payloads bind nothing and keep the row's current content; an empty list runs
        // the full bind through the default implementation.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }


    }

    static class TransferViewHolder extends RecyclerView.ViewHolder {

        LinearLayout topLayout;
        private TextView nameView;
        private TextView distanceView;
        private TextView phoneView;
        private TextView transferButton;

        public TransferViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.rider_list_item_top_layout);
            nameView = itemView.findViewById(R.id.tv_rider_name);
            distanceView = itemView.findViewById(R.id.tv_rider_distance);
            phoneView = itemView.findViewById(R.id.tv_rider_phone);
            transferButton = itemView.findViewById(R.id.tv_rider_transfer);
        }
    }

    /**
     * Receives the provider id of the rider whose transfer button was tapped.
     */
    public interface TransferListener {
        void onTransferClick(String id);
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }
}
