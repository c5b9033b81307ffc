/*
 * Fetches one certificate's detail and shows its picture. initData binds the views, hides the
 * loading overlay and then sends the request; the success callback stores the bean in certDetail
 * before showPicture reads its picture URL. The base title bar is hidden and the title text is set
 * to an empty string.
 */
package com.dalvera.rider.mxmine.mxsetting.certificates;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.certificates.CertDetailBean;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.ToastUtils;

import java.util.HashMap;

public class MyCertificatesDetailActivity extends SwipeBaseHeadActivity {
    public TextView titleText;
    public ImageView picView;
    public CertDetailBean certDetail;

    @Override
    public void initData() {
        initViews();
        initBackButton();
        hideLoading(true);
        requestCertDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_certificates_detail;
    }

    public final void hideLoading(boolean hide){
        loadingView.hide();
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    public final void requestCertDetail(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.SpHelper.getString("key", ""));
        params.put("api_version", "1.0");
        // cate_id is fixed at 4 and no intent extras are read, so every visit requests the same
        // category.
        params.put("cate_id", 4);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getCertDetail(params), new ApiSubscriber<HttpResult<CertDetailBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<CertDetailBean> data) {
                // On failure certDetail keeps its previous value, showPicture is not called, and
                // the server message is toasted.
                if (!(data.isSuccessCode()) || data.getData() == null) {
                    ToastUtils.showShort(MyCertificatesDetailActivity.this, "" + data.getMessage());
                    return;
                }

                // certDetail must be set before showPicture, which reads its pic_url.
                certDetail = data.getData();
                showPicture();
            }
        });
    }

    public final void initViews(){
        titleText = (TextView) findViewById(R.id.tv_title);
        String certName = "";
        titleText.setText(certName);

        picView = (ImageView)findViewById(R.id.iv_my_health);
    }

    public final void showPicture(){
        ImageLoader.loadOrderPhoto(this, picView, certDetail.getPic_url());
    }
}
