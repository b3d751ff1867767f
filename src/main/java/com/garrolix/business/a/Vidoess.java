package com.garrolix.business.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Vidoess extends ActivityBase {
    private Toolbar toolbar;

    Context context;

    String email;
    InterstitialAd interstitialAd1;
    InterstitialAd interstitialAd11;
    private StartAppAd startAppAd = new StartAppAd(this);
    String TaskId;
    /** "1" for a task of HomeActivity2's list (its "1"-suffixed server methods), "" for HomeActivity's. */
    String TaskList;
    Class<?> home;

    String id;
    long  seconds;
    SharedPreferences shared;
    SharedPreferences sharedpreferences;
    int checkOnResume = 0;

    public int counter = 0;
    public static final String LTEMP = "lTemp";
    public static final String Temp = "Stemp";
    public static final String STEMP = "Andro";

    @Override // com.garrolix.business.a.ActivityBase
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidoess);
        context = this;
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Earn Money");
        this.TaskId = getIntent().getExtras().getString("TaskId");
        this.TaskList = getIntent().getExtras().getString("TaskList", "");
        this.home = TaskList.isEmpty() ? HomeActivity.class : HomeActivity2.class;
        this.interstitialAd1 = new InterstitialAd(this, getString(R.string.fbinterstitial));
        this.interstitialAd1.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
                Toast.makeText(Vidoess.this.getApplicationContext(), "Ad open Successfully", Toast.LENGTH_SHORT).show();
                Toast.makeText(Vidoess.this.getApplicationContext(), "Click on this ad to 1 Earn Point and wait for 30 seconds on Play Store Or Webpage", Toast.LENGTH_SHORT).show();
                long createdon = System.currentTimeMillis() / 1000;
                Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                long addtime = 22 + createdon;
                editor.putLong(Temp, createdon);
                editor.putLong(LTEMP, addtime);
                editor.clear();
                editor.commit();
            }

            public void onInterstitialDismissed(Ad ad) {
                Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                if (Vidoess.this.sharedpreferences.getLong(LTEMP, 0) < System.currentTimeMillis() / 1000) {
                    long created = System.currentTimeMillis() / 1000;
                    Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = Vidoess.this.sharedpreferences.edit();
                    long add = 300 + created;
                    editor1.putLong(Temp, created);
                    editor1.putLong(LTEMP, add);
                    editor1.apply();
                    long time = System.currentTimeMillis() / 1000;
                    Vidoess.this.shared = Vidoess.this.getSharedPreferences("limit", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = Vidoess.this.shared.edit();
                    spe.putLong("time", time);
                    spe.commit();
                    Vidoess.this.limit();
                    Toast.makeText(Vidoess.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                    Vidoess.this.counter++;
                    Vidoess.this.fetchingJSON(Vidoess.this.TaskId);
                    return;
                }
                Toast.makeText(Vidoess.this.getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
            }

            public void onError(Ad ad, AdError error) {
                Vidoess.this.interstitialAd1 = new InterstitialAd(Vidoess.this, Vidoess.this.getString(R.string.fbinterstitial));
                Vidoess.this.interstitialAd1.setAdListener(new InterstitialAdListener() {
                    public void onInterstitialDisplayed(Ad ad) {
                        Toast.makeText(Vidoess.this.getApplicationContext(), "Ad open Successfully", Toast.LENGTH_SHORT).show();
                        Toast.makeText(Vidoess.this.getApplicationContext(), "Click on this ad to 1 Earn Point and wait for 30 seconds on Play Store Or Webpage", Toast.LENGTH_SHORT).show();
                        long createdon = System.currentTimeMillis() / 1000;
                        Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = Vidoess.this.sharedpreferences.edit();
                        long addtime = 22 + createdon;
                        edit.putLong(Temp, createdon);
                        edit.putLong(LTEMP, addtime);
                        edit.clear();
                        edit.commit();
                    }

                    public void onInterstitialDismissed(Ad ad) {
                        Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                        if (Vidoess.this.sharedpreferences.getLong(LTEMP, 0) < System.currentTimeMillis() / 1000) {
                            long created = System.currentTimeMillis() / 1000;
                            Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                            long add = 300 + created;
                            editor.putLong(Temp, created);
                            editor.putLong(LTEMP, add);
                            editor.apply();
                            long time = System.currentTimeMillis() / 1000;
                            Vidoess.this.shared = Vidoess.this.getSharedPreferences("limit", Context.MODE_PRIVATE);
                            SharedPreferences.Editor spe = Vidoess.this.shared.edit();
                            spe.putLong("time", time);
                            spe.commit();
                            Vidoess.this.limit();
                            Toast.makeText(Vidoess.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                            Vidoess.this.counter++;
                            Vidoess.this.fetchingJSON(Vidoess.this.TaskId);
                            return;
                        }
                        Toast.makeText(Vidoess.this.getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
                    }

                    public void onError(Ad ad, AdError error) {
                        Vidoess.this.interstitialAd11 = new InterstitialAd(Vidoess.this, Vidoess.this.getString(R.string.fbinterstitial));
                        Vidoess.this.interstitialAd11.setAdListener(new InterstitialAdListener() {
                            public void onInterstitialDisplayed(Ad ad) {
                                Toast.makeText(Vidoess.this.getApplicationContext(), "Ad open Successfully", Toast.LENGTH_SHORT).show();
                                Toast.makeText(Vidoess.this.getApplicationContext(), "Click on this ad to 1 Earn Point and wait for 30 seconds on Play Store Or Webpage", Toast.LENGTH_SHORT).show();
                                long createdon = System.currentTimeMillis() / 1000;
                                Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = Vidoess.this.sharedpreferences.edit();
                                long addtime = 22 + createdon;
                                edit.putLong(Temp, createdon);
                                edit.putLong(LTEMP, addtime);
                                edit.clear();
                                edit.commit();
                            }

                            public void onInterstitialDismissed(Ad ad) {
                                Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                                if (Vidoess.this.sharedpreferences.getLong(LTEMP, 0) < System.currentTimeMillis() / 1000) {
                                    long created = System.currentTimeMillis() / 1000;
                                    Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                                    long add = 300 + created;
                                    editor.putLong(Temp, created);
                                    editor.putLong(LTEMP, add);
                                    editor.apply();
                                    long time = System.currentTimeMillis() / 1000;
                                    Vidoess.this.shared = Vidoess.this.getSharedPreferences("limit", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor spe = Vidoess.this.shared.edit();
                                    spe.putLong("time", time);
                                    spe.commit();
                                    Vidoess.this.limit();
                                    Toast.makeText(Vidoess.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                                    Vidoess.this.counter++;
                                    Vidoess.this.fetchingJSON(Vidoess.this.TaskId);
                                    return;
                                }
                                Toast.makeText(Vidoess.this.getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
                            }

                            public void onError(Ad ad, AdError error) {
                                Vidoess.this.interstitialAd11 = new InterstitialAd(Vidoess.this, Vidoess.this.getString(R.string.fbinterstitial));
                                Vidoess.this.interstitialAd11.setAdListener(new InterstitialAdListener() {
                                    public void onInterstitialDisplayed(Ad ad) {
                                        Toast.makeText(Vidoess.this.getApplicationContext(), "Ad open Successfully", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(Vidoess.this.getApplicationContext(), "Click on this ad to 1 Earn Point and wait for 30 seconds on Play Store Or Webpage", Toast.LENGTH_SHORT).show();
                                        long createdon = System.currentTimeMillis() / 1000;
                                        Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit = Vidoess.this.sharedpreferences.edit();
                                        long addtime = 22 + createdon;
                                        edit.putLong(Temp, createdon);
                                        edit.putLong(LTEMP, addtime);
                                        edit.clear();
                                        edit.commit();
                                    }

                                    public void onInterstitialDismissed(Ad ad) {
                                        Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                                        if (Vidoess.this.sharedpreferences.getLong(LTEMP, 0) < System.currentTimeMillis() / 1000) {
                                            long created = System.currentTimeMillis() / 1000;
                                            Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                                            long add = 300 + created;
                                            editor.putLong(Temp, created);
                                            editor.putLong(LTEMP, add);
                                            editor.apply();
                                            long time = System.currentTimeMillis() / 1000;
                                            Vidoess.this.shared = Vidoess.this.getSharedPreferences("limit", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor spe = Vidoess.this.shared.edit();
                                            spe.putLong("time", time);
                                            spe.commit();
                                            Vidoess.this.limit();
                                            Toast.makeText(Vidoess.this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                                            Vidoess.this.counter++;
                                            Vidoess.this.fetchingJSON(Vidoess.this.TaskId);
                                            return;
                                        }
                                        Toast.makeText(Vidoess.this.getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
                                    }

                                    public void onAdLoaded(Ad ad) {
                                        if (Vidoess.this.interstitialAd11.isAdLoaded() && !Vidoess.this.interstitialAd11.isAdInvalidated()) {
                                            Vidoess.this.interstitialAd11.show();
                                        } else {
                                            Toast.makeText(Vidoess.this, "Loading please wait", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    public void onAdClicked(Ad ad) {
                                        long createdon = System.currentTimeMillis() / 1000;
                                        Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                                        long addtime = 22 + createdon;
                                        editor.putLong(Temp, createdon);
                                        editor.putLong(LTEMP, addtime);
                                        editor.clear();
                                        editor.commit();
                                        Toast.makeText(Vidoess.this.getApplicationContext(), "Click successfully Wait Minimum 15 sec to Earn Point", Toast.LENGTH_LONG).show();
                                        new CountDownTimer(25000, 900) {
                                            public void onTick(long millisUntilFinished) {
                                                Vidoess.this.seconds = millisUntilFinished / 1000;
                                                Toast.makeText(Vidoess.this.getApplicationContext(), "Wait " + Vidoess.this.seconds + " Sec to Earn Point", Toast.LENGTH_LONG).show();
                                            }

                                            public void onFinish() {
                                                Toast.makeText(Vidoess.this.getApplicationContext(), "Thanks! for wait Now Come Back", Toast.LENGTH_LONG).show();
                                            }
                                        }.start();
                                        Vidoess.this.seconds++;
                                    }

                                    public void onError(Ad ad, AdError error) {
                                    }

                                    public void onLoggingImpression(Ad ad) {
                                    }
                                });
                                Vidoess.this.interstitialAd11.loadAd();
                            }

                            public void onAdLoaded(Ad ad) {
                                if (Vidoess.this.interstitialAd11.isAdLoaded() && !Vidoess.this.interstitialAd11.isAdInvalidated()) {
                                    Vidoess.this.interstitialAd11.show();
                                } else {
                                    Toast.makeText(Vidoess.this, "Loading please wait", Toast.LENGTH_SHORT).show();
                                }
                            }

                            public void onAdClicked(Ad ad) {
                                long createdon = System.currentTimeMillis() / 1000;
                                Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                                long addtime = 22 + createdon;
                                editor.putLong(Temp, createdon);
                                editor.putLong(LTEMP, addtime);
                                editor.clear();
                                editor.commit();
                                Toast.makeText(Vidoess.this.getApplicationContext(), "Click successfully Wait Minimum 15 sec to Earn Point", Toast.LENGTH_LONG).show();
                                new CountDownTimer(25000, 900) {
                                    public void onTick(long millisUntilFinished) {
                                        Vidoess.this.seconds = millisUntilFinished / 1000;
                                        Toast.makeText(Vidoess.this.getApplicationContext(), "Wait " + Vidoess.this.seconds + " Sec to Earn Point", Toast.LENGTH_LONG).show();
                                    }

                                    public void onFinish() {
                                        Toast.makeText(Vidoess.this.getApplicationContext(), "Thanks! for wait Now Come Back", Toast.LENGTH_LONG).show();
                                    }
                                }.start();
                                Vidoess.this.seconds++;
                            }

                            public void onLoggingImpression(Ad ad) {
                            }
                        });
                        Vidoess.this.interstitialAd11.loadAd();
                    }

                    public void onAdClicked(Ad ad) {
                        long createdon = System.currentTimeMillis() / 1000;
                        Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                        long addtime = 22 + createdon;
                        editor.putLong(Temp, createdon);
                        editor.putLong(LTEMP, addtime);
                        editor.clear();
                        editor.commit();
                        Toast.makeText(Vidoess.this.getApplicationContext(), "Click successfully Wait Minimum 15 sec to Earn Point", Toast.LENGTH_LONG).show();
                        new CountDownTimer(25000, 900) {
                            public void onTick(long millisUntilFinished) {
                                Vidoess.this.seconds = millisUntilFinished / 1000;
                                Toast.makeText(Vidoess.this.getApplicationContext(), "Wait " + Vidoess.this.seconds + " Sec to Earn Point", Toast.LENGTH_LONG).show();
                            }

                            public void onFinish() {
                                Toast.makeText(Vidoess.this.getApplicationContext(), "Thanks! for wait Now Come Back", Toast.LENGTH_LONG).show();
                            }
                        }.start();
                        Vidoess.this.seconds++;
                    }

                    public void onAdLoaded(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                });
                Vidoess.this.interstitialAd1.loadAd();
            }

            public void onAdClicked(Ad ad) {
                long createdon = System.currentTimeMillis() / 1000;
                Vidoess.this.sharedpreferences = Vidoess.this.getSharedPreferences("ads", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = Vidoess.this.sharedpreferences.edit();
                long addtime = 22 + createdon;
                editor.putLong(Temp, createdon);
                editor.putLong(LTEMP, addtime);
                editor.clear();
                editor.commit();
                Toast.makeText(Vidoess.this.getApplicationContext(), "Click successfully Wait Minimum 15 sec to Earn Point", Toast.LENGTH_LONG).show();
                new CountDownTimer(25000, 900) {
                    public void onTick(long millisUntilFinished) {
                        Vidoess.this.seconds = millisUntilFinished / 1000;
                        Toast.makeText(Vidoess.this.getApplicationContext(), "Wait " + Vidoess.this.seconds + " Sec to Earn Point", Toast.LENGTH_LONG).show();
                    }

                    public void onFinish() {
                        Toast.makeText(Vidoess.this.getApplicationContext(), "Thanks! for wait Now Come Back", Toast.LENGTH_LONG).show();
                    }
                }.start();
                Vidoess.this.seconds += 1;
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd1.loadAd();
    }

    public void onBackPressed() {
        if (this.counter == 0) {
            Toast.makeText(this, "Task Incomplete.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, home));
            finish();
            return;
        }
        Toast.makeText(this, "Task Completed.", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, home));
        finish();
    }

    private void fetchingJSON(String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=taskinstall" + TaskList + "&username=" + Uri.encode(NewHomeDesign.email) + "&status=done&taskid=" + id, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("ListDetails", ">>" + response);
                try {
                    if (new JSONObject(response).getJSONArray("Place_App").getJSONObject(0).getString("msg").equalsIgnoreCase("Completed successflly...!")) {
                        Vidoess.this.video();
                    } else {
                        Toast.makeText(Vidoess.this, "Task Incomplete.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Vidoess.this.counter--;
                Toast.makeText(Vidoess.this, "Task Incomplete.", Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApplication.getInstance().addToRequestQueue(stringRequest);
    }

    protected void onResume() {
        super.onResume();
        if (this.checkOnResume == 1) {
            this.sharedpreferences = getSharedPreferences("ads", Context.MODE_PRIVATE);
            if (this.sharedpreferences.getLong(LTEMP, 0) < System.currentTimeMillis() / 1000) {
                long created = System.currentTimeMillis() / 1000;
                this.sharedpreferences = getSharedPreferences(STEMP, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = this.sharedpreferences.edit();
                long add = 300 + created;
                editor.putLong(Temp, created);
                editor.putLong(LTEMP, add);
                editor.apply();
                long time = System.currentTimeMillis() / 1000;
                this.shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = this.shared.edit();
                spe.putLong("time", time);
                spe.commit();
                limit();
                Toast.makeText(this, "Adding Points.......", Toast.LENGTH_SHORT).show();
                this.counter++;
                fetchingJSON(this.TaskId);
                startActivity(new Intent(this, home));
                finish();
                return;
            }
            Toast.makeText(getApplicationContext(), "Sorry! Point Not Added Point Because You didnt wait for 30 seconds", Toast.LENGTH_LONG).show();
        }
    }

    private void limit() {
        long time = System.currentTimeMillis() / 1000;
        this.shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
        long earn = this.shared.getLong("todayEarn", 0);
        long todayEarn = earn + 1;
        this.shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = this.shared.edit();
        spe.putLong("time", time);
        spe.putLong("todayEarn", todayEarn);
        spe.commit();
        if (earn >= 10) {
            long add = 86400 + time;
            this.shared = getSharedPreferences("limit", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe1 = this.shared.edit();
            spe1.putLong("time", add);
            spe1.putLong("todayEarn", todayEarn);
            spe1.commit();
        }
    }

    public void video() {

        CustomRequest accountRequest = new CustomRequest(Request.Method.POST, ACCOUNT_VIDEO1, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                hidepDialog();

                try {
                    JSONObject response_decrypted=new JSONObject(MainApplication.getInstance().deData(response.toString()));

                    if (!response_decrypted.getBoolean("error") && response_decrypted.getInt("error_code")==0) {
                        Dialogs.succesDialog(context, getResources().getString(R.string.congratulations),
                                (String) MainApplication.getInstance().get("DAILY_REWARD", "")+" "+getResources().getString(R.string.app_currency)+" "+getResources().getString(R.string.successfull_received),false,false, "", getResources().getString(R.string.ok), null);
                        updateBalanceInBg();
                    }
                    else if(response_decrypted.getInt("error_code")==410)
                    {
                        showTimerDialog(response_decrypted.getInt("error_description"));
                    }
                    else if(response_decrypted.getInt("error_code")!=699 && response_decrypted.getInt("error_code")!=999)
                    {
                        Dialogs.serverError(context,getResources().getString(R.string.ok),null);
                    }
                    else
                    {
                        Dialogs.validationError(context,response_decrypted.getInt("error_code"));
                    }

                } catch (Exception e) {


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                hidepDialog();

                if(!Constants.DEBUG_MODE) {
                    Dialogs.serverError(context, getResources().getString(R.string.ok), null);
                }else
                    Dialogs.errorDialog(context,"Got Error",e.toString(),true,false, "", getResources().getString(R.string.ok), null);



            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("data", MainApplication.getInstance().getData());

                return map;
            }
        };


        MainApplication.getInstance().addToRequestQueue(accountRequest);
    }

    void showTimerDialog(int time)
    {

        CountDownTimerView countDownTimerView= new CountDownTimerView(context);

        countDownTimerView.setTextSize(getResources().getInteger(R.integer.daily_checkin_timer_size));
        countDownTimerView.setPadding(0,0,0,25);
        countDownTimerView.setGravity(Gravity.CENTER);
        countDownTimerView.setTime(time*1000);
        countDownTimerView.startCountDown();

        Dialogs.customDialog(context,countDownTimerView,getResources().getString(R.string.daily_reward_taken),false,false, "", getResources().getString(R.string.ok), null);


    }

    void updateBalanceInBg() {

        CustomRequest accountRequest = new CustomRequest(Request.Method.POST, ACCOUNT_BALANCE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if (!response.getBoolean("error")) {

                        MainApplication.getInstance().store("balance",response.getString("user_balance"));
                        startActivity(new Intent(Vidoess.this, home));
                        finish();
                    } else {
                        if(response.getInt("error_code") == 699 || response.getInt("error_code") == 999)
                            Dialogs.validationError(context,response.getInt("error_code"));
                        else if(response.getInt("error_code") == 799)
                            Dialogs.warningDialog(context, getResources().getString(R.string.update_app), getResources().getString(R.string.update_app_description), false, false, "", getResources().getString(R.string.update), new SweetAlertDialog.OnSweetClickListener() {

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
            @Override
            public void onErrorResponse(VolleyError e) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("data", MainApplication.getInstance().getData());

                return map;
            }
        };


        MainApplication.getInstance().addToRequestQueue(accountRequest);
    }
    public void cl(View view)
    {
        if(Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0)
            Toast.makeText(this, "Change the time to automatic to earn points", Toast.LENGTH_SHORT).show();
        else if (interstitialAd1.isAdLoaded() && !interstitialAd1.isAdInvalidated()) {
            interstitialAd1.show();
        } else {
            Toast.makeText(this, "Loading please wait", Toast.LENGTH_SHORT).show();
        }
    }
}
