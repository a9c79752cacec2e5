package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.call;
import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.requestCode;
import static com.lx.qunyanjuzuapp.StubServer.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.lx.qunyanjuzuapp.activity.BindPhoneActivity;
import com.lx.qunyanjuzuapp.activity.LoginActivity;
import com.lx.qunyanjuzuapp.activity.RegActivity;
import com.lx.qunyanjuzuapp.activity.ResetPawActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.utils.MD5Util;
import com.lx.qunyanjuzuapp.utils.SPTool;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public StubServer server = new StubServer();

    private static String login(String phone, String password) throws Exception {
        return call("cmd", "userLogin", "phone", phone, "password", MD5Util.encrypt(password)).get("result").getAsString();
    }

    @After
    public void noWeChatAccount() {
        System.clearProperty("umeng.uid");
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() throws Exception {
        RegActivity reg = StubServer.launch(RegActivity.class, null);
        type(reg, R.id.edit1, "13911112222");
        String code = requestCode(reg, "13911112222");
        type(reg, R.id.edit2, code);
        type(reg, R.id.edit3, "abc123");
        type(reg, R.id.edit4, "QY1001");
        click(reg, R.id.okID);
        assertEquals(MainActivity.class.getName(), StubServer.waitForStart(reg).getComponent().getClassName());
        assertEquals("13911112222", SPTool.getSessionValue("user_phone"));
        assertEquals("0", login("13911112222", "abc123"));
        // the invite code made the new account a first-level invitee of its owner
        assertEquals("2", call("cmd", "userInfo", "uid", "1").get("myinvite1").getAsString());
    }

    @Test
    public void registerFormRefusals() throws Exception {
        RegActivity reg = StubServer.launch(RegActivity.class, null);
        type(reg, R.id.edit1, "1380000");
        click(reg, R.id.faCode);
        StubServer.waitForToast("手机号码不正确");
        type(reg, R.id.edit1, "13800000001");
        click(reg, R.id.faCode);
        StubServer.waitForToast("手机号已存在");
        type(reg, R.id.edit1, "13911113333");
        String code = requestCode(reg, "13911113333");
        click(reg, R.id.okID);
        StubServer.waitForToast("验证码不能为空");
        type(reg, R.id.edit2, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.edit3, "abc123");
        click(reg, R.id.okID);
        StubServer.waitForToast("验证码不正确");
        type(reg, R.id.edit2, code);
        type(reg, R.id.edit1, "13911114444");
        click(reg, R.id.okID);
        StubServer.waitForToast("手机号和验证码不匹配");
        type(reg, R.id.edit1, "13911113333");
        type(reg, R.id.edit4, "NOSUCH");
        click(reg, R.id.okID);
        StubServer.waitForToast("邀请码不存在");
        assertEquals("1", login("13911113333", "abc123"));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        ResetPawActivity reset = StubServer.launch(ResetPawActivity.class, null);
        type(reset, R.id.edit1, "13900000000");
        click(reset, R.id.faCode);
        StubServer.waitForToast("手机号未注册");
        type(reset, R.id.edit1, "13800000002");
        type(reset, R.id.edit2, requestCode(reset, "13800000002"));
        type(reset, R.id.edit3, "newpass");
        click(reset, R.id.okID);
        StubServer.waitForToast("密码已重置");
        assertEquals("0", login("13800000002", "newpass"));
        assertEquals("1", login("13800000002", "123456"));
    }

    private LoginActivity weChatLogin(String openId) {
        StubServer.installWeChat();
        System.setProperty("umeng.uid", openId);
        System.setProperty("umeng.name", "微信用户");
        LoginActivity login = StubServer.launch(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        click(login, R.id.sanLogin);
        return login;
    }

    @Test
    public void weChatSignInOfABoundAccountLogsIn() {
        LoginActivity login = weChatLogin("wx-openid-2");
        assertEquals(MainActivity.class.getName(), StubServer.waitForStart(login).getComponent().getClassName());
        assertEquals("2", SPTool.getSessionValue("uid"));
        assertEquals("13800000002", SPTool.getSessionValue("user_phone"));
    }

    @Test
    public void weChatSignInOfANewAccountBindsAPhone() throws Exception {
        Intent bind = StubServer.waitForStart(weChatLogin("wx-new"));
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-new", bind.getStringExtra("openId"));
        BindPhoneActivity activity = StubServer.launch(BindPhoneActivity.class, bind);
        type(activity, R.id.edit1, "13911115555");
        type(activity, R.id.edit2, requestCode(activity, "13911115555"));
        type(activity, R.id.edit3, "pw5555");
        click(activity, R.id.okID);
        assertEquals(MainActivity.class.getName(), StubServer.waitForStart(activity).getComponent().getClassName());
        assertEquals("微信用户", call("cmd", "userInfo", "uid", SPTool.getSessionValue("uid")).get("nickname").getAsString());
        assertEquals("1", call("cmd", "userAuthorizeLogin", "openId", "wx-new").get("isBind").getAsString());
    }
}
