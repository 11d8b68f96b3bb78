/*
 * Adapts Retrofit's Callback so subclasses only handle the decoded response body; the onFailure
 * override does nothing.
 */
package com.braratia.lite4.Controller.ads;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * call的响应回调体
 */
public abstract class BodyCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit calls this for every HTTP reply, and body() is null when the status is not 2xx.
        onSuccess(response.body());
    }

    public abstract void onSuccess(T body);

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }
}
