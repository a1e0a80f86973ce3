/*
 * Walks the app from its launcher activity through the screens it opens itself, against the stub
 * server. For each screen it builds the activity from the pending intent, lets the looper and
 * background calls run with settle, and records the screen with show. It then takes the next
 * intent that activity fired. The walk ends after ten screens, when an activity starts nothing, or
 * when an intent names no component.
 */
package com.selvedex.parivaar;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The app's start, the way a phone starts it: `mvn test -Dtest=AppStart`. Starts the stub server,
 * resolves the launcher intent from the manifest, starts that activity, runs its looper and
 * timers, follows each activity it starts, and prints each screen (activity and visible texts)
 * with a PNG of it under target/screens/. Not collected as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.startForApp();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null && intent.getComponent() != null && screen <= 10; screen++) {
            // Class.forName(...).asSubclass fails with an exception if the named class is not an
            // Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            show(screen, activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Set only when the walk stopped at the limit or on an intent without a component, which
        // is then printed unfollowed.
        if (intent != null) System.out.println("Fired: " + intent);
        server.stop();
    }

    /** Runs the main looper and its timers while background calls (HTTP) answer. */
    static void settle() throws InterruptedException {
        // Forty steps give 4 s of looper clock, with 25 ms of real sleep between steps so that
        // HTTP threads can answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Only the most recent dialog is checked, and its texts are added only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The width and height are clamped to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, which a view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all of its children, so hidden text
        // never appears in the output.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are collected depth-first in child order; empty texts are skipped and the rest are
        // trimmed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
