/*
 * Robolectric tests of the account and settings screens: the agreement page, version and update,
 * about, log-out, password and phone changes, account deletion and feedback. They run against the
 * stub server, which is reset before each test. Setup writes a session for uid 1 with phone
 * 13800000001 straight into SPTool. Flows that need an SMS code take it from requestCode, which
 * reads the code the server issued. Outcomes are checked through toasts, session values and logins
 * posted to the server with login.
 */
package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.call;
import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.confirm;
import static com.lx.qunyanjuzuapp.StubServer.next;
import static com.lx.qunyanjuzuapp.StubServer.requestCode;
import static com.lx.qunyanjuzuapp.StubServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lx.qunyanjuzuapp.activity.AboutMeActivity;
import com.lx.qunyanjuzuapp.activity.FeedBackActivity;
import com.lx.qunyanjuzuapp.activity.LoginActivity;
import com.lx.qunyanjuzuapp.activity.SettingActivity;
import com.lx.qunyanjuzuapp.activity.WanShanPhoneActivity;
import com.lx.qunyanjuzuapp.activity.XiuGaiLoginPawActivity;
import com.lx.qunyanjuzuapp.activity.XiuGaiPhoneActivity;
import com.lx.qunyanjuzuapp.activity.XiuGaiPhonePre22Activity;
import com.lx.qunyanjuzuapp.activity.XiuGaiPhonePreActivity;
import com.lx.qunyanjuzuapp.activity.ZhuXiaoUserIdActivity;
import com.lx.qunyanjuzuapp.common.NoticeDetailActivity;
import com.lx.qunyanjuzuapp.common.SplashActivity;
import com.lx.qunyanjuzuapp.utils.MD5Util;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.view.MyWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StubServer server = new StubServer();

    @Before
    public void loggedIn() {
        SPTool.addSessionMap("uid", "1");
        SPTool.addSessionMap("user_phone", "13800000001");
        SPTool.addSessionMap("ISLOGIN", true);
    }

    /**
     * The password is MD5-hashed with MD5Util before it is sent. As the assertions below use it, a
     * "result" of "0" is a successful login and "1" a refused one.
     */
    private static String login(String phone, String password) throws Exception {
        return call("cmd", "userLogin", "phone", phone, "password", MD5Util.encrypt(password)).get("result").getAsString();
    }

    @Test
    public void agreementPagesOpenTheServersPage() throws Exception {
        LoginActivity login = StubServer.launch(LoginActivity.class, null);
        // tvXieYi1 opens the user agreement in the notice page.
        click(login, R.id.tvXieYi1);
        NoticeDetailActivity page = next(login, NoticeDetailActivity.class);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.topTitle)).getText().toString());
        WebView web = ((MyWebView) page.findViewById(R.id.webView)).getWebView();
        // The shadow WebView only records the URL it was given, so the page is fetched separately
        // with OkHttp and its text checked.
        String url = shadowOf(web).getLastLoadedUrl();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertTrue(r.body().string().contains("用户协议"));
        }
    }

    @Test
    public void settingsShowTheVersionAndFetchTheUpdate() {
        SettingActivity settings = StubServer.launch(SettingActivity.class, null);
        // "1.0.1" is the version the settings screen shows.
        assertEquals("1.0.1", ((TextView) settings.findViewById(R.id.tv1)).getText().toString());
        click(settings, R.id.relView3);
        // Accepting the update alert starts the download.
        confirm(DialogInterface.BUTTON_POSITIVE);
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        // Passes once update.apk in the cache directory has any bytes.
        StubServer.waitFor("the update file", () -> apk.length() > 0);
    }

    @Test
    public void aboutShowsTheServersText() {
        AboutMeActivity about = StubServer.launch(AboutMeActivity.class, null);
        StubServer.waitFor("the text", () -> ((TextView) about.findViewById(R.id.tvInfo)).getText().toString().startsWith("关于我们"));
    }

    @Test
    public void logOutClearsTheSessionAndRestarts() {
        SettingActivity settings = StubServer.launch(SettingActivity.class, null);
        click(settings, R.id.loginOut);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SplashActivity.class.getName(), StubServer.waitForStart(settings).getComponent().getClassName());
        // Log-out leaves uid empty and ISLOGIN as the string "false" in the session.
        assertEquals("", SPTool.getSessionValue("uid"));
        assertEquals("false", SPTool.getSessionValue("ISLOGIN"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changePasswordAfterTheSmsCode() throws Exception {
        XiuGaiPhonePre22Activity pre = StubServer.launch(XiuGaiPhonePre22Activity.class, null);
        // The code the server issued for the phone is typed into the first screen, which leads to
        // the password form.
        type(pre, R.id.edit1, requestCode(pre, "13800000001"));
        click(pre, R.id.okID);
        XiuGaiLoginPawActivity paw = next(pre, XiuGaiLoginPawActivity.class);
        type(paw, R.id.edit1, "n1");
        type(paw, R.id.edit2, "n2");
        // Different entries in the two fields are rejected before anything is sent.
        click(paw, R.id.okID);
        StubServer.waitForToast("两次密码不一致");
        type(paw, R.id.edit2, "n1");
        click(paw, R.id.okID);
        StubServer.waitForToast("密码已重置");
        assertEquals("0", login("13800000001", "n1"));
        // After the reset, the old password "123456" no longer logs in.
        assertEquals("1", login("13800000001", "123456"));
    }

    @Test
    public void changePhoneMovesTheLogin() throws Exception {
        XiuGaiPhonePreActivity pre = StubServer.launch(XiuGaiPhonePreActivity.class, null);
        type(pre, R.id.edit1, requestCode(pre, "13800000001"));
        click(pre, R.id.okID);
        XiuGaiPhoneActivity change = next(pre, XiuGaiPhoneActivity.class);
        type(change, R.id.edit1, "13800000002");
        // 13800000002 already belongs to an account in the seed, so asking for a code to it is
        // refused.
        click(change, R.id.faCode);
        StubServer.waitForToast("手机号已存在");
        type(change, R.id.edit1, "13966667777");
        type(change, R.id.edit2, requestCode(change, "13966667777"));
        click(change, R.id.okID);
        StubServer.waitForToast("手机号修改成功");
        // The session's phone follows the change, and logins move to the new number.
        assertEquals("13966667777", SPTool.getSessionValue("user_phone"));
        assertEquals("0", login("13966667777", "123456"));
        assertEquals("1", login("13800000001", "123456"));
    }

    @Test
    public void deleteAccountAfterTheCodeAndTheConfirmation() throws Exception {
        ZhuXiaoUserIdActivity delete = StubServer.launch(ZhuXiaoUserIdActivity.class, null);
        // The code is requested before a wrong one is tried, so the later retry has a valid code
        // to type.
        String code = requestCode(delete, "13800000001");
        type(delete, R.id.edit1, "x");
        click(delete, R.id.okID);
        StubServer.waitForToast("验证码不正确");
        type(delete, R.id.edit1, code);
        click(delete, R.id.okID);
        // The negative button cancels, and the account still logs in.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", login("13800000001", "123456"));
        click(delete, R.id.okID);
        // Confirming deletes the account, clears the session and restarts at the splash screen.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SplashActivity.class.getName(), StubServer.waitForStart(delete).getComponent().getClassName());
        assertEquals("", SPTool.getSessionValue("uid"));
        assertEquals("1", login("13800000001", "123456"));
    }

    @Test
    public void feedbackIsStoredAndItsNoteShown() throws Exception {
        FeedBackActivity feedback = StubServer.launch(FeedBackActivity.class, null);
        // An empty form is refused with a toast before anything is sent.
        click(feedback, R.id.okID);
        StubServer.waitForToast("多少写点内容吧");
        type(feedback, R.id.edit1, "希望多发童星通告");
        type(feedback, R.id.edit2, "13800000001");
        click(feedback, R.id.okID);
        StubServer.waitForToast("感谢您的反馈");
        // The server keeps each feedback entry, and the first one holds the typed content.
        assertEquals("希望多发童星通告", StubServer.server().feedback().get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void completePhoneShowsItsScreen() {
        WanShanPhoneActivity screen = StubServer.launch(WanShanPhoneActivity.class, null);
        assertTrue(screen.findViewById(R.id.baseContainer).isShown());
    }
}
