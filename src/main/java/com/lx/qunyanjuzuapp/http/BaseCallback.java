package com.lx.qunyanjuzuapp.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The answer to one request, delivered on the main thread. T is the bean the reply is read into.
 */
public abstract class BaseCallback<T> {
    final Type mType;

    public BaseCallback() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onBeforeRequest(Request request) {
    }

    /** The server could not be reached. */
    public abstract void onFailure(Request request, Exception e);

    /** A reply arrived; called before onSuccess or onError. */
    public abstract void onResponse(Response response);

    public abstract void onSuccess(Response response, T t);

    /** The server refused the request, or its reply could not be read; response is null when a
     * SpotsCallBack hands on a failure to reach the server. */
    public abstract void onError(Response response, int code, Exception e);
}
