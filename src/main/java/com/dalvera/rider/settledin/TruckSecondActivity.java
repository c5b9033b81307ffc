/*
 * Runs a multi-step enrollment flow inside one container, R.id.truck_fragment, by swapping five
 * fragments with hide and show transactions. stepIndex, from 0 to 4, records which fragment is
 * visible. Each fragment's completion callback moves forward: it hides the current fragment, adds
 * the next one if needed, shows it, and passes the ApplayTruckInfoBean and TruckInfoBean along.
 * navigateBack walks the same chain in reverse, and both the title-bar back button and the
 * hardware back key go through it. A three-point step indicator above the container is repainted
 * by updateStepIndicator; its views must be bound before any callback fires.
 */
package com.dalvera.rider.settledin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.ApplayTruckInfoBean;
import com.dalvera.rider.bean.TruckInfoBean;

import app.truck.ShopInfoFragment;
import app.truck.SettledFinishFragment;
import app.truck.TruckDriverLicenseFragment;
import app.truck.TruckOneFragment;
import app.truck.TruckTravelLicenseFragment;
import app.util.AppLogger;

/**
 * 代驾入驻的页面，包括入驻流程
 */
public class TruckSecondActivity extends SwipeBaseHeadActivity {

    /**
     * Container that every fragment transaction in this activity targets.
     */
    public FrameLayout truckFragment;

    /**
     * Step indicator views, looked up in bindViews and repainted only by updateStepIndicator;
     * point0 and text0 are never restyled after layout inflation.
     */
    public TextView point0;
    public TextView text0;
    public TextView line01;
    public TextView line10;
    public TextView point1;
    public TextView text1;

    public TextView line11;
    public TextView line20;
    public TextView point2;
    public TextView text2;
    public TextView line21;

