/*
 * Redeems an exchange code for a prize item. It reads the code from the intent extra "code",
 * fetches the item's details, shows image, price, code and spec choices, and collects a shipping
 * address. The region comes from a bottom dialog whose selection callback stores province, city
 * and district and fills the area field. Submitting validates the form locally, then posts the
 * goods, spec, address and region ids with quantity 1; a response code of 0 closes the screen with
 * RESULT_OK. Both requests send the access_token read through SpHelper under "key" and api_version
 * "1.0".
 */
package com.dalvera.rider.signin;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.mall.RegionBean;
import com.dalvera.rider.bean.sign.SignExCodeGoodsInfoBean;
import com.dalvera.rider.widget.regionselector.BottomDialog;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.common.base.widget.region.OnRegionSelectListener;
import app.spec.SpecSelector;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRegionSelectListener so the region dialog reports selections straight to this
 * activity.
 */
public class PrizeDrawActivity extends SwipeBaseHeadActivity implements OnRegionSelectListener {

    public ImageView productImage;
    public TextView productNameText;
    public TextView priceText;
    public TextView codeText;
    public LinearLayout specsLayout;

    public EditText receiverNameInput;
    public EditText phoneInput;
    public EditText areaInput;
    public EditText addressDetailInput;
    public EditText remarkInput;
    public TextView receiverAreaText;
    public RelativeLayout receiverAreaLayout;

    /**
     * Built only when the goods have at least one spec. It stays null otherwise, and
     * submitExchange then sends an empty goods_spec.
     */
    public SpecSelector specsAdapter;
    public RelativeLayout drawButtonLayout;
    /**
     * Null until loadGoodsInfo succeeds with data; submitExchange refuses to send while it is
     * null.
     */
    public SignExCodeGoodsInfoBean goodsInfo;
    /**
     * Replaced in initData by the "code" extra; getStringExtra yields null when that extra is
     * missing.
     */
    public String exchangeCode = "";

    /**
     * Created on the first open and reused on later opens.
     */
    public BottomDialog regionDialog;
    /**
     * Last region chosen in the dialog. Each level may be null, in which case an empty string is
     * sent and displayed in its place.
     */
    public RegionBean.ListBean province;
    public RegionBean.ListBean city;
    public RegionBean.ListBean district;


    @Override
    public int getLayoutId() {
        return R.layout.activity_prize_draw;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("领取奖励");
        titleBar.setBackgroundColor(0xffffffff);
        titleBar.setTitleBarTextSize(18);
        titleBar.setTitleBarTextColor(0xFF323232);
    }

    @Override
    public void initData() {
        // The code must be read before loadGoodsInfo, since the request includes it, and the views
        // must be bound before the response callback writes to them.
        exchangeCode = getIntent().getStringExtra("code");
        bindViews();
        loadGoodsInfo();
        bindClickListeners();
    }

