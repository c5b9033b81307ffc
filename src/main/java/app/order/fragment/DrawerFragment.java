/*
 * Runs a side panel that shows the signed-in account's daily figures, level, job labels, activity
 * ticker and banner ads, and sends each tap to another screen. initData must run first: initViews
 * fills the view fields, initUserInfo sets drawerController, and loadLevelInfo fetches the totals
 * that bindLevelInfo writes into the views, falling back to placeholders on any failure. Most
 * entries open only when the stored preference "is_shops" equals "1"; otherwise a centered toast
 * is shown. Settle-in status comes from checkSettledIn, which caches it under "shops_status1" for
 * the errand side and "shops_status2" for the truck side. refreshShopStatus reads those keys back
 * with the same precedence, where a non-empty errand status other than "0" decides before the
 * truck status. onResume refreshes the level data, settle-in entry, avatar, name and work icon
 * each time the panel is shown again.
 */
package app.order.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.RiderIncomeActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.LevelInfoBean;
import com.dalvera.rider.bean.SettledInfoBean;
import com.dalvera.rider.bean.mall.GoodsAdBean;
import com.dalvera.rider.dialog.QRcodeActivity;
import com.dalvera.rider.greendao.LevelTipBean;
import com.dalvera.rider.level.ComplaintActivity;
import com.dalvera.rider.level.CreditActivity;
import com.dalvera.rider.level.IncomeActivity;
import com.dalvera.rider.level.MileageActivity;
import com.dalvera.rider.level.MyLevelActivity;
import com.dalvera.rider.level.OntimeActivity;
import com.dalvera.rider.level.OrderNumActivity;
import com.dalvera.rider.level.RewardActivity;
import com.dalvera.rider.level.ScoreActivity;
import com.dalvera.rider.mall.IntegralMallActivity;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.CommonProblemActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.SchoolActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxhome.OrderHistoryActivity;
import com.dalvera.rider.mxmine.SellerInfoActivity;
import com.dalvera.rider.mxmine.mxsetting.InstallActivity;
import com.dalvera.rider.reward.OrderRewardActivity;
import com.dalvera.rider.reward.RewardListAcitivity;
import com.dalvera.rider.settledin.SettledTypeActivity;
import com.dalvera.rider.signin.SigninAcitivity;
import com.dalvera.rider.userdata.LevelTipBeanDao;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import app.banner.GoodsAdBannerAdapter;
import app.config.ApiConfig;
import app.database.AppDaoSession;
import app.dialog.SettledInStatusDialog;
import app.listener.RefreshListener;
import app.listener.RiderApiService;
import app.net.ApiResult;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AccountUtil;
import app.util.ClickUtils;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the single View.OnClickListener for every fixed entry registered in initViews, while the
 * three job labels, the marquee and the banner get their own anonymous listeners. Most view and
 * state fields are public, non-final and assigned after construction, so they are null until
 * initData has run.
 */
public class DrawerFragment extends BaseFragment implements View.OnClickListener {

    public TextView waitReceiveText;
    public LinearLayout actualIncomeLayout;
    public TextView actualIncomeText;
    public LinearLayout finishOrderLayout;
    public TextView finishOrderText;
    public LinearLayout creditLayout;
    public TextView creditText;
    public LinearLayout mileageLayout;
    public TextView mileageText;
    public LinearLayout ontimeLayout;
    public TextView ontimeText;
    public LinearLayout scoreLayout;
    public TextView scoreText;
    public LinearLayout complaintLayout;
    public TextView complaintText;
    public RelativeLayout accountLayout;
    public ImageView personBgView;
    public ImageView workIcon;
    public LinearLayout closeLayout;
    public TextView nameText;
    public MarqueeView marqueeView;
    public TextView phoneText;
    public ImageView avatarView;
    public TextView expectMoneyText;
    //侧拉页面钱包金额
    public TextView myMoneyText;
    public ImageView levelIconView;
    public TextView levelTipText;
    /**
     * Obtained in initUserInfo from the application-wide session and used only to reach
     * levelTipDao.
     */
    public AppDaoSession daoSession;
    /**
     * Stores one level-tip row per phone number; bindLevelInfo inserts or updates it when the
     * reported level rises.
     */
    public LevelTipBeanDao levelTipDao;
    public ScrollView scrollView;
    public ImageView levelIcon;
    /**
     * URL of the avatar that was last handed to ImageLoader, so onResume reloads the image only
     * when the stored "userphoto" value has changed.
     */
    public String userPhotoUrl;
    /**
     * The host activity cast to RefreshListener in initUserInfo; reload() is called on it after
     * several taps and after the invite screen returns with "close" set.
     */
    public RefreshListener drawerController;
    public RelativeLayout enterLayout;
    public TextView enterStatusText;
    public RelativeLayout newTipLayout;
    public TextView historyOrderText;
    public Banner recruitBanner;
    /**
     * Replaced by the list from each successful ad response; setupBanner builds its adapter from
     * this field, and the banner click handler indexes it by position.
     */
    public List<GoodsAdBean> goodsAds = new ArrayList<>();
    /**
     * Sized from labelIds in initViews, so adding an id to labelIds adds a view and a click
     * listener with no other change.
     */
    public TextView[] labelViews;
    /**
     * Latest job-label data from the level response; the label click listeners read it at tap
     * time, so a tap before any successful load does nothing.
     */
    public LevelInfoBean.JobLabelsBean jobLabels;
    public int[] labelIds = new int[]{R.id.drawer_label1, R.id.drawer_label2, R.id.drawer_label3};
    /**
     * Activities from the last level response; a marquee tap at position p opens entry p, which
     * lines up because activity names are added to marqueeItems before credit messages.
     */
    public List<LevelInfoBean.Activity> activityList;
    /**
     * Set to true only inside the loop over activityList, so it stays false when that list is
     * empty or null, and a marquee tap then opens nothing.
     */
    public boolean activitiesReady = false;
    /**
     * Reused for every marquee update: it is cleared and refilled rather than replaced, so
     * startWithList always receives the same list instance.
     */
    public List<String> marqueeItems = new ArrayList<>();

