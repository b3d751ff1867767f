/*
 * Shows one category's news in a RecyclerView, fetched through the app's Retrofit API in pages
 * addressed by item offset. onCreateView wires a StatefulLayout for the loading, offline, empty
 * and error states, and starts the first request at offset 0 when a network is present. It also
 * hooks up the scroll listener, which calls loadMore near the end of the list. Swipe refresh
 * cancels any open call, empties the shared newsList that the adapter draws from, and starts over.
 * Each answer appends its items and refreshes the adapter, and the first item of a page carries
 * the totals that limit further loads.
 */
package com.garrolix.business.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.Config;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.adapters.NewsTopAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.EndlessRecyclerViewScrollListener;
import com.garrolix.business.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Tab of one plain category: its news paged by offset, with pull-to-refresh and endless scroll,
 * as CategoryActivity shows them.
 */
public class NewsFragment extends Fragment {

    private String catId;
    private View parentLayout;
    private Context context;
    private LinearLayout layoutLoading;
    private StatefulLayout mStateful;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView rvNews;
    private List<NewsModel> newsList;
    private NewsTopAdapter newsAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Call<List<NewsModel>> callNews = null;

    /**
     * Overwritten from the first item of every non-empty page; loadMore stops once the list grows
     * past it.
     */
    private int TOTAL_ROWS = Config.NEWS_TOTAL_ROWS;
    private int PER_PAGE = Config.NEWS_PER_PAGE;
    /**
     * Item offset sent as page: 0, 10, 20 and so on.
     */
    private int PAGE = 0;
    /**
     * PAGES is the page count the server reports, and REQS counts the non-empty answers since the
     * last refresh. An answer is appended only while REQS <= PAGES, so with PAGES 3 a fourth
     * non-empty answer is dropped.
     */
    private int PAGES = 0;
    private int REQS = 0;

    public static NewsFragment newInstance(String catId) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("catId", catId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        context = v.getContext();
        // The fragment must be made through newInstance; otherwise getArguments() is null and this
        // line throws.
        catId = getArguments().getString("catId");

        parentLayout = v;
        mSwipeRefresh = v.findViewById(R.id.swipeRefresh);
        mStateful = v.findViewById(R.id.stateful);
        rvNews = v.findViewById(R.id.rvNews);
        layoutLoading = v.findViewById(R.id.layoutLoading);

        mStateful.setAnimationEnabled(false);
        // The loading state stays until the first answer switches the layout to content, empty or
        // error.
        mStateful.showLoading();

        newsList = new ArrayList<>();
        newsAdapter = new NewsTopAdapter(context, newsList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvNews.setLayoutManager(layoutManager);
        rvNews.setHasFixedSize(true);

        // The threshold is PER_PAGE, so the next load starts once the last visible row is within
        // one page of the end. The page number the listener passes is not used, because loadMore
        // keeps its own offset in PAGE.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };

        // Removes any scroll listener already on the list, so only this one can ask for more.
        rvNews.clearOnScrollListeners();
        rvNews.addOnScrollListener(scrollListener);
        rvNews.setAdapter(newsAdapter);

        if (MyUtils.isNetworkAvailable(context)) {
            getNews(PAGE);
        } else {
            // When offline at start, no request is made; a swipe refresh loads later and checks
            // the network again first.
            mStateful.showCustom(new CustomStateOptions().message(getString(R.string.stfOfflineMessage)).image(R.drawable.stf_ic_offline));
        }

        initListeners();

        return v;
    }

    private void initListeners() {
        mSwipeRefresh.setOnRefreshListener(() -> refresh());

        newsAdapter.setOnItemClickListener((view, m, position) -> {
            // The adapter hands over the clicked item as a plain object; the cast holds because
            // newsList holds only NewsModel items.
            NewsModel model = (NewsModel) m;

            Intent intent = new Intent(context, NewsDetailActivity.class);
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
        // Only the latest call is kept, so cancelRequests can cancel the newest request but not
        // one it replaced.
        callNews = MainApplication.API().getNews(catId, offset, PER_PAGE);

        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body().size() != 0) {
                            // Totals are read from the first item: a page whose first item has
                            // totalRows 25 and pages 3 sets TOTAL_ROWS to 25 and PAGES to 3 before
                            // REQS counts the page.
                            TOTAL_ROWS = response.body().get(0).getTotalRows();
                            PAGES = response.body().get(0).getPages();
                            REQS++;

                            if (REQS <= PAGES) {
                                newsList.addAll(response.body());
                                newsAdapter.notifyDataSetChanged();
                            }
                        }

                        // Also reached for an empty page: the spinner and the footer loader are
                        // cleared and the content state is shown, with the list left as it was.
                        mSwipeRefresh.setRefreshing(false);
                        mStateful.showContent();

                        MyUtils.hideLoading(layoutLoading);

                    } else {
                        // A successful status with no body shows the empty state.
                        mStateful.showEmpty();
                    }
                } else {
                    // A non-2xx answer is passed to onFailure as an HttpException, so errors are
                    // displayed in one place.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                // a call cancelled by refresh or onDestroy is no failure to show
                if (call.isCanceled()) return;
                mSwipeRefresh.setRefreshing(false);
                MyUtils.hideLoading(layoutLoading);

                // The error state is shown even when earlier pages are already in the list, and
                // the snackbar on the root view repeats the text.
                mStateful.showCustom(new CustomStateOptions().message(context.getString(R.string.str_err_server_connection)).image(R.drawable.sad));

                MyUtils.showSnackbar(parentLayout, context.getString(R.string.str_err_server_connection));
            }
        });
    }

    // swipe to refresh
    private void refresh() {
        if (!MyUtils.isNetworkAvailable(context)) {
            MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_network_connection));
            mSwipeRefresh.setRefreshing(false);
        } else {
            // The open call is cancelled before the list is emptied, so a late answer for an old
            // offset cannot land in the fresh list; that call's onFailure returns early because it
            // is cancelled.
            cancelRequests();
            REQS = 0;
            PAGE = 0;
            newsList.clear();
            newsAdapter.notifyDataSetChanged();
            // Brings the listener's counts back in line with the emptied list, so it waits for the
            // new first page before asking for more.
            scrollListener.resetState();
            getNews(PAGE);
        }
    }

    private void loadMore() {
        // More is asked for only while the list holds at most TOTAL_ROWS and at most 100 items.
        // With PER_PAGE 10, a list of 100 still passes and asks for offset 100, and the 110 items
        // it then holds stop further loads.
        if (newsList.size() <= TOTAL_ROWS && newsList.size() <= 100) {
            MyUtils.showLoading(layoutLoading);
            PAGE = PAGE + PER_PAGE;
            getNews(PAGE);
        }
    }

    // cancel requests
    private void cancelRequests() {
        if (callNews != null) callNews.cancel();
    }

    @Override
    public void onDestroy() {
        // Cancels the open request when the fragment is destroyed; the cancelled call's onFailure
        // returns before touching any view.
        cancelRequests();
        super.onDestroy();
    }
}
