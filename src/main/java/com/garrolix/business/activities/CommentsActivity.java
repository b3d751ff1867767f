/*
 * Shows the comments for one news item, whose id and title come from the launching intent. Pages
 * of comments are fetched through the app's API, appended to a shared list that the adapter
 * displays, and requested again as the endless scroll listener calls loadMore, which advances
 * PAGE. A stateful layout switches between loading, content, empty, offline and error views as
 * responses arrive. The add button opens a comment dialog for a signed-in user and otherwise
 * starts AuthActivity. The pending request is cancelled when the activity is destroyed.
 */
package com.garrolix.business.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.adapters.CommentsAdapter;
import com.garrolix.business.fragments.DialogCommentFragment;
import com.garrolix.business.models.CommentsModel;
import com.garrolix.business.utils.EndlessRecyclerViewScrollListener;
import com.garrolix.business.utils.MyUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CommentsActivity extends AppCompatActivity {

    private Intent intent;
    /**
     * When the launching intent has no "newsId" extra, this stays null, so onCreate shows the
     * empty state and never sends a request.
     */
    private String newsId = null;
    private String newsTitle;
    private View parentLayout;
    private FirebaseAuth mAuth;

    private Toolbar toolbar;
    private LinearLayout layoutLoading;
    private TextView txtToolbarTitle;
    private TextView txtNewsTitle;
    private FloatingActionButton fabAdd;
    private RecyclerView rvComments;

    private StatefulLayout mStateful;

    private List<CommentsModel> commentList;
    private CommentsAdapter commentsAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * This is the page value sent to the API. It starts at 0 and loadMore adds PER_PAGE each time,
     * so successive requests pass 0, 20, 40 and so on.
     */
    private int PAGE = 0;
    private int PER_PAGE = 20;
    /**
     * Starts at 100 until the first non-empty response replaces it with the totalRows of that
     * response's first item. loadMore compares the list size against it.
     */
    private int TOTAL_ROWS = 100;
    private int PAGES = 0;
    /**
     * REQS counts successful non-empty responses. A response's items are appended only while REQS
     * is at most PAGES, which is read from the first item of each response.
     */
    private int REQS = 0;

    /**
     * Only the most recent call is kept, so cancelRequests can cancel only that one.
     */
    private Call<List<CommentsModel>> callComments = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        intent = getIntent();
        mAuth = FirebaseAuth.getInstance();
        newsId = intent.getStringExtra("newsId");
        newsTitle = intent.getStringExtra("newsTitle");

        initViews();
        initListeners();

        // The loading view is shown first, so the screen has a state before the network check or
        // the first response.
        mStateful.showLoading();
        if (!MyUtils.isNetworkAvailable(CommentsActivity.this)) {
            // Network not available state
            mStateful.showCustom(new CustomStateOptions()
                    .image(R.drawable.stf_ic_offline)
                    .message(getString(R.string.stfOfflineMessage)));
            return;
        } else if (newsId != null) {
            txtNewsTitle.setText(newsTitle);
            getComments(PAGE);
        } else {
            mStateful.showEmpty();
        }
    }


    private void initViews() {
        parentLayout = findViewById(android.R.id.content);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        txtToolbarTitle = findViewById(R.id.toolbar_title);
        txtToolbarTitle.setText(getString(R.string.activity_comments));
        txtNewsTitle = findViewById(R.id.txtNewsTitle);
        fabAdd = findViewById(R.id.fab);
        rvComments = findViewById(R.id.rvComments);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(linearLayoutManager);
        mStateful = findViewById(R.id.stateful);
        commentList = new ArrayList<>();
        commentsAdapter = new CommentsAdapter(this, commentList);
        rvComments.setAdapter(commentsAdapter);
        rvComments.setNestedScrollingEnabled(false);
        layoutLoading = findViewById(R.id.layoutLoading);

        // The page argument passed to onLoadMore is ignored, because paging is tracked by PAGE
        // inside loadMore.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager, PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };
        // Clearing existing listeners first leaves this endless listener as the only scroll
        // listener on the list.
        rvComments.clearOnScrollListeners();
        rvComments.addOnScrollListener(scrollListener);
    }

    private void initListeners() {
        fabAdd.setOnClickListener(v -> {
            // The stateful layout is switched to content first, which replaces any empty or error
            // view before the dialog or the sign-in screen appears.
            mStateful.showContent();
            if (mAuth.getCurrentUser() != null) {
                FragmentManager fm = getSupportFragmentManager();
                DialogCommentFragment dialogCommentFragment = DialogCommentFragment.newInstance(newsId);
                dialogCommentFragment.show(fm, "fragment_write_comment");
            } else {
                startActivity(new Intent(this, AuthActivity.class)
                        .putExtra("fromComments", true));
            }
        });
    }

    private void getComments(int page) {
        // Each call replaces callComments, so the reference to any earlier call is dropped.
        callComments = MainApplication.API().getComments(newsId, page, PER_PAGE);

        callComments.enqueue(new Callback<List<CommentsModel>>() {
            @Override
            public void onResponse(Call<List<CommentsModel>> call, Response<List<CommentsModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // An empty page shows the empty view only when nothing has been loaded yet.
                    // When earlier pages are already listed, the current view is left as it is.
                    if (response.body().size() != 0) {
                        TOTAL_ROWS = response.body().get(0).getTotalRows();
                        PAGES = response.body().get(0).getPages();

                        // Example: if PAGES is 2, the first and second non-empty responses are
                        // appended. A third one raises REQS to 3 and is dropped, but the content
                        // view is still shown.
                        REQS++;
                        if (REQS <= PAGES) {
                            commentList.addAll(response.body());
                            commentsAdapter.notifyDataSetChanged();
                        }
                        new Handler().postDelayed(() -> mStateful.showContent(), 500);
                    } else {
                        if (commentList.size() == 0)
                            mStateful.showEmpty();
                    }
                    // Loading is hidden here on a successful response with a body. Other HTTP
                    // results are shown as a failed request.
                    MyUtils.hideLoading(layoutLoading);
                } else {
                    // An unsuccessful response, or one with a null body, is wrapped in an
                    // HttpException so that it gets the same snackbar and error view as a network
                    // failure.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<CommentsModel>> call, Throwable t) {
                MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                MyUtils.hideLoading(layoutLoading);
                // The error view replaces the list view even when earlier pages were loaded.
                mStateful.showCustom(new CustomStateOptions()
                        .message(getString(R.string.str_err_server_connection))
                        .image(R.drawable.sad));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void loadMore() {
        // More is requested only while the list holds at most TOTAL_ROWS and at most 100 items.
        if (commentList.size() <= TOTAL_ROWS && commentList.size() <= 100) {
            MyUtils.showLoading(layoutLoading);
            PAGE = PAGE + PER_PAGE;
            getComments(PAGE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void cancelRequests() {
        if (callComments != null)
            callComments.cancel();
    }

    @Override
    protected void onDestroy() {
        // The pending call is cancelled before teardown so that its callback does not act on a
        // destroyed activity.
        cancelRequests();
        super.onDestroy();
    }
}
