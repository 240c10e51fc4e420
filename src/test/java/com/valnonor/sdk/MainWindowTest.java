/*
 * Drives the SDK's main window through its tabs against the stub server and checks badge counts,
 * selected tabs, list sizes, toasts and the box pages started. Every test builds a window with
 * open, acts through the base class's click helpers and reads the newest dialog. Each of those
 * steps settles first, so every assertion sees the state after all server answers and posted UI
 * work. The counts come from the default data file the base class loads, and a test that changes
 * the data starts its own server.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valnonor.sdk.domain.ScheduleBean;
import com.valnonor.sdk.domain.WelfareResult;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.WindowMain;
import com.valnonor.sdk.window.view.WindowWelfareView;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stub.StubServer;

public class MainWindowTest extends SdkTestBase {

    /**
     * Jump 0 uses the constructor without a jump, so the window's own default tab is what gets
     * tested; any other value is passed as given. The settle call waits until the window's first
     * server calls have answered.
     */
    private void open(int jump) throws Exception {
        if (jump == 0) {
            new WindowMain(activity);
        } else {
            new WindowMain(activity, jump);
        }
        settle();
    }

    /** The view of that id name inside the main window's container. */
    private View inner(String id) {
        // Searching only inside the container matters where the same id name may exist both in the
        // tab bar and in the page, as tv_server and tv_deal do here. view() alone would return the
        // first match in tree order.
        return ((View) view("container")).findViewById(MResource.getViewId(activity, id));
    }

    @Test
    public void tabsBadgesAndJumps() throws Exception {
        open(0);
        assertTrue(view("tv_user").isSelected());
        assertEquals("玩家一", text("tv_name"));
        // The rebate badge of 4 is the sum of 2 unclaimed coupons and 2 unclaimed gifts, which the
        // rebate sub-tab badges confirm later.
        assertEquals("2", text("tv_num_fuli"));
        assertEquals("4", text("tv_num_fanli"));
        assertEquals("2", text("tv_num_msg"));
        click("tv_wel");
        View types = view("lin_type");
        // A second click on the already open welfare tab must keep the same lin_type view;
        // assertSame fails if the page is rebuilt.
        click("tv_wel");
        assertSame(types, view("lin_type"));
        click("tv_fanli");
        assertTrue(shown("tv_coupon"));
        click("tv_message");
        assertEquals(3, count("lv"));
        click("tv_deal");
        assertTrue(inner("tv_server").isSelected());
        // Each open puts a new window on top, and view() searches the newest dialog first, so
        // these assertions read the newest window.
        open(2);
        assertTrue(view("tv_fanli").isSelected() && view("tv_fuli").isSelected());
        open(3);
        assertTrue(inner("tv_server").isSelected());
        open(4);
        assertTrue(view("tv_gift").isSelected());
        open(5);
        assertTrue(view("tv_deal").isSelected() && inner("tv_deal").isSelected());
        open(6);
        assertTrue(view("tv_user").isSelected() && shown("tv_name"));
        assertEquals(9, boxPage());
    }

    @Test
    public void welfareListsTasksByType() throws Exception {
        open(0);
        click("tv_wel");
        LinearLayout types = view("lin_type");
        assertEquals(2, types.getChildCount());
        assertTrue(types.getChildAt(0).isSelected());
        assertEquals("10福利币", text("tv_flb"));
        assertEquals(2, count("lv"));
        // Row 1 starts box page 6 directly, while row 0 opens a dialog whose btn_ok starts page
        // 12.
        clickRow(1, null);
        assertEquals(6, boxPage());
        clickRow(0, null);
        click("btn_ok");
        assertEquals(12, boxPage());
        // Clicking the second type button clears the first button's selection and reloads the list
        // for that type before the first row is read.
        types.getChildAt(1).performClick();
        settle();
        assertFalse(types.getChildAt(0).isSelected());
        // The adapter's items are the parsed TaskListBean objects themselves, so the title can be
        // read without drawing the row.
        assertEquals("角色达到10级", ((WelfareResult.TaskListBean) ((ListView) view("lv")).getAdapter().getItem(0)).getTitle());
        click("tv_get");
        click("btn_ok");
        assertEquals(12, boxPage());
    }

    @Test
    public void welfareWithoutTaskTypesSaysSo() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        // In the copy of the default data, taskTypes is empty and config is an empty array. Their
        // old contents are kept under the "unused" and "game" keys, so the edited text stays valid
        // JSON.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")
                .replace("\"taskTypes\": [", "\"taskTypes\": [], \"unused\": [")
                .replace("\"config\": {", "\"config\": [], \"game\": {").getBytes("UTF-8"));
        // The base server is stopped and replaced through the same field, so @After stops the new
        // one. setServer points the SDK at its port.
        server.stop();
        server = new StubServer(0, data.toString());
        UConstants.setServer(server.url());
        open(0);
        click("tv_wel");
        assertEquals("暂无福利任务", toast());
        assertEquals(0, ((ViewGroup) view("lin_type")).getChildCount());
        // Every call now answers success with an empty list.
        UConstants.BASE_URL += "/config?";
        // Built directly with a null second argument and only run to the end through settle;
        // nothing about its result is asserted.
        new WindowWelfareView(activity, null);
        settle();
    }

    @Test
    public void rebateSubTabsShowTheirCountsAndViews() throws Exception {
        open(0);
        click("tv_fanli");
        assertTrue(view("tv_fuli").isSelected());
        assertEquals(1, count("lv"));
        assertEquals("2", text("tv_num_coupon"));
        assertEquals("2", text("tv_num_gift"));
        click("tv_activity");
        assertEquals(2, count("lv"));
        click("tv_gift");
        assertEquals(3, count("lv"));
        // Claiming gift row 0 shows the generated code in a toast. It lowers the gift badge from 2
        // to 1 and the main rebate badge from 4 to 3.
        clickRow(0, null);
        assertTrue(toast().startsWith("礼包码：VN"));
        assertEquals("1", text("tv_num_gift"));
        assertEquals("3", text("tv_num_fanli"));
        click("tv_coupon");
        assertTrue(shown("tv1"));
        // With fulishow off, a fresh window hides re_fuli and selects the activity sub-tab
        // instead. The base @Before sets the flag back to true for the next test.
        UConstants.fulishow = false;
        open(0);
        click("tv_fanli");
        assertFalse(shown("re_fuli"));
        assertTrue(view("tv_activity").isSelected());
    }

    @Test
    public void couponsClaimAndBindThePhoneWhenAsked() throws Exception {
        open(4);
        click("tv_coupon");
        assertEquals("小号：小号1", text("tr_name"));
        assertEquals("省钱卡天天领福利币", text("tv_card"));
        click("tv_open");
        assertEquals(7, boxPage());
        assertEquals(2, count("lv"));
        // row() rebuilds the row from the adapter, so a visible tv_desc shows that iv_more changed
        // the adapter's state and not just one drawn view.
        clickRow(0, "iv_more");
        assertEquals(View.VISIBLE, row("lv", 0).findViewById(MResource.getViewId(activity, "tv_desc")).getVisibility());
        // Claim-all takes only one of the 2 coupons: the other needs a bound phone, so 1 row and a
        // badge of 1 remain.
        click("tv_get");
        assertEquals("领取成功1张", toast());
        assertEquals(1, count("lv"));
        assertEquals("1", text("tv_num_coupon"));
        clickRow(0, "tv_get");
        assertEquals("请先绑定手机", toast());
        ((android.widget.EditText) view("et_phone")).setText("13900000000");
        click("btn_code");
        ((android.widget.EditText) view("et_code")).setText(server.code("13900000000"));
        click("btn_bind");
        assertEquals("绑定成功", toast());
        assertTrue(view("et_phone") == null);
        clickRow(0, "tv_get");
        assertEquals(0, count("lv"));
        assertFalse(shown("tv_num_coupon"));
        click("tv3");
        assertEquals(1, count("lv"));
        // The tv3 list draws its row at 0.4 alpha, while the tv2 list draws its rows fully opaque.
        assertEquals(0.4f, row("lv", 0).getAlpha(), 0.01);
        click("tv2");
        assertEquals(3, count("lv"));
        assertEquals(1f, row("lv", 0).getAlpha(), 0.01);
    }

    @Test
    public void messagesAndTradesList() throws Exception {
        open(0);
        click("tv_message");
        clickRow(0, null);
        // Reading message 0 lowers the badge from 2 to 1; reading message 1 hides it. The reloaded
        // row 1 then shows the read label.
        assertEquals("1", text("tv_num_msg"));
        clickRow(1, null);
        assertFalse(shown("tv_num_msg"));
        assertEquals("已读", ((android.widget.TextView) row("lv", 1).findViewById(MResource.getViewId(activity, "tv"))).getText().toString());
        open(5);
        assertEquals(2, count("lv"));
    }

    private void scrollToEnd() throws Exception {
        ListView lv = view("lv");
        lv.requestLayout();
        // Laying the list out 20000 px tall puts every row on screen, which is how these tests
        // reach the end of the list and make it load the next page.
        lv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 400, 20000);
        settle();
    }

    @Test
    public void serversArePairedAndPaged() throws Exception {
        open(3);
        // Each row pairs two servers, newest first: 5 rows hold S23区 and S22区 down to S14区.
        assertEquals(5, count("lv"));
        ScheduleBean first = (ScheduleBean) ((ListView) view("lv")).getAdapter().getItem(0);
        assertEquals("S23区", first.getName());
        assertEquals("S22区", first.getName2());
        String url = UConstants.BASE_URL;
        // The /down prefix gives the stub an unknown path, so this page request fails and the
        // count stays at 5; the next scroll with the real url loads the page.
        UConstants.BASE_URL = url + "/down";
        scrollToEnd();
        UConstants.BASE_URL = url;
        assertEquals(5, count("lv"));
        scrollToEnd();
        // Pages of 10 servers fill 2 rows each. The 23 open servers give 10 + 10 + 3, so there are
        // 5, 10 and then 12 rows, and the last row holds one server with ll2 hidden.
        assertEquals(10, count("lv"));
        scrollToEnd();
        assertEquals(12, count("lv"));
        assertEquals(View.INVISIBLE, row("lv", 11).findViewById(MResource.getViewId(activity, "ll2")).getVisibility());
        scrollToEnd();
        assertEquals(12, count("lv"));
        // The tv2 list starts at S24区, the first server after the 23 open ones.
        click("tv2");
        assertEquals(3, count("lv"));
        assertEquals("S24区", ((ScheduleBean) ((ListView) view("lv")).getAdapter().getItem(0)).getName());
        // Switching away and back replaces the 3 rows instead of appending to them.
        view("tv1").performClick();
        click("tv2");
        assertEquals(3, count("lv"));
    }
}