    public final void bindClickListeners() {

        // The field, its label and its row all open the same region dialog.
        areaInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });
        receiverAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });
        receiverAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });
        drawButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExchange();
            }
        });
    }

    /**
     * Fetches the item for exchangeCode. On success with data it stores and displays the item;
     * otherwise it shows the server message.
     */
    public final void loadGoodsInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("exchange_code", exchangeCode);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService()
                .getSignExCodeGoodsInfo(params), new ApiSubscriber<HttpResult<SignExCodeGoodsInfoBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<SignExCodeGoodsInfoBean> response) {
                AppLogger.logDefault("rewardBean.toString()===" + response.toString() + "");
                // Both a success code and non-null data are required. A success code with empty
                // data is handled like an error and shows the message.
                if (response.isSuccessCode() && response.getData() != null) {
                    goodsInfo = response.getData();
                    bindGoodsInfo();
                } else {
                    ToastUtils.showIfEnabled(PrizeDrawActivity.this, "" + response.getMessage());
                }
            }
        });
    }

    public final void bindViews() {
        specsLayout = findViewById(R.id.ll_specs);
        productImage = findViewById(R.id.iv_product_pic);
        codeText = findViewById(R.id.tv_code);
        priceText = findViewById(R.id.tv_price);
        productNameText = findViewById(R.id.tv_product_name);
        receiverAreaText = findViewById(R.id.tv_receiver_area);
        receiverNameInput = findViewById(R.id.et_receiver_value);
        phoneInput = findViewById(R.id.et_receiver_phone_value);
        areaInput = findViewById(R.id.et_receiver_area_value);
        addressDetailInput = findViewById(R.id.et_address_detail_value);
        remarkInput = findViewById(R.id.et_order_remark_value);
        receiverAreaLayout = findViewById(R.id.ll_receiver_area);
        drawButtonLayout = findViewById(R.id.rl_draw);
    }

    /**
     * Displays the fetched item. A spec selector is built only for a non-empty spec array, so with
     * zero specs specsAdapter stays null.
     */
    public final void bindGoodsInfo() {
        if (goodsInfo.getSpec_info().length > 0) {
            specsAdapter = new SpecSelector();
            specsAdapter.init(specsLayout, goodsInfo.getSpec_info(), this);
        }
        // The price gets a ¥ prefix, so a price of 39.9 shows as "¥39.9".
        priceText.setText("¥" + goodsInfo.getPrice());
        codeText.setText(goodsInfo.getExchange_code_info().getCode());
        ImageLoader.loadOrderPhoto(this, productImage, goodsInfo.getImage_url());
        // setFlags replaces all paint flags, so ANTI_ALIAS_FLAG is listed to keep smoothing
        // alongside the strike-through.
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public final void showRegionDialog() {
        if (regionDialog == null) {
            regionDialog = new BottomDialog(this);
            regionDialog.setOnRegionSelectListener(this);
        }
        regionDialog.show();
    }

    /**
     * Checks receiver, phone, area, detail address and goods info in that order. The first failing
     * check shows a toast and returns, so one tap shows at most one message.
     */
    public final void submitExchange() {
        if (receiverNameInput.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(this, "收货人不能为空。");
            return;
        }
        if (phoneInput.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(this, "手机号不能为空。");
            return;
        } else if (phoneInput.getText().toString().length() != 11) {
            ToastUtils.showCenter(this, "手机号码格式不正确");
            return;
        }
        if (areaInput.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(this, "收货地区不能为空。");
            return;
        }
        if (addressDetailInput.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(this, "详细地址不能为空。");
            return;
        }
        // Goods info is checked last, so a failed load is reported only after the form fields
        // pass.
        if (goodsInfo == null) {
            ToastUtils.showIfEnabled(this, "商品信息获取失败，请稍后再试。");
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("goods_id", goodsInfo.getGoods_id());
        // Each redemption claims exactly one item.
        params.put("goods_num", 1);
        params.put("goods_spec", specsAdapter == null ? "" : specsAdapter.getSelectedSpec());
        params.put("exchange_code", exchangeCode);
        params.put("address", addressDetailInput.getText().toString());
        params.put("mobile", phoneInput.getText().toString());
        params.put("linkman", receiverNameInput.getText().toString());
        params.put("user_note", remarkInput.getText().toString());
        // Region ids fall back to an empty string when no region was picked in the dialog.
        params.put("province", province == null ? "" : province.id);
        params.put("city", city == null ? "" : city.id);
        params.put("district", district == null ? "" : district.id);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().exchangeSignGoods(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                // The Gson JsonObject is re-parsed into an org.json JSONObject so that optInt can
                // read "code"; a code of 0 counts as success.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && jsonObject.optInt("code") == 0) {
                    ToastUtils.showIfEnabled(PrizeDrawActivity.this, "领取成功");

                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with an empty intent, so it learns only that
                    // redemption succeeded.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showIfEnabled(PrizeDrawActivity.this, "" + jsonObject.optString("message"));
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Stores the three levels and writes their names back to back with no separator; for example,
     * "A", "B" and "C" give "ABC". A null level adds nothing.
     */
    @Override
    public void onRegionSelected(RegionBean.ListBean province, RegionBean.ListBean city, RegionBean.ListBean district) {
        PrizeDrawActivity.this.province = province;
        PrizeDrawActivity.this.city = city;
        PrizeDrawActivity.this.district = district;
        areaInput.setText((PrizeDrawActivity.this.province == null ? "" : PrizeDrawActivity.this.province.name) + (PrizeDrawActivity.this.city == null ? "" : PrizeDrawActivity.this.city.name)
                + (district == null ? "" : district.name));
        AppLogger.logDefault("province" + (PrizeDrawActivity.this.province == null ? "" : PrizeDrawActivity.this.province.name) + "," + (PrizeDrawActivity.this.city == null ? "" : PrizeDrawActivity.this.city.name) + ",," + (PrizeDrawActivity.this.district == null ? "" : PrizeDrawActivity.this.district.name));
        // regionDialog is non-null here, because only showRegionDialog registers this listener,
        // and it does so right after creating the dialog.
        regionDialog.dismiss();

    }


}
