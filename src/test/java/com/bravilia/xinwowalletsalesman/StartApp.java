/*
 * Drives the app from its launcher screen through every screen it opens by itself, for a person to
 * look at, not to check anything. start() builds each activity from the intent the screen before
 * it started, runs the main looper so replies and timers can fire, and passes the screen to
 * show(), which prints its visible texts through TestSupport.visibleTexts and draws its decor view
 * into a PNG. The run stops when a screen starts nothing after the settles and a four-second
 * advance of the looper clock, or after ten screens.
 */
package com.bravilia.xinwowalletsalesman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bravilia.xinwowalletsalesman.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stub backend on loopback, the application from the manifest,
 * then SplashActivity as the launcher. It follows the screens the app opens until one waits for
 * input, prints each one's class and visible texts and saves a PNG of each under target/.
 * Not a test: the default test run does not pick this class up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the shared loopback backend, if it is not running yet, before any screen can send
        // a request.
        TestSupport.backend();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The cap of ten screens ends the run even if screens keep opening one another in a cycle.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // setup() takes the activity through create, start and resume and makes it visible, so
            // it is laid out before show() measures it.
            Activity activity = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
            TestSupport.settle(1500);
            // getNextStartedActivity removes the intent it returns, so the second check below sees
            // only screens started later.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // A screen that moves on by itself does so within a few seconds (the splash waits 3).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                TestSupport.settle(500);
                next = shadowOf(activity).getNextStartedActivity();
            }
            show(screen, activity);
            intent = next;
        }
        System.out.println("The last screen waits for input.");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) throws ClassNotFoundException {
        // The app's intents name their target class, so the class is loaded by name; an intent
        // without a component would throw a NullPointerException here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        TestSupport.visibleTexts(root, texts);
        System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
        System.out.println("   texts: " + texts);
        // An unmeasured view has zero width or height, and createBitmap rejects zero sizes, so
        // such a screen gets only its texts printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Names put the screen number first, e.g. screen1-SplashActivity.png; the target
            // folder must already exist, or FileOutputStream throws.
            File file = new File("target", "screen" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
    }
}
