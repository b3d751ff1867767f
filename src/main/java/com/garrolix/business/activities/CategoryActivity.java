/*
 * Shows a paged list of news for the category named in the intent, loading more as the user
 * scrolls and starting over from the first page on swipe-to-refresh. getNews asks for PER_PAGE
 * items from an item offset, and loadMore moves that offset forward by PER_PAGE. Each non-empty
 * response updates TOTAL_ROWS and PAGES from its first item and appends to newsList before the
 * adapter is notified. A StatefulLayout switches between loading, content, empty, offline and
 * error states, and tapping an item opens NewsDetailActivity. Banner and interstitial ads are
 * loaded, and the interstitial is shown on Back when ready.
 */
package com.garrolix.business.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.Config;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.adapters.NewsTopAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.EndlessRecyclerViewScrollListener;
import com.garrolix.business.utils.MyUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    private View parentLayout;
    private Intent intent;
    private String catId;
    private String catName;
    private LinearLayout layoutLoading;
    private StatefulLayout mStateful;
    private SwipeRefreshLayout mSwipeRefresh;
    private Toolbar mToolbar;
    private TextView txtToolbarTitle;
    private List<NewsModel> newsList;
    private NewsTopAdapter newsAdapter;
    private InterstitialAd mInterstitialAd;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView rvNews;
    /**
     * Latest news request; refresh and onDestroy cancel it.
     */
    private Call<List<NewsModel>> callNews;

    /**
     * Starts from the Config value and is replaced by the server's row count from each non-empty
     * page.
     */
    private int TOTAL_ROWS = Config.NEWS_TOTAL_ROWS;
    private int PER_PAGE = Config.NEWS_PER_PAGE;
    /**
     * An item offset, not a page number: it advances by PER_PAGE on each loadMore.
     */
    private int PAGE = 0;
    /**
     * Page count reported by the server; REQS counts non-empty responses, and pages are appended
     * only while REQS <= PAGES.
     */
    private int PAGES = 0;
    private int REQS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        intent = getIntent();
        catId = intent.getStringExtra("catId");
        catName = intent.getStringExtra("catName");

        initViews();

        mStateful.setAnimationEnabled(false);

        txtToolbarTitle.setText(catName);

        mStateful.showLoading();

        // Code below changes this list and then calls notifyDataSetChanged on the adapter built
        // from it.
        newsList = new ArrayList<>();
        newsAdapter = new NewsTopAdapter(this, newsList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvNews.setLayoutManager(mLayoutManager);
        rvNews.setHasFixedSize(true);

        // The page and count arguments are ignored; loadMore uses the activity's own offset and
        // limits.
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager, PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };

        // Removes any earlier scroll listeners so only this one triggers loads.
        rvNews.clearOnScrollListeners();
        rvNews.addOnScrollListener(scrollListener);

        rvNews.setAdapter(newsAdapter);

        // When offline at start, the offline state is shown and no request is made; a
        // swipe-refresh can retry later.
        if (MyUtils.isNetworkAvailable(this)) {
            getNews(PAGE);
        } else {
            mStateful.showCustom(new CustomStateOptions().message(getResources().getString(R.string.stfOfflineMessage)).image(R.drawable.stf_ic_offline));
        }

        initListeners();

        // Loaded once at creation and shown from onBackPressed if it has finished loading.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    private void initListeners() {
        newsAdapter.setOnItemClickListener((view, m, position) -> {
            // The clicked item is cast to NewsModel, and its id, type, title, date, category and
            // comment count go to the detail screen as extras.
            NewsModel model = (NewsModel) m;

            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("newsId", model.getNewsId());
            intent.putExtra("newsType", model.getNewsType());
            intent.putExtra("newsTitle", model.getNewsTitle());
            intent.putExtra("newsDate", model.getNewsDate());
            intent.putExtra("newsCatName", model.getNewsCatName());
            intent.putExtra("newsComments", model.getNewsCommentsCnt());
            startActivity(intent);
        });
    }

    // get news by category
    private void getNews(int offset) {
        // Example: with PER_PAGE 10, the first load asks for offset 0, and later loads ask for
        // offsets 10, 20 and so on.
        callNews = MainApplication.API().getNews(catId, offset, PER_PAGE);

        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // an empty page adds nothing
                        if (response.body().size() != 0) {
                            // Totals are read from the first item of the page.
                            TOTAL_ROWS = response.body().get(0).getTotalRows();
                            PAGES = response.body().get(0).getPages();
                            REQS++;

                            // Example: with PAGES 3, the first three non-empty responses are
                            // appended, and a fourth is counted but discarded.
                            if (REQS <= PAGES) {
                                newsList.addAll(response.body());
                                newsAdapter.notifyDataSetChanged();
                            }
                        }

                        // The refresh spinner and bottom loader are cleared and the content shown
                        // after any successful response with a body, even an empty one.
                        mSwipeRefresh.setRefreshing(false);
                        mStateful.showContent();

                        MyUtils.hideLoading(layoutLoading);


                    } else {
                        // A null body on a successful response shows the empty state; unsuccessful
                        // responses are shown as a failed request.
                        mStateful.showEmpty();
                    }
                } else {
                    // Wrapped as an HttpException so a failed status shows the same error state as
                    // a network failure.
                    onFailure(call, new HttpException(response));
                }

            }

            @Override
            public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                // a page replaced by a refresh, or the screen closed
                if (call.isCanceled()) return;
                // A real failure stops both loaders and replaces the list with the error state and
                // a snackbar.
                mSwipeRefresh.setRefreshing(false);
                MyUtils.hideLoading(layoutLoading);

                mStateful.showCustom(new CustomStateOptions().message(getString(R.string.str_err_server_connection)).image(R.drawable.sad));

                MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
            }
        });
    }

    // swipe to refresh
    private void refresh() {
        // With no network the current list is kept and only the spinner is stopped.
        if (!MyUtils.isNetworkAvailable(this)) {
            MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_network_connection));
            mSwipeRefresh.setRefreshing(false);
        } else {
            // Counters, list and scroll state are reset, and the in-flight page is cancelled
            // before the first page is requested again; the cancelled call's onFailure returns
            // early, so its page is neither appended nor shown as an error.
            REQS = 0;
            PAGE = 0;
            newsList.clear();
            newsAdapter.notifyDataSetChanged();
            scrollListener.resetState();
            cancelRequests();
            getNews(PAGE);
        }
    }

    // Find views & set actions
    private void initViews() {
        // Toolbar
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty activity title leaves only the custom toolbar title text visible.
        setTitle("");

        txtToolbarTitle = findViewById(R.id.toolbar_title);

        rvNews = findViewById(R.id.rvNews);
        mStateful = findViewById(R.id.stateful);
        mSwipeRefresh = findViewById(R.id.swipeRefresh);
        layoutLoading = findViewById(R.id.layoutLoading);


        parentLayout = findViewById(android.R.id.content);

        // swipe to refresh
        mSwipeRefresh.setOnRefreshListener(() -> refresh());

        // admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // admob
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads a single request when the views are set up.
        adView.loadAd(adRequest);
    }

    // view pump
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void loadMore() {
        // Another page is requested only while the list holds no more than TOTAL_ROWS and no more
        // than 100 items. Example: with PER_PAGE 10, a list of 100 still passes, so one more page
        // is asked for, and at 110 loading stops.
        if (newsList.size() <= TOTAL_ROWS && newsList.size() <= 100) {
            MyUtils.showLoading(layoutLoading);
            // The offset moves forward before the request, so the next call asks for the following
            // block.
            PAGE = PAGE + PER_PAGE;
            getNews(PAGE);
        }
    }

    // toolbar menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // when the up button is pressed
            finish();
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // cancel requests
    private void cancelRequests() {
        // Cancels only the most recent news call.
        if (callNews != null) callNews.cancel();
    }

    // override press on back button
    @Override
    public void onBackPressed() {


        // The ad is shown only if it has finished loading; Back then proceeds and closes the
        // screen either way.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending news requests are cancelled before the activity is destroyed.
        cancelRequests();
        super.onDestroy();
    }


}
