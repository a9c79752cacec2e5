package com.lx.qunyanjuzuapp.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lx.qunyanjuzuapp.activity.LoginActivity;
import com.lx.qunyanjuzuapp.utils.SPTool;

/**
 * The launcher: a logged-in user goes on to the main screen, anyone else to the login screen.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isLogin = "true".equals(SPTool.getSessionValue("ISLOGIN"));
        startActivity(new Intent(this, isLogin ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
