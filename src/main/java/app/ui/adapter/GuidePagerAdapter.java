/*
 * Pages through a fixed list of guide views in a ViewPager. instantiateItem adds the view for a
 * position and destroyItem removes it. Only the last page gets a click handler, which marks the
 * guide as seen in preferences, opens LoginActivity and finishes the host activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import com.dalvera.rider.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页面的适配器
 */

public class GuidePagerAdapter extends PagerAdapter {
    public List<View> views;
    public Activity activity;
    public List<ImageView> imageViews = new ArrayList<ImageView>();

    public GuidePagerAdapter(List<View> views, Activity activity) {
        this.views = views;//引导
        this.activity = activity;
    }

    /**
     * Only the pager's child is removed; the list keeps the view, so it can be added again when
     * the user swipes back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView(views.get(position));

    }

    //获取页面数量
    @Override
    public int getCount() {
        // A null views list yields zero pages instead of throwing.
        return views != null ? views.size() : 0;
    }

    //布局
    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(views.get(position), 0);

        //判断是否是最后一页
        if (position == views.size() - 1) {
            //当运行到最后一个位置时出现点击事件
            views.get(position).setOnClickListener(new View.OnClickListener() {
                // This listener is set each time the last page is instantiated, replacing any
                // earlier one.
                @Override
                public void onClick(View arg0) {
                    //保存已启动过的状态
                    saveFirstLaunch();
                    //点击后跳转到登录页面
                    goToLogin();
                }
            });

        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public void finishUpdate(View arg0) {

    }


    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    //保存是否是第一次运行
    public final void saveFirstLaunch() {
        //获取SharedPreferences对象
        SharedPreferences pref = activity.getSharedPreferences("user",
                activity.MODE_PRIVATE);
        //获取Editor对象
        SharedPreferences.Editor editor = pref.edit();
        // Stores false under "isFirstIn" in "user", where SplashActivity reads it, so the guide is not shown again.
        editor.putBoolean("isFirstIn", false); //保存数据状态是什么
        // apply writes asynchronously, so the value is already in memory before LoginActivity
        // starts.
        editor.apply(); //提交数据
    }

    //跳转到登录页
    public final void goToLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from login does not return to
        // it.
        activity.finish();
    }
}
