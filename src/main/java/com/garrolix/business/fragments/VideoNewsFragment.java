/*
 * Shows a paged list of video news items with pull-to-refresh, endless scrolling and a tap-through
 * to the news detail screen. onCreateView builds the views, the list shared with VideoNewsAdapter
 * and the scroll listener. The first fetch comes from onResume, which fetches only while the list
 * is empty and no empty page has been seen. onResume, loadMore and refresh all go through
 * getVideoNews. Its callback appends pages, records the totals from the first item and drives the
 * StatefulLayout, the swipe spinner and the bottom loader. refresh and onDestroy cancel the
 * pending call, and the callbacks ignore cancelled calls.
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
import com.garrolix.business.adapters.VideoNewsAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.EndlessRecyclerViewScrollListener;
import com.garrolix.business.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VideoNewsFragment extends Fragment {
    View parentLayout;

    /**
     * dataLoaded turns true once the server returns an empty page, and from then on onResume does
     * not fetch again.
     */
    private boolean isVisible = false, dataLoaded = false;


    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout layoutLoading;
    private StatefulLayout mStateful;

    private RecyclerView rvNews;
    private VideoNewsAdapter newsAdapter;
    List<NewsModel> newsList;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * TOTAL_ROWS starts from Config and is replaced by the server's count; PAGE is the value sent
     * as page and grows by PER_PAGE; REQS counts non-empty answers since the last refresh.
     */
    private int TOTAL_ROWS = Config.NEWS_TOTAL_ROWS, PER_PAGE = Config.NEWS_PER_PAGE, PAGE = 0, PAGES = 0, REQS = 0;
    
    private Call<List<NewsModel>> callNews = null;
    /**
     * count is set to 1 in onCreateView and raised by each onResume, and onFailure draws the error
     * state only when count is above 1.
     */
    private int count = 0;

    // database handler
    private DBHandler db;
    Context context;


    @Override
    public void onResume() {
        super.onResume();

        isVisible = true;
        if (isVisible) {
            count++;

            // Both conditions must hold, so after an empty page sets dataLoaded a still-empty list
            // is not fetched again on later resumes.
            if (!dataLoaded && newsList.size() == 0) {
                if (newsList.size() == 0) mStateful.showLoading();
                if (MyUtils.isNetworkAvailable(getActivity())) {
                    // Only an empty list is fetched on resume, so coming back to a filled list
                    // appends no page again.
                    getVideoNews(PAGE);
                } else {
                    // Without a network the offline state replaces the loading state and no
                    // request is made, so the next resume tries again.
                    mStateful.showCustom(new CustomStateOptions()
                            .message(getString(R.string.stfOfflineMessage))
                            .image(R.drawable.stf_ic_offline));
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video,container,false);
        context = view.getContext();
        db = new DBHandler(context);

        // count restarts at 1 each time the view is rebuilt.
        count = 1;
        initViews(view);
        initDatas();
        initListeners();

        return view;
    }

    private void initViews(View view) {
        parentLayout = view;
        mSwipeRefresh = view.findViewById(R.id.swipeRefresh);
        mStateful = view.findViewById(R.id.stateful);
        rvNews = view.findViewById(R.id.rvNews);
        layoutLoading = view.findViewById(R.id.layoutLoading);
    }

    private void initDatas() {

        newsList = new ArrayList<>();
        newsAdapter = new VideoNewsAdapter(context,newsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvNews.setHasFixedSize(true);
        rvNews.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager,PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };
        // Earlier scroll listeners are dropped, so only this one triggers loadMore.
        rvNews.clearOnScrollListeners();
        rvNews.addOnScrollListener(scrollListener);
        rvNews.setAdapter(newsAdapter);
    }

    private void loadMore() {
        // The cap of 100 holds even when the server reports more rows; since both tests use <=, a
        // list of exactly 100 items still passes once.
        if ((newsList.size() <= TOTAL_ROWS) && (newsList.size() <= 100)) {
            MyUtils.showLoading(layoutLoading);
            // From 0, the first loadMore sends 10 and the next sends 20; refresh sets PAGE back to
            // 0.
            PAGE = PAGE + PER_PAGE;
            getVideoNews(PAGE);
        }
    }

    private void refresh() {
          // Without a network the list and counters stay as they are, and only the spinner is
          // stopped.
          if (!MyUtils.isNetworkAvailable(context)) {
              MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_network_connection));
              mSwipeRefresh.setRefreshing(false);
        } else {
              // init; a pending load is cancelled, so its late page is not added
              cancelRequests();
              // REQS and PAGE are zeroed and the scroll listener is reset, so the next answer
              // counts as the first page and endless scrolling starts over from the top.
              REQS = 0;
              PAGE = 0;

              newsList.clear();
              newsAdapter.notifyDataSetChanged();
              scrollListener.resetState();
              getVideoNews(PAGE);
          }
    }

    private void initListeners() {
        mSwipeRefresh.setOnRefreshListener(this::refresh);

        // The detail screen gets the item's id, type, title, date, category name and comment
        // count.
        newsAdapter.setOnItemClickListener((view, obj, pos) -> {
            NewsModel news = (NewsModel) obj;
            Intent intent = new Intent(context,NewsDetailActivity.class);
            intent.putExtra("newsId",news.getNewsId());
            intent.putExtra("newsType",news.getNewsType());
            intent.putExtra("newsTitle",news.getNewsTitle());
            intent.putExtra("newsDate",news.getNewsDate());
            intent.putExtra("newsCatName",news.getNewsCatName());
            intent.putExtra("newsComments", news.getNewsCommentsCnt());
            startActivity(intent);
        });
    }

    private void cancelRequests() {
        if (callNews != null) {
            callNews.cancel();
        }
    }

    private void getVideoNews(int page) {
        // callNews holds only the latest call, and that is the call refresh and onDestroy cancel.
        callNews = MainApplication.API().getNewsByType("video",page,PER_PAGE);
        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Totals come from the first item; with PAGES 2, the first two non-empty
                    // answers are appended, and a third is counted (REQS 3) and dropped.
                    if (response.body().size() != 0) {
                        TOTAL_ROWS = response.body().get(0).getTotalRows();
                        PAGES = response.body().get(0).getPages();

                        // increment
                        REQS++;

                        if (REQS <= PAGES) {
                            newsList.addAll(response.body());
                            newsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        dataLoaded = true;
                    }

                    // Any successful answer, even an empty page, stops both loaders and switches
                    // to content, which may show an empty list.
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
                // A call cancelled by refresh or onDestroy is no failure to show.
                if (call.isCanceled()) return;
                // Both loaders are stopped on any failure that was not cancelled.
                mSwipeRefresh.setRefreshing(false);
                MyUtils.hideLoading(layoutLoading);
                // The error state is drawn only when count is above 1 and the list is empty, so a
                // failed later page leaves the loaded items visible.
                if (count > 1) {
                    // don't show the error state on the first load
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
        // Cancels the last started call before the fragment goes, and onFailure then returns at
        // its isCanceled check.
        cancelRequests();
        super.onDestroy();
    }
}
