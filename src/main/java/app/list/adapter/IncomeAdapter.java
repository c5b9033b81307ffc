/*
 * Shows a list of income records (month, year, order count, amount) with an optional header view
 * at adapter position 0 and an optional footer at the last position. getItemCount adds one slot
 * for each extra view, and getItemViewType tags those slots. onCreateViewHolder hands back the
 * stored header or footer view instead of inflating a row. onBindViewHolder skips those slots and
 * shifts the position by one when a header exists. In a GridLayoutManager, updateSpanSize makes
 * the header and footer span the full row, using the RecyclerView captured in
 * onAttachedToRecyclerView.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.RiderBean;

import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder>{

    private Context context;
    private List<RiderBean.IncomeListBean> incomes = new ArrayList<>();
    private View headerView;
    private View footerView;
    /**
     * View-type tags for data rows, the header and the footer; they are only compared for
     * equality, so they just have to differ from each other.
     */
    private int typeNormal = 1000;
    private int typeHeader = 1001;
    private int typeFooter = 1002;
    private RecyclerView recyclerView;

    public IncomeAdapter(Context context, List<RiderBean.IncomeListBean> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    /**
     * 添加headerview
     * @param headerView
     */
    public void addHeaderView(View headerView){
        // Only one header is allowed and a second call throws. The view gets full-width,
        // wrap-content params, and insertion at position 0 is announced so the existing rows shift
        // down by one.
        if (hasHeader()){
            throw new IllegalStateException("hearview has already exists!");
        }
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        this.headerView = headerView;
        updateSpanSize();
        notifyItemInserted(0);
    }

    private boolean hasHeader(){
        return headerView != null;
    }

    public boolean hasFooter(){
        return footerView != null;
    }

    /**
     * 更新SpanSize 否则header 和footer 布局不是占满一行的
     */
    private void updateSpanSize() {
        // Does nothing until onAttachedToRecyclerView has stored the RecyclerView, and acts only
        // on a GridLayoutManager. The new lookup replaces any earlier one: with a span count of 3
        // the header and footer get 3 spans and every data row gets 1.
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

    private boolean isHeaderPosition(int pos){
        return hasHeader() && pos == 0;
    }

    private boolean isFooterPosition(int pos){
        // The footer is the last slot, so with 5 incomes plus a header and a footer the count is 7
        // and position 6 is the footer.
        return hasFooter() && pos == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, leaving only the header and footer slots.
        int count = incomes == null ? 0 : incomes.size();

        if (footerView != null){
            ++count;
        }

        if (headerView != null){
            ++count;
        }

        return  count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)){
            return typeHeader;
        }

        if (isFooterPosition(position)) {
            return typeFooter;
        }

        return typeNormal;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Keeps only the first RecyclerView this adapter is attached to; a later attachment
            // leaves the stored reference unchanged but still reruns updateSpanSize on it.
            if (this.recyclerView == null && this.recyclerView != recyclerView) {
                this.recyclerView = recyclerView;
            }
            updateSpanSize();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(IncomeViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }

        // Converts the adapter position to a list index: with a header, position 1 reads
        // incomes.get(0).
        if (hasHeader()) {
            --position;
        }

        // The top section shows only on the first data row, so it appears once above the list.
        if (position == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Appending " " turns the values into text; a null month shows as "null ".
        holder.monthView.setText(incomes.get(position).getMonth()+" ");
        holder.yearView.setText("/" + incomes.get(position).getYear());
        holder.countView.setText(incomes.get(position).getOrder_count()+" ");
        holder.incomeView.setText(incomes.get(position).getAmount_total()+" ");

    }

    public View inflateView(int layout){
        return LayoutInflater.from(this.context).inflate(layout,null);
    }

    @Override
    public IncomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and footer holders wrap the single stored views; their findViewById lookups may
        // return null, and binding returns early for those positions.
        if (viewType == typeFooter){
            return new IncomeViewHolder(footerView);
        }

        if (viewType == typeHeader){
            return new IncomeViewHolder(headerView);
        }

        return new IncomeViewHolder(inflateView(R.layout.rider_list_item_layout));
    }

    @Override
    public void onBindViewHolder(IncomeViewHolder holder, int position, List<Object> payloads) {
        // With non-empty payloads nothing is bound, so a partial-update notify leaves the row as
        // it was; with no payloads the default implementation falls through to the full bind
        // above.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }


    }

    /**
     * Looks up the row's views once per holder so that binding does not search the hierarchy
     * again.
     */
    static class IncomeViewHolder extends RecyclerView.ViewHolder{

        LinearLayout topLayout;
        private TextView monthView;
        private TextView yearView;
        private TextView countView;
        private TextView incomeView;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.rider_list_item_top_layout);
            monthView = itemView.findViewById(R.id.rider_list_item_month);
            yearView = itemView.findViewById(R.id.rider_list_item_year);
            countView = itemView.findViewById(R.id.rider_list_item_count);
            incomeView = itemView.findViewById(R.id.rider_list_item_income);
        }
    }
}
