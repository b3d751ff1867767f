/*
 * Walks an article through its bookmark life. It opens article "6" in NewsDetailActivity and taps
 * the bookmark icon, then finds the article in the bookmarks list and taps its card. It replays
 * the intent that tap started with no active network, and finally dismisses the row through the
 * list's adapter. The flag stored by DBHandler is checked at each stage, and the server data is
 * reset before each test.
 */
package com.garrolix.business.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.DBHandler;
import com.garrolix.business.R;
import com.garrolix.business.activities.FragmentsActivity;
import com.garrolix.business.activities.Loop;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import github.nisrulz.recyclerviewhelper.RVHAdapter;

/** Bookmark an article in the detail, find it in the list, open it offline, swipe it away. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Before
    public void setUp() {
        // The server comes from shared(), so its data outlives a single test; resetting it gives
        // every test the same starting articles.
        BackendServer.shared().reset();
    }

    /**
     * Builds a new FragmentsActivity with the "bookmarks" extra on every call and returns its
     * list, so each call reflects what the database holds at that moment.
     */
    private static RecyclerView bookmarks() {
        FragmentsActivity list = Robolectric.buildActivity(FragmentsActivity.class,
                Loop.intent(FragmentsActivity.class).putExtra("fragment", "bookmarks")).setup().get();
        return list.findViewById(R.id.rvNews);
    }

    @Test
    public void bookmarkListOpenOfflineAndSwipeAway() {
        Intent article = Loop.intent(NewsDetailActivity.class).putExtra("newsId", "6").putExtra("newsType", "image");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        // The bookmark tap needs the article to have loaded; the test polls the activity's private
        // "news" field until it is set.
        Loop.until(() -> Loop.field(detail, "news") != null);
        detail.findViewById(R.id.imgBookmark).performClick();
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // The bookmark flag is stored as the string "1", not as a boolean.
        assertEquals("1", db.getSingleNews("6").getIsBookmark());

        RecyclerView rv = bookmarks();
        // Rows are bound after layout passes, so the test waits for the holder at position 0
        // before it counts or taps.
        Loop.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        // The intent the card tap started is captured, not launched; the test reuses it to build
        // the detail screen exactly as the list would open it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("fromBookmarks", false));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the detail screen has to render
        // from the database.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsDetailActivity offline = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        Loop.settle();
        // The expected title comes from the database, not from the server, which shows that the
        // offline screen read its stored copy.
        assertEquals(db.getSingleNews("6").getNewsTitle(), ((TextView) offline.findViewById(R.id.txtNewsTitle)).getText().toString());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.layoutImage).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.webView).getVisibility());

        ((RVHAdapter) rv.getAdapter()).onItemDismiss(0, ItemTouchHelper.START);
        // Dismissing toward the start edge is called on the adapter directly, as a finished swipe
        // would; the row must leave the list and clear the stored flag.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("0", db.getSingleNews("6").getIsBookmark());
        // A freshly built list may have no adapter when nothing is bookmarked, so a null adapter
        // counts as zero rows.
        assertEquals(0, bookmarks().getAdapter() == null ? 0 : bookmarks().getAdapter().getItemCount());
    }
}
