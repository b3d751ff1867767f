package com.garrolix.business.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.activities.CategoryActivity;
import com.garrolix.business.activities.Loop;
import com.garrolix.business.activities.MainActivity;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.adapters.TabPagerAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J2-J5 the main screen's tabs and J6 the category screen: news, the next page on scroll, a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        server.reset();
        // every article in "World" and in the top stories, so each list has more than one page
        for (JsonElement n : server.data().getAsJsonArray("news")) {
            n.getAsJsonObject().addProperty("news_cat_id", "4");
            n.getAsJsonObject().addProperty("news_show_in_top", "1");
        }
    }

    /** Shows its first page, loads the next on scroll, and a tap on a row opens that article. */
    private void pagesAndOpens(Activity a, RecyclerView rv, int all, int clickId) {
        Loop.until(() -> rv.getAdapter().getItemCount() >= 10);
        rv.scrollBy(0, 300);
        Loop.until(() -> rv.getAdapter().getItemCount() == Math.min(all, 20) || rv.getAdapter().getItemCount() == all);
        rv.scrollToPosition(0);
        Loop.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.txtNewsTitle)).getText().toString();
        row.findViewById(clickId).performClick();

        Intent detail = Loop.next();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(title, detail.getStringExtra("newsTitle"));
        JsonObject news = null;
        for (JsonElement n : server.data().getAsJsonArray("news")) {
            if (n.getAsJsonObject().get("news_id").getAsString().equals(detail.getStringExtra("newsId"))) {
                news = n.getAsJsonObject();
            }
        }
        assertEquals(title, news.get("news_title").getAsString());
        assertEquals(news.get("news_type").getAsString(), detail.getStringExtra("newsType"));
        assertEquals(news.get("news_date").getAsString(), detail.getStringExtra("newsDate"));
        assertEquals("World", detail.getStringExtra("newsCatName"));
        assertTrue(detail.hasExtra("newsComments"));
    }

    @Test
    public void eachTabShowsPagesAndOpensTheArticle() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        Loop.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        TabPagerAdapter tabs = (TabPagerAdapter) pager.getAdapter();
        int[][] cases = {{R.id.rvTopStories, 30, R.id.cardView}, {R.id.rvNews, 12, R.id.relCard},
                {R.id.rvNews, 30, R.id.cardView}, {R.id.rvNews, 30, R.id.cardView}};
        for (int i = 0; i < cases.length; i++) {
            pager.setCurrentItem(i);
            int tab = i;
            Loop.until(() -> tabs.getItem(tab).getView() != null);
            pagesAndOpens(a, tabs.getItem(i).getView().findViewById(cases[i][0]), cases[i][1], cases[i][2]);
        }
        assertTrue(tabs.getItem(3) instanceof NewsFragment);
    }

    /** Tabs from the server's answer: every page scrolled in, then back from an article, each id once in order. */
    @Test
    public void tabsListEachArticleOnceInTheServersOrder() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.viewpager);
        Loop.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        TabPagerAdapter tabs = (TabPagerAdapter) pager.getAdapter();
        int[] lists = {R.id.rvTopStories, R.id.rvNews, R.id.rvNews, R.id.rvNews};
        String[] types = {"top", "video", "mostviewed"};
        for (int i = 0; i < lists.length; i++) {
            pager.setCurrentItem(i);
            Fragment tab = tabs.getItem(i);
            Loop.until(() -> tab.getView() != null);
            List<String> expected = ids(i < types.length ? MainApplication.API().getNewsByType(types[i], 0, 100).execute().body()
                    : MainApplication.API().getNews("4", 0, 100).execute().body());
            RecyclerView rv = tab.getView().findViewById(lists[i]);
            Loop.until(() -> {
                rv.scrollBy(0, 5000);
                return rv.getAdapter().getItemCount() >= expected.size();
            });
            c.pause().stop().restart().start().resume();
            Loop.settle();
            assertEquals(expected, ids(Loop.field(tab, "newsList")));
        }
    }

    private static List<String> ids(List<NewsModel> news) {
        List<String> ids = new ArrayList<>();
        for (NewsModel n : news) {
            ids.add(n.getNewsId());
        }
        return ids;
    }

    @Test
    public void categoryScreenShowsPagesAndOpensTheArticle() {
        Intent intent = Loop.intent(CategoryActivity.class).putExtra("catId", "4").putExtra("catName", "World");
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("World", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        pagesAndOpens(a, a.findViewById(R.id.rvNews), 30, R.id.cardView);
    }
}
