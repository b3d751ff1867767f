package com.garrolix.business;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.garrolix.business.api.Api;
import com.garrolix.business.services.MyNotificationOpenedHandler;
import com.onesignal.OneSignal;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application object. onCreate stores it in mInstance, so getContext and getInstance work from
 * anywhere, but only once onCreate has run.
 */
public class MainApplication extends Application {

    private static MainApplication mInstance;
    private static Api api;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // OneSignal is started once per process, here, with MyNotificationOpenedHandler for taps
        // on notifications.
        OneSignal.startInit(this).setNotificationOpenedHandler(new MyNotificationOpenedHandler()).init();
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * One Retrofit client for the news API. The system property newsapp.api.url points it at
     * another server (a run on this machine); by default it is Config.API_URL. Answers are handed
     * to the callbacks on the main thread (Retrofit does so by itself only on a Dalvik VM).
     */
    public static Api API() {
        // Built on the first call and reused after that. The base URL property is read only then,
        // so setting it later has no effect.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty("newsapp.api.url", Config.API_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public static MainApplication getInstance() {
        return mInstance;
    }

    /** One Volley queue for the rewards requests. */
    public <T> void addToRequestQueue(Request<T> request) {
        // Built on the first request and kept for the life of the process, so every rewards
        // request shares one queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }

    /** Rewards values (e.g. "balance") kept in the "rewards" preferences. */
    public void store(String key, String value) {
        // apply() writes to disk in the background, but a get() right after already sees the new
        // value.
        getSharedPreferences("rewards", MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String get(String key, String def) {
        return getSharedPreferences("rewards", MODE_PRIVATE).getString(key, def);
    }

    /**
     * The rewards protocol's encoding, both ends (the stand-in server speaks it too): a request
     * posts "data" = Base64 (NO_WRAP) of the JSON {"email": the email stored at sign-in}; a reply
     * is {"data": Base64 of the JSON answer}, which deData turns back into that JSON text.
     */
    public String getData() {
        String email = getSharedPreferences(com.garrolix.business.a.Config.SHARED_PREF_NAME, MODE_PRIVATE)
                .getString(com.garrolix.business.a.Config.EMAIL_SHARED_PREF, "");
        String json = new JSONObject(Collections.singletonMap("email", email)).toString();
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Throws JSONException when the reply has no "data" string. Base64.decode throws
     * IllegalArgumentException when the text is not Base64; DEFAULT also accepts line breaks in
     * it.
     */
    public String deData(String reply) throws JSONException {
        return new String(Base64.decode(new JSONObject(reply).getString("data"), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
