package com.garrolix.business;

import android.app.Application;
import android.content.Context;

import com.garrolix.business.api.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainApplication extends Application {

    private static MainApplication mInstance;
    private static Api api;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * One Retrofit client for the news API. The system property newsapp.api.url points it at
     * another server (a run on this machine); by default it is Config.API_URL.
     */
    public static Api API() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty("newsapp.api.url", Config.API_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
