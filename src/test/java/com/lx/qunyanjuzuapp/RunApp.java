package com.lx.qunyanjuzuapp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app under Robolectric, its host here, with the stub API server.
 * Arguments: [Activity] [name=value extras...] [type:id=text | click:id | check:id ...].
 * The Activity is a class under com.lx.qunyanjuzuapp (e.g. activity.SettingActivity); without
 * one the manifest's launcher starts.
 */
public class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "18089");
        }
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        String os = System.getProperty("os.name").toLowerCase().startsWith("mac") ? "mac" : "linux";
        if (RunApp.class.getResource("/native/" + os + "/" + arch + "/") != null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        // The launcher runs in Robolectric's own class loader: hand the arguments over as a property.
        System.setProperty("app.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app ran OK" : "app failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
