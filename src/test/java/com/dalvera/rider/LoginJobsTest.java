/*
 * Runs the login screen that a first start ends on under Robolectric: password login, SMS quick
 * login, registration and password reset. Each test seeds riders and reads SMS codes through
 * CourierServer and drives the screens with AppDriver. It then checks the toast for each refused
 * input, the activity the app lands on and what PrefsStore holds. storedPassword checks that a
 * successful login or registration kept no preference whose value is the plain password.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvera.rider.login.GetCodeActivity;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.login.RegisterActivity;
import com.dalvera.rider.login.ResetPasswordActivity;
import com.dalvera.rider.mxhome.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsStore;
import courierserver.CourierServer;

/** Password login, SMS quick login, register and forgotten password, from the login screen the first start ends on. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void passwordLoginLandsOnMainWithTheKeyStored() {
        CourierServer.addRider("13900000001", "abc123");
        AppDriver app = new AppDriver().firstRun().passwordLogin("13900000001", "abc123");
        assertTrue(app.current instanceof MainActivity);
        // A successful login stores a 32-character key and the mobile as the username.
        assertEquals(32, PrefsStore.getString("key", "").length());
        assertEquals("13900000001", PrefsStore.getString("username", ""));
        assertFalse(storedPassword("abc123"));
    }

    /** Whether a stored preference holds the password. */
    static boolean storedPassword(String password) {
        // Reads every entry of the app's PrefsStore preference file and looks for a value exactly
        // equal to the password; a value that only contains the password does not match.
        return RuntimeEnvironment.getApplication().getSharedPreferences(PrefsStore.FILE_NAME, 0).getAll().containsValue(password);
    }

    @Test
    public void passwordLoginNeedsConsentAPhoneAndTheRightPassword() {
        CourierServer.addRider("13900000002", "abc123");
        AppDriver app = new AppDriver().firstRun();
        app.type(R.id.fragment_login_phone, "13900000002");
        app.type(R.id.fragment_login_password, "abc123");
        app.click(R.id.fragment_login_login);
        // Without the agreement ticked, neither the login button nor the keyboard's done action on
        // the password field logs in, so no key is stored.
        assertEquals("请先阅读并同意隐私政策", AppDriver.toast());
        ((TextView) app.view(R.id.fragment_login_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
        assertEquals("", PrefsStore.getString("key", ""));
        ((CheckBox) app.view(R.id.login_agreement_check)).setChecked(true);
        app.type(R.id.fragment_login_phone, "");
        app.click(R.id.fragment_login_login);
        // With consent given, an empty phone number is refused before any password check, and a
        // wrong password keeps the rider on the login screen with no key.
        assertEquals("请输入手机号码!", AppDriver.toast());
        app.passwordLogin("13900000002", "abc124");
        assertEquals("账号或密码错误", AppDriver.toast());
        assertTrue(app.current instanceof LoginActivity);
        assertEquals("", PrefsStore.getString("key", ""));
    }

    @Test
    public void smsQuickLoginWithTheSentCodeLandsOnMain() {
        CourierServer.addRider("13900000003", "abc123");
        AppDriver app = new AppDriver().firstRun();
        app.click(R.id.fragment_login_quick_login);
        app.type(R.id.fragment_quick_phone, "13900000003");
        app.click(R.id.fragment_quick_get_code);
        assertEquals("获取验证码成功!", AppDriver.toast());
        // The code is read back from the server's record of the last code sent to this mobile;
        // after confirming, the test allows 3 s and follows every started screen through to the
        // home screen.
        app.type(R.id.fragment_quick_code, CourierServer.smsCode("13900000003"));
        app.click(R.id.fragment_quick_ok);
        app.settle(3000);
        app.followAll();
        assertTrue(app.current instanceof MainActivity);
    }

    @Test
    public void smsQuickLoginRefusesAWrongOrExpiredCode() {
        CourierServer.addRider("13900000004", "abc123");
        AppDriver app = new AppDriver().firstRun();
        app.click(R.id.fragment_login_quick_login);
        app.type(R.id.fragment_quick_phone, "13900000004");
        app.type(R.id.fragment_quick_code, "000000");
        app.click(R.id.fragment_quick_ok);
        // A code typed before any was requested is refused with its own message.
        assertEquals("请先获取验证码!", AppDriver.toast());
        app.click(R.id.fragment_quick_get_code);
        String code = CourierServer.smsCode("13900000004");
        // The wrong code is picked so it can never equal the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        app.type(R.id.fragment_quick_code, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.fragment_quick_ok);
        assertEquals("验证码错误", AppDriver.toast());
        // Moving server time 1000 past CODE_LIFETIME makes the right code expired rather than
        // wrong.
        CourierServer.passTime(CourierServer.CODE_LIFETIME + 1000);
        app.type(R.id.fragment_quick_code, code);
        app.click(R.id.fragment_quick_ok);
        assertEquals("验证码已过期", AppDriver.toast());
        assertTrue(app.current instanceof LoginActivity);
    }

    @Test
    public void registerWithASentCodeLogsTheNewRiderIn() {
        AppDriver app = new AppDriver().firstRun();
        app.locateAt(31.23, 121.47);
        app.click(R.id.fragment_login_register);
        assertTrue(app.follow());
        assertTrue(app.current instanceof RegisterActivity);
        app.type(R.id.fragment_register_phone, "13900000005");
        app.click(R.id.fragment_register_phone_get_code);
        app.type(R.id.fragment_register_code, CourierServer.smsCode("13900000005"));
        app.type(R.id.fragment_register_password, "abc123");
        app.type(R.id.fragment_register_password_again, "abc124");
        // The checks are met in order: mismatched passwords first, then consent, and only the
        // third press registers and logs the new rider in.
        app.click(R.id.fragment_register_register);
        assertEquals("两次输入的密码不相同,请重新输入密码", AppDriver.toast());
        app.type(R.id.fragment_register_password_again, "abc123");
        app.click(R.id.fragment_register_register);
        assertEquals("请先阅读并同意隐私政策", AppDriver.toast());
        ((CheckBox) app.view(R.id.register_agreement_check)).setChecked(true);
        app.click(R.id.fragment_register_register);
        app.settle(3000);
        app.followAll();
        assertTrue(app.current instanceof MainActivity);
        assertFalse(storedPassword("abc123"));
    }

    @Test
    public void forgottenPasswordIsResetWithASentCode() {
        CourierServer.addRider("13900000006", "abc123");
        AppDriver app = new AppDriver().firstRun();
        // The login activity is kept here because the driver's current screen moves on to the code
        // and reset screens and must be set back to it afterwards.
        LoginActivity login = (LoginActivity) app.current;
        app.click(R.id.fragment_login_password_forget);
        assertTrue(app.follow());
        assertTrue(app.current instanceof GetCodeActivity);
        app.type(R.id.get_code_phone_edit, "13900000006");
        app.click(R.id.get_code_get);
        app.type(R.id.get_code_code_edit, CourierServer.smsCode("13900000006"));
        app.click(R.id.get_code_next);
        GetCodeActivity getCode = (GetCodeActivity) app.current;
        assertTrue(app.follow());
        assertTrue(app.current instanceof ResetPasswordActivity);
        app.type(R.id.reset_password_edit, "xyz789");
        app.type(R.id.reset_password_again_edit, "xyz780");
        app.click(R.id.reset_password_confirm);
        assertEquals("两次输入的密码不一致！", AppDriver.toast());
        app.type(R.id.reset_password_again_edit, "xyz789");
        app.click(R.id.reset_password_confirm);
        assertEquals("设置密码成功！", AppDriver.toast());
        // A successful reset finishes the reset screen.
        assertTrue(app.current.isFinishing());
        // The reset screen's result is handed back to the code screen by hand with result code 1,
        // since Robolectric does not deliver results between activities by itself; the code screen
        // then finishes.
        shadowOf(getCode).receiveResult(shadowOf(getCode).getNextStartedActivityForResult().intent, 1,
                shadowOf(app.current).getResultIntent());
        assertTrue(getCode.isFinishing());
        app.current = login;
        // Logging in with the new password proves the reset took effect on the server.
        app.passwordLogin("13900000006", "xyz789");
        assertTrue(app.current instanceof MainActivity);
    }
}
