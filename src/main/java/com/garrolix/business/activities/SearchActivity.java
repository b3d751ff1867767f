/*
 * Runs a news search screen. Each edit to the search field either starts a server search or
 * restores a prompt, and the results fill a list that a RecyclerView adapter displays. getSearch
 * writes the text into a reusable filter map, cancels any call still running and enqueues a new
 * one. The callback of that call fills newsList and switches the StatefulLayout between its
 * loading, content, empty and error states. Tapping a result opens NewsDetailActivity with that
 * item's fields as extras.
 */
package com.garrolix.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.adapters.NewsPopularAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private View parentLayout;
    Toolbar mToolbar;
    EditText etSearch;
    ImageView btnClear;
    private RecyclerView rvNews;
    private NewsPopularAdapter newsAdapter;
    StatefulLayout mStateful;
    /**
     * Request parameters for the search call, kept for the life of the screen; only the "text" key
     * is set, so each search overwrites the previous query.
     */
    Map<String, String> filter;

    /**
     * The same list instance is handed to the adapter in initDatas, so callbacks change it in
     * place and notify the adapter instead of replacing it.
     */
    private List<NewsModel> newsList;

    private InterstitialAd mInterstitialAd;
    /**
     * Most recent search call, kept so cancelRequests can cancel it; null until the first search.
     */
    private Call<List<NewsModel>> callNews = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Order matters: initDatas attaches the adapter to rvNews, which initViews looks up, and
        // initListeners sets a click listener on the adapter that initDatas creates.
        initViews();
        initDatas();
        initListeners();
        // The screen starts in the prompt state until the user types.
        stateEnterText();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit past three characters starts a new request; getSearch cancels the
                // earlier one, so only the latest text's results are shown.
                if(s.length() > 3) {
                    mStateful.showLoading();
                    getSearch(String.valueOf(s));
                }
                // At three characters or fewer, no request is made. For example, trimming "econ"
                // to "eco" keeps earlier results on screen if any were loaded; otherwise the
                // prompt returns.
                if (s.length() <= 3) {
                    if(newsList.size() == 0) {
                        stateEnterText();
                    } else {
                        mStateful.showContent();
                    }
                }
            }
        });

    }

    private void initViews() {
        parentLayout = findViewById(android.R.id.content);
        mToolbar = findViewById(R.id.toolbar);
        etSearch = findViewById(R.id.et_search);
        btnClear = findViewById(R.id.btnClear);

        setSupportActionBar(mToolbar);
        // This is the toolbar just set as the action bar; its home button is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        rvNews = findViewById(R.id.rvNews);
        rvNews.setLayoutManager(new LinearLayoutManager(this));

        mStateful = findViewById(R.id.stateful);

        //initialize ADMOB
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //initialize interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void initListeners() {
        // The adapter passes the tapped item as obj. Its id, type, title, date, category name and
        // comment count are copied into the intent for the detail screen.
        newsAdapter.setOnItemClickListener((view, obj, pos) -> {
            NewsModel item = (NewsModel) obj;
            Intent i = new Intent(SearchActivity.this, NewsDetailActivity.class);
            i.putExtra("newsId", item.getNewsId());
            i.putExtra("newsType", item.getNewsType());
            i.putExtra("newsTitle", item.getNewsTitle());
            i.putExtra("newsDate", item.getNewsDate());
            i.putExtra("newsCatName", item.getNewsCatName());
            i.putExtra("newsComments", item.getNewsCommentsCnt());
            startActivity(i);
        });

        // The clear button is made visible only after a search returns at least one result.
        btnClear.setOnClickListener(view -> {
            clearInput();
        });
    }

    private void initDatas() {
        filter = new HashMap<>();
        newsList = new ArrayList<>();
        newsAdapter = new NewsPopularAdapter(this, newsList);
        rvNews.setAdapter(newsAdapter);
    }

    /**
     * setText("") fires afterTextChanged first, which shows content while newsList still holds
     * results. The stateEnterText call that follows replaces that with the prompt. newsList itself
     * is not cleared here.
     */
    private void clearInput() {
        etSearch.setText("");
        stateEnterText();
        btnClear.setVisibility(View.GONE);
    }

    private void stateEnterText() {
        mStateful.showCustom(new CustomStateOptions()
                .image(R.drawable.ic_action_search)
                .message(getString(R.string.str_input_search_info)));
    }

    /**
     * The "text" entry is updated before the old call is cancelled. The new call is enqueued, so
     * its callback runs later; Retrofit on Android delivers these callbacks on the main thread by
     * default, which lets them touch views and the list.
     */
    private void getSearch(String s) {
        filter.put("text", s);
        cancelRequests();
        callNews = MainApplication.API().getSearch(filter);
        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                // Unsuccessful responses and null bodies are shown as a failed request.
                if(response.isSuccessful()) {
                    if(response.body() != null) {
                        // The results are replaced in place, because the adapter holds this same
                        // list.
                        newsList.clear();
                        newsList.addAll(response.body());
                        if(newsList.size() > 0) {
                            mStateful.showContent();
                            newsAdapter.notifyDataSetChanged();
                            btnClear.setVisibility(View.VISIBLE);
                        } else {
                            // An empty result leaves newsList empty, so a later query of three
                            // characters or fewer brings back the prompt instead of showing stale
                            // content.
                            mStateful.showEmpty(getString(R.string.str_err_search_result));
                        }
                        return;
                    }
                }
                // Non-2xx responses and null bodies reach the shared error path, wrapped in an
                // HttpException built from the response.
                onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                // a search replaced by a newer one, or the screen closed
                if (call.isCanceled()) return;
                mStateful.showCustom(new CustomStateOptions()
                        .message(getString(R.string.str_err_server_connection))
                        .image(R.drawable.sad));

                // Besides the error state in the layout, a snackbar repeats the connection
                // message.
                MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // The superclass call is still made after finish for the home button.
        return super.onOptionsItemSelected(item);
    }

    private void cancelRequests() {
        // Only the most recent call is tracked; each new search cancels the one before.
        if(callNews != null) callNews.cancel();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only when it has finished loading; the back navigation goes ahead either
        // way.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes any pending callback land in onFailure with isCanceled true, so it
        // returns before touching views.
        cancelRequests();
        super.onDestroy();
    }
}
