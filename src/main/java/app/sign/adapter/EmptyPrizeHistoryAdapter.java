/*
 * Shows the same grouped prize history as PrizeHistoryAdapter, but hasFooter reports no footer for
 * any group, so only headers and child rows appear.
 */
package app.sign.adapter;

import android.content.Context;

import com.dalvera.rider.bean.sign.PrizeGroupBean;

import app.widget.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class EmptyPrizeHistoryAdapter extends PrizeHistoryAdapter {
    public EmptyPrizeHistoryAdapter(Context context, ArrayList<PrizeGroupBean> prizeGroups) {
        super(context, prizeGroups);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayoutId(int groupPosition) {
        return 0;
    }

    @Override
    public void bindFooter(BaseViewHolder holder, int position) {
        return;
    }
}
