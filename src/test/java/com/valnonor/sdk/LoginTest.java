package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.valnonor.example.ExampleGame;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LoginTest extends SdkTestBase {

    private void startGame() throws Exception {
        UConstants.UID = "";
        activity = Robolectric.buildActivity(ExampleGame.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void quickRegistrationLogsIn() throws Exception {
        startGame();
        String name = text("et_username");
        assertTrue(name.startsWith("vn"));
        assertTrue(text("et_password").matches("[b-j][2-9]{2}[b-j][k-x][2-9]"));
        assertFalse(view("btn").isEnabled());
        click("tv_agree");
        assertTrue(view("btn").isEnabled());
        click("btn");
        assertEquals("10002", UConstants.UID);
        assertEquals("小号1", UConstants.SUB_NAME);
        assertTrue(view("et_username") == null);
    }

    @Test
    public void quickRegistrationRefusesEmptyPasswordAndTakenName() throws Exception {
        startGame();
        click("tv_agree");
        ((EditText) view("et_password")).setText("");
        click("btn");
        assertEquals("请输入密码", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) view("et_username")).setText("player1");
        ((EditText) view("et_password")).setText("abc123");
        click("btn");
        assertEquals("用户名已存在", toast());
        assertEquals("", UConstants.UID);
    }
}
