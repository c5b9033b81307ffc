/*
 * Runs the daily sign-in screen: it fetches the current month's sign-in data, marks signed days on
 * a calendar, shows progress on a seek bar whose ticks come from the month's prize rules, and
 * shows total points and today's sign-in state. initData binds the views and then calls
 * loadCalendar. Each successful load stores calendarBean and monthRulePrizes and then updates the
 * seek bar, the points info and the calendar, in that order. Tapping the enabled sign-in layout
 * calls requestSign, which reloads the calendar and then either opens a draw dialog for a prize of
 * type 4 or shows the first prize text in integralCard and hides the card three seconds later.
 */
package com.dalvera.rider.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.sign.DoSignBean;
import com.dalvera.rider.bean.sign.SignCalendarBean;
import com.dalvera.rider.dialog.SignInDrawDialog;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.NetErrorView;
import com.dalvera.rider.widget.NoDataView;
import com.dalvera.rider.widget.indicatorseekbar.IndicatorSeekBar;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SigninAcitivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public Context context;
    public CardView totalCard;
    public LinearLayout prizeLayout;
    public IndicatorSeekBar seekBar;
    public LinearLayout seekBarLayout;
    public TextView monthText,integralText,signinTipText,dayNumberText;
    /**
     * Latest calendar response; it stays null until the first successful load, and a failed load
     * keeps the previous value.
     */
    public SignCalendarBean calendarBean ;
    public List<SignCalendarBean.MonthRulePrize> monthRulePrizes;
    /**
     * False until the first updateSeekBar call has fully configured the seek bar; after that,
     * updates only move its progress.
     */
    public boolean isSeekBarReady = false;
    public CalendarView calendarView;
    public CardView integralCard;
    public ImageView backView;
    public RelativeLayout disableLayout,enableLayout;
    public SignInDrawDialog drawDialog;
    public TextView integralTipView;
    /**
     * Both timer fields are replaced each time scheduleHideOverlay runs.
     */
    public Timer timer;
    public TimerTask timerTask;

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    public final void initViews(){
        totalCard =  findViewById(R.id.cv_total);
        prizeLayout =  findViewById(R.id.ll_prize);
        backView =  findViewById(R.id.im_sign_in_back);
        seekBar = findViewById(R.id.indicator_seek_bar);
        seekBar.setTickMarksDrawable(getResources().getDrawable(R.drawable.selector_tick_marks_drawable));
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(context,findViewById(R.id.rl_signin_top));
        loadingViewBuilder.setMessage("加载中...");
        loadingView = loadingViewBuilder.build();
        NetErrorView.NetErrorViewBuilder netErrorViewBuilder = new NetErrorView.NetErrorViewBuilder(context,findViewById(R.id.fl_sign_in));
        netErrorViewBuilder.setListener(this);
        netErrorView = netErrorViewBuilder.build();

        NoDataView.NoDataViewBuilder noDataViewBuilder = new NoDataView.NoDataViewBuilder(context,findViewById(R.id.rl_signin_top));
        noDataViewBuilder.setListener(this);
        noDataView = noDataViewBuilder.build();
        seekBarLayout = findViewById(R.id.rl_show_seek_bar);
        calendarView = findViewById(R.id.calendarView);
        monthText = findViewById(R.id.tv_mounth);
        integralText = findViewById(R.id.tv_my_integral);
        signinTipText = findViewById(R.id.tv_my_signin_tip);
        dayNumberText = findViewById(R.id.tv_day_number);
        integralCard = findViewById(R.id.card_view_integral);
        integralTipView = findViewById(R.id.tv_integral_tip);
        disableLayout = findViewById(R.id.rl_signin_disenable);
        enableLayout = findViewById(R.id.rl_signin_enable);
        enableLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        disableLayout.setOnClickListener(this);
        findViewById(R.id.im_sign_in_list).setOnClickListener(this);
        integralCard.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_signin;
    }

    /**
     * Sends the sign-in request with no loading view. On success it reloads the calendar so that
     * today's mark, the counter and the enabled or disabled layout reflect the new sign-in.
     */
    public final void requestSign(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.instance.getString("key",""));
        map.put("api_version","1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().doSign(map), new ApiSubscriber<HttpResult<DoSignBean>>(null) {
            @Override
            public void onSuccess(HttpResult<DoSignBean> result) {
                if (result.isSuccessCode() && result.getData() != null) {
                    integralCard.setVisibility(View.VISIBLE);
                    loadCalendar(false);
                    DoSignBean bean = result.getData();
                    String prizeInfo = "";
                    boolean isDrawPrize = false;
                    // Only the first prize's text is kept as the tip. The loop scans every prize
                    // and stops at the first one of type 4, giving the whole response to the draw
                    // dialog. For example, a list of a points prize followed by a type-4 prize
                    // opens the dialog and skips the tip.
                    if(bean.getPrize_list().size()>0){
                        prizeInfo = bean.getPrize_list().get(0).getPrize();
                        bean.getPrize_list().get(0).getPrize_num();
                        for (int i = 0;i<bean.getPrize_list().size();i++){
                            if(bean.getPrize_list().get(i).getPrize_type()==4){
                                isDrawPrize = true;
                                drawDialog = new SignInDrawDialog(SigninAcitivity.this,bean);
                                drawDialog.show();
                                break;
                            }
                        }
                    }
                    // With no draw prize, the tip text is set (left empty when the prize list is
                    // empty) and the card is hidden after a delay.
                    if(!isDrawPrize){
                        integralTipView.setText(prizeInfo);
                        scheduleHideOverlay();
                    }
                } else {
                    ToastUtils.showIfEnabled(SigninAcitivity.this,result.getMessage() + "");
                }
            }
        });
    }
    /**
     * The TimerTask runs on the timer's background thread, so the visibility change is posted back
     * to the UI thread; the delay is 3000 ms.
     */
    public final void scheduleHideOverlay(){
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        integralCard.setVisibility(View.GONE);
                    }
                });

            }
        };
        timer.schedule(timerTask,3000);
    }
    @Override
    public void onClick(View view) {
        // The disabled layout is also registered with this listener but has no case here, so
        // tapping it has no effect.
        switch (view.getId()){
            case R.id.im_sign_in_back:
                finish();
                break;
            case R.id.im_sign_in_list:
                Intent intent = new Intent();
                intent.setClass(this,SignHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_signin_enable:
                requestSign();
                break;
            case R.id.card_view_integral:
                integralCard.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initData() {
        context = this;
        initViews();
        // The first load passes false, so loadingView is not given to the subscriber as a progress
        // indicator.
        loadCalendar(false);
    }

    /**
     * Requires calendarBean and monthRulePrizes to be set, which loadCalendar does just before
     * calling this. For example, with month_max_day 30, signed_day_num 12 and four rule prizes,
     * the first call sets a range of 1 to 30, four ticks and progress 12; later calls only move
     * the progress.
     */
    public final void updateSeekBar(){
        if(isSeekBarReady){
            seekBar.setProgress(calendarBean.getSigned_day_num());
        }else {
            seekBar.setTickCountMy(monthRulePrizes.size());
            seekBar.setMax(calendarBean.getMonth_max_day());
            seekBar.setMin(1);
            seekBar.setProgress(calendarBean.getSigned_day_num());
            Drawable tickMarksDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.selector_tick_marks_drawable,null);
            seekBar.setTickMarksDrawable(tickMarksDrawable);
            seekBar.setmMonthRulePrize(monthRulePrizes);
            seekBar.setProcessSigninRule(true);
            seekBar.setThumbAdjustAuto(false);
            seekBar.hideThumb(true);
            seekBar.refreshTicks();
            seekBar.invalidate();
            seekBar.setVisibility(View.VISIBLE);
        }
        isSeekBarReady = true;
    }
    /**
     * Signed days are placed in the calendar view's current year and month, not a month taken from
     * the response. For example, day 5 with is_signed 1 becomes a scheme day on the 5th of the
     * displayed month.
     */
    public final void updateCalendar(){
        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();
        if(calendarBean!=null){
            //标记已签到的日期
            Map<String, Calendar> map = new HashMap<>();
            // Only days with is_signed equal to 1 are marked, and setSchemeDate replaces the
            // previous set of marks with this map.
            for(int i = 0;i<calendarBean.getDay_list().size();i++){
                SignCalendarBean.DayListBean dayListBean = calendarBean.getDay_list().get(i);
                if(dayListBean.getIs_signed()==1){
                    // Two equal Calendar objects are built: one supplies the map key through its
                    // toString form and the other is stored as the value.
                    map.put(getSchemeDay(curYear,curMonth,dayListBean.getDay(),0xFFF5800A,"签").toString(),
                            getSchemeDay(curYear,curMonth,dayListBean.getDay(),0xFFF5800A,"签"));
                }
            }
            calendarView.setSchemeDate(map);
        }

        // The listener is registered again on every update and keeps the month header in step when
        // the user pages through months.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                monthText.setText(year+"年"+month+"月");
            }
        });


        monthText.setText(curYear+"年"+curMonth+"月");
    }

    public final void updateIntegralInfo(){
        // Returns before touching any view when no calendar data has loaded yet.
        if(calendarBean==null){
            return;
        }

        integralText.setText("累计获得 "+calendarBean.getIntegral_total()+" 积分");
        // This shows one of the two layouts and hides the other, so only one of them is visible
        // after each reload.
        if(calendarBean.getToday_is_signed()==1){
            signinTipText.setText("今日已签到");
            disableLayout.setVisibility(View.VISIBLE);
            enableLayout.setVisibility(View.GONE);
        }else {
            signinTipText.setText("每日签到拿积分");
            enableLayout.setVisibility(View.VISIBLE);
            disableLayout.setVisibility(View.GONE);
        }
        // The day count is boxed into an Integer so that toString gives the text for the counter.
        Integer count = calendarBean.getSigned_day_num()+0;

        dayNumberText.setText(count.toString());

    }
    /**
     * Follows the same isFirst pattern as the history screen. It also sends app_version alongside
     * api_version. Errors only show the network-error view, so the fields keep their previous
     * data.
     */
    public final void loadCalendar(boolean isFirst){
        loadingView.hide();
        LoadingView hud;
        if(isFirst){
            hud = loadingView;
        }else{
            hud = null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token",PrefsStore.instance.getString("key",""));
        map.put("app_version","1.0");
        map.put("api_version","1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSignCalendar(map), new ApiSubscriber<HttpResult<SignCalendarBean>>(hud) {
            @Override
            public void onSuccess(HttpResult<SignCalendarBean> result) {
                AppLogger.logDefault("rewardBean.toString()==="+result.toString());

                if (result.isSuccessCode() && result.getData() != null) {
                    noDataView.hide();
                    netErrorView.hide();
                    calendarBean = result.getData();
                    monthRulePrizes = calendarBean.getMonth_rule_prize();
                    updateSeekBar();
                    updateIntegralInfo();
                    updateCalendar();
                } else {
                    ToastUtils.showIfEnabled(context,result.getMessage() + "");
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                netErrorView.show();
            }
            @Override
            public void onNetworkError() {
                netErrorView.show();
            }
        });
    }

    @Override
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RiderUtils.setLightStatusBar(this);
        }
    }

    /**
     * Builds a calendar day that carries a scheme color and label, which the calendar view draws
     * on that date.
     */
    public final Calendar getSchemeDay(int year,int month,int day,int color, String text){
        Calendar calendarDay = new Calendar();
        calendarDay.setYear(year);
        calendarDay.setMonth(month);
        calendarDay.setDay(day);
        calendarDay.setSchemeColor(color);
        calendarDay.setScheme(text);
        return calendarDay;
    }

}