    /**
     * Fragments for steps 0 through 4 in order. All are created once in setupFragments and reused,
     * so changing step hides and shows them instead of replacing them.
     */
    public TruckOneFragment firstFragment;
    public TruckDriverLicenseFragment secondFragment;
    public TruckTravelLicenseFragment thirdFragment;
    public ShopInfoFragment fourthFragment;
    public SettledFinishFragment fifthFragment;
    /**
     * Optional prefilled application read from the launching intent extra "applayTruckInfoBean";
     * it is null when that extra is absent.
     */
    public ApplayTruckInfoBean applyTruckInfo;
    /**
     * Index of the visible fragment, 0 being the first form and 4 the finish fragment. Each
     * forward callback writes it, and navigateBack reads it to pick the previous fragment.
     */
    public int stepIndex = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_truck_second;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("代驾入驻");
        titleBar.setTitleBarTextColor(0xff323232);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBarLine.setVisibility(View.GONE);
        // Routing the title-bar back button through navigateBack makes it step back one fragment,
        // like the hardware back key, instead of always closing the page.
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
    }

    @Override
    public void initData() {
        bindViews();
        setupFragments();
    }

    // 返回上一步，第一步时关闭页面，完成后带结果关闭
    public final void navigateBack() {
        // Debug log of the step being left.
        AppLogger.logDefault("index======" + stepIndex);
        // At the first step there is no earlier fragment, so the activity closes without setting a
        // result.
        if (stepIndex == 0) {
            finish();
        } else if (stepIndex == 1) {
            // The current fragment is hidden, not removed, so its view and state stay in the
            // manager if the user moves forward again. The earlier fragment is added only when the
            // manager does not hold it, because adding an already added fragment throws.
            FragmentTransaction trucktrx = getSupportFragmentManager().beginTransaction();
            trucktrx.hide(secondFragment);
            if (!firstFragment.isAdded()) {
                trucktrx.add(R.id.truck_fragment, firstFragment);
            }
            trucktrx.show(firstFragment);
            trucktrx.commit();
            stepIndex = 0;
            updateStepIndicator(0);
        } else if (stepIndex == 2) {
            FragmentTransaction trucktrx = getSupportFragmentManager().beginTransaction();
            trucktrx.hide(thirdFragment);
            if (!secondFragment.isAdded()) {
                trucktrx.add(R.id.truck_fragment, secondFragment);
            }
            trucktrx.show(secondFragment);
            trucktrx.commit();
            stepIndex = 1;
            updateStepIndicator(0);
        } else if (stepIndex == 3) {
            FragmentTransaction trucktrx = getSupportFragmentManager().beginTransaction();
            trucktrx.hide(fourthFragment);
            if (!thirdFragment.isAdded()) {
                trucktrx.add(R.id.truck_fragment, thirdFragment);
            }
            trucktrx.show(thirdFragment);
            trucktrx.commit();
            stepIndex = 2;
            updateStepIndicator(0);
        } else if (stepIndex == 4) {
            // From the finish fragment, back does not return to the form. The activity closes with
            // result code 1, which equals Activity.RESULT_FIRST_USER rather than RESULT_OK, plus
            // isFinish=true.
            Intent intent = new Intent();
            intent.putExtra("isFinish", true);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Creates all five fragments up front, shows the first, and registers one callback per
     * fragment that performs the forward transition. Arguments for the first fragment are attached
     * after commit; commit only schedules the transaction, so the bundle is in place before that
     * fragment is created.
     */
    public final void setupFragments() {
        firstFragment = new TruckOneFragment();
        secondFragment = new TruckDriverLicenseFragment();
        thirdFragment = new TruckTravelLicenseFragment();
        fourthFragment = new ShopInfoFragment();
        fifthFragment = new SettledFinishFragment();
        FragmentTransaction trxmain = getSupportFragmentManager().beginTransaction();
        trxmain.add(R.id.truck_fragment, firstFragment);
        trxmain.show(firstFragment);
        trxmain.commit();
        // When the extra is missing, applyTruckInfo stays null and the first fragment gets no
        // arguments.
        applyTruckInfo = (ApplayTruckInfoBean) getIntent().getSerializableExtra("applayTruckInfoBean");
        if (applyTruckInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("applayTruckInfoBean", applyTruckInfo);
            firstFragment.setArguments(bundle);
        }
        firstFragment.setTruckInfoCallback(new TruckOneFragment.TruckInfoCallback() {
            @Override
            public void onSubmit(ApplayTruckInfoBean applayTruckInfoBean, TruckInfoBean truckInfoBean) {
                // stepIndex is updated before the transaction, so a back press from here returns
                // to step 0.
                stepIndex = 1;
                FragmentTransaction trucktrx = getSupportFragmentManager().beginTransaction();
                trucktrx.hide(firstFragment);
                if (!secondFragment.isAdded()) {
                    trucktrx.add(R.id.truck_fragment, secondFragment);
                }
                trucktrx.show(secondFragment);
                trucktrx.commit();
                // Steps 0 to 2 share indicator state 0. The second point lights only at step 3 and
                // the third at step 4.
                updateStepIndicator(0);
                // The next fragment receives the bean in two ways: as a serialized argument and
                // directly through its setter. When the bean is null, only the setter call
                // happens, and it passes null.
                if (applayTruckInfoBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applayTruckInfoBean", applayTruckInfoBean);
                    secondFragment.setArguments(bundle);
                }
                secondFragment.setTruckInfo(applayTruckInfoBean, truckInfoBean);
            }
        });
        // Completion of the driver-license step moves to step 2 and hands both beans to the
        // travel-license fragment.
        secondFragment.setTruckInfoListener(new TruckDriverLicenseFragment.TruckInfoCallback() {
            @Override
            public void onTruckInfoReady(ApplayTruckInfoBean applayTruckInfoBean, TruckInfoBean truckInfoBean) {
                stepIndex = 2;
                FragmentTransaction trucktrx = getSupportFragmentManager().beginTransaction();
                trucktrx.hide(secondFragment);
                if (!thirdFragment.isAdded()) {
                    trucktrx.add(R.id.truck_fragment, thirdFragment);
                }
                trucktrx.show(thirdFragment);
                trucktrx.commit();
                updateStepIndicator(0);
                if (applayTruckInfoBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applayTruckInfoBean", applayTruckInfoBean);
                    thirdFragment.setArguments(bundle);
                }
                thirdFragment.setData(applayTruckInfoBean, truckInfoBean);

            }
        });
        // Completion of the travel-license step moves to step 3, the first step that changes the
        // indicator.
        thirdFragment.setSubmitListener(new TruckTravelLicenseFragment.SubmitListener() {
            @Override
            public void onSubmit(ApplayTruckInfoBean applayTruckInfoBean, TruckInfoBean truckInfoBean) {
                stepIndex = 3;
                FragmentTransaction trucktrx = getSupportFragmentManager().beginTransaction();
                trucktrx.hide(thirdFragment);
                if (!fourthFragment.isAdded()) {
                    trucktrx.add(R.id.truck_fragment, fourthFragment);
                }
                trucktrx.show(fourthFragment);
                trucktrx.commit();
                // Indicator state 1 selects the second point and darkens text1, while the third
                // point stays unselected.
                updateStepIndicator(1);
                if (applayTruckInfoBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applayTruckInfoBean", applayTruckInfoBean);
                    fourthFragment.setArguments(bundle);
                }
                fourthFragment.setTruckInfo(applayTruckInfoBean, truckInfoBean);
            }
        });
        // The shop-info fragment reports success without data, so the finish fragment receives no
        // bean.
        fourthFragment.setCallback(new ShopInfoFragment.Callback() {
            @Override
            public void onSubmitSuccess() {
                stepIndex = 4;
                FragmentTransaction trucktrx = getSupportFragmentManager().beginTransaction();
                trucktrx.hide(fourthFragment);
                if (!fifthFragment.isAdded()) {
                    trucktrx.add(R.id.truck_fragment, fifthFragment);
                }
                trucktrx.show(fifthFragment);
                trucktrx.commit();
                // Indicator state 2 selects both later points. From here, back closes the activity
                // with a result instead of stepping back.
                updateStepIndicator(2);
            }
        });
    }

    /**
     * Looks up the indicator views and the container. initData calls it before setupFragments, and
     * it must run before any updateStepIndicator call, which dereferences these fields.
     */
    public final void bindViews() {
        point0 = (TextView) findViewById(R.id.truck_second_point0);
        line01 = (TextView) findViewById(R.id.truck_second_line01);
        text0 = (TextView) findViewById(R.id.truck_second_text0);
        line10 = (TextView) findViewById(R.id.truck_second_line10);
        point1 = (TextView) findViewById(R.id.truck_second_point1);
        line11 = (TextView) findViewById(R.id.truck_second_line11);
        text1 = (TextView) findViewById(R.id.truck_second_text1);
        line20 = (TextView) findViewById(R.id.truck_second_line20);
        point2 = (TextView) findViewById(R.id.truck_second_point2);
        line21 = (TextView) findViewById(R.id.truck_second_line21);
        text2 = (TextView) findViewById(R.id.truck_second_text2);
        truckFragment = (FrameLayout) findViewById(R.id.truck_fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never reaches the default finish; navigateBack decides
        // whether to step back or close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Repaints the second and third indicator points and texts from step. Every branch resets all
     * four line segments to the dotted background, state 3 paints the same as state 2, and values
     * outside 0 to 3 change nothing. For example, state 1 selects point1 and greys text2.
     */
    public final void updateStepIndicator(int step) {
        if (step == 0) {
            point1.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            point1.setTextColor(Color.WHITE);

            point2.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            point2.setTextColor(Color.WHITE);
            line01.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line10.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
        } else if (step == 1) {
            point1.setBackgroundResource(R.drawable.settled_in_second_point_select);
            point1.setTextColor(getResources().getColor(R.color.white));
            text1.setTextColor(0xff323232);

            text2.setTextColor(0xff989692);
            point2.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            point2.setTextColor(Color.WHITE);
            line01.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line10.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line20.setBackgroundResource(R.drawable.bg_view_dotted_line);

        } else if (step == 2) {
            point1.setBackgroundResource(R.drawable.settled_in_second_point_select);
            point1.setTextColor(getResources().getColor(R.color.white));
            point2.setBackgroundResource(R.drawable.settled_in_second_point_select);
            point2.setTextColor(getResources().getColor(R.color.white));

            text1.setTextColor(0xff323232);
            text2.setTextColor(0xff323232);
            line01.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line10.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
        } else if (step == 3) {
            point1.setBackgroundResource(R.drawable.settled_in_second_point_select);
            point1.setTextColor(getResources().getColor(R.color.white));
            point2.setBackgroundResource(R.drawable.settled_in_second_point_select);
            point2.setTextColor(getResources().getColor(R.color.white));
            text1.setTextColor(0xff323232);
            text2.setTextColor(0xff323232);
            line01.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line10.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
        }
    }

    /**
     * Every result is forwarded to fourthFragment, whatever its requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShopInfoFragment starts the address picker from this activity, so its result is passed on.
        fourthFragment.onActivityResult(requestCode, resultCode, data);
    }
}
