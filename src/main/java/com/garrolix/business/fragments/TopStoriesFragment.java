/*
 * Shows the "top" news type in a two-column grid, fetching pages from the API and appending them
 * to one list that backs the adapter. The first fetch starts from onResume while nothing has been
 * loaded, and further pages come from the endless scroll listener through loadMore. A swipe
 * refresh cancels the pending call and restarts paging at offset 0. Each response updates
 * TOTAL_ROWS, PAGES and REQS, which decide whether pages are appended and more are requested. The
 * span lookup lets some view types share a row. The stateful layout switches between loading,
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.Config;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.adapters.TopStoriesAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.EndlessRecyclerViewScrollListener;
import com.garrolix.business.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TopStoriesFragment extends Fragment {

    private Context context;
    private GridLayoutManager mLayoutManager;

    /**
     * Becomes true when an empty page arrives, after which onResume stops trying the first fetch.
     */
    private boolean dataLoaded = false;
    private boolean isVisible = false;

    private StatefulLayout mStateful;
    private SwipeRefreshLayout mSwipeRefresh;

    private RecyclerView rvTopStories;
    private List<NewsModel> newsList;
    private TopStoriesAdapter topStoriesAdapter;

    private View parentLayout;
    private LinearLayout layoutLoading;

    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Begin at the Config defaults and take the totals from the first item of each non-empty
     * response.
     */
    private int TOTAL_ROWS = Config.NEWS_TOTAL_ROWS;
    private int PER_PAGE = Config.NEWS_PER_PAGE;
    /**
     * Offset of the last requested page; each loadMore adds PER_PAGE, so with PER_PAGE 10 the
     * offsets run 0, 10, 20.
     */
    private int PAGE = 0;
    private int PAGES = 0;
    /**
     * Non-empty responses since the last refresh, checked against PAGES before appending.
     */
    private int REQS = 0;

    /**
     * Last enqueued call, cancelled by refresh and onDestroy.
     */
    private Call<List<NewsModel>> callNews = null;

    /**
     * Becomes 1 in onCreateView and is raised by each onResume, so onFailure shows the error view
     * only after the fragment has been resumed.
     */
    private int count = 0;


    /**
     * Fetches only while no empty page has been seen and the list is empty, so resuming with items
     * shown does not reload. When offline it shows the offline state rather than calling the API.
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
                    getNews(PAGE);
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

        View view = inflater.inflate(R.layout.fragment_top_stories, container, false);

        context = view.getContext();

        initViews(view);
        initDatas();
        initListeners();

        count = 1;

        return view;
    }



    private void initViews(View v) {

        parentLayout = v;

        layoutLoading = v.findViewById(R.id.layoutLoading);

        mStateful = v.findViewById(R.id.stateful);
        mSwipeRefresh = v.findViewById(R.id.swipeRefresh);
        rvTopStories = v.findViewById(R.id.rvTopStories);

        // With nested scrolling off, this list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        rvTopStories.setNestedScrollingEnabled(false);


    }

    private void initDatas() {
        
        // Two spans per row, so an item returning span size 1 fills half a row and one returning 2
        // fills a whole row.
        mLayoutManager = new GridLayoutManager(context, 2);
        rvTopStories.setLayoutManager(mLayoutManager);
        // The lookup reads view types from topStoriesAdapter, which is assigned further down; it
        // only runs once the adapter is set at the end of this method. For example, the view types
        // 1, 4, 2 put the first two items side by side and the third on its own row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // view types 1 and 4 take half the row, all others the full row
                switch (topStoriesAdapter.getItemViewType(position)) {
                    case 1:
                    case 4:
                        return 1;
                    default:
                        return 2;
                }

            }
        });
        
        // Built on the grid manager, so its positions follow the grid; its page arguments are
        // ignored, because paging state lives in this fragment.
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager, PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };

        newsList = new ArrayList<>();
        topStoriesAdapter = new TopStoriesAdapter(context, newsList);

        // Clearing first leaves this listener as the only one that can trigger loadMore.
        rvTopStories.clearOnScrollListeners();
        rvTopStories.addOnScrollListener(scrollListener);

        rvTopStories.setAdapter(topStoriesAdapter);

    }

    private void initListeners() {

        mSwipeRefresh.setOnRefreshListener(() -> refresh());

        // The detail screen gets the item's id, type, title, date, category name and comment count
        // under these extra keys.
        topStoriesAdapter.setOnItemClickListener((view, item, position) -> {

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
     * Asks for another page only while the list has no more than TOTAL_ROWS items and no more than
     * 100; 100 items still allow one more request, 101 do not. The footer loading view shown here
     * is hidden again by the response handler or onFailure.
     */
    private void loadMore() {

        if (newsList.size() <= TOTAL_ROWS ) {
            if(newsList.size()<=100) {

                MyUtils.showLoading(layoutLoading);

                PAGE += PER_PAGE;

                getNews(PAGE);
            }

        }

    }


    private void refresh() {

        // When offline the list and paging counters are kept; only the snackbar appears and the
        // spinner stops.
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
            topStoriesAdapter.notifyDataSetChanged();
            scrollListener.resetState();

            getNews(PAGE);
        }

    }




    private void getNews(int offset) {

        // Requests PER_PAGE items of the "top" type starting at offset, keeping the call so it can
        // be cancelled.
        callNews = MainApplication.API().getNewsByType("top", offset, PER_PAGE);
        callNews.enqueue(new Callback<List<NewsModel>>() {
            @Override
            public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {

                if (response.isSuccessful()) {

                    // Only a successful response with a non-null body updates the list, the
                    // spinner and the stateful view.
                    if (response.body() != null) {

                        if (response.body().size() != 0) {

                            // Totals come from the first item; for example, with PAGES 2 a third
                            // non-empty response since the refresh is counted but not appended.
                            TOTAL_ROWS = response.body().get(0).getTotalRows();
                            PAGES = response.body().get(0).getPages();
                            REQS++;

                            // only append while within the page count reported by the server
                            if (REQS <= PAGES) {

                                newsList.addAll(response.body());
                                topStoriesAdapter.notifyDataSetChanged();

                            }

                        } else {
                            // An empty page marks the end; the content view is still shown, so an
                            // empty first page displays an empty grid rather than an error.
                            dataLoaded = true;
                        }

                        mSwipeRefresh.setRefreshing(false);
                        mStateful.showContent();

                        MyUtils.hideLoading(layoutLoading);

                    }

                } else {

                    // An unsuccessful HTTP status is shown as a failed request.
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

                // While count is still 1 the stateful view is left alone; later the error view
                // appears only if the list is empty, so a failed extra page keeps the loaded
                // items.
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

    /**
     * Cancels only the call stored last, and does nothing before the first fetch, when callNews is
     * null.
     */
    private void cancelRequests() {
        if (callNews != null)
            callNews.cancel();
    }

    
    @Override
    public void onDestroy() {
        // Cancelling before teardown sends the pending fetch to onFailure, where the isCanceled
        // check returns before any view is used.
        cancelRequests();
        super.onDestroy();
    }


}
