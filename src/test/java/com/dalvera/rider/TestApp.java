/*
 * Extends App so the app's own start-up runs under Robolectric, adding only an after-test hook.
 * The before and prepare hooks do nothing.
 */
package com.dalvera.rider;

import com.dalvera.rider.application.App;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** The app under Robolectric (robolectric.properties names it): at each test's end its screens close (AppDriver.end). */
public class TestApp extends App implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Runs after every test method.
        AppDriver.end();
    }
}
