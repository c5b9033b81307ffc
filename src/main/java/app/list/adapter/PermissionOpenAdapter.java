/*
 * Shows a permission check list where each entry moves through three check states: waiting,
 * checking and done, with done split by whether the permission is granted. onBindViewHolder sets
 * the visibility of the spinner icon, result text, status icon, status text and open button to
 * match the state. It then fills the icon, title and open-button click for every state. One rotate
 * animation is loaded on first use and shared by all rows that are checking. The open button
 * reports the row position to a PermissionOpenListener.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.PermissionOpenBean;

import java.util.List;

public class PermissionOpenAdapter extends RecyclerView.Adapter {


    private List<PermissionOpenBean> permissions;
    private Context context;
    private PermissionOpenAdapter.PermissionOpenListener listener;
    /**
     * Created lazily in onBindViewHolder and reused afterwards, so all checking rows run the same
     * Animation object.
     */
    private Animation rotateAnimation;

    public PermissionOpenAdapter(Context context, List<PermissionOpenBean> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // getCheck selects the state. Each branch sets all five status views and the animation
        // because a recycled holder may still show another state's layout or spin.
        if (permissions.get(position).getCheck() == STATE_DEF) {
            PermissionOpenViewHolder openViewHolder = (PermissionOpenViewHolder) holder;
            //0 初始状态
            openViewHolder.rotateIcon.setVisibility(View.INVISIBLE);
            openViewHolder.text.setVisibility(View.INVISIBLE);
            openViewHolder.stateIcon.setVisibility(View.INVISIBLE);
            openViewHolder.openButton.setVisibility(View.INVISIBLE);
            openViewHolder.resultText.setVisibility(View.VISIBLE);
            openViewHolder.resultText.setTextColor(0xffc4c4cc);
            openViewHolder.resultText.setText("待检测");
            //终止动画
            openViewHolder.rotateIcon.clearAnimation();
        } else if (permissions.get(position).getCheck() == STATE_RUNNING) {
            //1 正在检测
            PermissionOpenViewHolder openViewHolder = (PermissionOpenViewHolder) holder;
            // Only the checking state shows the spinner icon; the status icon, status text and
            // open button stay hidden until the check is done.
            openViewHolder.rotateIcon.setVisibility(View.VISIBLE);
            openViewHolder.text.setVisibility(View.INVISIBLE);
            openViewHolder.stateIcon.setVisibility(View.INVISIBLE);
            openViewHolder.openButton.setVisibility(View.INVISIBLE);
            openViewHolder.resultText.setVisibility(View.VISIBLE);
            openViewHolder.resultText.setTextColor(0xff2daeff);
            openViewHolder.resultText.setText("检测中");

            //开始动画
            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.permission_rotate_anim);
                //设置匀速旋转
                LinearInterpolator interpolator = new LinearInterpolator();
                rotateAnimation.setInterpolator(interpolator);

                rotateAnimation.setRepeatMode(Animation.RESTART);
            }
            // Started on every bind of a checking row, so a row that is rebound while checking
            // restarts its spin.
            openViewHolder.rotateIcon.startAnimation(rotateAnimation);
        } else if (permissions.get(position).getCheck() == STATE_FINISH) {
            //2 已完成
            PermissionOpenViewHolder openViewHolder = (PermissionOpenViewHolder) holder;
            // In the done state the spinner stops and the status icon and status text appear; the
            // branch below then picks which of the result text and open button stays visible.
            openViewHolder.rotateIcon.setVisibility(View.INVISIBLE);
            openViewHolder.text.setVisibility(View.VISIBLE);
            openViewHolder.stateIcon.setVisibility(View.VISIBLE);
            openViewHolder.openButton.setVisibility(View.INVISIBLE);
            openViewHolder.resultText.setVisibility(View.VISIBLE);
            openViewHolder.resultText.setTextColor(0xffc4c4cc);
            openViewHolder.resultText.setText("已检测");
            //终止动画
            openViewHolder.rotateIcon.clearAnimation();
            // Granted shows the check icon and keeps the result text. Denied hides the result text
            // and shows the open button in its place.
            if (permissions.get(position).isState()) {
                //有权限,对号
                openViewHolder.stateIcon.setImageResource(R.drawable.permission_true_icon);
                openViewHolder.resultText.setVisibility(View.VISIBLE);
                openViewHolder.openButton.setVisibility(View.INVISIBLE);
                openViewHolder.text.setText("已开启");
            } else {
                //无权限,叉号
                openViewHolder.stateIcon.setImageResource(R.drawable.permission_false_icon);
                openViewHolder.resultText.setVisibility(View.INVISIBLE);
                openViewHolder.openButton.setVisibility(View.VISIBLE);
                openViewHolder.text.setText("未开启");
            }
        } else {
            //0 初始状态
            PermissionOpenViewHolder openViewHolder = (PermissionOpenViewHolder) holder;
            // Any value other than 0, 1 or 2 is drawn exactly like the waiting state.
            openViewHolder.rotateIcon.setVisibility(View.INVISIBLE);
            openViewHolder.text.setVisibility(View.INVISIBLE);
            openViewHolder.stateIcon.setVisibility(View.INVISIBLE);
            openViewHolder.openButton.setVisibility(View.INVISIBLE);
            openViewHolder.resultText.setVisibility(View.VISIBLE);
            openViewHolder.resultText.setTextColor(0xffc4c4cc);
            openViewHolder.resultText.setText("待检测");
            openViewHolder.rotateIcon.clearAnimation();
        }

        // These run after the branch for every state, so the icon, title and click target are
        // always refreshed.
        PermissionOpenViewHolder openViewHolder = (PermissionOpenViewHolder) holder;
        openViewHolder.icon.setImageResource(this.permissions.get(position).getIcon());
        openViewHolder.title.setText(""+this.permissions.get(position).getTitle());
        // The listener is looked up on tap; the position passed is the one captured when this row
        // was bound.
        openViewHolder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(position);
                }
            }
        });
    }

    /**
     * State codes compared against getCheck. As instance fields they are usable in
     * onBindViewHolder even though they are declared below it.
     */
    private final int STATE_DEF = 0;

    private final int STATE_RUNNING = 1;

    private final int STATE_FINISH = 2;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.permission_open_recycler_item, parent, false);
        return new PermissionOpenViewHolder(view);
    }

    /**
     * Callback that receives the adapter position of the row whose open button was tapped.
     */
    public interface PermissionOpenListener {
        void onOpenClick(int position);
    }

    public void setListener(PermissionOpenListener listener) {
        this.listener = listener;
    }

    static class PermissionOpenViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        ImageView rotateIcon;
        private TextView title;
        private TextView text;
        private ImageView stateIcon;
        private TextView openButton;
        private TextView resultText;

        public PermissionOpenViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.permission_open_recycler_icon);
            rotateIcon = itemView.findViewById(R.id.permission_open_recycler_icon_rotate);
            title = itemView.findViewById(R.id.permission_open_recycler_title);
            text = itemView.findViewById(R.id.permission_open_recycler_text);
            stateIcon = itemView.findViewById(R.id.permission_open_recycler_icon_state);
            resultText = itemView.findViewById(R.id.permission_open_recycler_result);
            openButton = itemView.findViewById(R.id.permission_open_recycler_open);
        }
    }
}
