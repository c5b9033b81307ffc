/*
 * Drives a RecyclerView of star levels, one item per LevelBean, each showing an icon and a caption
 * built from its position. Positions 0 and 8 are made invisible so they take space without showing
 * anything, the item flagged as centre is scaled up, and the selected item's caption is white. On
 * the first bind where the item view already has a width, the width in pixels is passed once to an
 * optional listener.
 */
package app.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.LevelBean;

import java.util.List;

/**
 * 星级加载
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {
    public Context context;
    public List<LevelBean> levels;
    /**
     * Becomes true after the first width report and is never reset, so the listener hears at most
     * once per adapter.
     */
    public boolean widthReported;
    public OnWidthReadyListener widthListener;

    /**
     * Receives the measured item width in pixels.
     */
    public interface OnWidthReadyListener {
        void onWidthReady(int itemWidthPx);
    }


    public LevelAdapter(Context context, List<LevelBean> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.level_recycler_layout, parent, false);
        LevelViewHolder holder = new LevelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position) {

        // INVISIBLE rather than GONE keeps these two slots' space in the layout while showing
        // nothing in them.
        if (position == 0 || position == 8) {
            holder.leftLine.setVisibility(View.INVISIBLE);
            holder.rightLine.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
            holder.text.setVisibility(View.INVISIBLE);
        } else {

            // In positions 1 to 7 the icon and caption are shown and both connecting lines stay
            // hidden, whichever branch runs.
            if (position == 1) {
                holder.leftLine.setVisibility(View.INVISIBLE);
                holder.rightLine.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.VISIBLE);
            } else if (position == 7) {
                holder.leftLine.setVisibility(View.INVISIBLE);
                holder.rightLine.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.VISIBLE);
            } else {
                holder.leftLine.setVisibility(View.INVISIBLE);
                holder.rightLine.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.VISIBLE);
            }

        }

        // Both colors are set explicitly because a recycled holder may still carry the other one.
        if (levels.get(position).isSelect()) {
            holder.text.setTextColor(0xFFffffff);
        } else {
            holder.text.setTextColor(0xFF949494);
        }


        holder.icon.setImageResource(levels.get(position).getIcon());
        // The caption is built from the position, not from the bean: position 3 shows 3星飞燕.
        holder.text.setText(position + "星飞燕");
        // Scale is reset to 1.0 for non-centre items so a recycled, enlarged view shrinks back.
        if (levels.get(position).isCenter()) {
            holder.content.setScaleX(1.3f);
            holder.content.setScaleY(1.3f);
        } else {
            holder.content.setScaleX(1.0f);
            holder.content.setScaleY(1.0f);
        }

        // A freshly created view often has width 0 before layout, so the report usually comes from
        // a later bind of an already laid-out view. A listener set after that point still gets one
        // call, since the flag is set only once a report is sent.
        if (!widthReported && holder.itemView.getWidth() > 0 && widthListener != null) {
            widthListener.onWidthReady(holder.itemView.getWidth());
            widthReported = true;
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    /**
     * Caches the content container, the two connecting lines, the icon and the caption of one
     * level item.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout content;
        public View leftLine;
        public View rightLine;
        public ImageView icon;
        public TextView text;

        public LevelViewHolder(View itemView) {
            super(itemView);
            content = (LinearLayout) itemView.findViewById(R.id.level_recycler_content);
            leftLine = itemView.findViewById(R.id.level_recycler_line_left);
            rightLine = itemView.findViewById(R.id.level_recycler_line_right);
            icon = (ImageView) itemView.findViewById(R.id.level_recycler_icon);
            text = (TextView) itemView.findViewById(R.id.level_recycler_text);

        }
    }

    /**
     * Set this before items are bound so the first non-zero width can be reported.
     */
    public void setOnWidthReadyListener(OnWidthReadyListener listener) {
        this.widthListener = listener;
    }

}
