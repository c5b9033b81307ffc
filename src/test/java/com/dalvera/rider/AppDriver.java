/*
 * Drives the app's screens under Robolectric as a rider would. A static block starts CourierServer
 * once, when the class is initialized. Each driver keeps a stack of ActivityControllers, with
 * current being the activity on top. launch, follow, followTask, back and returnResult push and
 * pop that stack in lifecycle order, and each then calls settle, which advances the main looper
 * and waits until the server and the app's worker threads go quiet. Every driver is listed in
 * running, so end() can close all screens after a test; a driver must be made before its first
 * launch.
 */
package com.dalvera.rider;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.dalvera.rider.mxexpand.mxhelper.mxgetui.GeTuiIntentService;
import com.dalvera.rider.mxexpand.mxview.mxotheractivity.GuideActivity;
import com.dalvera.rider.mxexpand.mxhelper.mxgetui.GeTuiIntentService;
import com.dalvera.rider.mxlaunch.SplashActivity;
import com.igexin.sdk.GTIntentService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.RiderApiService;
import app.net.RetrofitClient;
import app.util.ClickUtils;
import courierserver.CourierServer;

/**
 * Drives the app as a rider would under Robolectric: starts the courier server stand-in before the app loads its
 * addresses, lets the main looper and the network run, and opens each screen that the current one starts.
 */
public class AppDriver {
    /**
     * Whatever CourierServer.start() returned, assigned once in the static block.
     */
    public static final String SERVER;

    static {
        try {
            SERVER = CourierServer.start();
        } catch (Exception e) {
            // Wrapping the checked failure makes class initialization fail, so any test that
            // touches AppDriver fails with the cause attached.
            throw new IllegalStateException(e);
        }
    }

    /** The drivers of the test that runs; their screens close when it ends. */
    private static final List<AppDriver> running = new ArrayList<>();

