/*
 * Exercises OkHttpHelper.post_json against the stub server and checks the exact sequence of
 * callbacks it fires. post() turns its arguments, taken in pairs, into a parameter map and posts
 * it. It then waits until a callback other than onResponse has arrived. A good reply gives
 * response then success with a parsed bean, and a refused login gives response then error 200 with
 * the server's note as a toast. A missing path gives error 404, and an unreachable address gives
 * only failure.
 */
package com.lx.qunyanjuzuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.net.NetClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Callback names in arrival order; tests compare the whole list, so an extra or missing call
     * fails.
     */
    private final List<String> calls = new ArrayList<>();
    private CommonBean received;

    private void post(String url, String... params) {
        Map<String, String> map = new HashMap<>();
        // Arguments go in key, value pairs; an odd count throws at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        Context context = RuntimeEnvironment.getApplication();
        OkHttpHelper.getInstance().post_json(context, url, map, new BaseCallback<CommonBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
                calls.add("failure");
            }

            @Override
            public void onResponse(Response response) {
                calls.add("response");
            }

            @Override
            public void onSuccess(Response response, CommonBean bean) {
                received = bean;
                calls.add("success");
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                calls.add("error " + code);
            }
        });
        // onResponse comes first on any reply, so the wait ends only after success, error or
        // failure has been recorded.
        StubServer.waitFor("a callback", () -> calls.size() > 0 && !calls.get(calls.size() - 1).equals("response"));
    }

    @Test
    public void successReadsTheReplyIntoTheBean() {
        post(NetClass.BASE_URL, "cmd", "checkPhone", "phone", "13800000001");
        assertEquals(List.of("response", "success"), calls);
        assertEquals("1", received.getExistence());
    }

    @Test
    public void refusalCallsOnErrorAndShowsTheNote() {
        post(NetClass.BASE_URL, "cmd", "userLogin", "phone", "13800000001", "password", "x");
        // onError receives 200 here although the login is refused, unlike the 404 below.
        assertEquals(List.of("response", "error 200"), calls);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(received);
    }

    @Test
    public void httpErrorCallsOnErrorWithItsStatus() {
        post("http://app.sample-host.example/portal/api/none", "cmd", "userInfo");
        assertEquals(List.of("response", "error 404"), calls);
    }

    @Test
    public void unreachableServerCallsOnFailure() {
        post("http://127.0.0.1:9/", "cmd", "userInfo");
        // With no response at all, onResponse never fires and onFailure is the only entry.
        assertEquals(List.of("failure"), calls);
    }
}
