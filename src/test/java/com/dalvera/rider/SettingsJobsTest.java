/*
 * Robolectric tests for the rider's settings and account screens. In most tests a rider is added
 * and approved on the courier server, then logged in with a password. The tests then drive
 * settings rows, profile edits, order-type preferences, the permission checklist, phone change,
 * feedback, account closing, app update, the push switch and WeChat phone binding. Calls to
 * courierserver classes set each case up (accounts, SMS codes, releases, refused storage), and the
 * assertions read the screens, toasts, started intents and files. The helpers at the end read the
 * order-type screen's rows and range labels by their text colours and drag its slider with
 * synthetic touch events.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvera.rider.activity.PermissionOpenActivity;
import com.dalvera.rider.login.GetCodeActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.UpdateDialog;
import com.dalvera.rider.mxexpand.mxview.mximage.PhotoActivity;
import com.dalvera.rider.mxexpand.mxview.mxupdate.UpdateAppActvity;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxlaunch.SplashActivity;
import com.dalvera.rider.mxmine.SellerInfoActivity;
import com.dalvera.rider.mxmine.mxsetting.CancelAccountActivity;
import com.dalvera.rider.mxmine.mxsetting.InstallActivity;
import com.dalvera.rider.mxmine.mxsetting.NewAboutActivity;
import com.dalvera.rider.mxmine.mxsetting.NewUserPhoneUpdateActivity;
import com.dalvera.rider.mxmine.mxsetting.OrderTypeActivity;
import com.dalvera.rider.mxmine.mxsetting.certificates.MyCertificatesActivity;
import com.dalvera.rider.mxmine.mxsetting.feedback.FeedbackActivity;
import com.dalvera.rider.mxmine.mxsetting.setpwd.InstallPwdActivity;
import com.dalvera.rider.mxmine.mxsetting.xbbsetting.SJsettingCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.config.ApiConfig;
import app.util.PrefsStore;
import courierserver.Account;
import courierserver.CourierServer;
import courierserver.SettleIn;

/** Settings and account jobs: the settings hub, profile, order preferences, permissions, phone change, feedback, update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** A settled errand rider logged in on the main screen. */
    static AppDriver settledRider(String mobile) {
        // The rider is added with password abc123 and approved for errands before the first run;
        // the assertion stops a test early if the login does not end on MainActivity.
        CourierServer.addRider(mobile, "abc123");
        SettleIn.approve(mobile, "errand");
        AppDriver app = new AppDriver().firstRun().passwordLogin(mobile, "abc123");
        assertTrue(app.current instanceof MainActivity);
        return app;
    }

    static AppDriver inSettings(String mobile) {
        AppDriver app = settledRider(mobile);
        // follow's result is asserted, so a settings row that started nothing fails here.
        app.click(R.id.rl_setting);
        assertTrue(app.follow());
        assertTrue(app.current instanceof InstallActivity);
        return app;
    }

    @Test
    public void settingsRowsOpenTheirScreensAndShowCacheAndVersion() throws Exception {
        AppDriver app = inSettings("13900001701");
        // Each pair is a row id and the activity it must start; the declare and sell rows both
        // start DeclareActivity, for different documents.
        Object[][] rows = {{R.id.rl_sell_setting, SellerInfoActivity.class}, {R.id.layout_update_pwd, InstallPwdActivity.class},
                {R.id.layout_update_phone, NewUserPhoneUpdateActivity.class}, {R.id.rl_order_setting, OrderTypeActivity.class},
                {R.id.layout_feedback, FeedbackActivity.class}, {R.id.layout_declare, DeclareActivity.class},
                {R.id.rl_other_setting, SJsettingCommon.class}, {R.id.layout_about, NewAboutActivity.class},
                {R.id.layout_sell, DeclareActivity.class}, {R.id.setting_permission_layout, PermissionOpenActivity.class},
                {R.id.rl_my_certificates, MyCertificatesActivity.class}};
        for (Object[] row : rows) {
            app.click((Integer) row[0]);
            // The started intent is only read, not followed, so every row is clicked from the same
            // InstallActivity.
            Intent next = shadowOf(app.current).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        app.click(R.id.layout_service);
        // The customer-service row dials rather than calls.
        assertEquals(Intent.ACTION_DIAL, shadowOf(app.current).getNextStartedActivity().getAction());

        // Both version labels read v1.0, the release the update test restores in its finally
        // block, and both update checks answer that this is the latest.
        assertEquals("v1.0", app.<TextView>view(R.id.tv_about_version).getText().toString());
        assertEquals("v1.0", app.<TextView>view(R.id.tv_version).getText().toString());
        app.click(R.id.tv_about_version_layout);
        assertEquals("现在已经是最新版本！", AppDriver.toast());
        app.click(R.id.layout_update);
        assertEquals("已是最新版本!", AppDriver.toast());

        app.click(R.id.rl_clear_app);
        app.click(R.id.tv_confirm_dialog); // empties the cache, so that it then holds only the file below
        try (FileOutputStream out = new FileOutputStream(new File(app.current.getCacheDir(), "tiles.bin"))) {
            // A file of 3 × 1024 = 3072 bytes is the cache's only content, so the size label reads
            // 3072 / 1024 = 3.00KB.
            out.write(new byte[3 * 1024]);
        }
        app.click(R.id.rl_clear_app);
        assertTrue(app.texts().toString(), app.texts().contains("清除缓存：3.00KB"));
        app.click(R.id.tv_confirm_dialog);
        assertEquals("清除缓存成功", AppDriver.toast());
        // The second confirmation empties the cache directory entirely, including that file.
        assertEquals(0, app.current.getCacheDir().list().length);
    }

    @Test
    public void theDeclarationAndSellerRowsOpenTheirDocuments() {
        AppDriver app = inSettings("13900001711");
        int[] rows = {R.id.layout_declare, R.id.layout_sell};
        String[] docs = {"平台声明", "卖家模块"};
        for (int i = 0; i < rows.length; i++) {
            // Both rows open DeclareActivity. Each page's text, read through
            // WebPagesJobsTest.document, must contain its own title, and back returns to settings
            // for the next row.
            app.click(rows[i]);
            assertTrue(app.follow());
            assertTrue(app.current instanceof DeclareActivity);
            assertTrue(WebPagesJobsTest.document(app).contains(docs[i]));
            app.back();
        }
    }

    @Test
    public void aNewNameAndAvatarShowInTheDrawerAndOnTheNextVisit() throws Exception {
        AppDriver app = settledRider("13900001702");
        SettleIn.refuseStorage("13900001702", true); // no upload credentials when the screen opens
        app.click(R.id.drawer_icon);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SellerInfoActivity);
        // Storage is allowed again once the screen is open, so only the screen's first credential
        // fetch is refused.
        SettleIn.refuseStorage("13900001702", false);
        assertEquals("13900001702", app.<TextView>view(R.id.tv_login_account).getText().toString());
        // With no photo yet, an empty name is refused first, and a filled name is then refused for
        // the missing photo.
        app.type(R.id.edit_sjmc, "");
        app.click(R.id.btn_confirm);
        assertEquals("请填写蜂骑名称", AppDriver.toast());
        app.type(R.id.edit_sjmc, "闪电小王");
        app.click(R.id.btn_confirm);
        assertEquals("请重新选择小帮头像", AppDriver.toast()); // no photo yet

        // Reading external storage is granted before the album picker is opened.
        shadowOf(app.current.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.click(R.id.img_yyzz);
        app.click(R.id.btn_xc);
        // answer feeds the gallery's result back as a file URI to a blue 400×300 JPEG, and the
        // chosen photo passes through PhotoActivity before it is returned.
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app.current, Color.BLUE))));
        assertTrue(app.follow());
        assertTrue(app.current instanceof PhotoActivity);
        app.click(R.id.sure);
        app.returnResult();
        app.click(R.id.btn_confirm); // fetches the credentials again
        // settle(3000) runs the upload and save requests before the next input and toast are
        // checked.
        app.settle(3000);
        app.type(R.id.edit_sjmc, "");
        // With the photo uploaded, an emptied name is still refused.
        app.click(R.id.btn_confirm);
        app.settle(3000);
        assertEquals("请填写蜂骑名称", AppDriver.toast()); // checked once the photo is up
        app.type(R.id.edit_sjmc, "闪电小王");
        app.click(R.id.btn_confirm);
        app.settle(3000);
        assertEquals("信息修改成功!", AppDriver.toast());
        assertTrue(app.current.isFinishing());
        app.back();
        // The drawer shows the new name, and its icon is bound to an address under the server's
        // /oss/ path, read from Glide's request on the view.
        assertEquals("闪电小王", app.<TextView>view(R.id.drawer_name).getText().toString());
        String avatar = (String) glideModel(app.view(R.id.drawer_icon));
        assertTrue(avatar, avatar.startsWith(AppDriver.SERVER + "/oss/"));

        app.click(R.id.drawer_icon);
        app.follow();
        // Reopening the profile shows both the saved name and the same avatar address.
        assertEquals("闪电小王", app.<TextView>view(R.id.edit_sjmc).getText().toString());
        assertEquals(avatar, glideModel(app.view(R.id.img_yyzz)));
    }

    /** A photo as the gallery app hands one over. */
    static File photo(Activity activity, int color) throws Exception {
        // The colour is part of the file name, so photos of different colours do not overwrite
        // each other; the JPEG goes into the app's external files directory at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getExternalFilesDir(null), "photo-" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The image address that a view is bound to (Glide keeps its request on the view). */
    static Object glideModel(View view) throws Exception {
        // Glide keeps its request as a tag under glide_custom_view_target_tag, and the private
        // model field is read by reflection. This throws if the view has no request or the request
        // class has no model field.
        Object request = view.getTag(R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void savedOrderTypesAndRangeComeBackChecked() {
        AppDriver app = inSettings("13900001703");
        app.click(R.id.rl_order_setting);
        assertTrue(app.follow());
        // A new rider starts with all four types checked and a 3km range. Clicking the last type
        // leaves only the two middle types checked, so the all-types row is cleared with it.
        assertEquals("[全部, 帮我买, 帮我送, 帮我办]", orderTypes(app, true).toString());
        assertEquals("3km", checkedRange(app, R.id.order_type_distance_layout));
        orderTypeRow(app, "帮我办").performClick();
        app.settle();
        assertEquals("[帮我买, 帮我送]", orderTypes(app, true).toString());
        // Dragging 2000 pixels to the left moves the slider to its lowest label, 1km.
        drag(app.view(R.id.custom_take_seekbar), -2000);
        assertEquals("1km", checkedRange(app, R.id.order_type_distance_layout));
        // Saving toasts success and closes the screen; on reopening, 帮我办 is the only unchecked row
        // and 1km is still highlighted.
        app.click(R.id.title_bar_right_text);
        assertEquals("操作成功", AppDriver.toast());
        assertTrue(app.current.isFinishing());
        app.back();

        app.click(R.id.rl_order_setting);
        app.follow();
        assertEquals("[帮我办]", orderTypes(app, false).toString());
        assertEquals("1km", checkedRange(app, R.id.order_type_distance_layout));
        app.back();
        app.back();
        app.click(R.id.tv_fragment_order_set); // the order pool's settings dialog
        // The pool's dialog shows the saved range in its own wording, and tapping it opens
        // OrderTypeActivity.
        assertEquals("1公里", app.<TextView>view(R.id.tv_order_set_range).getText().toString());
        app.click(R.id.tv_order_set_range);
        assertTrue(app.follow());
        assertTrue(app.current instanceof OrderTypeActivity);
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough for every row
    public void permissionChecklistShowsWhatAndroidReportsAndAsksForAMissingOne() {
        AppDriver app = inSettings("13900001704");
        // Camera, fine location and phone state are granted; the other permissions on the list
        // stay denied, so the scan reports three problems.
        shadowOf(app.current.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        app.click(R.id.setting_permission_layout);
        assertTrue(app.follow());
        assertTrue(app.current instanceof PermissionOpenActivity);
        app.click(R.id.permission_open_open);
        // Polls on wall-clock time for up to 20 seconds until the re-check label appears, settling
        // 100 ms of looper time on each pass.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !app.texts().contains("重新检测"); ) {
            app.settle(100); // the scan takes a row a second
        }
        assertEquals("3项异常", app.<TextView>view(R.id.permission_open_result).getText().toString());
        List<String> rows = new ArrayList<>();
        View missing = null;
        ViewGroup list = app.view(R.id.permission_open_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.permission_open_recycler_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.permission_open_recycler_text)).getText());
            // When several rows show an open button, the last one found is kept.
            if (row.findViewById(R.id.permission_open_recycler_open).getVisibility() == View.VISIBLE) {
                missing = row.findViewById(R.id.permission_open_recycler_open);
            }
        }
        // Six rows in order, three of them not enabled, matching the count shown above.
        assertEquals("[拍照 已开启, 数据存储 未开启, GPS定位 已开启, 手机状态 已开启, 拨打电话 未开启, 通知 未开启]", rows.toString());
        missing.performClick();
        // The kept button's request has READ_SMS as its first permission.
        assertEquals(Manifest.permission.READ_SMS, shadowOf(app.current).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aChangedPhoneNumberLogsInAndTheOldOneNoLonger() {
        AppDriver app = inSettings("13900001705");
        app.click(R.id.layout_update_phone);
        assertTrue(app.follow());
        assertTrue(app.texts().contains("您的手机号码：13900001705"));
        app.click(R.id.bt_change_mobile_numble);
        assertTrue(app.follow());
        CourierServer.addRider("13900001796", "xyz789");
        app.type(R.id.et_mobile_numble, "13900001796"); // another rider's
        app.click(R.id.tv_get_code);
        // A number that belongs to another rider is refused before any code is sent.
        assertEquals("该手机号已注册", AppDriver.toast());
        app.type(R.id.et_mobile_numble, "13900001795");
        app.click(R.id.tv_get_code);
        assertEquals("验证码已发送", AppDriver.toast());
        String code = CourierServer.smsCode("13900001795");
        // The wrong code is built so it always differs from the real one: 111111 if the sent code
        // is 000000, otherwise 000000.
        app.type(R.id.get_code_code_edit, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.bt_confirm);
        assertEquals("验证码错误", AppDriver.toast());
        app.type(R.id.get_code_code_edit, code);
        app.click(R.id.bt_confirm);
        assertEquals("修改成功", AppDriver.toast());
        app.back();
        // Back on the phone screen the new number is shown.
        assertTrue(app.texts().contains("您的手机号码：13900001795"));

        app.back();
        app.locateAt(31.23, 121.47); // a settled rider's logout reports the place first
        // The saved key is read before logout and written back afterwards, so the splash screen
        // starts with a key the server has ended.
        String key = PrefsStore.getString("key", "");
        app.click(R.id.btn_exit);
        app.click(R.id.tv_cancel);
        app.followAll();
        PrefsStore.setString("key", key); // the key the server was told to end no longer opens the app
        app.launch(SplashActivity.class);
        app.settle(5000);
        app.followAll();
        assertEquals("该账号已下线,请重新登录!", AppDriver.toast());
        app.passwordLogin("13900001705", "abc123");
        // The old number no longer logs in with the same password; the new number does.
        assertEquals("账号或密码错误", AppDriver.toast());
        app.passwordLogin("13900001795", "abc123");
        assertTrue(app.current instanceof MainActivity);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        AppDriver app = inSettings("13900001706");
        app.click(R.id.layout_feedback);
        assertTrue(app.follow());
        // Text made only of spaces counts as empty; real text is accepted and closes the screen.
        app.type(R.id.edit_content, "  ");
        app.click(R.id.btn_fulfil);
        assertEquals("请填写意见", AppDriver.toast());
        app.type(R.id.edit_content, "希望增加夜间模式");
        app.click(R.id.btn_fulfil);
        assertEquals("您的宝贵意见我们已经收到，谢谢您的反馈！", AppDriver.toast());
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void aboutShowsItsDocumentsChecksForUpdatesAndTakesAClosingRequest() {
        AppDriver app = inSettings("13900001707");
        app.click(R.id.layout_about);
        assertTrue(app.follow());
        // The about text is matched together with the leading spaces the screen shows.
        assertTrue(app.texts().contains("        骑手端，接单配送。"));
        assertTrue(app.texts().contains("v1.0"));
        int[] rows = {R.id.ll_about, R.id.ll_statement, R.id.ll_instructions};
        String[] docs = {"关于我们", "用户协议", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            app.click(rows[i]);
            assertTrue(app.follow());
            WebView page = app.current.findViewById(R.id.my_web);
            // Each document is loaded with loadDataWithBaseURL, so the shadow's last such call
            // holds the page text to search.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(docs[i]));
            app.back();
        }
        app.click(R.id.up_date_app);
        assertEquals("现在已经是最新版本！", AppDriver.toast());

        app.click(R.id.cancel_account);
        // Closing the account asks for confirmation first. Here tv_cancel goes on to
        // CancelAccountActivity, where an empty reason is refused.
        app.click(R.id.tv_cancel);
        assertTrue(app.follow());
        assertTrue(app.current instanceof CancelAccountActivity);
        app.click(R.id.tv_cancel_account);
        assertEquals("请输入注销原因", AppDriver.toast());
        app.type(R.id.et_content, "不再跑单了");
        app.click(R.id.tv_cancel_account);
        assertEquals("申请注销账号已提交", AppDriver.toast());
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void aNewerReleaseIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        // The server offers release 2.0 before the login, so the main screen shows the update
        // dialog.
        Account.release("2.0", "修复已知问题", false);
        try {
            AppDriver app = settledRider("13900001708");
            assertTrue(UpdateDialog.instance.isShowing()); // under the level tip that the main screen shows too
            assertEquals("v2.0", UpdateDialog.titleText.getText().toString());
            assertEquals("修复已知问题", ((TextView) UpdateDialog.instance.findViewById(R.id.tv_content)).getText().toString());
            Account.release("2.1", "", false); // the offered release is withdrawn: its file is gone
            UpdateDialog.confirmButton.performClick();
            app.followNow();
            app.settle();
            // The failed download toasts the file's address, which ends in the 2.0 file name, and
            // closes the download screen.
            assertTrue(AppDriver.toast(), AppDriver.toast().endsWith("/worker/v1/app/rider-2.0.apk"));
            assertTrue(app.current.isFinishing());
            app.back();
            Account.release("2.0", "修复已知问题", false);
            UpdateDialog.confirmButton.performClick();
            app.followNow();
            assertTrue(app.current instanceof UpdateAppActvity);
            Set<String> progress = new LinkedHashSet<>();
            // Runs for up to 10 seconds. Each pass advances the main looper 100 ms, sleeps 20 ms
            // of real time and records the progress label; the set keeps each distinct label once,
            // in the order first seen.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !app.current.isFinishing(); ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                progress.add(app.<TextView>view(R.id.tv_loading).getText().toString());
            }
            assertTrue(progress.toString(), progress.size() > 2); // 0% and at least two steps on the way
            assertEquals("正在安装程序", AppDriver.toast());
            Intent install = shadowOf(app.current).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer gets a content URI from the app's file provider, and the downloaded
            // file holds 96 × 1024 = 98304 bytes.
            assertEquals("content://com.dalvera.rider.provider/files/rider-2.0.apk", install.getData().toString());
            assertEquals(96 * 1024, new File(app.current.getFilesDir(), "rider-2.0.apk").length());
        } finally {
            Account.release("1.0", "", false); // later tests start on the current version
        }
    }

    @Test
    public void pushesStopWhileTheOtherSettingsTurnThemOff() {
        AppDriver app = inSettings("13900001709");
        app.click(R.id.rl_other_setting);
        assertTrue(app.follow());
        Switch push = app.view(R.id.setting_push_switch);
        assertTrue(push.isChecked());
        push.performClick();
        app.push(Account.publishActivity("夏日冲单赛", AppDriver.SERVER + "/m/activity/summer"));
        // With the switch off, a pushed activity posts no notification.
        assertEquals(0, app.notifications().size());
        app.back();
        app.click(R.id.rl_other_setting);
        app.follow();
        // The off state is still there on reopening, and switching it back on lets the next push
        // post one notification.
        assertTrue(!app.<Switch>view(R.id.setting_push_switch).isChecked());
        app.<Switch>view(R.id.setting_push_switch).performClick();
        app.push(Account.publishActivity("夏日冲单赛", AppDriver.SERVER + "/m/activity/summer"));
        assertEquals(1, app.notifications().size());
    }

    @Test
    public void aWeChatSignInBindsAPhoneWithItsCode() {
        CourierServer.addRider("13900001710", "abc123");
        AppDriver app = new AppDriver().firstRun();
        // What the WeChat sign-in answer opens for an account not yet bound (WeChat is not installed here).
        app.current.startActivity(new Intent(app.current, GetCodeActivity.class).putExtra("type", 1).putExtra("open_id", "wx-open-1710"));
        // The screen opens with type 1 and the open id and asks the rider to bind a phone.
        assertTrue(app.follow());
        assertTrue(app.texts().contains("绑定手机"));
        app.type(R.id.get_code_phone_edit, "13900001710");
        app.type(R.id.get_code_code_edit, "123456");
        app.click(R.id.get_code_next);
        // Going on before a code has been requested is refused, even with six digits typed.
        assertEquals("请先获取验证码!", AppDriver.toast());
        app.click(R.id.get_code_get);
        assertEquals("获取验证码成功!", AppDriver.toast());
        String code = CourierServer.smsCode("13900001710");
        // Same trick as the phone change: 654321 if the sent code is 123456, otherwise 123456, so
        // the first try is always wrong.
        app.type(R.id.get_code_code_edit, code.equals("123456") ? "654321" : "123456");
        app.click(R.id.get_code_next);
        assertEquals("验证码错误", AppDriver.toast());
        app.type(R.id.get_code_code_edit, code);
        app.click(R.id.get_code_next);
        app.followAll();
        assertTrue(app.current instanceof MainActivity);
        // After binding, the open id from the intent is kept in ApiConfig.openId.
        assertEquals("wx-open-1710", ApiConfig.openId);
    }

    /** The order types shown checked (or unchecked) on the order-type screen. */
    static List<String> orderTypes(AppDriver app, boolean checked) {
        List<String> names = new ArrayList<>();
        ViewGroup list = app.view(R.id.order_type_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.order_type_recyclerview_title);
            // A white title (0xffffffff) counts as checked and any other colour as unchecked; only
            // the rows the list has laid out are read.
            if ((title.getCurrentTextColor() == 0xffffffff) == checked) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    static View orderTypeRow(AppDriver app, String name) {
        ViewGroup list = app.view(R.id.order_type_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.order_type_recyclerview_title);
            if (title.getText().toString().equals(name)) {
                // Returns the row's clickable root rather than its title. A name not found fails
                // the test with that name as the message.
                return list.getChildAt(i).findViewById(R.id.order_type_recyclerview_root);
            }
        }
        throw new AssertionError(name);
    }

    /** The range label shown highlighted in a row of range labels. */
    static String checkedRange(AppDriver app, int row) {
        ViewGroup labels = app.view(row);
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i);
            // The highlighted label is the one drawn in 0xffE96002; null when no label is.
            if (label.getCurrentTextColor() == 0xffE96002) {
                return label.getText().toString();
            }
        }
        return null;
    }

    /** Drags a slider's thumb sideways by the given pixels, as a finger does. */
    static void drag(View slider, int dx) {
        // Starts at the view's centre. Each move goes a further quarter of dx, 20 ms apart: dx
        // −2000 gives −500, −1000, −1500, −2000. The up event lands at x + dx at 100 ms.
        float y = slider.getHeight() / 2f, x = slider.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 4f, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
