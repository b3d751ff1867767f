/*
 * Lists the bookmarked news stored in the local database, reading them on the main thread while
 * the view is created. When at least one bookmark exists, it sets up a vertical RecyclerView with
 * touch-helper support and opens the detail screen for a tapped item. When none exist, it shows an
 * empty-state message instead. The list is read once per view creation, so bookmarks changed
 * elsewhere appear only after the view is rebuilt.
 */
package com.garrolix.business.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.DBHandler;
import com.garrolix.business.R;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.adapters.BookmarkAdapter;
import com.garrolix.business.models.NewsModel;

import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.util.List;

public class BookmarksFragment extends Fragment {

    private RecyclerView rvNews;
    private BookmarkAdapter newsAdapter;
    private List<NewsModel> newsList;
    private StatefulLayout mStateful;
    private DBHandler db;
    private Context context;

    public BookmarksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        context = v.getContext();
        // A new DBHandler is made each time the view is created, from the view's context.
        db = new DBHandler(context);
        mStateful = v.findViewById(R.id.stateful);
        mStateful.showLoading();
        // The true argument is passed to getAllNews as is. The result is used without a null
        // check, so that call must return a list.
        List<NewsModel> lsListNews = db.getAllNews(true);
        rvNews = v.findViewById(R.id.rvNews);
        newsList = lsListNews;
        if (newsList.size() > 0){
            newsAdapter = new BookmarkAdapter(context, newsList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rvNews.setLayoutManager(mLayoutManager);
            // A fixed size tells RecyclerView that adapter changes do not alter its own bounds,
            // and nested scrolling is turned off for the list.
            rvNews.setHasFixedSize(true);
            rvNews.setNestedScrollingEnabled(false);
            rvNews.setAdapter(newsAdapter);
            mStateful.showContent();

            // The callback works on newsAdapter itself, so drag and swipe changes to rows go
            // through the adapter; the three flags are passed to the library as given.
            RVHItemTouchHelperCallback callback = new RVHItemTouchHelperCallback(newsAdapter, true, true, true);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(rvNews);

            newsAdapter.setOnItemClickListener((view, obj, position) -> {
                NewsModel model = (NewsModel) obj;
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // These extras describe the item to NewsDetailActivity; the comment count is sent
                // as "0" and fromBookmarks as true when opening from this screen.
                intent.putExtra("newsId", model.getNewsId());
                intent.putExtra("newsType", model.getNewsType());
                intent.putExtra("newsTitle", model.getNewsTitle());
                intent.putExtra("newsDate", model.getNewsDate());
                intent.putExtra("newsImage", model.getNewsImage());
                intent.putExtra("newsCatName", model.getNewsCatName());
                intent.putExtra("newsComments", "0");
                intent.putExtra("fromBookmarks", true);
                startActivity(intent);
            });
        }else {
            // The empty state replaces the loading view, and no adapter or touch helper is set up
            // in this branch.
            mStateful.showCustom(new CustomStateOptions()
                    .message(getString(R.string.str_bookmark_empty))
                    .image(R.drawable.ic_bookmark_empty));
        }
        return v;
    }

}
