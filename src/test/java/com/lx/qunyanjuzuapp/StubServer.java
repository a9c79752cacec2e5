package com.lx.qunyanjuzuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Test rule: the stub API server on the proxy port, at its seed's state for each test, and the
 * helpers that let the main looper run while a request is out.
 */
public class StubServer extends ExternalResource {
    private static ApiServer server;

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer(Integer.parseInt(System.getProperty("http.proxyPort", "18089")));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return server;
    }

    @Override
    protected void before() throws Exception {
        server().reset();
        // ButterKnife ignores clicks until a posted task re-enables them; a test that ended
        // before that task ran must not leave the next test's clicks ignored.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Screens of earlier tests are never destroyed: give each test an EventBus of its own.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Posts one command to the server directly, as another client would. */
    public static JsonObject call(String... params) {
        JsonObject p = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            p.addProperty(params[i], params[i + 1]);
        }
        return server().reply(p);
    }

    /** Taps "get code" and waits for the server's code, which it answers as the SMS would. */
    public static String requestCode(Activity activity, String phone) {
        String before = server().code(phone);
        click(activity, R.id.faCode);
        waitFor("an SMS code", () -> server().code(phone) != null && !server().code(phone).equals(before)
                && !((TextView) activity.findViewById(R.id.faCode)).isEnabled());
        return server().code(phone);
    }

    /** Waits for an alert (not a loading dialog) and taps one of its buttons. */
    public static void confirm(int button) {
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A session as the login screen leaves it. */
    public static void loggedIn(String uid) {
        com.lx.qunyanjuzuapp.utils.SPTool.addSessionMap("uid", uid);
        com.lx.qunyanjuzuapp.utils.SPTool.addSessionMap("ISLOGIN", true);
    }

    /**
     * A device with WeChat installed; its package is signed with a key of its own, so the WeChat
     * SDK does not take it for the real WeChat.
     */
    public static void installWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0badc0de")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Orders the plan for the user and marks the order paid, as only a test may. */
    public static void member(String uid, String type) throws Exception {
        String orderid = call("cmd", "openMember", "uid", uid, "type", type).get("orderid").getAsString();
        stubserver.TestPayments.markPaid(server(), orderid);
    }

    /** The row at the position of a list, laid out. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static int count(Activity activity, int listId) {
        return ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Starts the screen the activity opened last, and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = waitForStart(from);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds, or fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another, and returns the started intent. */
    public static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
