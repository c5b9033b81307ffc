/*
 * Hosts the multi-step settle-in form in one container by swapping four fragments with hide/show
 * transactions, and tracks the position in currentStep. Step one reports a vehicle index, which
 * opens the identity step; the identity step's submit callback carries the ID data and image ids
 * into the shop-info step; that step's success opens the finish step. Each move calls
 * updateStepIndicator to restyle the progress points. reapplyBean comes from the intent and can be
 * replaced by an EventBus event, and when it is present it pre-fills steps two and three instead
 * of the freshly entered data. Back, from the title bar or the key, walks one step backwards.
 */
package com.dalvera.rider.settledin;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.DriverCardBean;
import com.dalvera.rider.bean.IDBean;
import com.dalvera.rider.bean.SettledInReapplyBean;
import com.dalvera.rider.eventbus.SettledInDataBeanEvent;

import app.truck.IdentityVerifyFragment;
import app.truck.SettledFinishFragment;
import app.truck.ShopInfoFragment;
import app.truck.VehicleTypeFragment;
import app.util.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettledInSecondActivity extends SwipeBaseHeadActivity {
    public IdentityVerifyFragment stepTwoFragment;
    /**
     * 0 until initFragments runs, then 1 to 4; the step methods write it and goToPreviousStep
     * reads it to choose the way back.
     */
    public int currentStep = 0;
    public VehicleTypeFragment stepOneFragment;
    public ShopInfoFragment stepThreeFragment;
    public SettledFinishFragment stepFourFragment;
    /**
     * Read at the moment steps two and three are shown going forward, so a bean delivered later by
     * the event affects only the transitions that follow.
     */
    public SettledInReapplyBean reapplyBean;
    public TextView point0;
    public TextView point1;
    public TextView point2;
    public TextView point3;
    public TextView text0;
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView line01;
    public TextView line10;
    public TextView line11;
    public TextView line20;
    public TextView line21;
    public TextView line30;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settled_in_second;
    }

    @Override
    public void initView() {
        this.titleBar.setTitleBarText("星途入驻");
        this.titleBar.setTitleBarTextColor(-13487566);
        this.titleBar.setBackgroundColor(Color.WHITE);
        this.titleBar.setBackImageView(R.drawable.arrow_return);
        this.titleBarLine.setVisibility(View.GONE);
        this.titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPreviousStep();
            }
        });
    }

    /**
     * Steps 0 and 1 leave the activity. Steps 2 and 3 hide the current fragment and show the
     * previous one, re-adding it if it is not attached. Step 4 matches no branch, so back leaves
     * the finish step showing.
     */
    public final void goToPreviousStep() {
        if (this.currentStep == 0) {
            finish();
        } else if (this.currentStep == 1) {
            finish();
        } else if (this.currentStep == 2) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(this.stepTwoFragment);
            // The isAdded check avoids adding a fragment that is already attached, which
            // FragmentManager refuses with an exception.
            if (!this.stepOneFragment.isAdded()) {
                transaction.add(R.id.settled_in_fragment, this.stepOneFragment);
            }
            transaction.show(this.stepOneFragment);
            transaction.commit();
            this.currentStep = 1;
            updateStepIndicator(1);
        } else if (this.currentStep == 3) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(this.stepThreeFragment);
            if (!this.stepTwoFragment.isAdded()) {
                transaction.add(R.id.settled_in_fragment, this.stepTwoFragment);
            }
            transaction.show(this.stepTwoFragment);
            transaction.commit();
            this.currentStep = 2;
            updateStepIndicator(2);
        }
    }

    @Override
    public void initData() {
        // Registered before any step is shown, so a reapply event can reach reapplyBean; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        // bindViews must run before initFragments, because initFragments calls
        // updateStepIndicator, and that method dereferences the point and label views.
        bindViews();
        initFragments();
    }

    public final void initFragments() {
        // All four fragments are created up front, but only step one is attached here; the others
        // are added on first use through the isAdded checks.
        this.stepOneFragment = new VehicleTypeFragment();
        this.stepTwoFragment = new IdentityVerifyFragment();
        this.stepThreeFragment = new ShopInfoFragment();
        this.stepFourFragment = new SettledFinishFragment();
        this.reapplyBean = (SettledInReapplyBean) getIntent().getSerializableExtra("settledInReapplyBean");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.settled_in_fragment, this.stepOneFragment);
        transaction.show(this.stepOneFragment);
        transaction.commit();
        // Set to 1 right after step one is attached, so currentStep is 0 only before this line.
        this.currentStep = 1;
        updateStepIndicator(1);
        // The three callbacks chain the steps: the vehicle index leads to identity, the identity
        // submit leads to shop info, and shop-info success leads to the finish step.
        this.stepOneFragment.setOnVehicleSelectedListener(new VehicleTypeFragment.VehicleSelectListener() {
            @Override
            public void onVehicleSelected(int vehicleIndex) {
                showIdentityStep(vehicleIndex);
            }
        });
        this.stepTwoFragment.setVerifyCallback(new IdentityVerifyFragment.VerifyCallback() {
            @Override
            public void onSubmit(int vehicleType, IDBean idBean, DriverCardBean driverCardBean, String idImageId, String driverImageId) {
                showShopInfoStep(vehicleType, idBean, driverCardBean, idImageId, driverImageId);
            }
        });
        this.stepThreeFragment.setCallback(new ShopInfoFragment.Callback() {
            @Override
            public void onSubmitSuccess() {
                FragmentTransaction stepTransaction = SettledInSecondActivity.this.getSupportFragmentManager().beginTransaction();
                stepTransaction.hide(SettledInSecondActivity.this.stepThreeFragment);
                if (!SettledInSecondActivity.this.stepFourFragment.isAdded()) {
                    stepTransaction.add(R.id.settled_in_fragment, SettledInSecondActivity.this.stepFourFragment);
                }
                stepTransaction.show(SettledInSecondActivity.this.stepFourFragment);
                stepTransaction.commit();
                // Hides step three, attaches the finish fragment if needed and sets the indicator
                // to 4, which marks all three points as selected.
                SettledInSecondActivity.this.currentStep = 4;
                SettledInSecondActivity.this.updateStepIndicator(4);
            }
        });
    }

    /**
     * Moves from step one to step two. With a reapplyBean, the identity fragment gets the bean
     * together with the chosen vehicle index; without one, it gets only the index.
     */
    private void showIdentityStep(int vehicleType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(this.stepOneFragment);
        if (!this.stepTwoFragment.isAdded()) {
            transaction.add(R.id.settled_in_fragment, this.stepTwoFragment);
        }
        transaction.show(this.stepTwoFragment);
        transaction.commit();
        if (this.reapplyBean != null) {
            this.stepTwoFragment.fillReapplyData(this.reapplyBean, vehicleType);
        } else {
            this.stepTwoFragment.setVehicleType(vehicleType);
        }
        this.currentStep = 2;
        updateStepIndicator(2);
    }

    /**
     * Moves from step two to step three. When reapplyBean is set, the shop-info fragment is filled
     * from the bean alone and the five values from the identity callback are not passed; otherwise
     * those values are handed over exactly as they arrived.
     */
    private void showShopInfoStep(int vehicleType, IDBean idCardData, DriverCardBean driverLicResult, String idImageId, String licenseImageId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(this.stepTwoFragment);
        if (!this.stepThreeFragment.isAdded()) {
            transaction.add(R.id.settled_in_fragment, this.stepThreeFragment);
        }
        transaction.show(this.stepThreeFragment);
        transaction.commit();
        if (this.reapplyBean != null) {
            this.stepThreeFragment.fillReapplyInfo(this.reapplyBean);
        } else {
            this.stepThreeFragment.setApplyData(vehicleType, idCardData, driverLicResult, idImageId, licenseImageId);
        }
        this.currentStep = 3;
        updateStepIndicator(3);
    }

    public final void bindViews() {
        this.point0 = (TextView) findViewById(R.id.settled_in_second_point0);
        this.line01 = (TextView) findViewById(R.id.settled_in_second_line01);
        this.text0 = (TextView) findViewById(R.id.settled_in_second_text0);
        this.line10 = (TextView) findViewById(R.id.settled_in_second_line10);
        this.point1 = (TextView) findViewById(R.id.settled_in_second_point1);
        this.line11 = (TextView) findViewById(R.id.settled_in_second_line11);
        this.text1 = (TextView) findViewById(R.id.settled_in_second_text1);
        this.line20 = (TextView) findViewById(R.id.settled_in_second_line20);
        this.point2 = (TextView) findViewById(R.id.settled_in_second_point2);
        this.line21 = (TextView) findViewById(R.id.settled_in_second_line21);
        this.text2 = (TextView) findViewById(R.id.settled_in_second_text2);
        this.line30 = (TextView) findViewById(R.id.settled_in_second_line30);
        this.point3 = (TextView) findViewById(R.id.settled_in_second_point3);
        this.text3 = (TextView) findViewById(R.id.settled_in_second_text3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the shop-info fragment, whatever the request code; instanceof
        // is false when the field is null, so nothing is forwarded before initFragments has run.
        ShopInfoFragment shopInfoFragment = this.stepThreeFragment;
        if (shopInfoFragment instanceof Fragment) {
            shopInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister runs only for a subscriber that was actually
        // registered in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent to goToPreviousStep, and
        // other keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        goToPreviousStep();
        return true;
    }

    /**
     * step is the current step (0..4). Each branch sets every point and label it touches, so the
     * result does not depend on the previous step. Out-of-range values change nothing.
     * point0/text0 are never changed here.
     */
    public final void updateStepIndicator(int step) {
        AppLogger.logDefault("position==" + step);
        // Step 0 resets points 1 to 3 to unselected and all lines to dotted, and leaves the label
        // colors as they were.
        if (step == 0) {
            this.point1.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point1.setTextColor(Color.WHITE);
            this.point2.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point2.setTextColor(Color.WHITE);
            this.point3.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point3.setTextColor(Color.WHITE);
            this.line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line21.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line30.setBackgroundResource(R.drawable.bg_view_dotted_line);
        } else if (step == 1) {
            this.point1.setBackgroundResource(R.drawable.settled_in_second_point_select);
            this.point1.setTextColor(getResources().getColor(R.color.white));
            this.text1.setTextColor(-13487566);
            this.text2.setTextColor(-6777198);
            this.text3.setTextColor(-6777198);
            this.point2.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point2.setTextColor(Color.WHITE);
            this.point3.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point3.setTextColor(Color.WHITE);
            this.line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line21.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line30.setBackgroundResource(R.drawable.bg_view_dotted_line);
        } else if (step == 2) {
            this.point1.setBackgroundResource(R.drawable.settled_in_second_point_select);
            this.point1.setTextColor(getResources().getColor(R.color.white));
            this.text1.setTextColor(-13487566);
            this.text2.setTextColor(-13487566);
            this.text3.setTextColor(-6777198);
            this.point2.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point2.setTextColor(Color.WHITE);
            this.point3.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point3.setTextColor(Color.WHITE);
            this.line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line21.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line30.setBackgroundResource(R.drawable.bg_view_dotted_line);
        } else if (step == 3) {
            this.point1.setBackgroundResource(R.drawable.settled_in_second_point_select);
            this.point1.setTextColor(getResources().getColor(R.color.white));
            this.point2.setBackgroundResource(R.drawable.settled_in_second_point_select);
            this.point2.setTextColor(getResources().getColor(R.color.white));
            this.text1.setTextColor(-13487566);
            this.text2.setTextColor(-13487566);
            this.text3.setTextColor(-13487566);
            this.point3.setBackgroundResource(R.drawable.settled_in_second_point_unselect);
            this.point3.setTextColor(Color.WHITE);
            this.line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line21.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line30.setBackgroundResource(R.drawable.bg_view_dotted_line);
        } else if (step == 4) {
            this.point1.setBackgroundResource(R.drawable.settled_in_second_point_select);
            this.point1.setTextColor(getResources().getColor(R.color.white));
            this.point2.setBackgroundResource(R.drawable.settled_in_second_point_select);
            this.point2.setTextColor(getResources().getColor(R.color.white));
            this.point3.setBackgroundResource(R.drawable.settled_in_second_point_select);
            this.point3.setTextColor(getResources().getColor(R.color.white));
            this.line11.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line20.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line21.setBackgroundResource(R.drawable.bg_view_dotted_line);
            this.line30.setBackgroundResource(R.drawable.bg_view_dotted_line);
        }
    }

    /**
     * Delivered on the main thread. A non-null event replaces reapplyBean with its payload; if
     * that payload is null, later steps take the fresh-apply path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SettledInDataBeanEvent settledInDataBeanEvent) {
        if (settledInDataBeanEvent != null) {
            this.reapplyBean = settledInDataBeanEvent.getSettledInDataBeanEvent();
        }
    }
}
