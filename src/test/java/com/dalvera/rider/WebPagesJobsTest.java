/*
 * Drives the rider app under Robolectric through its web-backed screens, with each test starting
 * from a settled rider made by SettingsJobsTest or from a first run. Each test clicks a view and
 * calls follow to reach the started activity. It then checks the activity's type and what its web
 * view loaded, read through the two helpers below. The helpers unwrap the SDK web view to the
 * platform WebView so its Robolectric shadow can be queried. Some tests also fetch the page's
 * JavaScript interface objects from the shadow and call them directly, as the page's script would.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.dalvera.rider.activity.DepositActivity;
import com.dalvera.rider.dialog.QRcodeActivity;
import com.dalvera.rider.interfaces.JavaScriptMethods;
import com.dalvera.rider.level.MyLevelActivity;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.CommonProblemActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.ActiveDetailActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.AllMaretingActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.DepositRuleActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.SchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import app.config.ApiConfig;
import app.util.PrefsStore;
import courierserver.Account;

/** Web page jobs: documents, help and customer service, invite QR and marketing, drawer and popup links, activity pages, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {

    /** The address a page's web view was told to load (the X5 web view hands on to the system one here). */
    static String loadedUrl(AppDriver app, int webView) {
        // The view is either a platform WebView or the SDK wrapper, whose getView gives the
        // platform view; that view's shadow records the last loadUrl address.
        Object view = app.view(webView);
        return shadowOf((WebView) (view instanceof WebView ? view : ((com.tencent.smtt.sdk.WebView) view).getView())).getLastLoadedUrl();
    }

    /**
     * Returns the HTML passed to loadDataWithBaseURL, for pages that show an inline document
     * rather than an address; the cast expects my_web to be a platform WebView on the page under
     * test.
     */
    static String document(AppDriver app) {
        return shadowOf((WebView) app.view(R.id.my_web)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void levelRulesOpenTheirDocuments() {
        // Each test settles a rider under its own mobile, so the rider it drives is its own.
        AppDriver app = SettingsJobsTest.settledRider("13900001721");
        app.click(R.id.drawer_level_iv);
        assertTrue(app.follow());
        assertTrue(app.current instanceof MyLevelActivity);
        // links and docs are parallel arrays: the i-th link must open a DeclareActivity whose
        // document contains the i-th title, for example the third link and 信用分规则. Back returns to
        // MyLevelActivity, so the next click finds the next link.
        int[] links = {R.id.my_level_bottom_text1, R.id.my_level_bottom_text2, R.id.my_level_bottom_text3, R.id.my_level_bottom_text4};
        String[] docs = {"等级划分", "等级指标", "信用分规则", "奖金规则"};
        for (int i = 0; i < links.length; i++) {
            app.click(links[i]);
            assertTrue(app.follow());
            assertTrue(app.current instanceof DeclareActivity);
            assertTrue(document(app).contains(docs[i]));
            app.back();
        }
    }

    @Test
    public void helpPageLeadsToTheChatAndTheServicePhone() {
        AppDriver app = SettingsJobsTest.settledRider("13900001722");
        app.click(R.id.rl_service);
        assertTrue(app.follow());
        assertTrue(app.current instanceof CommonProblemActivity);
        assertEquals(AppDriver.SERVER + "/customer-service/provider-index", loadedUrl(app, R.id.wev_active));
        WebView page = (WebView) app.<com.tencent.smtt.sdk.WebView>view(R.id.wev_active).getView();
        // Two history entries let the shadow report that it can go back, so the back press should
        // step the web view back once instead of finishing the activity; the two asserts after it
        // check both effects.
        shadowOf(page).pushEntryToHistory(AppDriver.SERVER + "/customer-service/provider-index");
        shadowOf(page).pushEntryToHistory(AppDriver.SERVER + "/customer-service/question"); // a link the rider follows on the page
        app.current.onBackPressed();
        assertFalse(app.current.isFinishing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        app.click(R.id.iv_service_online);
        assertTrue(app.follow());
        assertTrue(app.current instanceof PutUrlWebViewActivity);
        // The chat page's address is the IM login base followed by the stored session key.
        assertEquals(ApiConfig.imLoginUrl + PrefsStore.getString("key", ""), loadedUrl(app, R.id.web_view));
        app.back();
        // ACTION_CALL needs CALL_PHONE; granting it first lets the dialog's confirm start the call
        // intent checked below.
        shadowOf(app.current.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        app.click(R.id.iv_service);
        app.click(R.id.tv_confirm_dialog);
        Intent call = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("400-000-0000", call.getDataString()); // the scheme before the number is a hidden (blank) string
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery's insertImage decodes the saved file
    public void inviteQrIsShownAndSavedThenTheMarketingPageShares() throws Exception {
        AppDriver app = SettingsJobsTest.settledRider("13900001723");
        app.click(R.id.rl_invite);
        assertTrue(app.follow());
        assertTrue(app.current instanceof QRcodeActivity);
        // The QR address is read from the model that Glide was given for the dialog's image view.
        String qr = (String) SettingsJobsTest.glideModel(app.view(R.id.qr_code_dialog_icon));
        assertTrue(qr, qr.startsWith(AppDriver.SERVER + "/worker/v1/static/qr-"));
        app.click(R.id.qr_code_dialog_download);
        // The first download is tried without storage permission, so the app only shows a toast.
        assertEquals("请到设置中打开文件存储权限", AppDriver.toast());
        shadowOf(app.current.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where the gallery keeps pictures
        app.click(R.id.qr_code_dialog_download);
        // Gives the background save 3000 ms to finish before its success toast is read.
        app.settle(3000);
        assertEquals("图片保存成功", AppDriver.toast());

        app.click(R.id.qr_code_dialog_bonus);
        assertTrue(app.follow());
        assertTrue(app.current instanceof AllMaretingActivity);
        assertEquals(AppDriver.SERVER + "/market/provider-index?session_key=" + PrefsStore.getString("key", ""), loadedUrl(app, R.id.my_web));
        // The marketing activity registers itself as the weChatFriend interface, so the object
        // fetched from the shadow is the activity, and its share method is called with the JSON a
        // page would pass.
        AllMaretingActivity page = (AllMaretingActivity) shadowOf((WebView) app.view(R.id.my_web)).getJavascriptInterface("weChatFriend");
        page.shareWeChatFriend("{\"title\":\"邀请骑手\",\"desc\":\"一起跑单\",\"link\":\"" + AppDriver.SERVER + "/m/invite\"}");
        assertEquals("分享出错", AppDriver.toast()); // WeChat is not installed here
    }

    @Test
    public void drawerLinksOpenTheirPages() {
        AppDriver app = SettingsJobsTest.settledRider("13900001724");
        String key = PrefsStore.getString("key", "");
        app.click(R.id.rl_insurance);
        assertTrue(app.follow());
        assertEquals(ApiConfig.providerInsuranceUrl + key, loadedUrl(app, R.id.web_view));
        app.back();
        app.click(R.id.rl_lesson);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SchoolActivity);
        assertEquals(ApiConfig.siteVueUrl + "provider/school?session_key=" + key, loadedUrl(app, R.id.web_view));
    }

    @Test
    public void aMarketingPushOpensItsActivityPage() {
        AppDriver app = SettingsJobsTest.settledRider("13900001725");
        app.push(Account.publishActivity("夏日冲单赛", AppDriver.SERVER + "/m/activity/summer"));
        // The newest notification is the last one in the list.
        Notification shown = app.notifications().get(app.notifications().size() - 1);
        assertEquals("夏日冲单赛", shown.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification fires its content intent, which should open the activity page
        // at the pushed address.
        app.tapNotification(shown);
        assertTrue(app.current instanceof ActiveDetailActivity);
        assertEquals(AppDriver.SERVER + "/m/activity/summer", loadedUrl(app, R.id.web_detail));
    }

    @Test
    public void depositRulePageLoadsTheAddressItIsGiven() {
        // A first run with no rider is enough, because the page reads its address only from the
        // html extra.
        AppDriver app = new AppDriver().firstRun();
        // Nothing in the app opens this page (the deposit screens show their terms as documents 28 and 29).
        app.current.startActivity(new Intent(app.current, DepositRuleActivity.class).putExtra("html", AppDriver.SERVER + "/m/bail-rule"));
        assertTrue(app.follow());
        assertTrue(app.texts().contains("保证金协议"));
        assertEquals(AppDriver.SERVER + "/m/bail-rule", loadedUrl(app, R.id.myWebview));
    }

    @Test
    public void theJsBridgeOpensTheDepositScreenAndStartsWeChatSignIn() {
        AppDriver app = SettingsJobsTest.settledRider("13900001726");
        app.click(R.id.rl_lesson);
        assertTrue(app.follow());
        // The lesson page registers a JavaScriptMethods object under the name android; calling its
        // methods directly does what the page's script would do.
        JavaScriptMethods bridge = (JavaScriptMethods) shadowOf((WebView) app.view(R.id.web_view)).getJavascriptInterface("android");
        bridge.showRecharge();
        assertTrue(app.follow());
        assertTrue(app.current instanceof DepositActivity);
        // Back leaves the deposit screen, so the started-activity check below reads from the
        // lesson page.
        app.back();
        bridge.wx_login(); // WeChat is not installed here: the request goes nowhere
        // Null means wx_login started no activity from the lesson page.
        assertNull(shadowOf(app.current).getNextStartedActivity());
    }
}
