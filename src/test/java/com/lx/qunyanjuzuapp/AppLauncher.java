package com.lx.qunyanjuzuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx.qunyanjuzuapp.utils.SPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * The host's part for RunApp: starts the activity, hands on to each activity it starts, does the
 * user's taps and typing, keeps the app's session between runs as a device keeps its data
 * (target/device/session.json), and shows the screen: its activity, its texts and a PNG in
 * target/screens/ where NATIVE graphics run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final File SESSION = new File("target/device/session.json");

    @Test
    public void launch() throws Exception {
        StubServer.server();
        String joined = System.getProperty("app.args", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("umeng.uid") != null) {
            // The stand-in WeChat account stands for a device with WeChat installed.
            StubServer.installWeChat();
        }
        if (SESSION.exists()) {
            Map<String, Object> saved = new Gson().fromJson(new String(Files.readAllBytes(SESSION.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
            for (Map.Entry<String, Object> e : saved.entrySet()) {
                SPTool.addSessionMap(e.getKey(), e.getValue());
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int i = 0;
        if (args.length > 0 && !args[0].contains("=") && !args[0].contains(":")) {
            intent = new Intent(app, Class.forName("com.lx.qunyanjuzuapp." + args[i++]));
        }
        for (; i < args.length && !args[i].contains(":"); i++) {
            String[] kv = args[i].split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        Activity current = follow(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get());
        for (; i < args.length; i++) {
            String[] action = args[i].split(":", 2);
            System.out.println("> " + args[i]);
            if (action[0].equals("open")) {
                // the user opens another screen of the app on top, as from a shortcut
                current.startActivity(new Intent(app, Class.forName("com.lx.qunyanjuzuapp." + action[1])));
                current = follow(current);
                continue;
            }
            String[] target = action[1].split("=", 2);
            String[] name = target[0].split("#", 2);
            List<View> views = new ArrayList<>();
            find(current.getWindow().getDecorView(), app.getResources().getIdentifier(name[0], "id", app.getPackageName()), views);
            View view = views.get(name.length > 1 ? Integer.parseInt(name[1]) : 0);
            if (action[0].equals("type")) {
                ((TextView) view).setText(target[1]);
            } else if (action[0].equals("sms")) {
                // types the code that the server last sent to the phone, as its owner reads it
                ((TextView) view).setText(StubServer.server().code(target[1]));
            } else if (action[0].equals("check")) {
                ((CompoundButton) view).setChecked(!((CompoundButton) view).isChecked());
            } else {
                view.performClick();
            }
            current = follow(current);
        }
        show(current);
        SESSION.getParentFile().mkdirs();
        Files.write(SESSION.toPath(), new Gson().toJson(app.getSharedPreferences("session", 0).getAll())
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The activities under the current one, that it returns to when it finishes. */
    private static final Deque<Activity> BACK = new ArrayDeque<>();

    /**
     * Lets the app run a while, then hands on to the activity it started last, or back to the one
     * under it when it finished, as the host would.
     */
    private static Activity follow(Activity current) throws Exception {
        while (true) {
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                if (!current.isFinishing() || BACK.isEmpty()) {
                    return current;
                }
                current = BACK.pop();
                continue;
            }
            Intent later;
            while ((later = shadowOf(current).getNextStartedActivity()) != null) {
                next = later;
            }
            if (!current.isFinishing()) {
                BACK.push(current);
            }
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    /** The views with the id, in the order of the tree (rows of a list top to bottom). */
    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getPath());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !shown.equals("null")) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