    /**
     * Order matters: initViews must fill the view fields before initUserInfo loads the avatar and
     * background, and both must finish before a level response can reach bindLevelInfo.
     */
    @Override
    public void initData() {
        initViews();
        initUserInfo();
        loadLevelInfo();
    }

    /**
     * Requests the ad list for one fixed banner position, sending the stored access token and
     * current location, and shows the banner only when the response lists at least one ad. No
     * loading view is passed to the subscriber, so the request runs without a visible spinner.
     */
    public final void loadGoodsAds() {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        maps.put("api_version", "1.0");
        maps.put("app_type", 2);
        maps.put("ad_position", "center_index_banner");
        maps.put("location", GeoBitmapUtil.getLocation());

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getActivityAdList(maps), new ApiSubscriber<ApiResult<GoodsAdBean>>(null) {
            @Override
            public void onSuccess(ApiResult<GoodsAdBean> goodsAdBeanHttpResult) {
                // A failed response or a missing list hides the banner, and so does an empty list,
                // so a stale banner never stays visible after a reload that returns nothing.
                if (goodsAdBeanHttpResult.isSuccess() && goodsAdBeanHttpResult.getList() != null) {
                    goodsAds = goodsAdBeanHttpResult.getList();
                    if (goodsAds.size() <= 0) {
                        recruitBanner.setVisibility(View.GONE);
                    } else {
                        setupBanner();
                        recruitBanner.setVisibility(View.VISIBLE);
                    }
                } else {
                    recruitBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drawer;
    }

    /**
     * Looks up every view by id from rootView and wires the click listeners, so it must run after
     * rootView exists and before any other method in this class touches a view.
     */
    public final void initViews() {
        scrollView = rootView.findViewById(R.id.drawer_scrollview);
        closeLayout = rootView.findViewById(R.id.drawer_close);
        workIcon = rootView.findViewById(R.id.drawer_work_icon);
        avatarView = rootView.findViewById(R.id.drawer_icon);
        nameText = rootView.findViewById(R.id.drawer_name);
        phoneText = rootView.findViewById(R.id.drawer_phone);
        levelIcon = rootView.findViewById(R.id.drawer_icon_level);
        levelIconView = rootView.findViewById(R.id.drawer_level_iv);
        levelTipText = rootView.findViewById(R.id.level_my_level_tip);
        expectMoneyText = rootView.findViewById(R.id.drawer_expect_money);
        waitReceiveText = rootView.findViewById(R.id.drawer_wait_receive);
        actualIncomeLayout = rootView.findViewById(R.id.drawer_actual_income_layout);
        actualIncomeText = rootView.findViewById(R.id.drawer_actual_income);
        finishOrderLayout = rootView.findViewById(R.id.drawer_finish_order_layout);
        finishOrderText = rootView.findViewById(R.id.drawer_finish_order);
        creditLayout = rootView.findViewById(R.id.drawer_credit_layout);
        creditText = rootView.findViewById(R.id.drawer_credit);
        mileageLayout = rootView.findViewById(R.id.drawer_mileage_layout);
        mileageText = rootView.findViewById(R.id.drawer_mileage);
        ontimeLayout = rootView.findViewById(R.id.drawer_ontime_layout);
        ontimeText = rootView.findViewById(R.id.drawer_ontime);
        scoreLayout = rootView.findViewById(R.id.drawer_score_layout);
        scoreText = rootView.findViewById(R.id.drawer_score);
        complaintLayout = rootView.findViewById(R.id.drawer_complaint_layout);
        complaintText = rootView.findViewById(R.id.drawer_complaint);

        marqueeView = rootView.findViewById(R.id.drawer_marqueeView);

        //钱包
        accountLayout = rootView.findViewById(R.id.drawer_account_layout);
        //未入驻
        enterLayout = rootView.findViewById(R.id.rl_enter);
        //未入驻 入驻状态
        enterStatusText = rootView.findViewById(R.id.tv_enter_status);
        //new
        newTipLayout = rootView.findViewById(R.id.rl_new_tip);
        //侧拉页面钱包金额
        myMoneyText = rootView.findViewById(R.id.tv_my_money);
        //个人信息背景图
        personBgView = rootView.findViewById(R.id.iv_person_bg);
        //历史订单
        historyOrderText = rootView.findViewById(R.id.tv_history_order);

        recruitBanner = rootView.findViewById(R.id.banner_recruit);

        // Each label gets its own listener that captures its index; labelIndex is a final copy
        // because the anonymous class cannot capture the changing loop variable i.
        labelViews = new TextView[labelIds.length];
        for (int i = 0; i < labelIds.length; i++) {
            labelViews[i] = rootView.findViewById(labelIds[i]);
            final int labelIndex = i;
            labelViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A label showing one of the errand texts (快送, 兼职 or 全职) checks the errand job
                    // data, and one showing 货车 checks the truck data. Either side opens the income
                    // screen only when its is_full_time is "1", so a part-time label tap does
                    // nothing.
                    if ("快送".equals(labelViews[labelIndex].getText().toString()) || "兼职".equals(labelViews[labelIndex].getText().toString()) || "全职".equals(labelViews[labelIndex].getText().toString())) {
                        if (jobLabels != null && jobLabels.getErrand() != null && !TextUtils.isEmpty(jobLabels.getErrand().getIs_full_time())) {
                            if ("1".equals(jobLabels.getErrand().getIs_full_time())) {
                                //全职
                                Intent intent = new Intent(getActivity(), RiderIncomeActivity.class);
                                // The category is passed as a String by concatenating with "", so
                                // a null cate_type arrives as the text "null" rather than a
                                // missing extra.
                                intent.putExtra("type", "" + jobLabels.getErrand().getCate_type());
                                startActivity(intent);
                            }
                        }
                    } else if ("货车".equals(labelViews[labelIndex].getText().toString())) {
                        if (jobLabels != null && jobLabels.getTruck() != null && !TextUtils.isEmpty(jobLabels.getTruck().getIs_full_time())) {
                            if ("1".equals(jobLabels.getTruck().getIs_full_time())) {
                                //全职
                                Intent intent = new Intent(getActivity(), RiderIncomeActivity.class);
                                intent.putExtra("type", "" + jobLabels.getTruck().getCate_type());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        // All these views share onClick below, which tells them apart by view id.
        workIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        waitReceiveText.setOnClickListener(this);
        expectMoneyText.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        levelIconView.setOnClickListener(this);
        levelTipText.setOnClickListener(this);
        actualIncomeLayout.setOnClickListener(this);
        finishOrderLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        mileageLayout.setOnClickListener(this);
        ontimeLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        // These entries are looked up again only to attach the listener, because no field keeps
        // them; rl_enter and tv_history_order are registered here even though fields also hold
        // them.
        rootView.findViewById(R.id.rl_activities).setOnClickListener(this);
        rootView.findViewById(R.id.rl_invite).setOnClickListener(this);
        rootView.findViewById(R.id.rl_shoppingmall).setOnClickListener(this);
        rootView.findViewById(R.id.rl_insurance).setOnClickListener(this);
        rootView.findViewById(R.id.rl_lesson).setOnClickListener(this);
        rootView.findViewById(R.id.rl_service).setOnClickListener(this);
        rootView.findViewById(R.id.rl_setting).setOnClickListener(this);
        rootView.findViewById(R.id.rl_enter).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sign_in).setOnClickListener(this);
        rootView.findViewById(R.id.tv_history_order).setOnClickListener(this);

        // The level portrait starts hidden; bindLevelInfo still changes its image on every load
        // but never changes its visibility.
        levelIcon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every gated case reads "is_shops" at tap time rather than caching it, so a change
        // written by checkSettledIn takes effect on the next tap.
        switch (v.getId()) {
            case R.id.drawer_icon:
                // Unlike the other gated entries, the avatar calls drawerController.reload() on
                // both paths, when the toast is shown and after the profile screen is started.
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    drawerController.reload();
                    return;
                }
                startActivity(new Intent(getContext(), SellerInfoActivity.class));
                drawerController.reload();
                break;
            case R.id.drawer_wait_receive:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), RewardActivity.class));
                break;
            case R.id.drawer_close:
                drawerController.reload();
                // Window.setStatusBarColor exists only from API 21 (LOLLIPOP), so older devices
                // skip the status-bar reset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.drawer_actual_income_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), IncomeActivity.class));
                break;
            case R.id.drawer_finish_order_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), OrderNumActivity.class));
                break;
            case R.id.rl_activities:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), RewardListAcitivity.class));
                break;
            case R.id.drawer_credit_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), CreditActivity.class));
                break;
            case R.id.drawer_mileage_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), MileageActivity.class));
                break;
            case R.id.drawer_ontime_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), OntimeActivity.class));
                break;
            case R.id.drawer_score_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), ScoreActivity.class));
                break;
            case R.id.drawer_complaint_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), ComplaintActivity.class));
                break;
            case R.id.drawer_work_icon:
                // Ignores a second tap within 800 ms, which keeps a double tap from starting two
                // settle-in checks or two work-state requests.
                if (ClickUtils.isFastClick(800L)) return;
                // A stored "online_status" of "0" takes the settle-in path through
                // checkSettledIn(0); any other value asks MainActivity to switch to tab 2. Each
                // branch first returns early based on AccountUtil.isOnline, and the two branches
                // test it with opposite polarity.
                if (GeoBitmapUtil.PrefsStore.getString("online_status", "0").equals("0")) {
                    //未在线
                    if (AccountUtil.isOnline(getActivity())) return;
                    checkSettledIn(0);
                } else {
                    //在线
                    if (!AccountUtil.isOnline(getActivity())) return;
                    openTab(2);
                }
                break;
            case R.id.rl_invite:
                // Not gated by "is_shops"; showInviteQr starts the QR screen with request code 1,
                // which onActivityResult handles.
                showInviteQr();
                break;
            case R.id.rl_shoppingmall:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), IntegralMallActivity.class));
                break;
            case R.id.drawer_level_iv:
                //进入我的等级页面
                startActivity(new Intent(getActivity(), MyLevelActivity.class));
                break;
            case R.id.level_my_level_tip:
                //进入我的等级页面
                startActivity(new Intent(getActivity(), MyLevelActivity.class));
                break;
            case R.id.rl_insurance:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                // The stored access token is appended directly to the end of the insurance base
                // URL, so the web page receives it as part of the URL.
                Intent it = new Intent();
                it.setClass(getActivity(), PutUrlWebViewActivity.class);
                it.putExtra("url", ApiConfig.providerInsuranceUrl + GeoBitmapUtil.PrefsStore.getString("key", ""));
                startActivity(it);
                break;
            case R.id.rl_lesson:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), SchoolActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_service:
                startActivity(new Intent(getActivity(), CommonProblemActivity.class));
                break;
            case R.id.rl_setting:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), InstallActivity.class);
                startActivity(intent2);
                break;
            // The wallet entry opens the same web view as insurance, with the account base URL
            // plus the access token.
            case R.id.drawer_account_layout:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), PutUrlWebViewActivity.class);
                intent3.putExtra("url", ApiConfig.providerAccountUrl + GeoBitmapUtil.PrefsStore.getString("key", ""));
                startActivity(intent3);
                break;
            case R.id.rl_enter:
                //入驻
                checkSettledIn(1);
                break;
            case R.id.rl_sign_in:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                Intent intent4 = new Intent();
                intent4.setClass(getActivity(), SigninAcitivity.class);
                startActivity(intent4);
                break;
            case R.id.tv_history_order:
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }
                //历史订单
                startActivity(new Intent(getActivity(), OrderHistoryActivity.class));
                break;
        }
    }

    /**
     * Shows or hides the settle-in entry from the cached status pair. The errand status (status1)
     * wins whenever it is present and not "0". Status 2 shows the entry but keeps its previous
     * text. Status 9, or any unknown value, leaves the view unchanged.
     */
    public final void refreshShopStatus() {
        // Prefixing "" turns a null preference value into the text "null", so the equals and
        // switch calls below never receive null.
        String status1 = "" + GeoBitmapUtil.PrefsStore.getString("shops_status1", "");
        String status2 = "" + GeoBitmapUtil.PrefsStore.getString("shops_status2", "");
        if ("0".equals(status1) && "0".equals(status2)) {
            enterStatusText.setText("未入驻");
            enterLayout.setVisibility(View.VISIBLE);
        } else if (!"0".equals(status1) && !TextUtils.isEmpty(status1)) {
            switch (status1) {
                case "1":
                    enterLayout.setVisibility(View.GONE);
                    break;
                case "2":
                    enterLayout.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    enterStatusText.setText("审核中");
                    enterLayout.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    enterStatusText.setText("未通过");
                    enterLayout.setVisibility(View.VISIBLE);
                    break;
                case "9":
                    break;
            }
        } else if (!"0".equals(status2)) {
            switch (status2) {
                case "1":
                    enterLayout.setVisibility(View.GONE);
                    break;
                case "2":
                    enterLayout.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    enterStatusText.setText("审核中");
                    enterLayout.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    enterStatusText.setText("未通过");
                    enterLayout.setVisibility(View.VISIBLE);
                    break;
                case "9":
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the invite QR screen started by showInviteQr; result code 1 equals
        // Activity.RESULT_FIRST_USER, and the panel is reloaded only when that screen also returns
        // "close" as true.
        if (1 == requestCode) {
            if (1 == resultCode) {
                if (data == null) return;
                boolean close = data.getBooleanExtra("close", false);
                if (!close) return;
                drawerController.reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches the level data on every resume so the figures stay current; the settle-in
        // entry is redrawn from cached preferences without a request.
        loadLevelInfo();
        refreshShopStatus();
        // Scrolls back to the top each time the panel becomes visible again.
        scrollView.smoothScrollTo(0, 0);

        String curPhotoUrl = GeoBitmapUtil.PrefsStore.getString("userphoto", "");
        // getString is called with a default of "", so curPhotoUrl is compared as a value; on a
        // match the avatar request is skipped.
        if (!curPhotoUrl.equals(userPhotoUrl)) {
            ImageLoader.loadAvatar(getActivity(), avatarView, "" + curPhotoUrl);
            userPhotoUrl = curPhotoUrl;
        }
        String username = GeoBitmapUtil.PrefsStore.getString("username", "");
        phoneText.setText(username);

        // Settled accounts show their stored shop name; others fall back to the stored nickname.
        if (GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
            nameText.setText(GeoBitmapUtil.PrefsStore.getString("shop_names", ""));
        } else {
            nameText.setText(GeoBitmapUtil.PrefsStore.getString("nickname", ""));
        }

        refreshWorkIcon();
    }

    public final void refreshWorkIcon() {
        // The icon reflects AccountUtil.isOnlineStatus at call time; it is called here on resume
        // and after a successful switch to tab 2.
        if (AccountUtil.isOnlineStatus()) workIcon.setImageResource(R.drawable.drawer_work_icon);
        else workIcon.setImageResource(R.drawable.drawer_rest_icon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping starts in onStart and stops in onStop, so the marquee animates only while the
        // fragment is started.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    /**
     * Asks MainActivity to switch the work state for the given tab; when the host is any other
     * activity, nothing is requested, although tab 1 still reloads the panel first.
     */
    public final void openTab(final int tab) {
        // Tab 1 comes from a settle-in status of "1", and the panel reloads before the request is
        // made.
        if (tab == 1) drawerController.reload();
        if (this.getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this.getActivity();
            mainActivity.requestChangeWork(tab, new Intent(), new MainActivity.ChangeWorkCallback() {
                @Override
                public void onSuccess() {
                    AppLogger.logDefault("====================:success");
                    // Only a successful switch to tab 2 redraws the work icon; failures are only
                    // logged.
                    if (tab == 2) {
                        refreshWorkIcon();
                    }

                }

                @Override
                public void onFailure() {
                    AppLogger.logDefault("====================:err");

                }
            });

        }
    }

    /**
     * 初始化用户信息
     */
    public final void initUserInfo() {
        // Stores the URL it loads so onResume can detect a later change.
        userPhotoUrl = GeoBitmapUtil.PrefsStore.getString("userphoto", "");
        ImageLoader.loadAvatar(getActivity(), avatarView, "" + userPhotoUrl);

        // The cast throws ClassCastException when the host activity does not implement
        // RefreshListener, so any activity hosting this fragment must implement it.
        drawerController = (RefreshListener) getActivity();

        daoSession = App.getInstances().getDaoSession();
        levelTipDao = daoSession.getLevelTipBeanDao();
        //设置个人信息背景图
        String type_id = GeoBitmapUtil.PrefsStore.getString("type_id", "");
        // A stored type_id of "144" selects img_driver_bg, and every other value, including an
        // empty one, selects img_person_bg.
        if (!TextUtils.isEmpty(type_id) && type_id.equals("144")) {
            personBgView.setImageResource(R.drawable.img_driver_bg);
        } else {
            personBgView.setImageResource(R.drawable.img_person_bg);
        }
        // Ads are requested only from here, so they load once per initData and not on every
        // resume.
        loadGoodsAds();
    }

    /**
     * Fetches the day's totals with API version 1.2 and forwards the result to bindLevelInfo
     * through setLevelInfo. A failed code, missing data or an error callback all pass null, so the
     * placeholders replace any earlier figures.
     */
    public final void loadLevelInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        map.put("api_version", "1.2");

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getProviderTotalInfo(map),
                new ApiSubscriber<HttpResult<LevelInfoBean>>() {
                    @Override
                    public void onSuccess(HttpResult<LevelInfoBean> levelInfoBeanHttpResult) {
                        AppLogger.logDefault("levelInfoBeanHttpResult.toString()===" + levelInfoBeanHttpResult.toString());
                        if (levelInfoBeanHttpResult.isSuccessCode() && levelInfoBeanHttpResult.getData() != null) {
                            setLevelInfo(DrawerFragment.this, levelInfoBeanHttpResult.getData());
                        } else {
                            setLevelInfo(DrawerFragment.this, (LevelInfoBean) null);
                        }
                    }

                    @Override
                    public void onErrorMessage(String msg) {
                        setLevelInfo(DrawerFragment.this, (LevelInfoBean) null);
                    }
                });

    }

    /**
     * Static relay used by the anonymous subscriber; it passes the bean, or null, straight to the
     * given instance's bindLevelInfo.
     */
    public static void setLevelInfo(DrawerFragment controller, LevelInfoBean bean) {
        controller.bindLevelInfo(bean);
    }

    /**
     * Fetches both settle-in statuses, caches each non-empty one, then acts on them. A type of 2
     * only shows rejection dialogs, while any other type (0 from the work icon, 1 from the
     * settle-in entry) routes to the settle-in screen, a status dialog, or the work tab, and then
     * redraws the settle-in entry.
     */
    public final void checkSettledIn(final int type) {
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) getActivity().getWindow().getDecorView());
        loadingViewBuilder.setMessage("加载中...");
        final LoadingView loadingView = loadingViewBuilder.build();
        loadingView.show();

        // Without an access token no request is sent; this check runs after the loading view has
        // been shown.
        if (TextUtils.isEmpty(GeoBitmapUtil.PrefsStore.getString("key", ""))) return;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("api_version", "2.0");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSettledInfo(map), new ApiSubscriber<HttpResult<SettledInfoBean>>(loadingView) {
            @Override
            public void onSuccess(HttpResult<SettledInfoBean> levelInfoBeanHttpResult) {
                // These start empty, not "0". So when the response lacks one side, the "0" and "0"
                // check cannot match; a missing errand side leaves the truck side to decide.
                String status1 = "";
                String status2 = "";

                // A side is written to preferences only when its status is non-empty. If a side is
                // missing, its cached key keeps its earlier value even though the local status
                // stays empty here.
                if (levelInfoBeanHttpResult != null && levelInfoBeanHttpResult.getData() != null && levelInfoBeanHttpResult.getData().getErrand() != null && !TextUtils.isEmpty(levelInfoBeanHttpResult.getData().getErrand().getShops_status())) {
                    status1 = levelInfoBeanHttpResult.getData().getErrand().getShops_status();
                    GeoBitmapUtil.PrefsStore.setString("shops_status1", "" + status1);
                }

                if (levelInfoBeanHttpResult != null && levelInfoBeanHttpResult.getData() != null && levelInfoBeanHttpResult.getData().getTruck() != null && !TextUtils.isEmpty(levelInfoBeanHttpResult.getData().getTruck().getShops_status())) {
                    status2 = levelInfoBeanHttpResult.getData().getTruck().getShops_status();
                    GeoBitmapUtil.PrefsStore.setString("shops_status2", "" + status2);
                }

                // With type 2, contains("4") is tested on each side independently, so both sides
                // can show a rejection dialog, one with sub-status 1 and one with 2.
                if (type == 2) {
                    if (status1.contains("4")) {
                        SettledInStatusDialog auditStatusDialogs = new SettledInStatusDialog(getActivity(), 2);
                        auditStatusDialogs.setSubStatus(1);
                        auditStatusDialogs.show();
                    }
                    if (status2.contains("4")) {
                        SettledInStatusDialog auditStatusDialogs = new SettledInStatusDialog(getActivity(), 2);
                        auditStatusDialogs.setSubStatus(2);
                        auditStatusDialogs.show();
                    }
                } else {
                    // Example: errand "0" and truck "3" fail this test and the next, because
                    // status1 is "0", so the truck switch runs and shows the review dialog (type
                    // 3) with sub-status 2.
                    if ("0".equals(status1) && "0".equals(status2)) {
                        //未入驻
                        Intent intent = new Intent(getActivity(), SettledTypeActivity.class);
                        startActivity(intent);
                    } else if (!"0".equals(status1) && !TextUtils.isEmpty(status1)) {
                        switch (status1) {
                            case "0":
                                Intent intent = new Intent(getActivity(), SettledTypeActivity.class);
                                startActivity(intent);
                                break;
                            case "1":
                                //同步入驻状态
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                                // Status "1" records the account as settled in by setting
                                // "is_shops" to "1" before switching to tab 1, so gated entries
                                // open on the next tap.
                                openTabFor(DrawerFragment.this, 1);
                                break;
                            case "2":
                                SettledInStatusDialog auditStatusDialog = new SettledInStatusDialog(getActivity(), 1);
                                auditStatusDialog.setSubStatus(1);
                                auditStatusDialog.show();
                                break;
                            case "3":
                                SettledInStatusDialog auditStatusDialog2 = new SettledInStatusDialog(getActivity(), 3);
                                auditStatusDialog2.setSubStatus(1);
                                auditStatusDialog2.show();
                                break;
                            case "4":
                                SettledInStatusDialog auditStatusDialog3 = new SettledInStatusDialog(getActivity(), 2);
                                auditStatusDialog3.setSubStatus(1);
                                auditStatusDialog3.show();
                                break;
                            case "9":
                                // Status "9" only shows a toast and opens no screen.
                                ToastUtils.showIfEnabled(getActivity(), "保证金解冻 审核中");
                                break;
                        }
                    } else if (!"0".equals(status2)) {
                        switch (status2) {
                            case "0":
                                Intent intent = new Intent(getActivity(), SettledTypeActivity.class);
                                startActivity(intent);
                                break;
                            case "1":
                                //同步入驻状态
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                                openTabFor(DrawerFragment.this, 1);
                                break;
                            case "2":
                                SettledInStatusDialog auditStatusDialog = new SettledInStatusDialog(getActivity(), 1);
                                auditStatusDialog.setSubStatus(2);
                                auditStatusDialog.show();
                                break;
                            case "3":
                                SettledInStatusDialog auditStatusDialog2 = new SettledInStatusDialog(getActivity(), 3);
                                auditStatusDialog2.setSubStatus(2);
                                auditStatusDialog2.show();
                                break;
                            case "4":
                                SettledInStatusDialog auditStatusDialog3 = new SettledInStatusDialog(getActivity(), 2);
                                auditStatusDialog3.setSubStatus(2);
                                auditStatusDialog3.show();
                                break;
                            case "9":
                                ToastUtils.showIfEnabled(getActivity(), "保证金解冻 审核中");
                                break;
                        }
                    }

                    //设置审核状态视图
                    refreshShopStatus();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Hides the loading view after the base handler has handled the error.
                super.onError(ex);
                loadingView.hide();
            }
        });
    }

    /**
     * Static relay so the anonymous subscriber can call openTab on the given instance.
     */
    public static void openTabFor(DrawerFragment controller, int tab) {
        controller.openTab(tab);
    }

    /**
     * 绑定信息
     */
    public final void bindLevelInfo(LevelInfoBean levelInfoBean) {

        // A null bean means no usable data: every figure is replaced by placeholders, the marquee
        // shows a single placeholder line, and all job labels are hidden.
        if (levelInfoBean == null) {
            myMoneyText.setText("");
            levelIcon.setImageResource(R.drawable.drawer_default_portrait1);
            expectMoneyText.setText("今天预计获奖——");
            waitReceiveText.setText("昨天待领——" + " " + "领取");
            SpannableString spannableString = new SpannableString("" + expectMoneyText.getText().toString());
            // The prefix 今天预计获奖 is exactly 6 characters, so the span from 0 to 6 colours only that
            // prefix and leaves the trailing dashes in the view's own colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#494a4c")), 0, 6, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            expectMoneyText.setText(spannableString);
            SpannableString spannableString2 = new SpannableString("" + waitReceiveText.getText().toString());
            // The span covers the last two characters, which are always the trailing 领取; in
            // "昨天待领—— 领取" those are the only greyed characters.
            spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#939399")), spannableString2.length() - 2, spannableString2.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            waitReceiveText.setText(spannableString2);
            actualIncomeText.setText("——");
            finishOrderText.setText("——");
            creditText.setText("——");
            mileageText.setText("——");
            ontimeText.setText("——");
            scoreText.setText("——");

            marqueeItems.clear();
            marqueeItems.add("暂无最新数据");
            marqueeView.startWithList(marqueeItems);

            // Hides all three labels, including the third, which the non-null path never sets.
            for (int i = 0; i < labelViews.length; i++) {
                labelViews[i].setVisibility(View.GONE);
            }

            return;
        }

        // Kept for the marquee click handler, which indexes into this list by tapped position.
        activityList = levelInfoBean.getActivity();

        myMoneyText.setText("" + levelInfoBean.getShops_money());
        expectMoneyText.setText("今天预计获奖￥" + levelInfoBean.getToday_bonus());
        waitReceiveText.setText("昨天待领￥" + levelInfoBean.getYesterday_bonus() + " " + "领取");
        // Example: a bonus of 12.5 gives "今天预计获奖￥12.5", and the span from 0 to 6 colours the
        // six-character prefix while "￥12.5" stays in the default colour. The text is read back
        // from the view so the span covers exactly what was just set.
        SpannableString spannableString = new SpannableString("" + expectMoneyText.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#494a4c")), 0, 6, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        expectMoneyText.setText(spannableString);
        SpannableString spannableString2 = new SpannableString("" + waitReceiveText.getText().toString());
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#939399")), spannableString2.length() - 2,spannableString2.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        waitReceiveText.setText(spannableString2);
        actualIncomeText.setText("" + levelInfoBean.getToday_income());
        finishOrderText.setText("" + levelInfoBean.getOrder_num());
        creditText.setText("" + levelInfoBean.getToday_credit_score());
        mileageText.setText("" + levelInfoBean.getDistance_total());
        ontimeText.setText("" + levelInfoBean.getPunctual_rate());
        scoreText.setText("" + levelInfoBean.getStar_score());
        // The new-activity marker is shown only for a count above zero.
        if (levelInfoBean.getNew_activity_num() > 0) {
            newTipLayout.setVisibility(View.VISIBLE);
        } else {
            newTipLayout.setVisibility(View.GONE);
        }

        // Stored before the labels are drawn, so the label listeners and the visible texts come
        // from the same response.
        jobLabels = levelInfoBean.getJob_labels();

        if (levelInfoBean != null && levelInfoBean.getJob_labels() != null && levelInfoBean.getJob_labels().getErrand() != null) {
            // The first label is given the errand text but kept hidden; only the second label
            // shows, as 全职 with one background when is_full_time is "1" and as 兼职 with the other
            // in every other case.
            labelViews[0].setText("快送");
            labelViews[0].setVisibility(View.GONE);
            if ("1".equals(levelInfoBean.getJob_labels().getErrand().getIs_full_time())) {
                labelViews[1].setText("全职");
                labelViews[1].setVisibility(View.VISIBLE);
                labelViews[1].setBackgroundResource(R.drawable.rider_label_bg1);
            } else {
                labelViews[1].setText("兼职");
                labelViews[1].setVisibility(View.VISIBLE);
                labelViews[1].setBackgroundResource(R.drawable.rider_label_bg2);
            }
        } else {
            labelViews[0].setVisibility(View.GONE);
            labelViews[1].setVisibility(View.GONE);
        }

        //等级提升时记录提示
        LevelTipBean tip = levelTipDao.queryBuilder().where(LevelTipBeanDao.Properties.Phone.eq(GeoBitmapUtil.PrefsStore.getString("mobile", ""))).unique();
        // The tip row is looked up by the stored mobile number, and greenDAO's unique() returns
        // null when no row matches. Level defaults to 1 and is parsed only when provider_level is
        // non-empty.
        int index = 1;
        if (!TextUtils.isEmpty(levelInfoBean.getProvider_level())) {
            index = Integer.parseInt(levelInfoBean.getProvider_level());
            // A row is updated only when the level has risen above the stored one, marking is_tip
            // for display elsewhere. A first sighting inserts a row with the parsed level, and an
            // equal or lower level leaves the row untouched.
            if (tip != null && index > tip.getLevel()) {
                tip.setIs_tip(1);
                tip.setLevel(index);
                levelTipDao.update(tip);
            } else if (tip == null) {
                LevelTipBean bean = new LevelTipBean();
                bean.setPhone(GeoBitmapUtil.PrefsStore.getString("mobile", ""));
                bean.setIs_tip(1);
                bean.setLevel(index);
                levelTipDao.insert(bean);
            }

            // Levels 1 to 7 pick the matching portrait. Any other value falls back to portrait 1
            // and resets index to 1, so the label below reads "1星骑士", while the tip row above has
            // already stored the parsed value.
            switch (index) {
                case 1:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait1);
                    break;
                case 2:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait2);
                    break;
                case 3:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait3);
                    break;
                case 4:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait4);
                    break;
                case 5:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait5);
                    break;
                case 6:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait6);
                    break;
                case 7:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait7);
                    break;
                default:
                    levelIcon.setImageResource(R.drawable.drawer_default_portrait1);
                    index = 1;
            }

            levelTipText.setText(index + "星骑士");
        }

        // Activities appear in the marquee only when the response also carries recent credit
        // messages; otherwise the placeholder replaces both.
        if (levelInfoBean.getLast_credit_core() != null && levelInfoBean.getLast_credit_core().size() > 0) {
            marqueeItems.clear();
            //添加活动
            try {
                // A null activityList makes size() throw, and the catch below absorbs it, so the
                // credit messages are still added. A null name is shown as a single space.
                for (int i = 0; i < activityList.size(); i++) {
                    if (activityList.get(i) != null) {
                        marqueeItems.add(activityList.get(i).getName() == null ? " " : activityList.get(i).getName());
                    }

                    // Set on every pass, including for null entries, so one non-empty list is
                    // enough to enable marquee taps.
                    activitiesReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Credit messages follow the activity names, so their positions start at
            // activityList.size().
            for (int i = 0; i < levelInfoBean.getLast_credit_core().size(); i++) {
                marqueeItems.add(((LevelInfoBean.LastCreditCoreBean) levelInfoBean.getLast_credit_core().get(i)).getContent());
            }
        } else {
            marqueeItems.clear();
            marqueeItems.add("暂无最新数据");
        }

        // Restarts the marquee with the refilled list and replaces the click listener on each
        // bind.
        marqueeView.startWithList(marqueeItems);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                AppLogger.logDefault("position" + position);
                if (!GeoBitmapUtil.PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(getActivity(), "您还没有成为云途哦!");
                    return;
                }

                // Only positions inside activityList with a non-null entry open the reward screen;
                // taps on credit messages fall outside that range and do nothing.
                if (activityList != null) {
                    if (position < activityList.size() && activityList.get(position) != null && activitiesReady) {
                        //跳转到活动页面
                        Intent intent3 = new Intent();
                        intent3.putExtra("activityid", activityList.get(position).getId());
                        intent3.putExtra("activitytype", activityList.get(position).getActivity_type());
                        intent3.setClass(getActivity(), OrderRewardActivity.class);
                        startActivity(intent3);
                    }
                }
            }
        });
    }

    /**
     * Fetches the invite codes and opens the QR screen with them; it uses its own Retrofit
     * instance on a different base URL and picks the test or live endpoint from
     * ApiConfig.useTestServer.
     */
    public void showInviteQr() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));

        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) getActivity().getWindow().getDecorView());
        loadingViewBuilder.setMessage("加载中...");
        final LoadingView loadingView = loadingViewBuilder.build();
        loadingView.show();

        // Built per call with the shared OkHttp client, Gson conversion and the RxJava 1 call
        // adapter, so the request and its thread handling are set up in this method.
        Retrofit retrofit = new Retrofit.Builder().client(RetrofitClient.createOkHttpClient()).baseUrl(ApiConfig.shopUploadUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        RiderApiService riderApiService = retrofit.create(RiderApiService.class);

        (ApiConfig.useTestServer ? riderApiService.getShopCode(params) : riderApiService.getCode(params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {
                // The loading view is hidden from onCompleted or onError, so it closes whether or
                // not a QR screen was started.
                loadingView.hide();
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.logDefault("e=======" + e.getMessage());
                loadingView.hide();
            }

            @Override
            public void onNext(JsonObject e) {
                AppLogger.logDefault("e=======" + e.toString());

                try {
                    // The Gson JsonObject is converted to text and parsed again as an org.json
                    // JSONObject, so the fields can be read with optString.
                    JSONObject jsonObject = new JSONObject(e.toString());
                    String code = jsonObject.optString("code");
                    jsonObject.optString("message");
                    // Only code "0" opens the QR screen, with request code 1 so onActivityResult
                    // can reload the panel on close; any other code only hides the loading view.
                    if (code.equals("0")) {
                        JSONObject jsonObjectData = jsonObject.optJSONObject("data");

                        Intent intent = new Intent(getActivity(), QRcodeActivity.class);
                        intent.putExtra("show_code", jsonObjectData.optString("show_code"));
                        intent.putExtra("download_code", jsonObjectData.optString("download_code"));
                        startActivityForResult(intent, 1);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only after a non-empty ad list arrives. It sets a new adapter over goodsAds, a
     * centered circle indicator and 5 dp rounded corners, then starts the banner.
     */
    public final void setupBanner() {
        recruitBanner.setAdapter(new GoodsAdBannerAdapter(goodsAds));
        recruitBanner.setIndicator(new CircleIndicator(getActivity()));
        recruitBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        recruitBanner.setBannerRound(BannerUtils.dp2px(5));
        recruitBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The position indexes goodsAds directly, and the tapped ad's jump URL opens in
                // the web view activity.
                GoodsAdBean bean = goodsAds.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), PutUrlWebViewActivity.class);
                intent.putExtra("url", bean.getJump_url());
                startActivity(intent);
            }
        });
        recruitBanner.start();
    }
}
