/*
 * Loads a task list and this user's task statuses from the server into a RecyclerView, plus a
 * banner ad. onCreate starts a chain of Volley GET requests. fetchingTaskStatus fills
 * taskStatusModels from gettaskstatus1 and then calls fetchingJSON, which fills statesListModels
 * from getlist1 and rebinds the list. With no status rows, fetchingTaskInstall calls taskinstall1
 * instead, and its success message runs both loaders again. All requests share one progress dialog
 * field, and each response closes it before parsing.
 */
package com.garrolix.business.a;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity2 extends AppCompatActivity {

    RecyclerView rStatesList;
    /**
     * The single dialog used by every request here. Null means none exists yet or the last showing
     * one was dismissed.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Rows with id and text from getlist1. The same object given to the adapter is cleared and
     * refilled in place and is never reassigned.
     */
    ArrayList<StatesListModel> statesListModels;
    /**
     * Status rows from gettaskstatus1, with taskid in the id slot and status in the name slot,
     * given to the adapter next to statesListModels.
     */
    ArrayList<StatesListModel> taskStatusModels;
    StatesListAdapter1 statesListAdapter;
       /**
        * Holds the banner currently in use; the error handler swaps in a new instance.
        */
       AdView adView1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        rStatesList = findViewById(R.id.rStatesList);

        statesListModels = new ArrayList<>();
        taskStatusModels = new ArrayList<>();

        // The adapter wraps the lists while they are still empty; responses later mutate these
        // same objects and a rebind shows them.
        statesListAdapter = new StatesListAdapter1(HomeActivity2.this, statesListModels ,taskStatusModels);
        rStatesList.setLayoutManager(new LinearLayoutManager(HomeActivity2.this, LinearLayoutManager.VERTICAL, false));
        rStatesList.setItemAnimator(new DefaultItemAnimator());
        rStatesList.setNestedScrollingEnabled(false);
        rStatesList.setAdapter(statesListAdapter);
        // Status comes first; its result decides whether fetchingJSON or fetchingTaskInstall runs next.
        fetchingTaskStatus();


        // Banner built from the fbbanner placement string at the 50 dp height, loaded apart from
        // the data requests.
        adView1 = new AdView(this, getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer1 = findViewById(R.id.banner_container1);
        adContainer1.addView(adView1);
        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load gets a single retry: a second AdView joins the same container,
                // next to the first, with a listener that ignores errors, so there are at most two
                // attempts.
                adView1 = new AdView(HomeActivity2.this, getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);
                LinearLayout adContainer1 = findViewById(R.id.banner_container1);
                adContainer1.addView(adView1);
                adView1.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                adView1.loadAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adView1.loadAd();
    }



    /**
     * Fills statesListModels from getlist1 and rebinds the list. It runs after status rows are
     * stored, or after a successful install.
     */
    private void fetchingJSON() {

        // The dialog is shared with this screen's other requests, so this call reuses an open
        // dialog instead of adding another.
        showSimpleProgressDialog(this, "Loading...", "Fetching Details", false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=getlist1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ListDetails", ">>" + response);
                        removeSimpleProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // A non-JSON reply or a missing NewsPost array throws before the
                            // clear, so the catch leaves the previous rows in place.
                            JSONArray NewsPost = jsonObj.getJSONArray("NewsPost");
                            statesListModels.clear();
                            if (NewsPost.length() > 0) {
                                rStatesList.setVisibility(View.VISIBLE);
                                // getString throws when id or text is absent. The loop then stops
                                // with the earlier rows kept, and the rebind below is skipped.
                                for (int i = 0; i < NewsPost.length(); i++) {
                                    StatesListModel statesListModel = new StatesListModel();
                                    JSONObject obj = NewsPost.getJSONObject(i);
                                    statesListModel.setStateId(obj.getString("id"));
                                    statesListModel.setStateName(obj.getString("text"));

                                    statesListModels.add(statesListModel);

                                }
                                // Attaching the same adapter again forces every row to be rebound
                                // from the refilled lists.
                                setupRecycler();
                            } else {
                                // This dismiss is a no-op, because the earlier one already nulled
                                // the field.
                                removeSimpleProgressDialog();
                                rStatesList.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            removeSimpleProgressDialog();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures only close the dialog; the list keeps its previous rows.
                        removeSimpleProgressDialog();
                    }
                });

        // Each attempt may take up to 40000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Reads gettaskstatus1 for NewHomeDesign.email, percent-encoded with Uri.encode. The list is
     * not cleared here. On the install path the first run found no rows, so the second run starts
     * from an empty list.
     */
    private void fetchingTaskStatus() {
        showSimpleProgressDialog(this, "Loading...", "Fetching Details", false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=gettaskstatus1&username="+Uri.encode(NewHomeDesign.email),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ListDetails", ">>" + response);
                        removeSimpleProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray NewsPost = jsonObj.getJSONArray("NewsPost");

                            if (NewsPost.length() > 0) {
                                rStatesList.setVisibility(View.VISIBLE);
                                for (int i = 0; i < NewsPost.length(); i++) {
                                    StatesListModel statesListModel = new StatesListModel();
                                    JSONObject obj = NewsPost.getJSONObject(i);
                                    statesListModel.setStateId(obj.getString("taskid"));
                                    statesListModel.setStateName(obj.getString("status"));

                                    taskStatusModels.add(statesListModel);

                                }
                                // fetchingJSON is queued only after every status row has been
                                // added.
                                fetchingJSON();


                            } else {
                                removeSimpleProgressDialog();
                                // With no status rows, the install request runs, and it triggers
                                // both reloads itself once it succeeds.
                                fetchingTaskInstall("");
                                rStatesList.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            removeSimpleProgressDialog();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeSimpleProgressDialog();
                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApplication.getInstance().addToRequestQueue(stringRequest);

    }
    /**
     * Shows the list and attaches the adapter again so it reflects both lists as they are now.
     */
    private void setupRecycler () {
        rStatesList.setVisibility(View.VISIBLE);
        rStatesList.setAdapter(statesListAdapter);
    }

    /**
     * Dismisses and drops the shared dialog only if it is showing; a hidden dialog stays
     * referenced for reuse. All exceptions are printed and swallowed.
     */
    public void removeSimpleProgressDialog () {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the first call while the field is null creates the dialog (ProgressDialog.show also
     * displays it) and sets its cancel flag. Later calls only re-show it, so their title, message
     * and flag have no effect.
     */
    public void showSimpleProgressDialog (Context context, String title, String msg,
                                          boolean isCancelable){
        try {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(context, title, msg);
                mProgressDialog.setCancelable(isCancelable);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends taskinstall1 for this user with the fixed values status=done and taskid=0.
     */
    private void fetchingTaskInstall (String status){
        showSimpleProgressDialog(this, "Loading...", "Fetching Details", false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=taskinstall1&username="+Uri.encode(NewHomeDesign.email)+"&status=done&taskid="+0,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ListDetails", ">>" + response);
                        removeSimpleProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // The result comes from the Place_App array; an empty array throws at
                            // getJSONObject(0) and is handled by the catch.
                            JSONArray NewsPost = jsonObj.getJSONArray("Place_App");

                            // The chain continues only if the first msg equals this text, ignoring
                            // case; otherwise nothing is reloaded.
                            if (NewsPost.getJSONObject(0).getString("msg").equalsIgnoreCase("Completed successflly...!")) {

                                // Both loaders are queued at once, so their responses may arrive
                                // in either order. The first one to return closes the shared
                                // dialog, and a non-empty status reply queues fetchingJSON a
                                // second time.
                                fetchingJSON();
                                fetchingTaskStatus();

                            }


                        } catch (JSONException e) {
                            removeSimpleProgressDialog();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeSimpleProgressDialog();
                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
