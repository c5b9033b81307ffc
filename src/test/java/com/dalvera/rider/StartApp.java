/*
 * Starts the app from its launcher, answers the first-run screens, and logs in if a rider.login
 * property is given. It then prints the screen it reached and its texts, and saves a screenshot.
 */
package com.dalvera.rider;

import com.dalvera.rider.login.LoginActivity;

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
        AppDriver app = new AppDriver().firstRun();
        String login = System.getProperty("rider.login", "");
        // Logs in only when start-up stopped on the login screen. The account is registered on the
        // server before the password login uses it.
        if (!login.isEmpty() && app.current instanceof LoginActivity) {
            // The limit of 2 keeps any colon after the first one inside the password.
            String[] account = login.split(":", 2);
            CourierServer.addRider(account[0], account[1]);
            app.passwordLogin(account[0], account[1]);
        }
        // The file is named after the screen reached, for example target/start/LoginActivity.png.
        File shot = app.screenshot(new File("target/start/" + app.current.getClass().getSimpleName() + ".png"));
        System.out.println("Landed on: " + app.current.getClass().getName());
        System.out.println("Texts: " + app.texts());
        System.out.println("Screenshot: " + shot.getPath());
    }
}
