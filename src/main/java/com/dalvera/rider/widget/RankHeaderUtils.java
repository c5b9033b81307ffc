/*
 * Inflates the header layout once in the constructor and keeps references to its child views.
 * Later setter calls only change those views, so the page can fill them before or after it adds
 * getHeaderView() to the list.
 */
package com.dalvera.rider.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;

import app.util.ImageLoader;

/**
 * 排行榜头部：当前骑手的头像、名称、等级、数量项和排名项，作为排行列表的头部视图。
 */
public class RankHeaderUtils {
    private Context context;
    private View headerView;
    private ImageView avatarImage;
    private ImageView levelImage;
    private TextView nameText;
    private TextView countTitleText;
    private TextView countText;
    private TextView unitText;
    private TextView rankTitleText;
    private TextView rankText;

    public RankHeaderUtils(Context context) {
        this.context = context;
        // Inflated with no parent, so nothing is shown until the caller attaches the view, for
        // example as the list's header.
        headerView = LayoutInflater.from(context).inflate(R.layout.rank_header_layout, null);
        avatarImage = headerView.findViewById(R.id.rank_header_avatar);
        levelImage = headerView.findViewById(R.id.rank_header_level);
        nameText = headerView.findViewById(R.id.rank_header_name);
        countTitleText = headerView.findViewById(R.id.rank_header_count_title);
        countText = headerView.findViewById(R.id.rank_header_count);
        unitText = headerView.findViewById(R.id.rank_header_unit);
        rankTitleText = headerView.findViewById(R.id.rank_header_rank_title);
        rankText = headerView.findViewById(R.id.rank_header_rank);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setAvatar(String url) {
        ImageLoader.loadAvatar(context, avatarImage, url);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    /**
     * 等级 1~7 对应各自图标，大于 7 用等级 7，空或小于 1 用等级 1。
     */
    public void setLevel(String level) {
        // Null or empty text counts as level 1; any other text must parse as a decimal integer, or
        // parseInt throws NumberFormatException.
        int levelInt = TextUtils.isEmpty(level) ? 1 : Integer.parseInt(level);
        int[] icons = {R.drawable.ranking_level_1, R.drawable.ranking_level_2, R.drawable.ranking_level_3,
                R.drawable.ranking_level_4, R.drawable.ranking_level_5, R.drawable.ranking_level_6,
                R.drawable.ranking_level_7};
        // Clamps to 1..7 and shifts to a zero-based index: "9" gives icons[6], "0" or "-3" gives
        // icons[0], and "4" gives icons[3].
        levelImage.setImageResource(icons[Math.max(1, Math.min(levelInt, 7)) - 1]);
    }

    /**
     * The title and the value are set together, so one call replaces both labels of the count
     * item.
     */
    public void setCountItem(String title, String count) {
        countTitleText.setText(title);
        countText.setText(count);
    }

    public void setDistanceUnit(String unit) {
        unitText.setText(unit);
    }

    /**
     * Like the count item, one call replaces both the rank label and its value.
     */
    public void setRankItem(String title, String rank) {
        rankTitleText.setText(title);
        rankText.setText(rank);
    }
}
