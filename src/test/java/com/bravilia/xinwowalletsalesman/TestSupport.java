/*
 * Gives the tests and the start command one way to drive the app: a lazily started StubBackend,
 * login helpers that read the issued PIN back from the backend, and runLooper, which alternates
 * idling the Robolectric main looper with short real sleeps so that replies posted from
 * async-http's threads get handled. The @Before and @After hooks reset what would otherwise leak
 * between tests in one process: the static instance fields of UserPrefs and TalkManager, and
 * Glide's global setup. The view helpers read whatever the screen shows at the moment, so callers
 * idle or wait first.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.service.TalkManager;
import com.bravilia.xinwowalletsalesman.util.UserPrefs;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubbackend.StubBackend;

/** Shared by the tests and the start command: the stub backend, waiting for replies, screen texts. */
public abstract class TestSupport {
    /**
     * Static, so every test class and StartApp share one server for the whole process.
     */
    private static StubBackend backend;

    /** Glide allows one setup a process, and each test's application sets it up again. */
    @After
    public void resetGlide() throws Exception {
        // tearDown is not public, so it is looked up by reflection and made accessible, then
        // invoked with no receiver.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * A phone with its SD card mounted, where the app writes its pictures. UserPrefs and TalkManager
     * keep the application they first saw; each test has its own.
     */
    @Before
    public void phoneWithCardAndNewApplication() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (Class<?> singleton : new Class<?>[] {UserPrefs.class, TalkManager.class}) {
            // Clearing each static instance field drops the object that still holds the previous
            // test's application.
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** One backend for the whole run, on loopback; ApiUrls is pointed at it. */
    public static synchronized StubBackend backend() {
        // The check runs under the class lock, so two callers can never start two servers.
        if (backend == null) {
            try {
                backend = StubBackend.start();
            } catch (IOException e) {
                // A start failure becomes unchecked, so field initialisers and callers need no
                // throws clause.
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String nextScreen(Activity activity) {
        Intent next = nextStarted(activity);
        // Gives null when nothing was started; because the shadow removes the intent it returns,
        // each call yields the next started screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Types the phone, asks for a PIN, types the PIN the backend sent and presses login. */
    public static LoginActivity logIn(StubBackend backend, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_input_phonenum)).setText(phone);
        // The first click only asks for a PIN; the wait below holds until the backend has recorded
        // one for this phone.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> backend.pins.containsKey(phone)));
        ((EditText) login.findViewById(R.id.edt_checkNumber)).setText(backend.pins.get(phone));
        // The second click, now with the PIN filled in, is the real login; the caller waits for
        // its result.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through LoginActivity and returns the class of the screen it opens. */
    public static String logInAndWait(StubBackend backend, String phone) {
        LoginActivity login = logIn(backend, phone);
        String[] screen = new String[1];
        // Waits up to ten seconds of real time; on timeout the assertion fails instead of
        // returning null.
        assertTrue(waitFor(() -> (screen[0] = nextScreen(login)) != null));
        return screen[0];
    }

    /** A salesman registered, approved and logged in through the app, as the tests of the screens need. */
    public static StubBackend.User salesman(String phone) {
        StubBackend backend = backend();
        // Only an unknown phone needs this first login, which registers it; the second login after
        // approval gives the app an approved session.
        if (backend.user(phone) == null) {
            logInAndWait(backend, phone);
        }
        backend.approve(phone);
        logInAndWait(backend, phone);
        return backend.user(phone);
    }

    /** async-http answers on its own threads and posts to the main looper: run both until done. */
    public static boolean waitFor(BooleanSupplier condition) {
        return runLooper(condition, 10000);
    }

    /** Lets replies in flight arrive, for a screen whose requests have no single end. */
    public static void settle(long millis) {
        // The condition is never true, so this always runs for the full time and returns false.
        runLooper(() -> false, millis);
    }

    private static boolean runLooper(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock time, not looper time, because replies come from other
        // threads that need real time to run.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idle() runs everything posted so far, including replies that other threads posted
            // since the last pass, and the condition is then checked against their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A 20 ms pause between passes gives the HTTP threads time to post.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The text of the latest toast: the app's own toast view (item_toast) or a plain one. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // A toast with a view of its own is read through its tv_toast text; otherwise the text the
        // shadow recorded is used.
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the option with this text in the bottom sheet that is showing. */
    @SuppressWarnings("unchecked")
    public static void chooseInSheet(String option) {
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> found = new java.util.ArrayList<>();
        // findViewsWithText takes an ArrayList<View>, so the double cast only satisfies the
        // compiler; with FIND_VIEWS_WITH_TEXT a TextView matches when its text contains the
        // option, ignoring case.
        sheet.findViewsWithText((java.util.ArrayList<View>) (List<?>) found, option, View.FIND_VIEWS_WITH_TEXT);
        // The first match is tapped; when nothing matches, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulling the layout down (refresh) or up (more). */
    public static void pull(View layout, boolean down) {
        float x = 100;
        // Three positions for four events, because the up event reuses the last one: pulling down
        // goes 100, 300, 900 and lifts at 900.
        float[] ys = down ? new float[] {100, 300, 900} : new float[] {900, 700, 100};
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 3 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Events are 10 ms apart, all share the same down time and x of 100, and carry no meta
            // state.
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, action, x, ys[Math.min(i, 2)], 0));
        }
    }

    /** The texts a user sees on a screen, in layout order. */
    public static void visibleTexts(View view, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty and null texts are left out, so the list holds only text a user could read.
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
