package com.bravilia.xinwowalletsalesman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;

import stubbackend.StubBackend;

/** Shared by the tests and the start command: the stub backend, waiting for replies, screen texts. */
public abstract class TestSupport {
    private static StubBackend backend;

    /** Glide allows one setup a process, and each test's application sets it up again. */
    @After
    public void resetGlide() throws Exception {
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** One backend for the whole run, on loopback; ApiUrls is pointed at it. */
    public static synchronized StubBackend backend() {
        if (backend == null) {
            try {
                backend = StubBackend.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** async-http answers on its own threads and posts to the main looper: run both until done. */
    public static boolean waitFor(BooleanSupplier condition) {
        return runLooper(condition, 10000);
    }

    /** Lets replies in flight arrive, for a screen whose requests have no single end. */
    public static void settle(long millis) {
        runLooper(() -> false, millis);
    }

    private static boolean runLooper(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The text of the latest toast: the app's own toast view (item_toast) or a plain one. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on a screen, in layout order. */
    public static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }
}
