/*
 * Tests the main screen's pager tabs and the category screen against server data altered in setUp,
 * where every article is placed in category "4" and in the top stories. pagesAndOpens is the
 * shared check: it waits for a first page and scrolls to load more. It then taps row 0 and matches
 * the started intent's extras against that article's server JSON. Other tests cover list order
 * after a restart, a failing server, leaving before answers arrive, and refreshed rows. The
 * helpers tabs, types and icons let those tests wait on the pager, rewrite article types, and wait
 * for icon visibility.
 */
package com.garrolix.business.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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

/** The main screen's tabs and the category screen: news, the next page on scroll, a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    /**
     * Kept so the helpers and tests can read and rewrite the server's JSON data.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        // Reset comes before the edits below, so the edits always start from the same data.
        server.reset();
        // every article in "World" and in the top stories, so each list has more than one page
        for (JsonElement n : server.data().getAsJsonArray("news")) {
            n.getAsJsonObject().addProperty("news_cat_id", "4");
            n.getAsJsonObject().addProperty("news_show_in_top", "1");
        }
    }

    /** Shows its first page, loads the next on scroll, and a tap on a row opens that article. */
    private void pagesAndOpens(Activity a, RecyclerView rv, int all, int clickId) {
        // The first page must bring at least 10 rows; a 300 px scroll then asks for more. For all
        // = 12 the wait ends at 12 rows, because min(12, 20) is 12. For all = 30 it ends at 20 or
        // at 30 rows.
        Loop.until(() -> rv.getAdapter().getItemCount() >= 10);
        rv.scrollBy(0, 300);
        Loop.until(() -> rv.getAdapter().getItemCount() == Math.min(all, 20) || rv.getAdapter().getItemCount() == all);
        // Rows scrolled off screen have no view holder, so the list goes back to the top before
        // row 0 is read.
        rv.scrollToPosition(0);
        Loop.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.txtNewsTitle)).getText().toString();
        row.findViewById(clickId).performClick();

        // Loop.next gives the intent the tap started; its extras must describe the tapped article.
        Intent detail = Loop.next();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(title, detail.getStringExtra("newsTitle"));
        JsonObject news = null;
        // The article is looked up by the intent's newsId, and the last match wins. If nothing
        // matches, news stays null and the next assertion fails with a NullPointerException.
        for (JsonElement n : server.data().getAsJsonArray("news")) {
            if (n.getAsJsonObject().get("news_id").getAsString().equals(detail.getStringExtra("newsId"))) {
                news = n.getAsJsonObject();
            }
        }
        assertEquals(title, news.get("news_title").getAsString());
        assertEquals(news.get("news_type").getAsString(), detail.getStringExtra("newsType"));
        assertEquals(news.get("news_date").getAsString(), detail.getStringExtra("newsDate"));
        // setUp put every article in category "4", so every intent must carry that category's
        // name.
        assertEquals("World", detail.getStringExtra("newsCatName"));
        assertTrue(detail.hasExtra("newsComments"));
    }

    @Test
    public void eachTabShowsPagesAndOpensTheArticle() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The pager must reach five pages; only the first four are exercised here.
        Loop.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        TabPagerAdapter tabs = (TabPagerAdapter) pager.getAdapter();
        // Each case is {list view id, expected total rows, view to tap}. Tab 0 uses the
        // top-stories list, and tab 1 expects only 12 rows and is tapped on relCard.
        int[][] cases = {{R.id.rvTopStories, 30, R.id.cardView}, {R.id.rvNews, 12, R.id.relCard},
                {R.id.rvNews, 30, R.id.cardView}, {R.id.rvNews, 30, R.id.cardView}};
        for (int i = 0; i < cases.length; i++) {
            pager.setCurrentItem(i);
            // Copies the loop index into a variable the lambda can capture.
            int tab = i;
            Loop.until(() -> tabs.getItem(tab).getView() != null);
            pagesAndOpens(a, tabs.getItem(i).getView().findViewById(cases[i][0]), cases[i][1], cases[i][2]);
        }
        // The fourth tab must be a NewsFragment.
        assertTrue(tabs.getItem(3) instanceof NewsFragment);
    }

    /** Tabs from the server's answer: every page scrolled in, then back from an article, each id once in order. */
    @Test
    public void tabsListEachArticleOnceInTheServersOrder() throws Exception {
        // The controller is kept so the activity can be cycled through its lifecycle after each
        // tab loads.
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
            // The expected order is fetched straight from the API, with arguments 0 and 100, as a
            // synchronous call. The first three tabs ask by type (top, video, mostviewed) and the
            // fourth by category "4".
            List<String> expected = ids(i < types.length ? MainApplication.API().getNewsByType(types[i], 0, 100).execute().body()
                    : MainApplication.API().getNews("4", 0, 100).execute().body());
            RecyclerView rv = tab.getView().findViewById(lists[i]);
            // Each poll scrolls another 5000 px so further pages load, and waits until the list
            // holds at least as many rows as the server lists.
            Loop.until(() -> {
                rv.scrollBy(0, 5000);
                return rv.getAdapter().getItemCount() >= expected.size();
            });
            // Pause, stop, restart, start and resume mimic coming back from an article; the
            // fragment's list must not gain duplicates or change order.
            c.pause().stop().restart().start().resume();
            Loop.settle();
            // Compares ids in order, read from the fragment's private newsList field.
            assertEquals(expected, ids(Loop.field(tab, "newsList")));
        }
    }

    /**
     * Keeps the list's order, so two results compare equal only with the same ids in the same
     * sequence.
     */
    private static List<String> ids(List<NewsModel> news) {
        List<String> ids = new ArrayList<>();
        for (NewsModel n : news) {
            ids.add(n.getNewsId());
        }
        return ids;
    }

    /** The server failing the first pages: each tab ends its loading and shows the server error. */
    @Test
    public void tabsShowTheServerErrorWhenTheServerFails() {
        // With the "news" array removed from the server data, the tabs' first requests are
        // expected to fail.
        server.data().remove("news");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabPagerAdapter tabs = tabs(a);
        String error = a.getString(R.string.str_err_server_connection);
        for (int i = 0; i < 4; i++) {
            Fragment tab = tabs.getItem(i);
            // Each of the first four tabs is waited on until its message view shows the server
            // error. Its spinner must then be gone and its refresh stopped.
            Loop.until(() -> tab.getView() != null
                    && error.equals(((TextView) tab.getView().findViewById(R.id.stMessage)).getText().toString()));
            assertEquals(View.GONE, tab.getView().findViewById(R.id.stProgress).getVisibility());
            assertFalse(((SwipeRefreshLayout) tab.getView().findViewById(R.id.swipeRefresh)).isRefreshing());
        }
    }

    /** Leaving the main screen while the tabs' first pages are on their way (the server holds them). */
    @Test
    public void leavingBeforeTheFirstPagesArriveEndsQuietly() {
        // One main screen is built and all posted work is run first, so the screen built under the
        // lock starts after that work is done.
        tabs(Robolectric.buildActivity(MainActivity.class).setup().get());
        Loop.settle();
        // Per the method's doc, the server holds its answers while its lock is held. The second
        // screen is therefore created, resumed and destroyed while its top tab's list is still
        // empty.
        synchronized (server) {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            Fragment top = tabs(c.get()).getItem(0);
            assertTrue(top.isResumed());
            assertEquals(0, ((List<?>) Loop.field(top, "newsList")).size());
            c.pause().stop().destroy();
        }
        // Released answers are delivered after the activity is destroyed; the test passes as long
        // as nothing throws.
        Loop.settle();
    }

    /** After a pull to refresh the rows show their new news: the play icon only on videos. */
    @Test
    public void refreshedRowsShowThePlayIconOnlyOnVideos() {
        // Articles with id 26 or more become videos before either screen is built.
        types("video");
        Fragment top = tabs(Robolectric.buildActivity(MainActivity.class).setup().get()).getItem(0);
        Loop.until(() -> top.getView() != null);
        // Category "4" shows the same articles the top stories do, since setUp put them all there.
        Intent intent = Loop.intent(CategoryActivity.class).putExtra("catId", "4").putExtra("catName", "World");
        View category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get().getWindow().getDecorView();
        icons(top.getView().findViewById(R.id.rvTopStories), R.id.frameIcon, 1, 2, View.VISIBLE);
        icons(category.findViewById(R.id.rvNews), R.id.frameVideo, 0, 0, View.VISIBLE);
        // The types change on the server only, so the rows can show images only after they fetch
        // again.
        types("image");
        for (View v : new View[]{top.getView(), category}) {
            ((SwipeRefreshLayout.OnRefreshListener) Loop.field(v.findViewById(R.id.swipeRefresh), "mListener")).onRefresh();
        }
        // Once the refreshed data is bound, the play icons on the same rows must be gone.
        icons(top.getView().findViewById(R.id.rvTopStories), R.id.frameIcon, 1, 2, View.GONE);
        icons(category.findViewById(R.id.rvNews), R.id.frameVideo, 0, 0, View.GONE);
    }

    private static TabPagerAdapter tabs(MainActivity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Waits until the pager has its adapter with all five pages before handing it back.
        Loop.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        return (TabPagerAdapter) pager.getAdapter();
    }

    /** The type of the five latest news, the first rows of the top stories and of the category. */
    private void types(String type) {
        for (JsonElement n : server.data().getAsJsonArray("news")) {
            // Matches ids as integers, so every article whose id is 26 or greater is rewritten.
            if (n.getAsJsonObject().get("news_id").getAsInt() >= 26) {
                n.getAsJsonObject().addProperty("news_type", type);
            }
        }
    }

    private static void icons(RecyclerView rv, int icon, int from, int to, int visibility) {
        // The poll returns false while any row from "from" to "to", inclusive, is unbound or shows
        // the wrong visibility. For example, from 1 to 2 checks rows 1 and 2 only.
        Loop.until(() -> {
            for (int p = from; p <= to; p++) {
                RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(p);
                if (row == null || row.itemView.findViewById(icon).getVisibility() != visibility) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void categoryScreenShowsPagesAndOpensTheArticle() {
        // The toolbar title must come from the catName extra.
        Intent intent = Loop.intent(CategoryActivity.class).putExtra("catId", "4").putExtra("catName", "World");
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("World", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        // All 30 articles are in category "4" after setUp, so the list must reach 30 rows.
        pagesAndOpens(a, a.findViewById(R.id.rvNews), 30, R.id.cardView);
    }
}
