/*
 * Shows an order's submitted purchase proof, read only, from intent extras: the goods fee, the
 * payment type and three image URLs. Each image that is present is loaded and, when tapped, opens
 * PhotoViewActivity with a one-item list at position 0. An extra that is missing or empty leaves
 * its view at the layout default, and that image gets no tap handler.
 */
package com.dalvera.rider.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;

import app.util.ImageLoader;

import java.util.ArrayList;

/**
 * 我的购买凭证页面。
 */
public class MyBuyCertificateActivity extends SwipeBaseHeadActivity {

	public TextView goodsFeeText, payTypeText;
	public ImageView billImage, goodsImage, shopImage;

	@Override
	public void initView() {
		titleBar.setTitleBarText("商品购买凭证");
		titleBar.setTitleBarTextSize(16);
		titleBar.setBackImageView(R.drawable.arrow_return);
		titleBar.setTitleBarTextColor(0xFF323232);
		titleBar.setBackgroundColor(0xFFFFFFFF);
	}

	@Override
	public void initData() {
		initViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_buy_certificate;
	}

	public final void initViews() {
		goodsFeeText = (TextView) findViewById(R.id.tv_goods_fee);
		payTypeText = (TextView) findViewById(R.id.tv_type);
		billImage = (ImageView) findViewById(R.id.iv_bill);
		goodsImage = (ImageView) findViewById(R.id.iv_goods);
		shopImage = (ImageView) findViewById(R.id.iv_shop);
		// The fee string is shown as given, with no formatting.
		String goodsFee = getIntent().getStringExtra("total_fee_payable");
		if (!TextUtils.isEmpty(goodsFee)) {
			goodsFeeText.setText(goodsFee);
		}
		final String billsImg = getIntent().getStringExtra("bills_img");
		if (!TextUtils.isEmpty(billsImg)) {
			ImageLoader.loadImage(this, billImage, billsImg);
			// Every image opens the viewer alone rather than together with the others, so the
			// viewer cannot page between the three proofs.
			billImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyBuyCertificateActivity.this, PhotoViewActivity.class);
                    ArrayList<String> pictureList = new ArrayList<>();
                    pictureList.add(billsImg);
                    intent.putExtra("pictureList", pictureList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            });
		}
		final String goodsImg = getIntent().getStringExtra("goods_img");
		if (!TextUtils.isEmpty(goodsImg)) {
			ImageLoader.loadImage(this, goodsImage, goodsImg);
			goodsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyBuyCertificateActivity.this, PhotoViewActivity.class);
                    ArrayList<String> pictureList = new ArrayList<>();
                    pictureList.add(goodsImg);
                    intent.putExtra("pictureList", pictureList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            });
		}
		final String shopImg = getIntent().getStringExtra("shop_img");
		if (!TextUtils.isEmpty(shopImg)) {
			ImageLoader.loadImage(this, shopImage, shopImg);
			shopImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyBuyCertificateActivity.this, PhotoViewActivity.class);
                    ArrayList<String> pictureList = new ArrayList<>();
                    pictureList.add(shopImg);
                    intent.putExtra("pictureList", pictureList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            });
		}
		String payStatus = getIntent().getStringExtra("total_fee_pay_status");
		if (!TextUtils.isEmpty(payStatus)) {
			// "1" (case-insensitive) shows online payment; any other non-empty value shows cash,
			// and a missing status leaves the text unchanged.
			if (payStatus.equalsIgnoreCase("1")) {
				payTypeText.setText("在线支付");
			} else {
				payTypeText.setText("现金支付");
			}
		}
	}
}
