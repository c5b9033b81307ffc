/*
 * Flat RecyclerView list of month prizes, each shown with an icon and a name. Taps are forwarded
 * to an optional listener together with the tapped position. Views come from one layout and are
 * looked up once in PrizeViewHolder. onBindViewHolder fills them and installs a fresh click
 * listener on every bind.
 */
package app.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.sign.SignCalendarBean;

import java.util.List;

public class PrizeListAdapter extends RecyclerView.Adapter<PrizeListAdapter.PrizeViewHolder> {
	public List<SignCalendarBean.MonthRulePrize.PrizeListBean> prizes;
	public Context context;
	public OnPrizeClickListener clickListener;

	public PrizeListAdapter(Context context, List<SignCalendarBean.MonthRulePrize.PrizeListBean> prizes) {
		this.context = context;
		this.prizes = prizes;
	}

	@Override
	public int getItemCount() {
		// prizes must be non-null; a null list throws here.
		return prizes.size();
	}

	@Override
	public void onBindViewHolder(PrizeViewHolder holder, final int position) {
		SignCalendarBean.MonthRulePrize.PrizeListBean prize = prizes.get(position);
		ImageLoader.loadImageInside(context, holder.icon, prize.getIcon());
		holder.content.setText(prize.getName());
		// clickListener is read at click time, so a setClickListener call made after binding still
		// takes effect. While it is null, taps do nothing.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) clickListener.onPrizeClick(position);
			}
		});
	}

	@Override
	public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the view itself. The parent is still
		// passed so the layout params resolve against it.
		View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_prize_list, parent, false);
		return new PrizeViewHolder(view);
	}

	public void setClickListener(OnPrizeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public static class PrizeViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout root;
		public ImageView icon;
		public TextView content;

		public PrizeViewHolder(View itemView) {
			super(itemView);
			// findViewById returns null if an id is missing from the layout, and the failure then
			// surfaces as a NullPointerException during binding.
			icon = (ImageView) itemView.findViewById(R.id.iv_prize);
			root = (LinearLayout) itemView.findViewById(R.id.ll_recycler_root);
			content = (TextView) itemView.findViewById(R.id.tv_prize_content);
		}
	}

	public interface OnPrizeClickListener {
		public void onPrizeClick(int position);
	}
}
