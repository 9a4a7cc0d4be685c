/*
 * Starts WhiteLabelActivity under Robolectric with a ServicePlusServer on port 8765 that serves
 * the resource folder itself rather than a copy. After the app settles, the test prints the title
 * and every visible non-empty text, then renders the decor view into target/app-start.png. The
 * server is stopped in finally, even when the start throws.
 */
package com.alvavex.svenbenny;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import serviceplus.ServicePlusServer;

/**
 * Starts the app as its host would, with the service stand-in serving src/test/resources/server:
 * prints the texts that the screen shows and saves the window as target/app-start.png. Not part
 * of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ServicePlusServer server = new ServicePlusServer(8765, new File("src/test/resources/server"));
        try {
            Activity activity = Robolectric.buildActivity(WhiteLabelActivity.class).setup().get();
            // Twenty rounds of idling the main looper with 100 ms sleeps, about two seconds in
            // all, give background threads time to post their results.
            for (int i = 0; i < 20; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(100);
            }
            View window = activity.getWindow().getDecorView();
            System.out.println("Title: " + activity.getTitle());
            print(window);
            // The window must be laid out by now, because createBitmap rejects a zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
