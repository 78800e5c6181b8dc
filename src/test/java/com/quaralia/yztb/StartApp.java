/*
 * Starts the local server and launches whatever activity the manifest marks as launcher. It
 * follows each screen that finishes to the one it started, letting the main looper run three
 * seconds of posted work after each step. Once a screen stays open, it prints that screen's class
 * and every visible text or hint in tree order. It then saves the window's drawing as a PNG under
 * target.
 */
package com.quaralia.yztb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.frame.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the replacement server on 127.0.0.1 with the address settings pointing at it, then the
 * manifest's launcher under Robolectric, through its splash; prints the screen reached and saves a screenshot.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestUtil.startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the package manager's launch intent, so the test starts the
        // manifest's launcher without naming it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling for three seconds of looper time runs delayed posts, such as a splash screen's,
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // follows the screens that hand over and close (the splash), as the user sees them
        while (screen.isFinishing()) {
            // startNext gives the activity that the finishing screen started, which becomes the
            // screen to check.
            screen = TestUtil.startNext(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        View window = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts);
        System.out.println("Screenshot: " + png);
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over a hint. A hint is listed, in parentheses, only when the text is
            // empty, so an empty field shows as "(hint)".
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
