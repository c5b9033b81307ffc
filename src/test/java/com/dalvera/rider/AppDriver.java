package com.dalvera.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import courierserver.CourierServer;

/**
 * Drives the app as a rider would under Robolectric: starts the courier server stand-in before the app loads its
 * addresses, lets the main looper and the network run, and opens each screen that the current one starts.
 */
public class AppDriver {
    public static final String SERVER;

    static {
        try {
            SERVER = CourierServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current;

    /** Starts the launcher, SplashActivity, as the system does. */
    public AppDriver launch(Class<? extends Activity> screen) {
        current = Robolectric.buildActivity(screen).setup().get();
        settle();
        return this;
    }

    /** Runs the main looper (timers included) for the given simulated time, letting network answers arrive. */
    public void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void settle() {
        settle(1500);
    }

    /** Opens the screen that the current one started, if any; returns whether it did. */
    public boolean follow() {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return false;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return true;
    }

    /** Follows started screens until one stays. */
    public Activity followAll() {
        for (int i = 0; i < 10 && follow(); i++) {
            // keep following
        }
        return current;
    }

    public <T extends View> T view(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return (T) (v != null ? v : current.findViewById(id));
    }

    public void click(int id) {
        view(id).performClick();
        settle();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The texts a rider sees on the current screen. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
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
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
