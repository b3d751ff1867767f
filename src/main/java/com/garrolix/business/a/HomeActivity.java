/*
 * Shows a server-supplied list together with this user's task statuses in a RecyclerView, plus a
 * banner ad. onCreate attaches an adapter built over both lists and then starts a chain of Volley
 * GET requests. fetchingTaskStatus fills taskStatusModels and, if rows came back, calls
 * fetchingJSON to fill statesListModels and rebind the list. If no rows came back,
 * fetchingTaskInstall sends a taskinstall request, and a success message makes it run both loaders
 * again. All three requests share one progress dialog through showSimpleProgressDialog and
 * removeSimpleProgressDialog, and each response handler closes it before parsing.
 */
package com.garrolix.business.a;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class HomeActivity extends AppCompatActivity {

    RecyclerView rStatesList;
    /**
     * The one dialog shared by every request on this screen. Null means none has been created or
     * the last showing one was dismissed; the field is reset to null only in that dismiss path.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Rows from the getlist call, each holding an id and a text. This is the same list object
     * handed to the adapter; it is cleared and refilled in place and is never reassigned after
     * onCreate.
     */
    ArrayList<StatesListModel> statesListModels;
    /**
     * Rows from the gettaskstatus call, with taskid stored in the id slot and status in the name
     * slot, handed to the adapter next to statesListModels.
     */
    ArrayList<StatesListModel> taskStatusModels;
    StatesListAdapter1 statesListAdapter;

       /**
        * Banner view. onError replaces it with a fresh instance, so the field holds whichever view
        * was created last.
        */
       AdView adView1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        rStatesList = findViewById(R.id.rStatesList);
        statesListModels = new ArrayList<>();
        taskStatusModels = new ArrayList<>();


        // The back icon only finishes the activity; requests already queued are not touched by
        // this click.
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // The adapter is built over the two lists while they are still empty, so later responses
        // fill these same objects and only need a rebind to show.
        statesListAdapter = new StatesListAdapter1(HomeActivity.this, statesListModels ,taskStatusModels);
        rStatesList.setLayoutManager(new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.VERTICAL, false));
        rStatesList.setItemAnimator(new DefaultItemAnimator());
        rStatesList.setNestedScrollingEnabled(false);
        rStatesList.setAdapter(statesListAdapter);
        fetchingTaskStatus();


        // Banner ad using the placement id from the fbbanner string resource at the 50 dp banner
        // height. It loads on its own, apart from the data requests started above.
        adView1 = new AdView(this, getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer1 = findViewById(R.id.banner_container1);
        adContainer1.addView(adView1);
        adView1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // One retry on failure: a new AdView is appended to the same container, and the
                // first view is not removed. Its listener does nothing on error, so there are at
                // most two load attempts.
                adView1 = new AdView(HomeActivity.this, getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);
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

        // The listener is attached before loadAd starts the request, so no callback from this load
        // is missed.
        adView1.loadAd();
    }



    /**
     * Fills statesListModels from getlist. It is reached from fetchingTaskStatus when status rows
     * exist and from fetchingTaskInstall after a successful install. Each successful parse clears
     * the list first, so repeated calls replace the rows rather than append to them.
     */
    private void fetchingJSON() {

        // The dialog is shared by this screen's requests, so this reuses one left open by
        // fetchingTaskStatus rather than stacking a second one.
        showSimpleProgressDialog(this, "Loading...", "Fetching Details", false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=getlist",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ListDetails", ">>" + response);
                        removeSimpleProgressDialog();
                        try {
                            // A reply that is not JSON, or has no NewsPost array, throws
                            // JSONException before the clear. The catch then closes the dialog and
                            // the list keeps its old rows.
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray NewsPost = jsonObj.getJSONArray("NewsPost");
                            statesListModels.clear();
                            if (NewsPost.length() > 0) {
                                rStatesList.setVisibility(View.VISIBLE);
                                // getString turns numeric values into text, for example 7 becomes
                                // "7", and throws if id or text is missing. A bad row stops the
                                // loop with the earlier rows still in the list, and setupRecycler
                                // is not reached.
                                for (int i = 0; i < NewsPost.length(); i++) {
                                    StatesListModel statesListModel = new StatesListModel();
                                    JSONObject obj = NewsPost.getJSONObject(i);
                                    statesListModel.setStateId(obj.getString("id"));
                                    statesListModel.setStateName(obj.getString("text"));
                                    statesListModels.add(statesListModel);

                                }
                                // Setting the same adapter again makes the RecyclerView drop its
                                // views and bind every row from the refilled lists.
                                setupRecycler();
                            } else {
                                // The second dismiss does nothing, because the first one already
                                // set the dialog field to null.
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
                        // A network or server error only closes the dialog; the list keeps
                        // whatever rows it held before.
                        removeSimpleProgressDialog();
                    }
                });

        // Each call's request goes to the app's one Volley queue.
        // 40000 ms is the timeout for each attempt; retries and backoff keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MainApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Entry point from onCreate. Fetches this user's task statuses first because that result picks
     * the next step: a non-empty list goes on to fetchingJSON, an empty one to fetchingTaskInstall.
     */
    private void fetchingTaskStatus() {
        showSimpleProgressDialog(this, "Loading...", "Fetching Details", false);
        // The username value is the static NewHomeDesign.email passed through Uri.encode, so
        // characters such as @ or + reach the server percent-encoded.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=gettaskstatus&username="+Uri.encode(NewHomeDesign.email),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ListDetails", ">>" + response);
                        removeSimpleProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray NewsPost = jsonObj.getJSONArray("NewsPost");
                            // Clearing matters because fetchingTaskInstall calls this method
                            // again. Without it, a later run would add a second copy of the status
                            // rows.
                            taskStatusModels.clear();
                            if (NewsPost.length() > 0) {
                                rStatesList.setVisibility(View.VISIBLE);
                                for (int i = 0; i < NewsPost.length(); i++) {
                                    StatesListModel statesListModel = new StatesListModel();
                                    JSONObject obj = NewsPost.getJSONObject(i);
                                    statesListModel.setStateName(obj.getString("status"));
                                  statesListModel.setStateId(obj.getString("taskid"));

                                    taskStatusModels.add(statesListModel);

                                }
                                // The status rows are stored before fetchingJSON is queued, so
                                // both lists are filled by the time its response calls
                                // setupRecycler.
                                fetchingJSON();


                            } else {
                                // No status rows means no task record exists yet. fetchingTaskInstall
                                // asks the server to create one, then reloads both lists.
                                removeSimpleProgressDialog();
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
         * Makes the list visible and attaches the adapter again so the rows reflect the current
         * contents of both lists.
         */
        private void setupRecycler () {
        rStatesList.setVisibility(View.VISIBLE);
        rStatesList.setAdapter(statesListAdapter);
    }

        /**
         * Dismisses and forgets the shared dialog. The field is cleared only if the dialog was
         * showing, so a hidden one stays referenced and the next show call reopens it. Any
         * exception is printed and swallowed, so callers never see a failure.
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
         * The first call creates the dialog with ProgressDialog.show, which also displays it, then
         * applies the cancel flag. While the field is set, later calls only re-show that dialog,
         * so their title, message and cancel flag have no effect.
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
         * Sends a taskinstall request for this user with fixed values status=done and taskid=0,
         * then reloads both lists if the server reports success.
         */
        private void fetchingTaskInstall (String status){
            showSimpleProgressDialog(this, "Loading...", "Fetching Details", false);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.SERVER_URL + "apis/api.php?method_name=taskinstall&username="+Uri.encode(NewHomeDesign.email)+"&status=done&taskid="+0,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("ListDetails", ">>" + response);
                            removeSimpleProgressDialog();
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // The result is read from the Place_App array. An empty array
                                // makes getJSONObject(0) throw, and the catch closes the dialog.
                                JSONArray NewsPost = jsonObj.getJSONArray("Place_App");

                                // Only a first entry whose msg equals this text, ignoring case,
                                // continues the chain. Any other message ends it with the dialog
                                // already closed and nothing reloaded.
                                if (NewsPost.getJSONObject(0).getString("msg").equalsIgnoreCase("Completed successflly...!")) {

                                    // Both requests are queued together, so their responses can
                                    // arrive in either order, and whichever arrives first closes
                                    // the shared dialog. If status rows now exist,
                                    // fetchingTaskStatus calls fetchingJSON once more by itself.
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
