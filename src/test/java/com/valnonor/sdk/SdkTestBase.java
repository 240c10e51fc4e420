/*
 * Prepares every test: it starts a StubServer, points the SDK at it, and resets the UConstants
 * flags and BaseView's last click. It then swaps NetWork's executor for one that counts running
 * calls and builds an activity. The view helpers search shown dialogs from newest to oldest. click
 * and clickRow settle afterwards, so a test never reads state that an answer is still about to
 * change.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Runs each test against a fresh server stand-in, as the player of its data file (uid 10001).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StubServer server;
    protected Activity activity;
    private final AtomicInteger calls = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reports.
        server = new StubServer(0, null);
        System.setProperty("valnonor.server", server.url());
        UConstants.setServer(server.url());
        UConstants.UID = "10001";
        UConstants.SUB_NAME = "小号1";
        UConstants.fulishow = true;
        UConstants.yunshow = true;
        UConstants.trade = true;
        // The clock starts again with each test: forget the last test's click.
        Field lastClick = BaseView.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE leaves room to subtract it from a current time without passing
        // Long.MAX_VALUE.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        // Counts the calls of NetWork under way, so settle() can wait for their answers.
        Field executor = NetWork.class.getDeclaredField("executor");
        executor.setAccessible(true);
        // With a SynchronousQueue and no core threads, each call gets its own thread, up to 64 at
        // once. The counter rises before the task is handed over, so settle never sees 0 before
        // the call has started. The finally block lowers it even when a call throws.
        executor.set(NetWork.getInstance(), new ThreadPoolExecutor(0, 64, 1, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable call) {
                calls.incrementAndGet();
                super.execute(() -> {
                    try {
                        call.run();
                    } finally {
                        calls.decrementAndGet();
                    }
                });
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until every call to the server has answered and nothing is left to run. */
    protected void settle() throws Exception {
        // Both checks are needed: a call that has just finished may have posted its callback to
        // the main looper, which is only run once the looper is idle.
        await(() -> calls.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Polls every 5 ms, running the main looper's due tasks on each round, and fails with "timed
     * out" after 10 seconds. The last idle runs anything posted just as the condition became true.
     */
    protected void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog on screen. */
    protected Dialog top() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The view of that id name in the newest dialog on screen that holds one. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // A dialog lower down answers when the newer ones lack the id. null means no shown
            // dialog has it, which tests use to check that a dialog has closed.
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(MResource.getViewId(activity, id)) : null;
            if (v != null) {
                return (T) v;
            }
        }
        return null;
    }

    protected void click(String id) throws Exception {
        view(id).performClick();
        settle();
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected boolean shown(String id) {
        return view(id) != null && view(id).getVisibility() == View.VISIBLE;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The box app's page that was started last, -1 for none, 0 for the app without extras. */
    protected int boxPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // -2 marks a started page whose extras lack activitytype.
        return intent == null ? -1 : intent.getExtras() == null ? 0 : intent.getIntExtra("activitytype", -2);
    }

    /** Row i of the list, as the list builds it when it comes into view. */
    protected View row(String list, int i) {
        ListView lv = view(list);
        // With a null convertView the adapter builds a new row from its current data on every
        // call, so the row reflects the latest state but is not the view on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    protected int count(String list) {
        return ((ListView) view(list)).getAdapter().getCount();
    }

    /** Clicks the child view of that id name in row i of lv. */
    protected void clickRow(int i, String id) throws Exception {
        View row = row("lv", i);
        (id == null ? row : row.findViewById(MResource.getViewId(activity, id))).performClick();
        settle();
    }
}
