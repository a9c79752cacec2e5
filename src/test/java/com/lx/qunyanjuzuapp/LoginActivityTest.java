/*
 * Tests the login form under Robolectric against the StubServer rule. fill() launches
 * LoginActivity, types the phone and password, sets the agreement box and presses submit. Each
 * test then checks one of two outcomes: the next activity and the stored session values, or a
 * toast with an empty uid.
 */
package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;

import com.lx.qunyanjuzuapp.activity.LoginActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.utils.SPTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Returns straight after the click, so results arrive later and each caller must wait for a
     * start or a toast.
     */
    private LoginActivity fill(String phone, String password, boolean agreed) {
        LoginActivity login = StubServer.launch(LoginActivity.class, null);
        type(login, R.id.edit1, phone);
        type(login, R.id.edit2, password);
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(agreed);
        click(login, R.id.okID);
        return login;
    }

    @Test
    public void seededAccountLogsInAndOpensMain() {
        // This phone and password are the stub server's account for uid 1.
        LoginActivity login = fill("13800000001", "123456", true);
        Intent next = StubServer.waitForStart(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", SPTool.getSessionValue("uid"));
        assertEquals("13800000001", SPTool.getSessionValue("user_phone"));
        assertEquals("true", SPTool.getSessionValue("ISLOGIN"));
    }

    @Test
    public void formChecksRefuseBeforeAnyRequest() {
        // Each attempt breaks one check in turn, with every other field valid: an empty phone, a
        // five-digit number, an empty password, and finally an unchecked agreement box. The toast
        // therefore identifies the check that refused it.
        fill("", "123456", true);
        StubServer.waitForToast("账号不能为空");
        fill("12345", "123456", true);
        StubServer.waitForToast("手机号码不正确");
        fill("13800000001", "", true);
        StubServer.waitForToast("密码不能为空");
        fill("13800000001", "123456", false);
        StubServer.waitForToast("请先勾协议");
        // uid stays empty, so none of the four attempts logged in.
        assertEquals("", SPTool.getSessionValue("uid"));
    }

    @Test
    public void wrongPasswordShowsTheServersNoteAndStays() {
        LoginActivity login = fill("13800000001", "654321", true);
        StubServer.waitForToast("账号或密码错误");
        // A refused login leaves the screen open.
        assertFalse(login.isFinishing());
        assertEquals("", SPTool.getSessionValue("uid"));
    }
}
