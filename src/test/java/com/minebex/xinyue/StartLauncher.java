package com.minebex.xinyue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.priderex.duanhun.other.activity.SplashActivity;
import com.priderex.duanhun.ui.login.LoginMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The program's start, with Robolectric as the device (run by `mvn -B -Pstart test`, not by the
 * plain test run): the backend stand-in runs on 127.0.0.1 (AppTestCase), Robolectric builds the
 * Application named in the manifest, and this launcher does the host's part: it starts the
 * launcher activity (SplashActivity), accepts the privacy policy on first launch, lets the clock
 * run, and follows each screen the app starts (MainActivity, then the login screen it asks for
 * when no account is stored). Each screen is printed and saved as a PNG under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher extends AppTestCase {
    private static final int MAX_SCREENS = 6;
    private final File screens = new File(System.getProperty("basedir", "."), "target/screens");
    private int shown;

    @Test
    public void start() throws Exception {
        System.out.println("[start] backend stand-in at " + backend().getBaseUrl());
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = start(SplashActivity.class, launch);
        show(screen);

        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) {
            save("privacy policy dialog", policy.getWindow().getDecorView());
            View agree = policy.findViewById(R.id.tv_ok);
            assertNotNull("the policy dialog's accept button", agree);
            agree.performClick();
            System.out.println("[start] privacy policy accepted");
        }

        while (!(screen instanceof LoginMainActivity) && shown < MAX_SCREENS) {
            Intent next = nextScreen();
            if (next == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = start(cls, next);
            show(screen);
        }
        System.out.println("[start] done: " + shown + " screens in " + screens.getPath());
    }

    /** Lets the clock run (the splash waits 2 s) and background work finish until a screen is started. */
    private Intent nextScreen() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        System.out.println("[start] no further screen was started");
        return null;
    }

    private void show(Activity activity) throws IOException {
        idle();
        save(activity.getClass().getSimpleName() + " (" + activity.getClass().getName() + ")",
                activity.getWindow().getDecorView());
    }

    private void save(String what, View view) throws IOException {
        shown++;
        String name = String.format("%02d-%s.png", shown, what.replaceAll("[^A-Za-z0-9]+", "_").replaceAll("_+$", ""));
        int w = view.getWidth() > 0 ? view.getWidth() : 320;
        int h = view.getHeight() > 0 ? view.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        screens.mkdirs();
        File file = new File(screens, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + shown + ": " + what + " -> " + file.getPath());
    }
}
