package com.dalvera.rider;

import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.GuideActivity;
import com.dalvera.rider.mxlaunch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import courierserver.CourierServer;

/**
 * The start command (README): runs the launcher under Robolectric against the courier server stand-in, answers the
 * first-run screens as a rider does (privacy consent, the guide), logs in when -Drider.login=mobile:password is given,
 * then prints the screen it lands on and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver().launch(SplashActivity.class);
        if (app.view(R.id.privacy_agree) != null) {
            app.click(R.id.privacy_agree);
        }
        app.followAll();
        if (app.current instanceof GuideActivity) {
            ViewPager pager = app.view(R.id.viewpager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            app.settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.hasOnClickListeners()) {
                    page.performClick();
                }
            }
            app.settle();
            app.followAll();
        }
        String login = System.getProperty("rider.login", "");
        if (!login.isEmpty() && app.current instanceof LoginActivity) {
            String[] account = login.split(":", 2);
            CourierServer.addRider(account[0], account[1]);
            ((CheckBox) app.view(R.id.login_agreement_check)).setChecked(true);
            app.type(R.id.fragment_login_phone, account[0]);
            app.type(R.id.fragment_login_password, account[1]);
            app.click(R.id.fragment_login_login);
            app.settle(3000);
            app.followAll();
        }
        File shot = app.screenshot(new File("target/start/" + app.current.getClass().getSimpleName() + ".png"));
        System.out.println("Landed on: " + app.current.getClass().getName());
        System.out.println("Texts: " + app.texts());
        System.out.println("Screenshot: " + shot.getPath());
    }
}
