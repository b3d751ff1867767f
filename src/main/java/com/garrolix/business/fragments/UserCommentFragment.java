/*
 * Lists the comments the signed-in Firebase user has written, page by page, and opens the
 * commented news item when a row is tapped. onCreateView wires a RecyclerView to one list that it
 * shares with UserCommentsAdapter and shows the loading state. The first page is requested only
 * when a user is signed in; later pages come from the endless-scroll listener through loadMore.
 * getComments is the single request path: its callback appends results, takes the row and page
 * totals from the first returned item, and moves the StatefulLayout between content, empty and
 * error states.
 */
package com.garrolix.business.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.adapters.UserCommentsAdapter;
import com.garrolix.business.models.CommentsModel;
import com.garrolix.business.utils.EndlessRecyclerViewScrollListener;
import com.garrolix.business.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserCommentFragment extends Fragment {
    private View parentLayout;
    private FirebaseAuth mAuth;
    private boolean isLogged = false;
    private String userEmail;

    private LinearLayout layoutLoading;
    private StatefulLayout mStateful;
    private RecyclerView rvComments;
    private UserCommentsAdapter adapter;
    private List<CommentsModel> commentList;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * PAGE is the value sent to the API as page and grows by PER_PAGE, so it runs 0, 10, 20;
     * TOTAL_ROWS and PAGES are overwritten from each non-empty answer, and REQS counts non-empty
     * answers.
     */
    private int PAGE = 0, PER_PAGE = 10, TOTAL_ROWS = 100, PAGES = 0, REQS = 0;
    private Call<List<CommentsModel>> callComments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_comment,container,false);
        parentLayout = view;
        mAuth = FirebaseAuth.getInstance();

        layoutLoading = view.findViewById(R.id.layoutLoading);
        mStateful = view.findViewById(R.id.stateful);
        rvComments = view.findViewById(R.id.rvComments);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvComments.setLayoutManager(layoutManager);
        // onLoadMore ignores the page number the listener hands it and calls loadMore, which keeps
        // its own offset in PAGE.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager,PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        };

        commentList = new ArrayList<>();
        adapter = new UserCommentsAdapter(getContext(),commentList);
        // Earlier scroll listeners are dropped, so only this one triggers loadMore.
        rvComments.clearOnScrollListeners();
        rvComments.addOnScrollListener(scrollListener);
        rvComments.setAdapter(adapter);


        // The loading state is set first; the callback of getComments later replaces it with
        // content, empty or error.
        mStateful.showLoading();
        if (mAuth.getCurrentUser() != null) {
            isLogged = true;
            userEmail = mAuth.getCurrentUser().getEmail();
            getComments(PAGE);
        }

        // The tapped item arrives as an Object and is cast to CommentsModel; the detail screen
        // gets the commented news id, type and title, and 0 as its comment count.
        adapter.setOnItemClickListener((view1, obj, pos) -> {
            CommentsModel comment = (CommentsModel) obj;
            Intent intent = new Intent(getContext(), NewsDetailActivity.class);
            intent.putExtra("newsId",comment.getCommentNewsId());
            intent.putExtra("newsType",comment.getNewsType());
            intent.putExtra("newsTitle",comment.getNewsTitle());
            intent.putExtra("newsComments", 0);
            startActivity(intent);
        });

        return view;
    }

    private void loadMore() {
        // Both tests use <=, so once ten full pages of 10 are loaded (100 items, PAGE 90), one
        // more request still goes out with PAGE 100.
        if ((commentList.size() <= TOTAL_ROWS) && (commentList.size() <= 100)) {
            MyUtils.showLoading(layoutLoading);
            PAGE += PER_PAGE;
            getComments(PAGE);
        }
    }

    private void getComments(int page) {
        // The email is the one read at view creation, while the uid is looked up again here and is
        // left out when no user is signed in.
        Map<String, String> params = new HashMap<>();
        params.put("email",userEmail);
        if (mAuth.getCurrentUser() != null) {
            params.put("uid",mAuth.getCurrentUser().getUid());
        }

        // callComments is overwritten on each request, so onDestroy can cancel only the most
        // recent call.
        callComments = MainApplication.API().getUserComments(params, page, PER_PAGE);
        callComments.enqueue(new Callback<List<CommentsModel>>() {
            @Override
            public void onResponse(Call<List<CommentsModel>> call, Response<List<CommentsModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // Each item carries the totals, but only the first is read; with PAGES 3,
                        // the third non-empty answer is appended (REQS 3) and a fourth is dropped
                        // (REQS 4).
                        if (response.body().size() != 0) {
                            TOTAL_ROWS = response.body().get(0).getTotalRows();
                            PAGES = response.body().get(0).getPages();

                            REQS++;

                            if (REQS <= PAGES) {
                                commentList.addAll(response.body());
                                adapter.notifyDataSetChanged();
                            }

                            mStateful.showContent();
                        }

                        // This check runs on every successful answer, so an empty first page shows
                        // the empty message while an empty later page leaves the loaded list on
                        // screen.
                        if (commentList.size() == 0) {
                            mStateful.showEmpty(getString(R.string.str_empty_user_comment));
                        }

                        MyUtils.hideLoading(layoutLoading);
                    } else {
                        mStateful.showEmpty(getString(R.string.str_empty_user_comment));
                    }
                } else {
                    // Error statuses are wrapped in an HttpException and sent to onFailure, so
                    // they get the same error screen as network failures.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<CommentsModel>> call, Throwable t) {
                // A call cancelled by onDestroy is no failure to show; the fragment is gone.
                if (call.isCanceled()) return;
                // The error text is first set as the empty message; the snackbar is then shown and
                // the custom sad-image state is set last.
                mStateful.showEmpty("error = " + t.toString());
                MyUtils.hideLoading(layoutLoading);
                MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                mStateful.showCustom(new CustomStateOptions()
                        .message(getString(R.string.str_err_server_connection))
                        .image(R.drawable.sad));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the pending call, so its answer does not reach a fragment that is gone.
        if (callComments != null) callComments.cancel();
        super.onDestroy();
    }
}
