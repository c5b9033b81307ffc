/*
 * Each test builds a new AppDriver, reaches an account state through the real screens and
 * CourierServer, then checks the current screen, the last toast and the stored "key" preference,
 * where "" means the key was cleared. Every test uses its own mobile. Screens the app starts are
 * reached with follow() or followAll() after each step.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxlaunch.SplashActivity;
import com.dalvera.rider.mxlogin.UserPwdUpdateActivity;
import com.dalvera.rider.mxmine.mxsetting.InstallActivity;
import com.dalvera.rider.mxmine.mxsetting.setpwd.InstallPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsStore;
import courierserver.CourierServer;

/** A stored key on the next start, forced logout (HTTP 401, code 20000), logout and password change in settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Registers the rider, runs the first start and logs in with the shared password "abc123",
     * asserting that login lands on MainActivity.
     */
    static AppDriver loggedIn(String mobile) {
        CourierServer.addRider(mobile, "abc123");
        AppDriver app = new AppDriver().firstRun().passwordLogin(mobile, "abc123");
        assertTrue(app.current instanceof MainActivity);
        return app;
    }

    @Test
    public void aStoredKeyStartsOnMain() {
        AppDriver app = loggedIn("13900000011");
        // Launching SplashActivity again on the same driver acts as the next start, with the key
        // from the login still in the preferences.
        app.launch(SplashActivity.class);
        app.settle(5000);
        app.followAll();
        assertTrue(app.current instanceof MainActivity);
    }

    @Test
    public void aKeyTheServerDoesNotKnowIsLoggedOutOnHttp401() {
        AppDriver app = new AppDriver().firstRun();
        // Writes a key the server never issued straight into the preferences, so the first request
        // after the splash is refused.
        PrefsStore.setString("key", "0123456789abcdef0123456789abcdef");
        app.launch(SplashActivity.class);
        app.settle(5000);
        app.followAll();
        assertTrue(app.current instanceof LoginActivity);
        assertEquals("该账号已下线,请重新登录!", AppDriver.toast());
        assertEquals("", PrefsStore.getString("key", ""));
    }

    @Test
    public void anExpiredKeyIsLoggedOutOnCode20000() {
        AppDriver app = loggedIn("13900000012");
        PrefsStore.setString("online_status", "1"); // on duty when the key runs out
        // Moves the server clock past the key's lifetime, scaled by 1000 as milliseconds, plus one
        // second more.
        CourierServer.passTime(CourierServer.KEY_LIFETIME * 1000L + 1000);
        // Grants location and sets a GPS fix before the work icon is tapped.
        app.locateAt(31.23, 121.47);
        app.click(R.id.drawer_work_icon);
        app.settle(3000);
        app.followAll();
        assertTrue(app.current instanceof LoginActivity);
        assertEquals("", PrefsStore.getString("key", ""));
    }

    @Test
    public void logoutFromSettingsEndsOnLogin() {
        AppDriver app = loggedIn("13900000013");
        app.click(R.id.rl_setting);
        assertTrue(app.follow());
        assertTrue(app.current instanceof InstallActivity);
        app.click(R.id.btn_exit);
        // If a dialog is showing, view() looks there for tv_cancel before it looks at the screen.
        app.click(R.id.tv_cancel);
        app.followAll();
        assertTrue(app.current instanceof LoginActivity);
        assertEquals("", PrefsStore.getString("key", ""));
    }

    @Test
    public void changingTheLoginPasswordInSettingsAsksForANewLogin() {
        AppDriver app = loggedIn("13900000014");
        app.click(R.id.rl_setting);
        app.follow();
        app.click(R.id.layout_update_pwd);
        app.follow();
        assertTrue(app.current instanceof InstallPwdActivity);
        app.click(R.id.rl_update_login_pwd);
        app.follow();
        assertTrue(app.current instanceof UserPwdUpdateActivity);
        app.type(R.id.edit_pwd_dq, "abc123");
        app.type(R.id.edit_pwd1, "xyz789");
        // The confirmation differs from the new password in its last character, so the first
        // confirm must be refused with a toast before the matching one is typed.
        app.type(R.id.edit_pwd2, "xyz780");
        app.click(R.id.btn_confirm);
        assertEquals("新密码和确认密码不一致", AppDriver.toast());
        app.type(R.id.edit_pwd2, "xyz789");
        app.click(R.id.btn_confirm);
        assertEquals("修改成功，需要重新登录", AppDriver.toast());
        app.followAll();
        assertTrue(app.current instanceof LoginActivity);
        // Logging in with the new password proves that the change reached the server.
        app.passwordLogin("13900000014", "xyz789");
        assertTrue(app.current instanceof MainActivity);
    }
}
