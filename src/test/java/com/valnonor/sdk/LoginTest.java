/*
 * Drives the SDK through the example game under Robolectric, tapping views by resource name and
 * checking what the player would see: generated quick credentials, toasts, stored UConstants
 * values, the window on top and the pages opened. UConstants is static and outlives each test, so
 * startGame clears UID first; otherwise one test's login could carry into the next. The notice
 * tests build a JumpPhotaDialog straight from a getNotice answer instead of going through a login.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valnonor.example.ExampleGame;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.ui.JumpPhotaDialog;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LoginTest extends SdkTestBase {

    private void startGame() throws Exception {
        UConstants.UID = "";
        // setup() takes the activity through create, start and resume, so the game's own start-up
        // code runs.
        activity = Robolectric.buildActivity(ExampleGame.class).setup().get();
        settle();
        // Runs the main-thread work posted for the next two seconds before the test looks at any
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void quickRegistrationLogsIn() throws Exception {
        startGame();
        String name = text("et_username");
        assertTrue(name.startsWith("vn"));
        // Pins the shape of the generated password: a letter b to j, two digits 2 to 9, a letter b
        // to j, a letter k to x, then a digit 2 to 9.
        assertTrue(text("et_password").matches("[b-j][2-9]{2}[b-j][k-x][2-9]"));
        // The submit button stays disabled until the agreement is accepted.
        assertFalse(view("btn").isEnabled());
        click("tv_agree");
        assertTrue(view("btn").isEnabled());
        click("btn");
        assertEquals("10002", UConstants.UID);
        assertEquals("小号1", UConstants.SUB_NAME);
        // A null lookup means the login window's views are gone, that is, the window closed.
        assertTrue(view("et_username") == null);
        assertTrue(top() instanceof JumpPhotaDialog);
    }

    @Test
    public void quickRegistrationRefusesEmptyPasswordAndTakenName() throws Exception {
        startGame();
        click("tv_agree");
        ((EditText) view("et_password")).setText("");
        click("btn");
        assertEquals("请输入密码", toast());
        // Runs two seconds of queued main-thread work between the two attempts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) view("et_username")).setText("player1");
        ((EditText) view("et_password")).setText("abc123");
        click("btn");
        assertEquals("用户名已存在", toast());
        assertEquals("", UConstants.UID);
    }

    private void typeIn(String id, String text) {
        ((EditText) view(id)).setText(text);
        // Each typed value is followed by two seconds of main-thread work, so anything the typing
        // posted has run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void phoneRegistrationLogsInWithTheSentCode() throws Exception {
        startGame();
        click("tv_phone");
        click("tv_agree");
        // Tapped before a number is typed, the code button only shows a toast.
        click("btn_code");
        assertEquals("请输入手机号", toast());
        // On the phone tab the username and password fields hold the phone number and the code.
        typeIn("et_username", "13800000000");
        click("btn_code");
        assertEquals("验证码已发送", toast());
        // One second into the countdown, the button is disabled and its label ends with "s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view("btn_code").isEnabled());
        assertTrue(text("btn_code").endsWith("s"));
        typeIn("et_password", "x");
        click("btn");
        assertEquals("验证码错误", toast());
        // The code issued for that number, so this login is expected to succeed.
        typeIn("et_password", server.code("13800000000"));
        click("btn");
        assertEquals("10002", UConstants.UID);
        // A second start clears UID and shows the login window again, this time to test the policy
        // link.
        startGame();
        click("tv_policy");
        assertEquals("隐私政策", text("tv_title"));
        // The page address is the server url plus "/policy", as UConstants.setServer builds it.
        assertEquals(server.url() + "/policy", shadowOf((WebView) view("web")).getLastLoadedUrl());
    }

    private NoticeJumpResult notices() throws Exception {
        // A one-slot array lets the anonymous callback hand the answer back; it stays null if the
        // request fails.
        NoticeJumpResult[] result = new NoticeJumpResult[1];
        NetWork.getInstance().getNotice(new ValnonorCallback<NoticeJumpResult>() {
            @Override
            public void onSuccess(NoticeJumpResult response) {
                result[0] = response;
            }

            @Override
            public void onFail(Exception e) {
            }
        });
        settle();
        return result[0];
    }

    private int dot() {
        LinearLayout dots = view("lin_indicator");
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A page's dot counts as current when its background was created from indicator_bg2;
            // -1 means no dot is current.
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == MResource.getIdByName(activity, "drawable", "indicator_bg2")) {
                return i;
            }
        }
        return -1;
    }

    private void touch(View v, int action, float x) {
        // Down time and event time are 0 and y is fixed at 10; only the action and x matter to
        // these checks.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void noticesPageBySwipeAndTimer() throws Exception {
        new JumpPhotaDialog(activity, notices()).show();
        LinearLayout content = view("content");
        assertEquals(3, content.getChildCount());
        assertEquals(3, ((LinearLayout) view("lin_indicator")).getChildCount());
        // Each notice page is 80 percent of the screen width in integer pixels: on a 1080 px wide
        // screen, 80 * 1080 / 100 = 864.
        assertEquals(80 * Util.getWidth(activity) / 100, content.getChildAt(0).getLayoutParams().width);
        View scroll = view("scroll");
        // A release, a 150 ms pause, a move at x 400 and a release at x 0 make a drag of 400 px to
        // the left, which is expected to turn to page 1.
        touch(scroll, MotionEvent.ACTION_UP, 0);
        Thread.sleep(150);
        touch(scroll, MotionEvent.ACTION_MOVE, 400);
        touch(scroll, MotionEvent.ACTION_UP, 0);
        assertEquals(1, dot());
        // With no further touch, the indicator is expected to reach page 2 on its own, driven by
        // the timer.
        await(() -> dot() == 2);
    }

    @Test
    public void noticeTapsOpenTheirTargets() throws Exception {
        NoticeJumpResult result = notices();
        new JumpPhotaDialog(activity, result).show();
        Dialog dialog = top();
        ((LinearLayout) view("content")).getChildAt(0).findViewById(MResource.getViewId(activity, "photo")).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(view("tv_gift").isSelected());
        new JumpPhotaDialog(activity, result).show();
        ((LinearLayout) view("content")).getChildAt(1).findViewById(MResource.getViewId(activity, "photo")).performClick();
        settle();
        // The second notice opens the agreement page in the web window.
        assertEquals(server.url() + "/agreement", shadowOf((WebView) view("web")).getLastLoadedUrl());
        new JumpPhotaDialog(activity, result).show();
        ((LinearLayout) view("content")).getChildAt(2).findViewById(MResource.getViewId(activity, "photo")).performClick();
        settle();
        // The third asks for confirmation; accepting it is expected to open box page 12.
        click("btn_ok");
        assertEquals(12, boxPage());
    }

    @Test
    public void switchingAccountShowsTheLoginWindowAgain() throws Exception {
        startGame();
        click("tv_agree");
        click("btn");
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        settle();
        click("tv_switch");
        // Confirming the switch is expected to close that view, bring back the login window and
        // clear UID.
        click("btn_ok");
        assertTrue(view("tv_wel") == null);
        assertTrue(view("tv_quick") != null);
        assertEquals("", UConstants.UID);
    }
}
