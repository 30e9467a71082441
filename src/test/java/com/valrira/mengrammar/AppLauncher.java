/*
 * Runs the app once under Robolectric native graphics: the main activity goes through its full
 * lifecycle, settle lets loading finish, then the decor view tree is printed depth first and drawn
 * into an ARGB bitmap that becomes the PNG.
 */
package com.valrira.mengrammar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.mengrammar.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: opens the app as a user would (MainActivity, the launcher) against
 * the stub server, prints what the screen shows and saves it to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without settling, the printout and image would show the screen before the network
        // answers arrive.
        settle();
        System.out.println("== " + activity.getTitle() + ": what the screen shows");
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screenshot.png");
        // PNG is lossless, so the quality 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== saved target/screenshot.png");
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so only what is on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Empty text views are left out, and selected ones get a marker.
            System.out.println(((TextView) view).getText() + (view.isSelected() ? "  [selected]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
