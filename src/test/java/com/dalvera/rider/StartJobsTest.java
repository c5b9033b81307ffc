/*
 * Each test starts the app through AppDriver from SplashActivity, drives the first-run screens,
 * and checks what start-up leaves in the app's singletons, its preferences and the screen it
 * reaches. Launching SplashActivity again within one test plays a later start, so state saved by
 * an earlier launch shows its effect, such as the guide being seen or the ads being fetched. Most
 * tests start from a fresh AppDriver. firstRun gets past consent and the guide for tests that need
 * a started app.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.ContextBean;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.GuideActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.WebViewActivity;
import com.dalvera.rider.mxlaunch.SplashActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsStore;

/** The start jobs: App's start-up, privacy consent and its documents, the config load, the startup ad, the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void appStartUpOpensTheDatabaseImageLoaderRefreshDefaultsAndTracksTheScreen() {
        AppDriver app = new AppDriver().launch(SplashActivity.class);
        assertTrue(App.getInstances().getSQLiteDatabase().getPath().endsWith("business.db"));
        assertNotNull(App.getInstances().getDaoSession());
        assertTrue(ImageLoader.getInstance().isInited());
        // ContextBean must point at the activity just launched, which shows that start-up
        // registered its screen tracking.
        assertSame(app.current, ContextBean.getInstance().getActivity());
        // A refresh layout created after start-up gets a ClassicsHeader as its first child, which
        // shows the default header was set globally. The layout is added to the content view so it
        // is attached before the check.
        SmartRefreshLayout refresh = new SmartRefreshLayout(app.current);
        ((ViewGroup) app.current.findViewById(android.R.id.content)).addView(refresh);
        assertTrue(refresh.getChildAt(0) instanceof ClassicsHeader);
    }

    @Test
    public void privacyConsentOpensItsDocumentsAndRefusingItClosesTheApp() {
        AppDriver app = new AppDriver().launch(SplashActivity.class);
        app.click(R.id.privacy_protocol);
        assertTrue(app.follow());
        assertTrue(app.current instanceof DeclareActivity);
        WebView page = app.current.findViewById(R.id.my_web);
        // The policy is loaded as data with a base URL rather than by URL, so the shadow's last
        // loadDataWithBaseURL call is inspected.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("隐私政策"));

        // A new driver starts from the splash again to test refusal. The confirm button in the
        // refusal dialog closes the splash.
        app = new AppDriver().launch(SplashActivity.class);
        app.click(R.id.privacy_disagree);
        app.click(R.id.tv_confirm);
        assertTrue(app.current.isFinishing());
        // The default of true means a missing key also passes: refusing must not record consent,
        // so the question comes back on the next start.
        assertTrue(PrefsStore.getBoolean("is_first_privacy", true));
    }

    @Test
    public void configLoadStoresTheServerSettings() {
        new AppDriver().firstRun();
        // The defaults "" and 0 make a missing key fail these checks. web_view_domain must equal
        // the driver's server address.
        assertEquals("400-000-0000", PrefsStore.getString("service_tel", ""));
        assertEquals(30, PrefsStore.getInt("map_interval", 0));
        assertEquals(AppDriver.SERVER, PrefsStore.getString("web_view_domain", ""));
    }

    @Test
    public void firstRunGuideEndsOnLoginAndIsShownOnce() {
        AppDriver app = new AppDriver().launch(SplashActivity.class);
        app.click(R.id.privacy_agree);
        assertTrue(app.follow());
        assertTrue(app.current instanceof GuideActivity);
        app.throughGuide();
        assertTrue(app.current instanceof LoginActivity);
        // This second start in the same test runs its timers for 5 s and must go straight to
        // login, so the guide shows only once.
        app.launch(SplashActivity.class);
        app.settle(5000);
        assertTrue(app.follow());
        assertTrue(app.current instanceof LoginActivity);
    }

    @Test
    public void startupAdCountsDownThenSkipsOrOpensItsLink() {
        AppDriver app = new AppDriver().firstRun();
        app.launch(SplashActivity.class); // stores the server's ads for the next start
        app.settle(5000);
        // The third start shows the ad stored by the second, with its countdown.
        app.launch(SplashActivity.class);
        SplashActivity splash = (SplashActivity) app.current;
        assertEquals(View.VISIBLE, splash.splashView.getVisibility());
        // After one second the countdown must show a single digit from 1 to 3.
        app.settle(1000);
        String shown = splash.splashView.getTextView().getText().toString();
        assertTrue(shown, shown.matches("[1-3]"));
        assertTrue(app.texts().contains("跳过"));
        // The skip control leads to login.
        app.click(R.id.ll_finish);
        assertTrue(app.follow());
        assertTrue(app.current instanceof LoginActivity);

        // A fresh start where the ad picture is tapped instead opens the ad's link in
        // WebViewActivity. Going back from it lands on login, not on the splash.
        app.launch(SplashActivity.class);
        app.click(R.id.img_guide);
        assertTrue(app.follow());
        assertTrue(app.current instanceof WebViewActivity);
        WebView page = app.current.findViewById(R.id.web_view);
        assertEquals(AppDriver.SERVER + "/m/recruit", shadowOf(page).getLastLoadedUrl());
        app.back();
        assertTrue(app.follow());
        assertTrue(app.current instanceof LoginActivity);
    }
}
