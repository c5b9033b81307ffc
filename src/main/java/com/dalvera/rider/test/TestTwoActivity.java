/*
 * Test screen whose button starts a repeating timer that logs each tick. startTimer cancels any
 * timer still running, then starts a new one only when the account is logged in, and onDestroy
 * cancels the last one. Only one timer is kept, in subscription.
 */
package com.dalvera.rider.test;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.util.AccountUtil;
import app.util.AppLogger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class TestTwoActivity extends SwipeBaseHeadActivity {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_two;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        initRecyclerView();

        Button testBtn = (Button) findViewById(R.id.test_two_btn);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap restarts the timer, so its tick count begins again at 0.
                startTimer();

            }
        });
    }

    public final void initRecyclerView() {
        refreshLayout = findViewById(R.id.test2_smartrefreshlayout);
        recyclerView = findViewById(R.id.test2_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }


    public final void startTimer() {

        // Cancel the previous timer first so repeated taps never leave several timers logging at
        // once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        boolean loginResult = AccountUtil.isLoggedIn();
        // When logged out, the method returns after that cancel, so no timer is left running.
        if (!loginResult) return;

        // The first tick comes after 2 seconds and then one every 3, so values 0, 1, 2 arrive at
        // about 2, 5 and 8 seconds. The interval never completes on its own and runs until
        // unsubscribed.
        subscription = Observable.interval(2, 3, TimeUnit.SECONDS).
                        subscribe(new Subscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                AppLogger.logDefault("=================" + aLong);
                            }

                            @Override
                            public void onCompleted() {
                                AppLogger.logDefault("对Complete事件作出响应");
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLogger.logDefault("对Error事件作出响应");
                            }
                        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep logging after the screen is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


}
