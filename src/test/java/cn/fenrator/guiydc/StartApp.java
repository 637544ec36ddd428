/*
 * Starts the stub server on the port named in the app's base_url resource, launches the launcher
 * activity under Robolectric, and follows every activity it starts until one starts nothing. It
 * then prints the texts and saves a screenshot of the showing dialog if there is one, and
 * otherwise of that last activity's window. The finally block stops the server even when a step
 * throws.
 */
package cn.fenrator.guiydc;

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
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.fenrator.guiydc.activity.SplashActivity;
import stubserver.StubServer;

/**
 * The start (README): the stub server, then the app from its launcher activity, with Robolectric
 * as the Android host. It follows the screens the app opens, prints the one that shows with its
 * visible texts and writes a screenshot of it to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    public static void main(String[] args) {
        // Runs the class through JUnitCore so its runner sets up the Android host, and turns the
        // result into exit code 0 or 1 for a shell.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Parsing base_url as a URL yields its port, so the app's requests reach this server.
        StubServer server = StubServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (true) {
                // Each round advances the looper clock two seconds so delayed posts run, sleeps
                // half a second so other threads can post results, and then runs what they posted.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity consumes the intent, so each screen is followed once;
                // null means the current activity is the one showing.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // The next screen is built from the recorded intent so it sees the same extras.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that was dismissed fails isShowing, and the activity's window is used
            // instead.
            View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("Showing: " + activity.getClass().getSimpleName() + (shown != activity.getWindow().getDecorView() ? " with a dialog" : ""));
            printTexts(shown);
            // The size comes from the laid-out decor view; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
            shown.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/start.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first: a view that is not VISIBLE hides its whole subtree, and each non-empty
     * TextView, buttons included, prints on its own indented line.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
