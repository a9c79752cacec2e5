/*
 * Wraps one shared OkHttpClient in a lazily built singleton. post_json and post_file only build a
 * request. request calls onBeforeRequest, enqueues the call and moves every outcome to the main
 * thread. A network failure reaches onFailure alone; any reply gets onResponse and then exactly
 * one of onSuccess or onError.
 */
package com.lx.qunyanjuzuapp.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts to the API and hands the reply, read into the callback's bean, back on the main thread.
 */
public class OkHttpHelper {
    private static final String TAG = "OkHttpHelper";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpHelper mInstance;
    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();
    /**
     * Bound to the main looper because OkHttp calls back on its own worker threads, while the
     * callbacks touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
        // Allows 10 seconds to connect and 30 to read; a timeout arrives as onFailure.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling at first use cannot build two clients.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    /** Posts the params as one JSON object. */
    public <T> void post_json(Context context, String url, Map<String, String> params, BaseCallback<T> callback) {
        // The map becomes one flat JSON object of string values, e.g. cmd=userInfo and uid=42 give
        // {"cmd":"userInfo","uid":"42"}.
        String json = mGson.toJson(params);
        if (NetClass.isDeg) {
            Log.i(TAG, "request: " + json);
        }
        request(context, new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }

    /** Uploads each file as a multipart part named by its key. */
    public <T> void post_file(Context context, String url, Map<String, List<File>> files, BaseCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A key may carry several files; each becomes its own part under the same name, e.g. img
        // with a.jpg and b.jpg sends two parts named img.
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        request(context, new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private <T> void request(final Context context, final Request request, final BaseCallback<T> callback) {
        // Runs on the caller's thread before enqueuing, so a SpotsCallBack dialog is up before any
        // reply can arrive.
        callback.onBeforeRequest(request);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread because string() blocks and the body can
                // be consumed only once; only the resulting string reaches the main thread.
                final String body = response.body().string();
                if (NetClass.isDeg) {
                    Log.i(TAG, "reply: " + body);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, response, body, callback);
                    }
                });
            }
        });
    }

    private <T> void deliver(Context context, Response response, String body, BaseCallback<T> callback) {
        // Called for every HTTP reply before anything else, so a loading dialog closes before
        // success or error handling runs.
        callback.onResponse(response);
        // A non-2xx status goes to onError with the status code and no exception, and the body is
        // not parsed.
        if (!response.isSuccessful()) {
            callback.onError(response, response.code(), null);
            return;
        }
        T bean;
        try {
            // The first pass reads only the envelope, and success requires result to be exactly
            // the string "0". An empty body parses to null and is treated as a refusal.
            ResultBean result = mGson.fromJson(body, ResultBean.class);
            if (result == null || !"0".equals(result.result)) {
                // Shows the server's note to the user; with a null envelope the toast text is
                // null.
                ToastFactory.getToast(context, result == null ? null : result.resultNote).show();
                callback.onError(response, response.code(), null);
                return;
            }
            // The second pass reads the same body into the type that BaseCallback captured from
            // its generic superclass.
            bean = mGson.fromJson(body, callback.mType);
        } catch (JsonParseException e) {
            // Malformed JSON in either pass ends in onError, carrying the parse exception.
            callback.onError(response, response.code(), e);
            return;
        }
        callback.onSuccess(response, bean);
    }
}
