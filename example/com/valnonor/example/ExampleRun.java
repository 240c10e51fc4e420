/*
 * Drives the example game end to end under Robolectric. It builds the activity, lets the SDK's
 * answers land on the main looper, then clicks through login, notices and the user centre. After
 * each step it dumps the visible text of the top window to standard output.
 */
package com.valnonor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnonor.sdk.SdkTestBase;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the example game under Robolectric against the server stand-in and prints what the screen
 * shows: the login window, the notices after a quick registration, then the user centre.
 */
public class ExampleRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        // UID is a static that outlives single tests in the JVM, so it is reset before the game
        // starts.
        UConstants.UID = "";
        activity = Robolectric.buildActivity(ExampleGame.class).setup().get();
        settle();
        // Advances the main looper's clock by two seconds so that answers posted from NetWork's
        // worker threads, and tasks delayed within that time, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("登录窗口", top().getWindow().getDecorView());
        click("tv_agree");
        click("btn");
        print("公告", top().getWindow().getDecorView());
        top().dismiss();
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        settle();
        print("用户中心", top().getWindow().getDecorView());
    }

    /**
     * Depth-first dump: only the root call prints the title, a view that is not VISIBLE hides its
     * whole subtree, and empty texts are skipped.
     */
    private void print(String title, View v) {
        if (title != null) {
            System.out.println("== " + title);
        }
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(null, ((ViewGroup) v).getChildAt(i));
        }
    }
}
