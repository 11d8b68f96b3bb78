/*
 * Builds a Retrofit instance whose base URL comes from AppUtil.getBaseUrl. A new OkHttpClient is
 * made on each call, with 15-second timeouts and an interceptor that logs each exchange through
 * Logger.e. Both converters are registered, so replies can be read either as plain strings or
 * primitives, or as Gson beans.
 */
package com.braratia.lite4.Controller.ads;

import android.content.Context;

import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.util.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {


    public static Retrofit createRetrofit(Context context){
        // Retrofit requires the base URL to end in "/"; relative paths such as "api/ad/idInfo" are
        // then resolved under it.
        return new Retrofit.Builder()
                .baseUrl(AppUtil.getBaseUrl(context)+"/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    private static OkHttpClient createHttpClient(){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger(){
                    @Override
                    public void log(String s) {
                        Logger.e("okHttp:" + s);
                    }
                }
        );
        // BASIC logs only the request line and the response code, time and size, with no headers
        // or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return new OkHttpClient.Builder()
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

}
