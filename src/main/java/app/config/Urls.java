/*
 * Collects endpoint addresses as static finals, assembled in one static block from ApiConfig's
 * bases. Loading Urls loads ApiConfig, so the server switch and the rider.server property are
 * settled by that moment. shopBillUrl also embeds a value read from PrefsStore at class load. It
 * therefore keeps whatever key was stored when Urls was first touched, and later changes to the
 * stored key do not show in it.
 */
package app.config;

import app.util.PrefsStore;

import com.dalvera.rider.mxexpand.mxview.mxweb.WalletDetailWebActivity;
import com.dalvera.rider.mxhome.MainActivity;

public class Urls {
    /**
     * Each blank final field must be assigned exactly once in the static block below. Missing one,
     * or assigning one twice, is a compile error.
     */
    public static final String bailThawUrl;
    public static final String bailPayUrl;
    public static final String packageUrl;
    public static final String openPackageUrl;
    public static final String payPasswordUrl;
    public static final String payPasswordCodeUrl;

    public static final String providerWechatLoginUrl;

    public static final String wxUserInfoUrl;
    public static final String providerConfigUrl;
    public static final String checkVersionUrl;
    public static final String updateLocationUrl;

    public static final String incomeIndexUrl;
    public static final String drawingListUrl;
    public static final String drawingSaveUrl;
    public static final String drawingAwayUrl;
    public static final String drawingBindUrl;
    public static final String shopBillUrl;

    /**
     * These are taken from the class objects, so they follow a rename of the activity class.
     */
    public static final String mainActivityClassName = MainActivity.class.getName();

    public static final String shopHomeUrl;
    public static final String walletDetailActivityClassName = WalletDetailWebActivity.class.getName();

    public static final String providerLoginUrl;

    static {
        // Some addresses are built here but not kept in fields
        String shopOnlineUrl = ApiConfig.apiV1Url + "shop/online";
        String shopOfflineUrl = ApiConfig.apiV1Url + "shop/offline";


        String walletShopDrawUrl = ApiConfig.api200Url + "/wallet/shop_draw";
        // PrefsStore returns "" when no key is stored, which gives "...&key=&type=3". With a
        // stored key abc, the address ends "&key=abc&type=3".
        shopBillUrl = ApiConfig.baseUrl + "mobile.php?s=/Wallet/shop_bill&key=" + PrefsStore.getString("key", "") + "&type=3";

        String memberSmsCodeUrl = ApiConfig.api200Url + "/member/getsmscode";
        String alipayCodeUrl = ApiConfig.api200Url + "Alipay/alipay_code";


        wxUserInfoUrl = ApiConfig.apiV1Url + "shop/get-wx-userinfo";
        providerConfigUrl = ApiConfig.apiV1Url + "site/provider-config";
        checkVersionUrl = ApiConfig.apiV1Url + "site/check-version";
        updateLocationUrl = ApiConfig.apiV1Url + "shop/update-location";
        String incomeIndexPageUrl = ApiConfig.apiV1Url + "shop/income-index";
        String documentGetUrl = ApiConfig.apiV1Url + "document/get";

        incomeIndexUrl = ApiConfig.apiV1Url + "shop/income-index";
        drawingListUrl = ApiConfig.apiV1Url + "shop/drawing-list";
        drawingSaveUrl = ApiConfig.apiV1Url + "shop/drawing-save";
        drawingAwayUrl = ApiConfig.apiV1Url + "shop/drawing-away";
        drawingBindUrl = ApiConfig.apiV1Url + "shop/drawing-bind";
        String drawingDeleteUrl = ApiConfig.apiV1Url + "shop/drawing-delete";

        // In test mode this follows apiV1Url. In production it uses a fixed upload host, which
        // rider.server can still redirect through at.
        shopHomeUrl = ApiConfig.useTestServer ? ApiConfig.apiV1Url + "shop/home" : ApiConfig.at("https://upload.delivery.example/worker/v1/shop/home");
        String securityPayPasswordCodeUrl = ApiConfig.apiV1Url + "security/pay-password-code";

        providerLoginUrl = ApiConfig.apiV1Url + "site/provider-login";

        String bailRefundUrl = ApiConfig.apiV1Url + "shop/bail-refund";
        bailThawUrl = ApiConfig.apiV1Url + "shop/bail-thaw";
        bailPayUrl = ApiConfig.apiV1Url + "shop/bail-pay";
        String errandApplyUrl = ApiConfig.apiV1Url + "apply/errand";

        String orderNotFinishedUrl = ApiConfig.apiV1Url + "order/not-finished";
        String tripBikeRobbingUrl = ApiConfig.apiV1Url + "trip-bike/robbing";
        String workerTaskUrl = ApiConfig.apiV1Url + "trip-bike/worker-task";
        String workProgressUrl = ApiConfig.apiV1Url + "trip-bike/work-progress";
        String workerDeleteUrl = ApiConfig.apiV1Url + "trip-bike/worker-delete";
        String workerCancelUrl = ApiConfig.apiV1Url + "trip-bike/worker-cancel";
        String workerDetailUrl = ApiConfig.apiV1Url + "trip-bike/worker-detail";
        packageUrl = ApiConfig.apiV1Url + "activity/get-package";
        openPackageUrl = ApiConfig.apiV1Url + "activity/open-package";

        payPasswordUrl = ApiConfig.apiV1Url + "security/pay-password";
        payPasswordCodeUrl = ApiConfig.apiV1Url + "security/pay-password-code";

        String prePaymentUrl = ApiConfig.apiV1Url + "goods/pre-payment";


        providerWechatLoginUrl = ApiConfig.apiV1Url + "site/provider-wechat-login";

    }


}
