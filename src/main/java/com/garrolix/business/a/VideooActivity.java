/*
 * Runs a points-for-ads screen. On creation it sends the user back to the home screen if a
 * per-award cooldown or a daily lock stored in shared preferences is still running. Otherwise it
 * loads a Facebook interstitial and falls back through two more Facebook loads and then a StartApp
 * ad when loading fails. Showing or clicking an ad stores a deadline 22 seconds ahead in the
 * "ads1" preferences. Closing the ad, or returning after a StartApp click, awards a point only
 * once that deadline has passed. An award sets a 300-second cooldown, bumps the daily counter in
 * limit(), and posts to the server through video().
 */
package com.garrolix.business.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ad listeners, onResume and onCreate all read and write the same preference files: "ads1"
 * holds the ad-watch deadline, STEMP holds the cooldown end, and "limit1" holds "time1" and
 * "todayEarn1".
 */
public class VideooActivity extends ActivityBase {
    /**
     * interstitialAd1 is the instance that cl shows; the first onError replaces it with a new
     * instance. interstitialAd11 is the last Facebook attempt, and it shows itself as soon as it
     * loads.
     */
    com.facebook.ads.InterstitialAd interstitialAd1, interstitialAd11;
    SharedPreferences sharedpreferences;
    SharedPreferences shared;

    /**
     * Used only after all three Facebook loads have failed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    Context context;

    /**
     * Set to 1 only by the StartApp click callback, so onResume awards points only after a
     * StartApp ad was clicked.
     */
    int adClicked=0;

    private Toolbar toolbar;

    /**
     * Each click's CountDownTimer writes the remaining whole seconds here.
     */
    long seconds;




    String email,id;

    /**
     * The same key names are reused across files. LTEMP stores the 22-second ad deadline in "ads1"
     * and the 300-second cooldown end in the STEMP file, so the meaning of a stored value depends
     * on which file is read.
     */
    public static final String Temp = "Stemp1";
    public static final String LTEMP = "lTemp1";
    public static final String STEMP = "Andro1";




