/*
 * Wraps Android TextToSpeech. The constructor starts the engine asynchronously, and onInit marks
 * it ready and sets Chinese. speak either queues text on the engine or holds it until then.
 * Vibration is separate and uses a fixed pattern.
 */
package com.dalvera.rider.mxexpand.mxhelper.mxbaiduspeak;

import android.content.Context;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks order notices with Android's TextToSpeech and vibrates the phone. Text given before the
 * engine is ready is spoken once it is.
 */
public class SounceUtils implements TextToSpeech.OnInitListener {

    private Context context;
    private String text;
    private String pending;
    private boolean ready;
    private TextToSpeech tts;

    public SounceUtils(Context context) {
        this(context, null);
    }

    public SounceUtils(Context context, String text) {
        // The engine and the vibrator lookup use the application context, not the caller's.
        this.context = context.getApplicationContext();
        this.text = text;
        tts = new TextToSpeech(this.context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINESE);
            ready = true;
            // Only the latest text passed before readiness is held, because each earlier one is
            // overwritten. If init does not succeed, held text is never spoken.
            if (pending != null) {
                speak(pending);
                pending = null;
            }
        }
    }

    /** Speaks the text given to the constructor. */
    public void play() {
        speak(text);
    }

    public void speak(String content) {
        if (content == null || content.isEmpty()) {
            return;
        }
        if (ready) {
            // QUEUE_ADD appends after anything still being spoken instead of cutting it off.
            tts.speak(content, TextToSpeech.QUEUE_ADD, null, "order");
        } else {
            pending = content;
        }
    }

    public void vibrate2() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern starts at once, vibrates 500 ms, pauses 300 ms and vibrates 500 ms
            // again; -1 plays it once without repeating.
            vibrator.vibrate(new long[]{0, 500, 300, 500}, -1);
        }
    }

    /**
     * After shutdown this engine cannot speak again; a new instance is needed.
     */
    public void releaseSynthesizer() {
        tts.stop();
        tts.shutdown();
    }
}
