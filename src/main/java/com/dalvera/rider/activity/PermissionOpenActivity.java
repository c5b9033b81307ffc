/*
 * Runs a timed permission check screen whose state field moves from idle (0) to checking (1) to
 * finished (2), with every press of the main button going through toggleDetection. Starting a
 * check rebuilds one list entry per permission from the parallel icon, title and permission
 * arrays, records whether each is already granted, and starts a one-second interval. Each tick,
 * handled on the UI thread, advances the per-entry check marks, scrolls the list and counts denied
 * entries so far. When the tick reaches the list size, showDetectionResult stops the timer and
 * animation and shows the final count.
 */
package com.dalvera.rider.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.OrderSetBean;
import com.dalvera.rider.bean.PermissionOpenBean;
import com.dalvera.rider.eventbus.OrderSetEvent;

import app.list.adapter.PermissionOpenAdapter;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.RiderUtils;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 *     权限开启检查页面
 */
public class PermissionOpenActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public TextView          openButton;//开始/停止检查按钮
    public RecyclerView      recyclerView;//列表
    public PermissionOpenAdapter adapter;//适配器
    public int               state=0;//初始状态：0，开始检测状态：1，检测完成状态：2
    public LinearLayout      topBg;//顶部背景
    public LinearLayout      iconLayout;//权限列表图标
    public ImageView         iconBg,radarBg;//图标背景、雷达效果背景
    public ImageView         iconCenter;//顶部图标
    public TextView          timeView;//检测进度
    public TextView          stateView;//检测状态文本
    public TextView          resultView;//检测异常文字
    /**
     * icons, titles and permissions are parallel arrays indexed together in loadPermissions, which
     * loops over titles.length, so the other two must be at least as long; index 3 and 4 share one
     * icon.
     */
    public int[]             icons ={R.drawable.permission_check_photo_icon,R.drawable.permission_check_pic_icon,
            R.drawable.permission_gps_icon,R.drawable.permission_check_phone_icon,R.drawable.permission_check_phone_icon,R.drawable.permission_message_icon};
    public String[]          titles={"拍照","数据存储","GPS定位","手机状态","拨打电话","通知"};
    public String[]          permissions={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE,Manifest.permission.READ_SMS};
    /**
     * Filled in place by loadPermissions and handed by reference to the adapter, so later
     * notifyDataSetChanged calls see the rebuilt list without a new adapter.
     */
    public List<PermissionOpenBean> items=new ArrayList<>();
    public int                      period=1;          // 循环间隔的时间（发送消息间隔）
    /**
     * Current interval subscription; cancelled before a new one starts, on manual stop, on
     * completion and in onDestroy so ticks stop touching views.
     */
    public Subscription                   subscription;     //订阅
    public ImageView                backButton2;
    public ImageView                closeButton;
    /**
     * Created on the first start and reused; showDetectionResult cancels it without a null check,
     * relying on a check having been started first.
     */
    public ObjectAnimator           rotateAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_open;
    }

    @Override
    public void initStatusBar() {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RiderUtils.setLightStatusBar(this);
        }
    }

    @Override
    public void initView() {
      titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        initViews();
        // When opened with orderSet true, the check starts at once and the close button, which
        // reports back through EventBus, replaces the plain back button.
        boolean orderSet=getIntent().getBooleanExtra("orderSet",false);
        if(orderSet){
            //直接开始检查
            toggleDetection();
            closeButton.setVisibility(View.VISIBLE);
            backButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before toggleDetection, which uses these views; it also sets the idle look:
     * unchecked centre icon, hidden radar and hidden progress text.
     */
    public final void initViews() {
        topBg=findViewById(R.id.permission_open_top_bg);
        iconBg=findViewById(R.id.permission_open_icon_bg);
        radarBg=findViewById(R.id.permission_open_radar_bg);
        iconCenter=findViewById(R.id.permission_open_icon_center);
        timeView=findViewById(R.id.permission_open_time);
        stateView=findViewById(R.id.permission_open_state);
        resultView=findViewById(R.id.permission_open_result);
        openButton=findViewById(R.id.permission_open_open);
        iconLayout=findViewById(R.id.permission_open_icon_layout);
        recyclerView=findViewById(R.id.permission_open_recycler);
        backButton2=findViewById(R.id.im_permission_back);
        closeButton=findViewById(R.id.iv_close);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        openButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        iconCenter.setImageResource(R.drawable.permission_check_unoperate_pic);
        radarBg.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.GONE);
    }

    /**
     * 开始或停止检测
     */
    public final void toggleDetection() {
        // From idle: start the spinning radar, switch to checking, hide the icon row and show
        // progress before building the list.
        if(state==0){
            //动画效果
            radarBg.setVisibility(View.VISIBLE);
            // One full turn every 1.5 s at constant speed, repeated until cancel() is called on
            // stop or completion.
            if(rotateAnimator==null){
                rotateAnimator = ObjectAnimator.ofFloat(radarBg, "rotation", 0f, 360f);
                rotateAnimator.setDuration(1500);//动画旋转一周的时间为1.5秒
                rotateAnimator.setInterpolator(new LinearInterpolator());//匀速
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);//不断重复
                rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);//重新执行
            }
            rotateAnimator.start();
            //状态切换
            state=1;
            openButton.setText("停止检测");
            iconLayout.setVisibility(View.GONE);
            iconCenter.setImageResource(R.drawable.permission_check_noperate_pic);
            timeView.setVisibility(View.VISIBLE);
            loadPermissions();
        }else if(state==1){
            radarBg.setVisibility(View.INVISIBLE);
            rotateAnimator.cancel();
            //状态切换
            state=2;
            openButton.setText("重新检测");
            iconLayout.setVisibility(View.GONE);
            // Without this the interval would keep firing and would still call showDetectionResult
            // after the user stopped.
            if(subscription!=null && !subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
        }else if(state==2){
            radarBg.setVisibility(View.VISIBLE);
            if(rotateAnimator==null){
                rotateAnimator = ObjectAnimator.ofFloat(radarBg, "rotation", 0f, 360f);
                rotateAnimator.setDuration(1500);//动画旋转一周的时间为1.5秒
                rotateAnimator.setInterpolator(new LinearInterpolator());//匀速
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);//不断重复
                rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);//重新执行
            }
            rotateAnimator.start();
            //状态切换
            state=1;
            openButton.setText("停止检测");
            iconLayout.setVisibility(View.GONE);
            topBg.setBackgroundResource(R.drawable.bg_shape_f5800a);
            iconCenter.setImageResource(R.drawable.permission_check_noperate_pic);
            stateView.setText("正在检测...");
            timeView.setVisibility(View.VISIBLE);
            resultView.setText("0项异常");
            recyclerView.scrollToPosition(0);
            loadPermissions();
        }
    }

    /**
     * 设置列表
     */
    public final void setupAdapter() {
        // First call creates the adapter over items and wires the per-row open action; every later
        // call only refreshes rows, which happens once per tick.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter = new PermissionOpenAdapter(this, items);
            recyclerView.setAdapter(adapter);

            adapter.setListener(new PermissionOpenAdapter.PermissionOpenListener() {
                @Override
                public void onOpenClick(int position) {
                    //申请权限
                    String permission=items.get(position).getPermission();
                    String[] permissions={permission};
                    // Asks for just the tapped row's permission, using request code 6.
                    ActivityCompat.requestPermissions(PermissionOpenActivity.this,permissions,6);
                }
            });
        }
    }

    public final void loadPermissions() {
        // Cleared so a restart does not append a second set of six entries; the granted state is
        // read fresh each time, so permissions granted since the last run show as granted.
        items.clear();
        for(int i=0;i<titles.length;i++){
            PermissionOpenBean item=new PermissionOpenBean();
            item.setIcon(icons[i]);
            item.setTitle(titles[i]);
            item.setPermission(permissions[i]);
            if(PermissionUtils.hasPermission(PermissionOpenActivity.this,permissions[i])){
                item.setState(true);
                AppLogger.logDefault("permission[i]===" + permissions[i]+",true");
            }else{
                item.setState(false);
                AppLogger.logDefault("permission[i]===" + permissions[i]+",false");
            }
            items.add(item);
        }

        setupAdapter();

        // The timer starts only after the list and adapter exist, because the first tick fires
        // immediately and indexes into items.
        startCountdown();
    }

    /**
     * 开始检测
     */
    public final void startCountdown() {
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        // interval(0, period) emits 0, 1, 2, … with the first value at once and then every period
        // seconds; it runs off the main thread, hence runOnUiThread below.
        subscription = Observable.interval(0,period, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>(){
                    @Override
                    public void onCompleted() {
                        AppLogger.logDefault("对Complete事件作出响应");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logDefault("对Error事件作出响应:"+e.getMessage()+",cause="+e.getCause());
                    }
                    @Override
                    public void onNext(final Long tick) {
                        AppLogger.logDefault("接收到了事件" + tick);
                        AppLogger.logDefault("=================" + tick);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The last tick equals items.size(), past the final row, so
                                // scrolling is skipped for it.
                                if(tick>=0 && tick<items.size()){
                                    recyclerView.scrollToPosition(Integer.parseInt(""+tick));
                                }
                                //检测状态：未检测：0，检测中：1，已检测：2
                                for(int i=0;i<items.size();i++){
                                    // For tick 2 with six items: rows 0–1 become checked (2), row
                                    // 2 in progress (1), rows 3–5 unchecked (0).
                                    if(tick>i){
                                        items.get(i).setCheck(2);
                                    }else if(tick==i){
                                        items.get(i).setCheck(1);
                                    }else{
                                        items.get(i).setCheck(0);
                                    }
                                }
                                setupAdapter();
                                // j counts denied rows among those already passed (index below
                                // tick); at tick 2 only rows 0 and 1 are counted.
                                int j=0;
                                for(int i=0;i<items.size();i++){
                                    timeView.setText(Long.valueOf(tick + 1) + "/" + items.size());
                                    if(tick>i && !items.get(i).isState()){
                                        j++;
                                    }
                                }
                                // Only raises the header to the error colour and updates the count
                                // once a denied row is passed; with none, the text stays as last
                                // set.
                                if(j>0){
                                    topBg.setBackgroundResource(R.drawable.bg_shape_ff5334);
                                    resultView.setText(j+"项异常");
                                }
                                // With six items this is tick 6, about six seconds in, when every
                                // row is already marked checked.
                                if(tick>=items.size()){
                                    showDetectionResult();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Can be reached from the tick handler or not at all if the user stops first; it counts denied
     * entries over the whole list, not just passed rows.
     */
    public final void showDetectionResult(){
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        //停止检查，显示异常项
        radarBg.setVisibility(View.INVISIBLE);
        rotateAnimator.cancel();
        //状态切换
        state=2;
        openButton.setText("重新检测");
        iconLayout.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);

        int k=0;
        for(int i=0;i<items.size();i++){
            if(!items.get(i).isState()){
                k++;
            }
        }
        resultView.setText(k+"项异常");
        // Any denied permission turns the header to the error colour and error icon, otherwise the
        // success colour and icon; both branches stamp the completion time as month.day HH:mm.
        if(k>0){
            topBg.setBackgroundResource(R.drawable.bg_shape_ff5334);
            iconCenter.setImageResource(R.drawable.permission_check_notalltrue_pic);

            Date d = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(d);
            stateView.setText("完成检测(" + DateUtils.getMonthOfYear() + "." + DateUtils.getDayOfMonth() + " " + time + ")");
        }else{
            topBg.setBackgroundResource(R.drawable.bg_shape_04c654);
            iconCenter.setImageResource(R.drawable.permission_check_alltrue_pic);

            Date d = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(d);
            stateView.setText("完成检测(" + DateUtils.getMonthOfYear() + "." + DateUtils.getDayOfMonth() + " " + time + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.permission_open_open:
                //开启检查
                toggleDetection();
                break;
            case R.id.im_permission_back:
                finish();
                break;
            case R.id.iv_close:
                //回到订单设置页
                OrderSetBean orderSetBean=new OrderSetBean();
                orderSetBean.setOrderSet(true);
                // Posts an OrderSetEvent whose bean has orderSet set to true before closing, so a
                // subscriber can return to order settings.
                EventBus.getDefault().post(new OrderSetEvent(orderSetBean));
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
