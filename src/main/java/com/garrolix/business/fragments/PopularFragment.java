/*
 * Shows a paged list of news fetched from the API under the "mostviewed" type, appending each page
 * to one list that backs the adapter. The first fetch starts from onResume while nothing has been
 * loaded, and later pages come from the endless scroll listener through loadMore. A swipe refresh
 * cancels the pending call, resets the paging counters and starts again from offset 0. PAGE holds
 * the next offset, while TOTAL_ROWS, PAGES and REQS are updated from each response to decide
 * whether more pages are fetched or appended. The stateful layout switches between loading,
 * content, offline and server error views.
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
import com.garrolix.business.DBHandler;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.adapters.NewsPopularAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.EndlessRecyclerViewScrollListener;
import com.garrolix.business.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PopularFragment extends Fragment {


    private boolean isVisible = false;
    /**
     * Set once the server answers with an empty page; onResume then no longer starts the first
     * fetch.
     */
    private boolean dataLoaded = false;

    private RecyclerView rvNews;
    List<NewsModel> newsList;
    private NewsPopularAdapter newsAdapter;

    private LinearLayout layoutLoading;
    private StatefulLayout mStateful;
    private SwipeRefreshLayout mSwipeRefresh;

    private View parentLayout;

    private EndlessRecyclerViewScrollListener scrollListener;

    private DBHandler db;
    Context context;

    /**
     * Start from the Config defaults and are overwritten by the totals carried in the first item
     * of each non-empty response.
     */
    private int TOTAL_ROWS = Config.NEWS_TOTAL_ROWS;
    private int PER_PAGE = Config.NEWS_PER_PAGE;
    /**
     * Offset of the last requested page, raised by PER_PAGE on each loadMore; with PER_PAGE 10 the
     * requests ask for offsets 0, 10, 20 and so on.
     */
    private int PAGE = 0;
    private int PAGES = 0;
    /**
     * Counts non-empty responses since the last refresh and is compared with PAGES to decide
     * whether a page is appended.
     */
    private int REQS = 0;

    /**
     * The most recently enqueued call, kept so refresh and onDestroy can cancel it.
     */
    private Call<List<NewsModel>> callNews = null;

    /**
     * Set to 1 when the view is created and raised by each onResume, so it exceeds 1 only once the
     * fragment has been resumed; onFailure shows the server error view only then.
     */
    private int count = 0;


    /**
     * Starts the first fetch only while no empty page has been seen and the list is still empty,
     * so returning to a filled list reloads nothing. Without a network it shows the offline view
     * instead of calling the API.
     */
    public void onResume() {
        super.onResume();
        isVisible = true;
        if (isVisible) {

            count++;

            if (!dataLoaded && newsList.size() == 0) {

                if (newsList.size() == 0) {
                    mStateful.showLoading();
                }

                if (MyUtils.isNetworkAvailable(getActivity()))
                    getPopularNews(PAGE);
                else {
                    mStateful.showCustom(new CustomStateOptions()
                            .message(getString(R.string.stfOfflineMessage))
                            .image(R.drawable.stf_ic_offline));
                }
            }

        }
    }

    public void onPause() {
        super.onPause();
        isVisible = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_popular, container, false);

        context = v.getContext();

        db = new DBHandler(context);

        count = 1;

        initViews(v);

        initDatas();

        initListeners();

        return v;
    }

    private void initViews(View v) {

        parentLayout = v;

        mSwipeRefresh = v.findViewById(R.id.swipeRefresh);
        mStateful = v.findViewById(R.id.stateful);
        rvNews = v.findViewById(R.id.rvNews);
        layoutLoading = v.findViewById(R.id.layoutLoading);

    }

    private void initDatas() {

        newsList = new ArrayList<>();

        newsAdapter = new NewsPopularAdapter(context, newsList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        rvNews.setLayoutManager(layoutManager);

        // The listener's own page and count arguments are ignored, because the paging state is
        // kept in this fragment and advanced by loadMore.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };

        // Removing any earlier listeners before adding this one leaves a single listener to
        // trigger loadMore.
        rvNews.clearOnScrollListeners();
        rvNews.addOnScrollListener(scrollListener);

        rvNews.setAdapter(newsAdapter);

    }


    /**
     * Fetches the next page only while the list holds no more than TOTAL_ROWS items and no more
     * than 100. For example, with 100 items one more page is still requested, but with 101 none
     * is. The footer loading view shown here is hidden again by the callback.
     */
    private void loadMore() {

        if (newsList.size() <= TOTAL_ROWS ) {
            if(newsList.size()<=100) {

                MyUtils.showLoading(layoutLoading);

                PAGE += PER_PAGE;

                getPopularNews(PAGE);
            }

        }


    }


    private void refresh() {

        // Without a network only the error is reported and the spinner stopped; the current list
        // and paging state stay as they are.
        if (!MyUtils.isNetworkAvailable(context)) {
            MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_network_connection));
            mSwipeRefresh.setRefreshing(false);
        } else {

            // Cancelling a pending load and resetting REQS and PAGE together with clearing the list
            // and the scroll listener state makes the next fetch start again from offset 0.
            cancelRequests();
            REQS = 0;
            PAGE = 0;

            newsList.clear();
            newsAdapter.notifyDataSetChanged();
            scrollListener.resetState();

            getPopularNews(PAGE);

        }

    }


    private void initListeners() {

        mSwipeRefresh.setOnRefreshListener(() -> refresh());

        // The detail screen receives the item's id, type, title, date, category name and comment
        // count under these extra keys.
        newsAdapter.setOnItemClickListener((view, item, position) -> {

            NewsModel newsModel = (NewsModel) item;

            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("newsId", newsModel.getNewsId());
            intent.putExtra("newsType", newsModel.getNewsType());
            intent.putExtra("newsTitle", newsModel.getNewsTitle());
            intent.putExtra("newsDate", newsModel.getNewsDate());
            intent.putExtra("newsCatName", newsModel.getNewsCatName());
            intent.putExtra("newsComments", newsModel.getNewsCommentsCnt());
            startActivity(intent);

        });

    }


    /**
     * A null callNews, before any fetch has started, is skipped.
     */
    private void cancelRequests() {
        if (callNews != null)
            callNews.cancel();
    }


    private void getPopularNews(int offset) {

        callNews = MainApplication.API().getNewsByType("mostviewed", offset, PER_PAGE);
        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {

                if (response.isSuccessful() && response.body() != null) {


                    if (response.body().size() != 0) {

                        // The first item carries the totals for the whole query. For example, with
                        // PAGES 3 the fourth non-empty response since a refresh still raises REQS
                        // but is not appended.
                        TOTAL_ROWS = response.body().get(0).getTotalRows();
                        PAGES = response.body().get(0).getPages();
                        REQS++;

                        // only append while within the page count reported by the server
                        if (REQS <= PAGES) {

                            newsList.addAll(response.body());

                            newsAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty page ends the paging, and the view still switches to content,
                        // so an empty first page shows an empty list rather than an error.
                        dataLoaded = true;
                    }

                    mSwipeRefresh.setRefreshing(false);
                    mStateful.showContent();

                    MyUtils.hideLoading(layoutLoading);

                } else {

                    // An error status or an empty body is shown as a failed request.
                    onFailure(call, new HttpException(response));

                }

            }

            @Override
            public void onFailure(Call<List<NewsModel>> call, Throwable t) {

                // A call cancelled by refresh or onDestroy is no failure to show; the fragment may
                // be gone.
                if (call.isCanceled()) return;

                mSwipeRefresh.setRefreshing(false);
                MyUtils.hideLoading(layoutLoading);

                // While count is 1 a failure leaves the stateful view as it is; afterwards the
                // error view appears only if nothing has been loaded, so a failed later page keeps
                // the items already shown.
                if (count > 1) {
                    if (newsList.size() == 0) {
                        mStateful.showCustom(new CustomStateOptions()
                                .message(getString(R.string.str_err_server_connection))
                                .image(R.drawable.sad));
                    }
                }

            }
        });

    }


    @Override
    public void onDestroy() {
        // Cancelling before the superclass teardown makes the pending fetch end in onFailure,
        // where the isCanceled check returns before any view is touched.
        cancelRequests();
        super.onDestroy();
    }

}
