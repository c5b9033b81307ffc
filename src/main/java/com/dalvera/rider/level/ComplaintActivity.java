/*
 * Shows the complaint summary screen, with its own back control and a link to the deduction detail
 * list. Setup binds the views and routes their clicks to this activity. The click handler either
 * closes the screen or opens the list, dropping taps that the click utility reports as too fast.
 */
package com.dalvera.rider.level;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;

import app.util.ClickUtils;

public class ComplaintActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    private ImageView complaintPortrait;
    private TextView complaintName,complaintDisplay,
            complaintText1,complaintText2,complaintText3,
            complaintText4,complaintDetail;

    private LinearLayout complaintBackLayout;

    /**
     * Only binds the views; nothing is loaded into the text fields here.
     */
    @Override
    public void initData() {
        bindViews();

    }

    /***
     * 设置状态栏
     */
    @Override
    public void setStatusBar() {
       // Setting the status bar color needs API 21 or higher, so older devices keep their default
       // bar.
       if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
           getWindow().setStatusBarColor(Color.parseColor("#F57F0A"));
           setLightStatusBar(false);
        }
    }


    @Override
    public void initView() {
        // Hides the shared title bar because this layout supplies its own back layout.
        titleBar.setVisibility(View.GONE);

    }


    private void bindViews() {
        complaintPortrait = findViewById(R.id.complaint_portrait);
        complaintName = findViewById(R.id.complaint_name);
        complaintDisplay = findViewById(R.id.complaint_display);
        complaintText1 = findViewById(R.id.complaint_text1);
        complaintText2 = findViewById(R.id.complaint_text2);
        complaintText3 = findViewById(R.id.complaint_text3);
        complaintText4 = findViewById(R.id.complaint_text4);
        complaintDetail = findViewById(R.id.complaint_detail);
        complaintBackLayout = findViewById(R.id.complaint_back_layout);
        complaintBackLayout.setOnClickListener(this);
        complaintDetail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.complaint_back_layout:
              finish();
              break;
          // When the click utility reports a fast click within the 500 ms window, the tap is
          // dropped so the list screen is not started twice.
          case R.id.complaint_detail:
              /*扣分明细*/
              if (ClickUtils.isFastClick(500L)){
                  return;
              }
              Intent intent1 = new Intent(this,ComplaintListActivity.class);
              startActivity(intent1);
              break;
          default:
              break;
      }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_complaint;
    }


}
