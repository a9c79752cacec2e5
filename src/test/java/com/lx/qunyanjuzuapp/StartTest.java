/*
 * Checks where the splash screen sends the user: with no session it starts the login screen, and
 * with a uid and ISLOGIN set in SPTool it starts the main screen. waitForStart runs the main
 * looper until the splash screen has started its next activity.
 */
package com.lx.qunyanjuzuapp;

import static org.junit.Assert.assertEquals;

import com.lx.qunyanjuzuapp.activity.LoginActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.common.SplashActivity;
import com.lx.qunyanjuzuapp.utils.SPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void loggedOutStartsAtLogin() {
        SplashActivity splash = StubServer.launch(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), StubServer.waitForStart(splash).getComponent().getClassName());
    }

    @Test
    public void loggedInStartsAtMain() {
        SPTool.addSessionMap("uid", "1");
        SPTool.addSessionMap("ISLOGIN", true);
        SplashActivity splash = StubServer.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), StubServer.waitForStart(splash).getComponent().getClassName());
    }
}
