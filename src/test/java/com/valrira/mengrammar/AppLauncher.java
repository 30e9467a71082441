package com.valrira.mengrammar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.mengrammar.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: opens the app as a user would (MainActivity, the launcher) against
 * the stub server and prints what the screen shows.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("== " + activity.getTitle() + ": what the screen shows");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (view.isSelected() ? "  [selected]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (view.isSelected() ? "" : ""));
            }
        }
    }
}
