/*
 * onCreate loads the email saved at sign-in into the static field and shows the cached balance
 * straight away. It then sends three independent requests on the shared Volley queue:
 * updateBalance refreshes and caches the balance, and two load calls fill the offers and history
 * lists. Both lists are handed to their adapters by reference before any request goes out; load
 * appends to them and then notifies the adapter. The answers may arrive in any order. The lists
 * start empty with each new activity instance and nothing clears them.
 */
package com.garrolix.business.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The rewards home: the signed-in email and balance (the stored one until the server's arrives),
 * the two task lists, the offers and the history (both from apis/api.php in the "NewsPost" form of
 * the task lists).
 */
public class NewHomeDesign extends AppCompatActivity {

    /** The signed-in rewards email, read by the task screens. */
    public static String email;

    /**
     * These are the adapters' backing lists, filled by load, so the adapters and these fields must
     * keep sharing the same list objects.
     */
    ArrayList<InsModel> insModels = new ArrayList<>();
    ArrayList<AppointmentHistoryModel> historyModels = new ArrayList<>();
    RecyclerView rOffers;
    RecyclerView rHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_design);

        // This is an empty string when nobody has signed in; the history query then asks for an
        // empty username.
        email = getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE).getString(Config.EMAIL_SHARED_PREF, "");
        ((TextView) findViewById(R.id.tvEmail)).setText(email);
        ((TextView) findViewById(R.id.tvBalance)).setText(MainApplication.getInstance().get("balance", "0") + " " + getString(R.string.app_currency));
        // The request is asynchronous; until it answers, the cached "balance", or "0" on the very
        // first run, stays on screen.
        updateBalance();

        findViewById(R.id.tasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewHomeDesign.this, HomeActivity.class));
            }
        });
        findViewById(R.id.tasks2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewHomeDesign.this, HomeActivity2.class));
            }
        });

        rOffers = findViewById(R.id.rOffers);
        rOffers.setLayoutManager(new LinearLayoutManager(this));
        rOffers.setAdapter(new InsAdapter(this, insModels, this));
        rHistory = findViewById(R.id.rHistory);
        rHistory.setLayoutManager(new LinearLayoutManager(this));
        rHistory.setAdapter(new AppointmentHistoryAdapter(this, historyModels, this));

        load("getoffers", rOffers);
        load("gethistory&username=" + Uri.encode(email), rHistory);
    }

    /**
     * The server's balance, as VideooActivity.updateBalanceInBg asks it: stored and shown, with the
     * amount a reward adds stored as "DAILY_REWARD" for the earning screens' success dialogs.
     */
    private void updateBalance() {
        // The params are null because getParams below is overridden to post the identity built
        // when the request is sent.
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, Constants.ACCOUNT_BALANCE, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MYMY", "balance " + response);
                        try {
                            // If "error" is true, the stored and shown balance stay untouched. A
                            // missing key throws a JSONException, which is caught below with the
                            // same result.
                            if (!response.getBoolean("error")) {
                                MainApplication.getInstance().store("balance", response.getString("user_balance"));
                                MainApplication.getInstance().store("DAILY_REWARD", response.getString("daily_reward"));
                                ((TextView) findViewById(R.id.tvBalance)).setText(response.getString("user_balance") + " " + getString(R.string.app_currency));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("MYMY", "balance " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getData encodes the email from the same preferences that onCreate read it from.
                params.put("data", MainApplication.getInstance().getData());
                return params;
            }
        };
        MainApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches one list from apis/api.php, passing method as method_name together with any extra
     * parameters it carries. The reply's NewsPost array is mapped into models, and the list
     * argument decides which model type and backing list each entry goes into.
     */
    private void load(final String method, final RecyclerView list) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=" + method,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("MYMY", method + " " + response);
                        try {
                            // A reply without a NewsPost array throws here, and nothing is added.
                            JSONArray NewsPost = new JSONObject(response).getJSONArray("NewsPost");
                            for (int i = 0; i < NewsPost.length(); i++) {
                                // A missing key in one entry throws partway through the loop,
                                // skipping the remaining entries and the notify below; entries
                                // already added stay in the list.
                                JSONObject obj = NewsPost.getJSONObject(i);
                                // This is a reference comparison: any list other than rOffers is
                                // treated as the history list.
                                if (list == rOffers) {
                                    InsModel insModel = new InsModel();
                                    insModel.setId(obj.getString("id"));
                                    insModel.setAppname(obj.getString("appname"));
                                    insModel.setDescription(obj.getString("description"));
                                    insModel.setPoints(obj.getString("points"));
                                    insModel.setAppicon(obj.getString("appicon"));
                                    insModel.setUrl(obj.getString("url"));
                                    insModels.add(insModel);
                                } else {
                                    AppointmentHistoryModel historyModel = new AppointmentHistoryModel();
                                    historyModel.setText(obj.getString("text"));
                                    historyModel.setUrl(obj.getString("url"));
                                    historyModels.add(historyModel);
                                }
                            }
                            // A single full refresh, sent after the whole array has been parsed.
                            list.getAdapter().notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; the list keeps whatever it held, which is
                        // empty on a first load.
                        Log.d("MYMY", method + " " + error);
                    }
                });
        MainApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
