/*
 * Checks the user tab of the main window against the stub server. Each test starts with open,
 * which settles after the first load. The toolbox and cloud checks rely on the host stubs: GMTBOX
 * records the panel last asked for, and the cloud check reads the system property set here.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ssy185.app.sdk.GMTBOX;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.WindowMain;

import org.junit.Test;

public class UserTabTest extends SdkTestBase {

    private void open() throws Exception {
        new WindowMain(activity);
        settle();
    }

    @Test
    public void userTabShowsThePlayerAndFollowsTheRuntime() throws Exception {
        open();
        assertEquals("UID: 10001", text("tv_id"));
        assertTrue(shown("tv_switch") && shown("fl_off"));
        // With the cloud property on and yunshow off, the switch link turns invisible and fl_off
        // is gone. The property is cleared in finally so later tests do not run as in the cloud.
        System.setProperty("valnonor.cloud", "true");
        UConstants.yunshow = false;
        try {
            open();
        } finally {
            System.clearProperty("valnonor.cloud");
        }
        assertEquals(View.INVISIBLE, view("tv_switch").getVisibility());
        assertEquals(View.GONE, view("fl_off").getVisibility());
    }

    @Test
    public void settingsChangeTheNickname() throws Exception {
        open();
        click("tv_setting");
        // An empty name is refused with a toast and the dialog stays open; a valid name closes it
        // and the user tab shows the new name.
        click("btn");
        assertEquals("请输入新昵称", toast());
        ((EditText) view("et_name")).setText("新名字");
        click("btn");
        assertTrue(view("et_name") == null);
        assertEquals("新名字", text("tv_name"));
    }

    @Test
    public void quickPayTurnsOnOnce() throws Exception {
        open();
        click("tv_pay");
        click("btn");
        assertEquals("已开通", toast());
        // Opening the page a second time shows the enabled tip and hides the button.
        click("tv_pay");
        assertEquals("快捷支付已开通", text("tv_tip"));
        assertFalse(shown("btn"));
    }

    @Test
    public void walletAndSubAccounts() throws Exception {
        open();
        click("tv_money");
        assertEquals(2, count("lv"));
        click("tv_close");
        click("tv_tr_manager");
        assertEquals(2, count("lv"));
        // Choosing sub-account 2 sets SUB_NAME and closes the main window, so tv_wel is gone. A
        // new window then shows the new name on the coupon page.
        clickRow(1, null);
        assertEquals("小号2", UConstants.SUB_NAME);
        assertTrue(view("tv_wel") == null);
        new WindowMain(activity, 4);
        settle();
        click("tv_coupon");
        assertEquals("小号：小号2", text("tr_name"));
    }

    @Test
    public void boxLinksAndToolbox() throws Exception {
        open();
        click("tv_server");
        assertEquals(9, boxPage());
        click("tv_app");
        assertEquals(0, boxPage());
        click("iv_yun");
        assertEquals(13, boxPage());
        // Each toolbox entry calls a GMTBOX method, and the host stub records which panel it asked
        // for in lastPanel.
        click("fl_apeed");
        assertEquals("speed", GMTBOX.lastPanel);
        click("fl_click");
        assertEquals("simulateClick", GMTBOX.lastPanel);
        click("tv_pip");
        assertEquals("pip", GMTBOX.lastPanel);
        click("tv_mp");
        assertEquals("screenRecord", GMTBOX.lastPanel);
        click("tv_gz");
        assertEquals("cloudSimulateClickPlans", GMTBOX.lastPanel);
    }
}