    /**
     * The activity of the top controller in screens; tests check it with instanceof.
     */
    public Activity current;
    /** The screens opened so far, the current one last. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * A driver for one test. The app's EventBus and FileProvider's path cache are static and outlive a test's app:
     * screens of earlier tests are unregistered, and the paths, which are each test's own, are looked up anew.
     */
    @SuppressWarnings("unchecked")
    public AppDriver() {
        // Registered first, so end() closes this driver's screens.
        running.add(this);
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            // The keys are copied into a new list because unregister removes entries from the same
            // map while it is being walked.
            for (Object old : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(old);
            }
            // sCache is static, hence get(null); clearing it makes FileProvider read the paths
            // again for this test's app.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends a test's app as the system ends its process: each open screen closes, top first, which stops its polls,
     * and the answers still on their way arrive, so that none reaches the next test's app (called by TestApp).
     */
    static void end() {
        // Closes each driver's screens from the top down, the reverse of the order they were
        // opened.
        for (AppDriver driver : running) {
            for (int i = driver.screens.size() - 1; i >= 0; i--) {
                driver.screens.get(i).close();
            }
        }
        // settle touches only the main looper, the server and thread state, so any driver will do;
        // 0 skips the timed steps and only waits until things are quiet.
        if (!running.isEmpty()) {
            running.get(0).settle(0);
        }
        running.clear();
    }

    /** Starts the launcher, SplashActivity, as the system does. */
    public AppDriver launch(Class<? extends Activity> screen) {
        return open(Robolectric.buildActivity(screen));
    }

    /**
     * Pushes a new screen: the screen below is paused and stopped unless it is already finishing,
     * and the isEmpty check keeps current from being read before the first screen exists.
     */
    private AppDriver open(ActivityController<? extends Activity> screen) {
        if (!screens.isEmpty() && !current.isFinishing()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        screens.add(screen);
        // setup() takes the activity through create, start and resume, so current is a resumed
        // screen.
        current = screen.setup().get();
        settle();
        return this;
    }

    /** Leaves the current screen as Back does and returns to the one below it. */
    public void back() {
        // Needs at least one unfinished screen below the top. For example, with [A, B finishing,
        // C], Back closes C, then B, and resumes A.
        ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
        top.get().finish();
        top.pause().stop().destroy();
        while (screens.get(screens.size() - 1).get().isFinishing()) { // a screen that finished as it started the next
            screens.remove(screens.size() - 1).pause().stop().destroy();
        }
        // restart then resume is the lifecycle of a stopped activity coming back to the front.
        current = screens.get(screens.size() - 1).restart().resume().get();
        settle();
    }

    /**
     * Runs the main looper (timers included) for the given simulated time, letting network answers arrive, then on
     * until the server has been at rest for a moment, however slow the machine.
     */
    public void settle(long millis) {
        // Advances simulated time in 100 ms steps, rounding up: 150 runs steps at t=0 and t=100,
        // 200 ms in all. Between steps it sleeps in real time so background threads can post their
        // answers.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause();
        }
        // At most 200 rounds of idle plus a 15 ms sleep, about 3 s of real sleep. It stops early
        // once the server reports quiet(100) and no worker thread is running.
        for (int i = 0; i < 200 && (!CourierServer.quiet(100) || working()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        // One last idle runs whatever the final round's answers posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the app's network calls (Rx io workers, OkHttp calls) or a stand-in's worker (photo compression, an
     * upload) are still at work, however slow the machine: their answers reach the main looper only when done.
     */
    private static boolean working() {
        // Walks a snapshot of all live threads and matches them by name. Only RUNNABLE counts: a
        // pool thread parked waiting for work does not hold settle, while one blocked in a socket
        // read still reports RUNNABLE and does.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if ((name.startsWith("RxIoScheduler-") || name.startsWith("OkHttp http") || name.equals("luban") || name.equals("oss-upload"))
                    && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sleeps 15 ms of real time; an interrupt restores the thread's flag instead of being lost.
     */
    private static void pause() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 1500 ms of simulated time, then the quiet wait.
     */
    public void settle() {
        settle(1500);
    }

    /** Opens the screen that the current one started, if any; returns whether it did. */
    public boolean follow() {
        // getNextStartedActivity takes the intent off the shadow's queue, so the same start is
        // never followed twice. An intent without a component, which names no class of this app,
        // is not opened.
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return false;
        }
        open(screenFor(next));
        return true;
    }

    /** The screen that an intent names, built as the system builds it. */
    private static ActivityController<? extends Activity> screenFor(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows started screens until one stays. */
    public Activity followAll() {
        // At most 10 hops, so a screen that keeps starting others cannot loop forever; the result
        // is wherever following stopped.
        for (int i = 0; i < 10 && follow(); i++) {
            // keep following
        }
        return current;
    }

    /** A first start as a rider answers it: agrees to the privacy terms and taps through the guide. */
    public AppDriver firstRun() {
        // Splash shows the privacy dialog first; agreeing leads on to the guide or login, and
        // throughGuide does nothing if the guide was skipped.
        launch(SplashActivity.class);
        click(R.id.privacy_agree);
        followAll();
        return throughGuide();
    }

    /** Pages to the guide's last page and taps it, as a rider leaves the guide. */
    public AppDriver throughGuide() {
        if (current instanceof GuideActivity) {
            ViewPager pager = view(R.id.viewpager);
            // Jumps straight to the last page without animation; with 3 pages this is item 2.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle();
            // Every laid-out page that has a click listener is tapped, which covers the last
            // page's button.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    pager.getChildAt(i).performClick();
                }
            }
            settle();
            followAll();
        }
        return this;
    }

    /** Logs in on the login screen with a mobile and password, agreeing to the terms, and follows where it leads. */
    public AppDriver passwordLogin(String mobile, String password) {
        ((CheckBox) view(R.id.login_agreement_check)).setChecked(true);
        type(R.id.fragment_login_phone, mobile);
        type(R.id.fragment_login_password, password);
        click(R.id.fragment_login_login);
        // Three simulated seconds for the login request and the screen changes that follow it.
        settle(3000);
        followAll();
        return this;
    }

    /** Grants location and puts the device's GPS fix at the given place. */
    public void locateAt(double lat, double lng) {
        Application context = RuntimeEnvironment.getApplication();
        // Grants location, enables the GPS provider and delivers the fix, which also becomes the
        // last known location.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public <T extends View> T view(int id) {
        // Looks in the latest showing dialog first and falls back to the current screen. The cast
        // is unchecked, so the wrong T fails at the caller, and an id found nowhere gives null.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return (T) (v != null ? v : current.findViewById(id));
    }

    public void click(int id) {
        // Clears the double-tap guard before every tap, so taps made back to back in a test are
        // never dropped.
        aSecondLater();
        view(id).performClick();
        settle();
    }

    /** A rider's taps come a second or more apart: the app's guard against double taps (ClickUtils) lets this one by. */
    private static void aSecondLater() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Static field, hence null; 0 makes the last tap look long past.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * setText fires the field's TextWatchers, as typing does.
     */
    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The texts a rider sees on the current screen. */
    public List<String> texts() {
        // Texts in depth-first order: the screen first, then a showing dialog.
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view skips its whole subtree, even children that are VISIBLE
        // themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public File screenshot(File out) throws Exception {
        View root = current.getWindow().getDecorView();
        // createBitmap rejects a zero size, which a view not yet laid out has, so each side is at
        // least 1 pixel.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /**
     * Opens the screen that the current one started as Android does when the manifest makes it singleTask and it is
     * already in the stack: the screens above it close and it receives the intent in onNewIntent. Any other screen
     * opens as follow() opens it.
     */
    public boolean followTask() throws Exception {
        // peek leaves the intent queued, so the fallback to follow() can still take it.
        Intent next = shadowOf(current).peekNextStartedActivity();
        if (next == null || next.getComponent() == null
                || current.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
            return follow();
        }
        // Searches top down for the newest unfinished screen of the same class. For example, with
        // [Main, Detail, Pay] where Pay starts a singleTask Main, Detail and Pay close and Main
        // receives the intent.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().getClass().getName().equals(next.getComponent().getClassName()) && !screen.get().isFinishing()) {
                // Takes the intent off the queue, because it is delivered here and not by
                // follow().
                shadowOf(current).getNextStartedActivity();
                while (screens.size() > i + 1) {
                    ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
                    top.get().finish();
                    top.pause().stop().destroy();
                }
                // onNewIntent comes before restart and resume, as Android delivers it to a stopped
                // singleTask activity.
                current = screen.newIntent(next).restart().resume().get();
                settle();
                return true;
            }
        }
        // A singleTask screen not yet in the stack opens as a new screen.
        return follow();
    }

    /** Lets the app run until the text shows on screen (an answer from a payment or other thread), for at most a minute. */
    public boolean waitFor(String text) {
        // Up to 600 rounds of settle(100), so at least 60 simulated seconds; the real time depends
        // on how long each quiet wait takes.
        for (int i = 0; i < 600 && !texts().contains(text); i++) {
            settle(100);
        }
        return texts().contains(text);
    }

    /** Taps what shows the text on the current screen or its dialog: the nearest clickable view, or the list row. */
    public void tap(String text) {
        // Searches a showing dialog first, then the screen, and takes the first exact match in
        // depth-first order.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        v = v != null ? v : find(current.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts());
        }
        // Climbs from the matched text to the nearest ancestor with a click listener. If an
        // AdapterView is reached first, the row gets an item click at its position instead. A
        // RecyclerView is not an AdapterView, so its rows need their own listeners.
        for (; !v.hasOnClickListeners() && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
                settle();
                return;
            }
        }
        // When no ancestor has a listener, the climb ends at the topmost view, and that view is
        // clicked.
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match; a partial text does not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swipes a list up past its end, as a rider does to see more, which loads its next page where it pages. */
    public void swipeToEnd(int id) {
        RecyclerView list = view(id);
        // Scrolls to the last item first, so the drag below starts at the list's end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // A drag from y=600 up to y=100 at x=100, all stamped at the same time, sent to the list's
        // parent so a layout wrapping the list sees the gesture.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
            ((View) list.getParent()).dispatchTouchEvent(event);
            // Each event goes back to the MotionEvent pool after dispatch.
            event.recycle();
        }
        settle();
    }

    /**
     * Grants the camera and storage permissions that the photo screens ask for, as a rider allows them, on a device
     * whose shared storage is mounted.
     */
    public void grantCamera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the camera app that the current screen started: writes the image to the output it was given, returns OK. */
    public void camera(File image) throws Exception {
        // Takes the capture intent off the queue. The image goes to its EXTRA_OUTPUT uri through
        // the content resolver, and the result carries no data because the output was given in
        // advance.
        Intent capture = shadowOf(current).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = current.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(image.toPath()));
        }
        shadowOf(current).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
    }

    /**
     * The system builds the current screen anew from its saved state, fragments included: as when the phone is turned,
     * or when the app's process ended while another app (the camera) was over the screen.
     */
    public void recreate() {
        // recreate yields a new activity instance, so current is replaced.
        current = screens.get(screens.size() - 1).recreate().get();
        settle();
    }

    /** Leaves the current screen, which has set its result and finished, and hands the result to the screen below it. */
    public void returnResult() {
        // The finished activity is read before it is destroyed. The screen below is restarted,
        // handed the result, then resumed, as Android calls onActivityResult before onResume.
        ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
        Activity done = top.get();
        top.pause().stop().destroy();
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1).restart();
        shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        current = below.resume().get();
        settle();
    }

    /** Takes a photo through the picture picker that the current screen opened, as a rider taps 拍照. */
    public void photo(File image) throws Exception {
        // The order matters: permissions first, then the picker screen opens, its take-photo row
        // is tapped, the camera is answered, and the picker's result goes back to the screen that
        // opened it.
        grantCamera();
        follow();
        click(R.id.picture_select_photo);
        camera(image);
        returnResult();
    }

    /** Answers the request that the current screen sent another app for a result (gallery, camera), as that app would. */
    public void answer(int resultCode, Intent data) {
        // Takes the request off the queue; its request code comes with it, so receiveResult
        // reaches the matching onActivityResult.
        Intent request = shadowOf(current).getNextStartedActivityForResult().intent;
        shadowOf(current).receiveResult(request, resultCode, data);
        settle();
    }

    /** Opens the screen that the current one started without waiting for the network, to watch what it shows meanwhile. */
    public void followNow() {
        // Unlike open(), this always stops the screen below, even a finishing one, and never
        // settles, so answers from the network arrive only at the next settle.
        ActivityController<? extends Activity> screen = screenFor(shadowOf(current).getNextStartedActivity());
        screens.get(screens.size() - 1).pause().stop();
        screens.add(screen);
        current = screen.setup().get();
    }

    /** Hands a push message to the app's push receiver, as the push service delivers one. */
    public void push(String message) {
        // The message is the UTF-8 payload extra; the service is created and started with flags 0
        // and start id 1, then settle lets whatever it posted to the main looper run.
        Robolectric.buildService(GeTuiIntentService.class,
                new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, message.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
        settle();
    }

    /** The notifications the app has posted, the latest last. */
    public List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps a notification: opens the screen that its content intent starts on top, as the system does. */
    public void tapNotification(Notification notification) {
        // For a pending intent holding several activities, the last intent is the top one; only
        // that screen opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        open(screenFor(intents[intents.length - 1]));
    }

    /** The item view at a position of a list, scrolled into view. */
    public View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A 100 ms idle lets the list lay out and bind the holder; the result is null if no holder
        // is bound at that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The text a view draws itself (a badge's number), "" when it draws none. */
    public static String drawnText(View view) {
        // Draws into a 100×100 bitmap and returns only the first text the shadow canvas recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(0).text;
    }

    /** Runs the services the app has started, as Android does; returns the last one. */
    public Service runStartedServices() {
        Service last = null;
        // Drains the shadow's queue of started services, creating and starting each in order;
        // settle runs once after all of them.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                last = Robolectric.buildService(c, intent).create().startCommand(0, 1).get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
        return last;
    }

    /** Taps a row of the popup menu shown last (the bell menu). */
    public void clickMenuRow(int position) {
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        // getView with a null convertView builds a new row view; position is passed as both the
        // position and the id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        settle();
    }

    /** Taps a view that a rider can see, a second after the last tap (ClickUtils drops taps that come faster). */
    public void tap(View view) {
        // isShown is false if the view or any ancestor is not visible or the view is not attached
        // to a window.
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + view);
        }
        aSecondLater();
        view.performClick();
        settle();
    }

    /** Drags a finger up or down the middle of a view by the given distance in pixels (negative is up). */
    public void drag(View view, float distance) {
        // Pointer at the center; down at t, move at t+50, up at t+100, all sharing t as down time.
        // A distance of -300 drags up 300 pixels.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + distance, 0));
        settle();
    }

    /** A rider logs in on the app's own login path and takes orders assigned to them to delivered, step by step as the cards do. */
    public static void deliver(String mobile, String password, String... orderNos) {
        HashMap<String, Object> login = new HashMap<>();
        login.put("account", mobile);
        login.put("password", password);
        RiderApiService service = RetrofitClient.getInstance().createService();
        // Blocking calls on the test thread, without any screen: the access_token from the login
        // answer signs every status change.
        String key = service.login(login).toBlocking().first().getAsJsonObject("data").get("access_token").getAsString();
        for (String no : orderNos) {
            // Each order steps through statuses 1, 2, 3 and 4 in turn, waiting for each answer
            // before sending the next.
            for (int status = 1; status <= 4; status++) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("access_token", key);
                params.put("order_no", no);
                params.put("errand_status", status);
                service.updateErrandOrderStatus(params).toBlocking().first();
            }
        }
    }

    /** Leaves the app and comes back to the current screen, as a rider switching apps does (onPause ... onResume). */
    public void leaveAndReturn() {
        // The top controller's own activity goes through pause, stop, restart and resume, so
        // current stays the same instance.
        screens.get(screens.size() - 1).pause().stop().restart().resume();
        settle();
    }
}
