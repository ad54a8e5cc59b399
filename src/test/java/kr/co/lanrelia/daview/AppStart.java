/*
 * Runs the whole launch under Robolectric against a local posts server, whose address is handed to
 * the app in the daview.api_url system property. The launcher activity is found through the
 * package manager the way the home screen finds it. The main looper is then driven while
 * background answers arrive, and the output is the visible texts and a PNG of the decor view. The
 * server is stopped whether or not any of this fails.
 */
package kr.co.lanrelia.daview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import postsserver.PostsServer;

/**
 * The app's start, not a test (the plain test run leaves it out): starts the posts-server
 * stand-in, launches the launcher activity as Android would, lets it settle, prints the texts on
 * screen and saves a picture of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        PostsServer server = new PostsServer(PostsServer.DATA);
        System.setProperty("daview.api_url", server.start());
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class comes from the launcher intent and so follows the manifest; changing the
            // launcher entry changes what starts here.
            Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
            // About three seconds in all: each sleep lets background threads deliver, and each
            // idle runs what they posted to the main thread.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View window = activity.getWindow().getDecorView();
            printTexts(window);
            // The qualifiers fix the screen at 360 by 640 dp at xhdpi, two pixels per dp, and
            // native graphics make draw produce real pixels.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the window: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Walks the tree depth first; buttons and edit fields are TextViews too, and hidden or
        // empty ones are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
