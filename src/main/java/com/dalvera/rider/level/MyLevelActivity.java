/*
 * Shows the rider's level screen: a horizontal, snapping strip of level badges, a bar showing
 * progress through the current level's points, the rights of whichever level sits in the middle,
 * and links to rule pages. initData first looks up the views and builds the nine-item badge list,
 * then requests level data, so the adapter and views already exist when the response arrives.
 * bindLevelData stores the user's level, marks the badges up to it, fills the labels and the bar,
 * and scrolls the strip once after layout. After that, scrolling keeps centerPosition on the
 * middle visible item, and when scrolling stops updateLevelView swaps the tip and rights for that
 * level. The fields centerPosition, level, levelBeans and rightsList are shared by all of these
 * steps.
 */
package com.dalvera.rider.level;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.LevelBean;
import com.dalvera.rider.level.bean.LevelStarBean;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.dalvera.rider.widget.NoScrollGridView;
import com.dalvera.rider.widget.NumberSeekBar;
import com.dalvera.rider.widget.TitleBarView;

import app.config.ApiConfig;
import app.level.adapter.LevelAdapter;
import app.level.adapter.LevelEquityAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLevelActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public TextView tipText;
    public LinearLayout seekBarLayout;
    public TextView leftIconText;
    public TextView rightIconText;
    public LinearLayout textLayout;
    public TextView leftText;
    public TextView rightText;
    public TextView comeonTip;

    public RecyclerView recyclerView;
    /**
     * Adapter index of the badge now treated as centered. It starts at 1 to match the item that
     * findViews marks as centered, and rights are read at centerPosition - 1.
     */
    public int centerPosition = 1;
    /**
     * Always nine items. Indices 1 to 7 carry the level 1 to 7 icons, while index 0 reuses the
     * level 1 icon and index 8 the level 7 icon.
     */
    public List<LevelBean> levelBeans = new ArrayList<>();
    public LevelAdapter levelAdapter;
    public NumberSeekBar levelSeekBar;
    /**
     * Pixel width of one badge item as reported by the adapter. It stays 0 until reported, and the
     * one-time scroll in bindLevelData multiplies by it.
     */
    public int itemViewWidth;

    public NoScrollGridView rightsGrid;
    public TextView rightsEmptyText;
    public LevelEquityAdapter rightsAdapter;
    /**
     * One list instance is shared with rightsAdapter, so it is always refilled in place and never
     * replaced.
     */
    public List<LevelStarBean.RightsDataBean.RightsBean> rightsList = new ArrayList<>();

    public TextView bottomText1;
    public TextView bottomText2;
    public TextView bottomText3;
    public TextView bottomText4;

    /**
     * Last successful response. It is null until requestLevelStar succeeds, which is why
     * updateLevelView checks it before touching rights.
     */
    public LevelStarBean levelStarBean;
    /**
     * The user's own level from the response. updateLevelView compares the centered index with it
     * to choose between the tip text and the encouragement text.
     */
    public int level;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_level;
    }

    @Override
    public void initData() {
        getSwipeBackLayout().setEnableGesture(false);  // 禁用侧滑返回

        // findViews has to run before the request, because bindLevelData writes straight into
        // levelBeans, levelAdapter and the views it looks up.
        findViews();
        requestLevelStar();
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("我的等级");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setIconColor(getResources().getColor(R.color.top_color));
        // The right-hand title text opens the level rules screen.
        titleBar.setRightText("等级规则", new TitleBarView.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                Intent intent = new Intent(MyLevelActivity.this, LevelRuleActivity.class);
                startActivity(intent);
            }
        });

        titleBar.getRightText().setTextSize(14);
    }

    public final void requestLevelStar() {
        HashMap<String, Object> params = new HashMap<>();
        // The token is read from preferences under "key" and is sent as an empty string when
        // nothing is stored.
        params.put("access_token", PrefsStore.getString("key", ""));
        // Only onSuccess is overridden here. A failed request leaves the badges and texts as
        // findViews set them up.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getLevelStar(params), new ApiSubscriber<HttpResult<LevelStarBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<LevelStarBean> result) {
                // A success code and a data object are both required. Otherwise nothing is bound.
                if (result.isSuccessCode() && result.getData() != null) {
                    levelStarBean = result.getData();
                    if (levelStarBean != null) {
                        bindLevelData(levelStarBean);
                    }
                }
            }
        });
    }

    /**
     * Toggles the empty-state text from the list size. It creates the adapter on the first call
     * only; later calls just notify it, because the callers have already refilled rightsList in
     * place.
     */
    public final void updateRightsList() {
        if (rightsList != null && rightsList.size() > 0) {
            rightsEmptyText.setVisibility(View.GONE);
        } else {
            rightsEmptyText.setVisibility(View.VISIBLE);
        }
        if (rightsAdapter == null) {
            // The adapter wraps rightsList itself, so clear and addAll in the callers are enough
            // for it to see new rights.
            rightsAdapter = new LevelEquityAdapter(MyLevelActivity.this, rightsList);
            rightsGrid.setAdapter(rightsAdapter);
        } else {
            rightsAdapter.notifyDataSetChanged();
        }
    }

    public final void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.my_level_recycler);

        tipText = (TextView) findViewById(R.id.my_level_tip);
        seekBarLayout = (LinearLayout) findViewById(R.id.my_level_numberSeekBar_layout);
        leftIconText = (TextView) findViewById(R.id.my_level_icon_left);
        rightIconText = (TextView) findViewById(R.id.my_level_icon_right);
        textLayout = (LinearLayout) findViewById(R.id.my_level_text_layout);
        leftText = (TextView) findViewById(R.id.my_level_text_left);
        rightText = (TextView) findViewById(R.id.my_level_text_right);
        comeonTip = (TextView) findViewById(R.id.my_level_comeon_tip);

        bottomText1 = (TextView) findViewById(R.id.my_level_bottom_text1);
        bottomText2 = (TextView) findViewById(R.id.my_level_bottom_text2);
        bottomText3 = (TextView) findViewById(R.id.my_level_bottom_text3);
        bottomText4 = (TextView) findViewById(R.id.my_level_bottom_text4);
        bottomText1.setOnClickListener(this);
        bottomText2.setOnClickListener(this);
        bottomText3.setOnClickListener(this);
        bottomText4.setOnClickListener(this);

        rightsGrid = (NoScrollGridView) findViewById(R.id.my_level_grid);
        rightsEmptyText = (TextView) findViewById(R.id.my_level_grid_nodata);

        levelSeekBar = (NumberSeekBar) findViewById(R.id.my_level_numberSeekBar);
        // Disabled, so the bar only displays progress and cannot be dragged.
        levelSeekBar.setEnabled(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper makes every fling settle with one badge aligned instead of stopping
        // between items.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);

        // Builds plain items first, then sets index 1 as centered and selected, which matches the
        // initial centerPosition of 1.
        for (int i = 0; i < 9; i++) {
            LevelBean levelBean = new LevelBean();
            levelBeans.add(levelBean);
        }
        levelBeans.get(1).setCenter(true);
        levelBeans.get(1).setSelect(true);
        levelBeans.get(0).setIcon(R.drawable.my_level1_select);
        levelBeans.get(1).setIcon(R.drawable.my_level1_select);
        levelBeans.get(2).setIcon(R.drawable.my_level2_unselect);
        levelBeans.get(3).setIcon(R.drawable.my_level3_unselect);
        levelBeans.get(4).setIcon(R.drawable.my_level4_unselect);
        levelBeans.get(5).setIcon(R.drawable.my_level5_unselect);
        levelBeans.get(6).setIcon(R.drawable.my_level6_unselect);
        levelBeans.get(7).setIcon(R.drawable.my_level7_unselect);
        levelBeans.get(8).setIcon(R.drawable.my_level7_unselect);
        levelAdapter = new LevelAdapter(this, levelBeans);
        recyclerView.setAdapter(levelAdapter);

        // The adapter reports the measured item width here. The global-layout scroll in
        // bindLevelData depends on this having arrived.
        levelAdapter.setOnWidthReadyListener(new LevelAdapter.OnWidthReadyListener() {
            @Override
            public void onWidthReady(int itemViewWidth) {
                MyLevelActivity.this.itemViewWidth = itemViewWidth;
                AppLogger.logDefault("itemViewWidth=====" + MyLevelActivity.this.itemViewWidth);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each completely-visible position is overwritten by the partly visible one on the
                // next line, so the center is the integer midpoint of all items at least partly on
                // screen. For example, first 0 and last 2 give 1, and first 3 and last 6 give 4.
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();// 如果完全可见的item position为-1，则说明屏幕不足以支撑一个item占用的宽度
                first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                last = layoutManager.findLastVisibleItemPosition();
                centerPosition = (first + last) / 2;
                // Every flag is cleared and then only the middle item is set, so exactly one badge
                // is drawn as centered after each scroll state change.
                for (LevelBean levelBean : levelBeans) {
                    levelBean.setCenter(false);
                }
                levelBeans.get(centerPosition).setCenter(true);
                levelAdapter.notifyDataSetChanged();

                // The tip and rights are refreshed only once the strip is at rest, not while it is
                // being dragged or settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {  // 滚动停止
                    AppLogger.logDefault("centerPosition===============" + centerPosition);
                    updateLevelView(centerPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // All four links open DeclareActivity. They differ only in the type code taken from
        // ApiConfig and the title extra.
        Intent intent;
        switch (v.getId()) {
            case R.id.my_level_bottom_text1:
                intent = new Intent();
                intent.setClass(MyLevelActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode23);
                intent.putExtra("title", "等级划分");
                startActivity(intent);
                break;
            case R.id.my_level_bottom_text2:
                intent = new Intent();
                intent.setClass(MyLevelActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode24);
                intent.putExtra("title", "等级指标");
                startActivity(intent);
                break;
            case R.id.my_level_bottom_text3:
                intent = new Intent();
                intent.setClass(MyLevelActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode25);
                intent.putExtra("title", "信用分规则");
                startActivity(intent);
                break;
            case R.id.my_level_bottom_text4:
                intent = new Intent();
                intent.setClass(MyLevelActivity.this, DeclareActivity.class);
                intent.putExtra("type", ApiConfig.statusCode26);
                intent.putExtra("title", "奖金规则");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 根据居中等级更新界面显示
     */
    public final void updateLevelView(int centerPosition) {
        // When the centered badge is the user's own level, the upgrade tip is hidden and the
        // encouragement text is shown. Any other level reverses this. The bar and the level labels
        // stay visible in both cases.
        if (level == centerPosition) {
            tipText.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            comeonTip.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            comeonTip.setVisibility(View.GONE);
        }
        // Fixed thresholds for indices 1 to 7. Indices 0 and 8 keep whatever text was already
        // there.
        if (centerPosition == 1) {
            tipText.setText("达到0分就可升级");
        } else if (centerPosition == 2) {
            tipText.setText("达到1000分就可升级");
        } else if (centerPosition == 3) {
            tipText.setText("达到5000分就可升级");
        } else if (centerPosition == 4) {
            tipText.setText("达到35000分就可升级");
        } else if (centerPosition == 5) {
            tipText.setText("达到70000分就可升级");
        } else if (centerPosition == 6) {
            tipText.setText("达到120000分就可升级");
        } else if (centerPosition == 7) {
            tipText.setText("达到240000分就可升级");
        }

        // The guard keeps centerPosition - 1 below the list size. For example, centerPosition 3
        // reads entry 2 and needs at least three entries.
        if (levelStarBean != null && levelStarBean.getRights_data() != null && levelStarBean.getRights_data().size() > centerPosition - 1) {
            rightsList.clear();
            rightsList.addAll(levelStarBean.getRights_data().get(centerPosition - 1).getRights());
            updateRightsList();
        }
    }

    /**
     * Binds one response to the screen: rights, visibility, badge icons and selection, labels, bar
     * progress, and a one-time scroll toward the user's level.
     */
    public final void bindLevelData(LevelStarBean levelStarBean) {
        this.level = levelStarBean.getLevel();
        int level = levelStarBean.getLevel();

        // Rights are first loaded for the badge centered at this moment. updateLevelView below
        // loads them again using level as the index.
        if (levelStarBean != null && levelStarBean.getRights_data() != null && levelStarBean.getRights_data().size() > level - 1) {
            rightsList.clear();
            rightsList.addAll(levelStarBean.getRights_data().get(centerPosition - 1).getRights());
            updateRightsList();
        }

        // Passing level as the centered index makes the comparison in updateLevelView true, so the
        // encouragement text shows and the rights for the user's level load.
        updateLevelView(level);

        // Icons are reset to their unselected forms so that the branches below only have to mark
        // the achieved levels.
        levelBeans.get(0).setIcon(R.drawable.my_level1_select);
        levelBeans.get(1).setIcon(R.drawable.my_level1_select);
        levelBeans.get(2).setIcon(R.drawable.my_level2_unselect);
        levelBeans.get(3).setIcon(R.drawable.my_level3_unselect);
        levelBeans.get(4).setIcon(R.drawable.my_level4_unselect);
        levelBeans.get(5).setIcon(R.drawable.my_level5_unselect);
        levelBeans.get(6).setIcon(R.drawable.my_level6_unselect);
        levelBeans.get(7).setIcon(R.drawable.my_level7_unselect);
        levelBeans.get(8).setIcon(R.drawable.my_level7_unselect);
        // For level N from 2 to 7, indices 2 to N get their selected icons and indices 1 to N are
        // marked selected. Level 1 relies on index 1 having been selected in findViews.
        if (level == 2) {
            levelBeans.get(2).setIcon(R.drawable.my_level2_select);
            levelBeans.get(1).setSelect(true);
            levelBeans.get(2).setSelect(true);
        } else if (level == 3) {
            levelBeans.get(2).setIcon(R.drawable.my_level2_select);
            levelBeans.get(3).setIcon(R.drawable.my_level3_select);
            levelBeans.get(1).setSelect(true);
            levelBeans.get(2).setSelect(true);
            levelBeans.get(3).setSelect(true);
        } else if (level == 4) {
            levelBeans.get(2).setIcon(R.drawable.my_level2_select);
            levelBeans.get(3).setIcon(R.drawable.my_level3_select);
            levelBeans.get(4).setIcon(R.drawable.my_level4_select);
            levelBeans.get(1).setSelect(true);
            levelBeans.get(2).setSelect(true);
            levelBeans.get(3).setSelect(true);
            levelBeans.get(4).setSelect(true);
        } else if (level == 5) {
            levelBeans.get(2).setIcon(R.drawable.my_level2_select);
            levelBeans.get(3).setIcon(R.drawable.my_level3_select);
            levelBeans.get(4).setIcon(R.drawable.my_level4_select);
            levelBeans.get(5).setIcon(R.drawable.my_level5_select);
            levelBeans.get(1).setSelect(true);
            levelBeans.get(2).setSelect(true);
            levelBeans.get(3).setSelect(true);
            levelBeans.get(4).setSelect(true);
            levelBeans.get(5).setSelect(true);
        } else if (level == 6) {
            levelBeans.get(2).setIcon(R.drawable.my_level2_select);
            levelBeans.get(3).setIcon(R.drawable.my_level3_select);
            levelBeans.get(4).setIcon(R.drawable.my_level4_select);
            levelBeans.get(5).setIcon(R.drawable.my_level5_select);
            levelBeans.get(6).setIcon(R.drawable.my_level6_select);
            levelBeans.get(1).setSelect(true);
            levelBeans.get(2).setSelect(true);
            levelBeans.get(3).setSelect(true);
            levelBeans.get(4).setSelect(true);
            levelBeans.get(5).setSelect(true);
            levelBeans.get(6).setSelect(true);
        } else if (level == 7) {
            levelBeans.get(2).setIcon(R.drawable.my_level2_select);
            levelBeans.get(3).setIcon(R.drawable.my_level3_select);
            levelBeans.get(4).setIcon(R.drawable.my_level4_select);
            levelBeans.get(5).setIcon(R.drawable.my_level5_select);
            levelBeans.get(6).setIcon(R.drawable.my_level6_select);
            levelBeans.get(7).setIcon(R.drawable.my_level7_select);
            levelBeans.get(1).setSelect(true);
            levelBeans.get(2).setSelect(true);
            levelBeans.get(3).setSelect(true);
            levelBeans.get(4).setSelect(true);
            levelBeans.get(5).setSelect(true);
            levelBeans.get(6).setSelect(true);
            levelBeans.get(7).setSelect(true);
        }
        levelAdapter.notifyDataSetChanged();

        // The labels show the current level and the next one. Level 7 shows LV.7 on both sides.
        if (level == 1) {
            leftIconText.setText("LV.1");
            rightIconText.setText("LV.2");
        } else if (level == 2) {
            leftIconText.setText("LV.2");
            rightIconText.setText("LV.3");
        } else if (level == 3) {
            leftIconText.setText("LV.3");
            rightIconText.setText("LV.4");
        } else if (level == 4) {
            leftIconText.setText("LV.4");
            rightIconText.setText("LV.5");
        } else if (level == 5) {
            leftIconText.setText("LV.5");
            rightIconText.setText("LV.6");
        } else if (level == 6) {
            leftIconText.setText("LV.6");
            rightIconText.setText("LV.7");
        } else if (level == 7) {
            leftIconText.setText("LV.7");
            rightIconText.setText("LV.7");
        }

        // The server's next-level threshold replaces the fixed tip text that updateLevelView just
        // set.
        tipText.setText("达到" + levelStarBean.getNext_level_num() + "分就可升级");
        comeonTip.setText("" + levelStarBean.getMarked_text());

        // Converts 14sp to pixels with the display metrics before handing the size to the bar.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        levelSeekBar.setTextSize(textSize);
        levelSeekBar.setTextColor(getResources().getColor(R.color.white));
        levelSeekBar.setThumbOuterPadding(0, 0, 0, 0);
        levelSeekBar.setThumbInnerPadding(0, 0);
        levelSeekBar.setTextPadding(0, 0);
        levelSeekBar.setBitmap(R.drawable.score_bg);
        // Credit points arrive as a string and are parsed with Integer.parseInt, which throws
        // NumberFormatException on non-numeric text.
        levelSeekBar.setDisplay(Integer.parseInt(levelStarBean.getCredit_points()));
        // 把积分换算成当前等级区间内的进度（满值100）
        int number = Integer.parseInt(levelStarBean.getCredit_points());
        // Each divisor is the width of the level's point band divided by 100. Level 3 spans 5000
        // to 35000, so 30000 / 100 = 300, and 20000 points gives (20000 - 5000) / 300 = 50.
        // Integer division truncates the result.
        if (level == 1) {
            number = number / 10;
            levelSeekBar.setProgressValue(number, 100);
        } else if (level == 2) {
            number = number - 1000;
            number = number / 40;
            levelSeekBar.setProgressValue(number, 100);
        } else if (level == 3) {
            number = number - 5000;
            number = number / 300;
            levelSeekBar.setProgressValue(number, 100);
        } else if (level == 4) {
            number = number - 35000;
            number = number / 350;
            levelSeekBar.setProgressValue(number, 100);
        } else if (level == 5) {
            number = number - 70000;
            number = number / 500;
            levelSeekBar.setProgressValue(number, 100);
        } else if (level == 6) {
            number = number - 120000;
            number = number / 1200;
            levelSeekBar.setProgressValue(number, 100);
        } else if (level == 7) {
            // Level 7 has no next band, so the bar is pinned at full.
            number = 100;
            levelSeekBar.setProgressValue(number, 100);
        }


        leftText.setText("" + levelStarBean.getLast_level_num());
        rightText.setText("" + levelStarBean.getNext_level_num());

        // The screen width is only logged.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();               // 屏幕宽（像素）
        AppLogger.logDefault("width===================" + width);

        // Scrolling waits for a global layout pass so the items are laid out before scrollBy runs.
        // The distance is (level - 1) item widths; for example, level 4 with 200-pixel items
        // scrolls 600 pixels.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (level > 1) {
                    recyclerView.scrollBy(itemViewWidth * (level - 1), 0);
                }
                for (LevelBean levelBean : levelBeans) {
                    levelBean.setCenter(false);
                }
                // The badge at index level is marked centered directly, without waiting for a
                // scroll state change to recompute centerPosition.
                levelBeans.get(level).setCenter(true);
                levelAdapter.notifyDataSetChanged();

                // Removing the listener stops later layout passes from scrolling the strip again.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