    /**
     * Computes both gates from epoch seconds before deciding whether the screen stays open. The
     * interstitial load is started before the gates run, so it begins even when the activity then
     * finishes.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidoess);
        context = this;

        // A missing cooldown value reads as 0, which is below the current time, so a first run
        // passes the cooldown gate.
        sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
        Long lTemp=  sharedpreferences.getLong(LTEMP, 0);

        Long Ltime = System.currentTimeMillis()/1000;

        // Seconds left in the cooldown. For example, an end of 1300 and a current time of 1100
        // gives 200, which is shown in the toast.
        Long waittime = lTemp-Ltime;

        shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
        // Holds either the time of the last award or, after the sixth award, a time 86400 seconds
        // ahead. Only the second case can be later than now, so only it triggers the daily lock.
        Long limit= shared.getLong("time1", 0);

        SharedPreferences.Editor editor = getSharedPreferences("your_prefs1", Context.MODE_PRIVATE).edit();




        // Ad unit id comes from a string resource. Every retry below builds a fresh instance with
        // the same id.
        interstitialAd1 = new com.facebook.ads.InterstitialAd(this,getString(R.string.fbinterstitial));
        interstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Toast.makeText(getApplicationContext(),"Ad open Successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_SHORT).show();
                Long time = System.currentTimeMillis()/1000;

                sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedpreferences.edit();

                // SharedPreferences applies clear() before the puts on commit, whatever order they
                // are called in. The "ads1" file therefore ends up holding only these two keys,
                // with the deadline set 22 seconds after display.
                editor.putLong(Temp, time);
                editor.putLong(LTEMP,time+22);
                editor.clear();
                editor.commit();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


                sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);
                // Reads the deadline written when the ad was displayed. If it is missing, 0 is
                // read, and 0 is always in the past.
                Long adWaitEnd = sharedpreferences.getLong(LTEMP,0);
                Long time1 = System.currentTimeMillis() / 1000;

                // An award is given only if the ad stayed up past its deadline. For example, shown
                // at 1000 makes the deadline 1022; closing it at 1025 awards, while closing it at
                // 1010 shows the refusal toast.
                if (adWaitEnd < time1) {

                    Long created = System.currentTimeMillis() / 1000;

                    sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putLong(Temp, created);
                    // Starts the 300-second cooldown that the gate in onCreate checks the next
                    // time this screen opens.
                    editor.putLong(LTEMP, created + 300);
                    editor.apply();


                    Long time = System.currentTimeMillis()/1000;

                    shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = shared.edit();
                    // Records the award time. limit() writes this key again straight after, and
                    // may push it one day ahead.
                    spe.putLong("time1",time);
                    spe.commit();

                    // The daily counter must be updated before the server call. limit() is local
                    // only and does not depend on the result of video().
                    limit();

                    Toast.makeText(VideooActivity.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                    // Points are credited on the server. The local counter above is already bumped
                    // whether or not this request succeeds.
                    video();
                }else {
                    Toast.makeText(getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // First retry after a load failure. It reassigns the field, so cl will show this
                // new instance once it loads. The callbacks are a copy of the outer ones.
                interstitialAd1 = new com.facebook.ads.InterstitialAd(VideooActivity.this,getString(R.string.fbinterstitial));
                interstitialAd1.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Toast.makeText(getApplicationContext(),"Ad open Successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_SHORT).show();
                        Long time = System.currentTimeMillis()/1000;

                        sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putLong(Temp, time);
                        editor.putLong(LTEMP,time+22);
                        editor.clear();
                        editor.commit();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {


                        sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);
                        Long adWaitEnd = sharedpreferences.getLong(LTEMP,0);
                        Long time1 = System.currentTimeMillis() / 1000;

                        if (adWaitEnd < time1) {

                            Long created = System.currentTimeMillis() / 1000;

                            sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putLong(Temp, created);
                            editor.putLong(LTEMP, created + 300);
                            editor.apply();


                            Long time = System.currentTimeMillis()/1000;

                            shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
                            SharedPreferences.Editor spe = shared.edit();
                            spe.putLong("time1",time);
                            spe.commit();

                            limit();

                            Toast.makeText(VideooActivity.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                            video();
                        }else {
                            Toast.makeText(getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Second retry, stored in a separate field. Unlike the earlier instances,
                        // its onAdLoaded shows the ad straight away.
                        interstitialAd11 = new com.facebook.ads.InterstitialAd(VideooActivity.this,getString(R.string.fbinterstitial));
                        interstitialAd11.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                Toast.makeText(getApplicationContext(),"Ad open Successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_SHORT).show();
                                Long time = System.currentTimeMillis()/1000;

                                sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = sharedpreferences.edit();

                                editor.putLong(Temp, time);
                                editor.putLong(LTEMP,time+22);
                                editor.clear();
                                editor.commit();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {


                                sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);
                                Long adWaitEnd = sharedpreferences.getLong(LTEMP,0);
                                Long time1 = System.currentTimeMillis() / 1000;

                                if (adWaitEnd < time1) {

                                    Long created = System.currentTimeMillis() / 1000;

                                    sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putLong(Temp, created);
                                    editor.putLong(LTEMP, created + 300);
                                    editor.apply();


                                    Long time = System.currentTimeMillis()/1000;

                                    shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor spe = shared.edit();
                                    spe.putLong("time1",time);
                                    spe.commit();

                                    limit();

                                    Toast.makeText(VideooActivity.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                                    video();
                                }else {
                                    Toast.makeText(getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
                                }


                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                                // Last fallback. Its display and click callbacks set the same
                                // 22-second "ads1" deadline. Only its click callback sets
                                // adClicked, which lets onResume award the point.
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }

                                    @Override
                                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                        Toast.makeText(getApplicationContext(),"Ad open Successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_SHORT).show();

                                        Long time = System.currentTimeMillis()/1000;

                                        sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                                        SharedPreferences.Editor editor = sharedpreferences.edit();

                                        editor.putLong(Temp, time);
                                        editor.putLong(LTEMP,time+22);
                                        editor.clear();
                                        editor.commit();
                                    }

                                    @Override
                                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                                        // Marks that onResume should check the deadline when the
                                        // user comes back from the clicked ad.
                                        adClicked=1;

                                        Long time2 = System.currentTimeMillis()/1000;

                                        sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                                        SharedPreferences.Editor editor2 = sharedpreferences.edit();

                                        editor2.putLong(Temp, time2);
                                        editor2.putLong(LTEMP,time2+22);
                                        editor2.clear();
                                        editor2.commit();

                                        Toast.makeText(getApplicationContext(),"Click successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_LONG).show();
                                        // Runs 75 seconds with one-second ticks. It only updates
                                        // seconds and shows a reminder toast when it ends. It does
                                        // not take part in the award decision.
                                        new CountDownTimer(75000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                seconds = millisUntilFinished / 1000;
                                            }
                                            public void onFinish() {
                                                Toast.makeText(getApplicationContext(),"Install and run the app for 2 minutes",Toast.LENGTH_LONG).show();
                                            }
                                        }.start();

                                        // Runs right after start(), before any tick has fired, so
                                        // it adds 1 to whatever value seconds held before.
                                        seconds += 1;
                                    }

                                    @Override
                                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                    }

                                });
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Shows the ad only if it is loaded and still valid; otherwise the
                                // user gets a waiting toast.
                                if (interstitialAd11.isAdLoaded() && !interstitialAd11.isAdInvalidated()) {
                                    interstitialAd11.show();
                                } else {

                                    Toast.makeText(VideooActivity.this,"Loading please wait",Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                Long time2 = System.currentTimeMillis()/1000;

                                sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor2 = sharedpreferences.edit();

                                editor2.putLong(Temp, time2);
                                editor2.putLong(LTEMP,time2+22);
                                editor2.clear();
                                editor2.commit();

                                Toast.makeText(getApplicationContext(),"Click successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_LONG).show();
                                new CountDownTimer(75000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        seconds = millisUntilFinished / 1000;
                                    }
                                    public void onFinish() {
                                        Toast.makeText(getApplicationContext(),"Install and run the app for 2 minutes",Toast.LENGTH_LONG).show();
                                    }
                                }.start();

                                seconds += 1;
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                        });
                        interstitialAd11.loadAd();

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Long time2 = System.currentTimeMillis()/1000;

                        sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor2 = sharedpreferences.edit();

                        editor2.putLong(Temp, time2);
                        editor2.putLong(LTEMP,time2+22);
                        editor2.clear();
                        editor2.commit();

                        Toast.makeText(getApplicationContext(),"Click successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_LONG).show();
                        new CountDownTimer(75000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                seconds = millisUntilFinished / 1000;
                            }
                            public void onFinish() {
                                Toast.makeText(getApplicationContext(),"Install and run the app for 2 minutes",Toast.LENGTH_LONG).show();
                            }
                        }.start();

                        seconds += 1;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                // Starts loading the first retry instance. Its result arrives in the nested
                // listener above.
                interstitialAd1.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                Long time2 = System.currentTimeMillis()/1000;

                sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor2 = sharedpreferences.edit();

                editor2.putLong(Temp, time2);
                editor2.putLong(LTEMP,time2+22);
                editor2.clear();
                editor2.commit();

                Toast.makeText(getApplicationContext(),"Click successfully Install the app and run for 2 minutes to earn 2 points",Toast.LENGTH_LONG).show();
                new CountDownTimer(75000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        seconds = millisUntilFinished / 1000;
                    }
                    public void onFinish() {
                        Toast.makeText(getApplicationContext(),"Install and run the app for 2 minutes",Toast.LENGTH_LONG).show();
                    }
                }.start();

                seconds += 1;
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        // Starts the first load. Success only marks the ad ready for cl; failure starts the retry
        // chain.
        interstitialAd1.loadAd();


        // The cooldown gate is checked first, so a running cooldown is reported even when the
        // daily lock is also active.
        if (lTemp > Ltime) {

            Toast.makeText(getApplicationContext(), "Please Come Back After " + waittime + " Seconds to Earn More", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(VideooActivity.this, NewHomeDesign.class);
            startActivity(intent);
            finish();
        } else {

            // The daily lock is active. The counter is reset to 0 here, so after the lock expires
            // the next award starts counting from 1 again.
            if (limit> Ltime){



                shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = shared.edit();
                editor2.putLong("todayEarn1", 0);
                editor2.commit();
                // Converted with integer division. For example, 7300 seconds gives 121 minutes and
                // 2 hours, and the toast shows the hours rounded down.
                Long waitSeconds = limit - Ltime;
                Long waitMinutes = waitSeconds/60;
                Long waitHours = waitMinutes/60;
                Toast.makeText(getApplicationContext(), "Today Earning Limit if You want More Earn Come Back Tomorrow", Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "Your Waiting Time is " + waitSeconds + " Seconds Means " + waitHours +" Hour", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(VideooActivity.this, NewHomeDesign.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Handles returns from a clicked StartApp ad. It uses the same deadline test as the
        // dismiss callbacks, but also leaves for the home screen after an award.
        if (adClicked ==1 ){

            sharedpreferences = getSharedPreferences("ads1", Context.MODE_PRIVATE);
            Long adWaitEnd = sharedpreferences.getLong(LTEMP,0);
            Long time1 = System.currentTimeMillis() / 1000;

            // Until 22 seconds have passed since the click, every resume shows the refusal toast
            // and leaves the screen open.
            if (adWaitEnd < time1) {

                Long created = System.currentTimeMillis() / 1000;

                sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong(Temp, created);
                editor.putLong(LTEMP, created + 300);
                editor.apply();


                Long time = System.currentTimeMillis()/1000;

                shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = shared.edit();
                spe.putLong("time1",time);
                spe.commit();

                limit();

                Toast.makeText(VideooActivity.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                video();
                Intent intent = new Intent(VideooActivity.this, NewHomeDesign.class);
                startActivity(intent);
                finish();
            }else {
                Toast.makeText(getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Counts awards in "todayEarn1" and sets the 24-hour lock through "time1". Each call writes
     * the new count. The lock is added when the count read before incrementing is already 5 or
     * more.
     */
    private void limit() {

        Long time = System.currentTimeMillis()/1000;

        shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
        // A missing counter reads as 0.
        Long earn = shared.getLong("todayEarn1", 0);

        Long todayEarn = earn+1;

        shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = shared.edit();
        // Writes the current time first. If the lock applies, this value is overwritten just below
        // in a second commit.
        editor1.putLong("time1", time);
        editor1.putLong("todayEarn1", todayEarn);
        editor1.commit();

        // The test uses the old count. With earn 0 to 4 there is no lock; the sixth award reads
        // earn 5, stores 6, and sets "time1" to now plus 86400 seconds.
        if (earn >= 5) {
            Long limit1 = time + 86400;
            shared = getSharedPreferences("limit1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = shared.edit();
            editor2.putLong("time1", limit1);
            editor2.putLong("todayEarn1", todayEarn);
            editor2.commit();
        }
    }


    /**
     * Posts the award request. The body is the single "data" field built by MainApplication, and
     * the reply is decoded with deData before parsing. On success it shows a dialog and then
     * refreshes the balance, which moves the user to the home screen.
     */
    public void video(){

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,Constants.ACCOUNT_VIDEO, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        hidepDialog();

                        try {
                            // Parsing json object
                            JSONObject jsonObject = new JSONObject(MainApplication.getInstance().deData(response.toString()));
                            boolean error = jsonObject.getBoolean("error");

                            // Success requires both error false and error code 0. Other codes are
                            // matched below, and any unmatched code gets the generic server error
                            // dialog.
                            if (!error && jsonObject.getInt("error_code")==0) {

                                // The amount shown comes from the locally stored "DAILY_REWARD"
                                // value, not from this reply.
                                Dialogs.succesDialog(context,getResources().getString(R.string.congratulations),
                                        (String) MainApplication.getInstance().get("DAILY_REWARD","")+" "+getResources().getString(R.string.app_currency)+" "+
                                                getResources().getString(R.string.successfull_received),false,false,"",getResources().getString(R.string.ok),null);

                                updateBalanceInBg();

                            }
                            else if(jsonObject.getInt("error_code")==410){
                                // Code 410 carries a count in error_description, which is shown as
                                // a countdown dialog.
                                showTimerDialog(jsonObject.getInt("error_description"));
                            }
                            else if(jsonObject.getInt("error_code")==699|| jsonObject.getInt("error_code")==999){
                                Dialogs.validationError(context,jsonObject.getInt("error_code"));
                            }
                            else{
                                Dialogs.serverError(context,getResources().getString(R.string.ok),null);
                            }

                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                // In debug mode the Volley error text is shown; otherwise the user sees the
                // generic server error dialog.
                if(!Constants.DEBUG_MODE) {
                    Dialogs.serverError(context,getResources().getString(R.string.ok),null);
                }else {
                    Dialogs.errorDialog(context,"Got Error",error.toString(),true,false,"",getResources().getString(R.string.ok),null);
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The same payload is built for both requests in this screen.
                String json=MainApplication.getInstance().getData();
                params.put("data", json);
                return params;
            }};
        MainApplication.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Builds a countdown view and shows it in a custom dialog. The count is multiplied by 1000
     * before it goes to setTime, so a value of 90 becomes 90000.
     */
    void showTimerDialog(int time){
        CountDownTimerView timerView = new CountDownTimerView(context);
        timerView.setTextSize(getResources().getInteger(R.integer.daily_checkin_timer_size));
        timerView.setPadding(0,0,0,25);
        timerView.setGravity(Gravity.CENTER);
        timerView.setTime(time*1000);
        timerView.startCountDown();
        Dialogs.customDialog(context,timerView,getResources().getString(R.string.daily_reward_taken),false,false,"",getResources().getString(R.string.ok),null);
    }

    /**
     * Fetches the balance after a successful award. On success it stores the balance and goes to
     * the home screen. Unlike video(), this reply is read directly without deData.
     */
    void updateBalanceInBg(){
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,Constants.ACCOUNT_BALANCE, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Parsing json object
                            if (!response.getBoolean("error")) {

                                // The balance is stored as the raw string from the reply before
                                // the activity finishes.
                                MainApplication.getInstance().store("balance",response.getString("user_balance"));
                                Intent intent = new Intent(VideooActivity.this, NewHomeDesign.class);
                                startActivity(intent);
                                finish();
                            }
                            else if(response.getInt("error_code")==699 || response.getInt("error_code")==999){
                                Dialogs.validationError(context,response.getInt("error_code"));
                            }
                            else if(response.getInt("error_code")==799){
                                // Code 799 asks the user to update the app, and the button opens
                                // the store through AppUtils.
                                Dialogs.warningDialog(context,getResources().getString(R.string.update_app),getResources().getString(R.string.update_app_description),false,false,"",getResources().getString(R.string.update), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        AppUtils.gotoMarket(context);
                                    }
                                });
                            }

                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {

            // Network failures on the balance refresh are ignored, so the user stays on this
            // screen with the award dialog.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String json=MainApplication.getInstance().getData();
                params.put("data", json);
                return params;
            }};
        MainApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Click handler for showing the ad. It refuses when automatic time is off, since every gate
     * compares stored times against System.currentTimeMillis.
     */
    public void cl(View view) {
        // If the setting is missing, 0 is used, which is treated the same as automatic time being
        // off.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
            Toast.makeText(this, "Change the time to automatic to earn points", Toast.LENGTH_SHORT).show();

        }else{
            // Shows whichever instance interstitialAd1 currently refers to. After a load failure
            // that is the first retry instance, or an instance whose load is still running.
            if (interstitialAd1.isAdLoaded() && !interstitialAd1.isAdInvalidated()) {
                interstitialAd1.show();
    }
    else {

        Toast.makeText(this,"Loading please wait",Toast.LENGTH_SHORT).show();

    }
        }

    }
}
