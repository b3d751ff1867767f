/*
 * Tests the main screen against the reset shared backend, plus two screens reached from its
 * drawer. It checks that tabs and drawer subcategories come from the server and that categories
 * stored in the local DB are used when the server fails. It checks that tabs are rebuilt only when
 * the stored category timestamp differs, and what the drawer entries and the back button lead to.
 * Helpers read tab titles in order from the TabLayout and reach the private drawer field by
 * reflection. They call its click listener directly and then wait for the next activity the app
 * starts.
 */
package com.garrolix.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrolix.business.DBHandler;
import com.garrolix.business.R;
import com.garrolix.business.a.AppActivity;
import com.garrolix.business.a.Config;
import com.garrolix.business.a.NewHomeDesign;
import com.garrolix.business.adapters.TabPagerAdapter;
import com.garrolix.business.fragments.NewsFragment;
import com.garrolix.business.models.CategoryModel;
import com.garrolix.business.server.BackendServer;
import com.garrolix.business.utils.SharedPreferencesHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.BaseDescribeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The main screen (tabs, drawer, category cache), the drawer's rate us / share app, its rewards entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        server.reset();
    }

    private static List<String> tabs(MainActivity a) {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static Intent click(MainActivity a, IDrawerItem item) {
        Drawer drawer = Loop.field(a, "drawer");
        // The view is null and the position 0, so only the item tells the listener which entry was
        // chosen.
        drawer.getOnDrawerItemClickListener().onItemClick(null, 0, item);
        // Fails the test if no activity is started within the polling limit.
        return Loop.next();
    }

    @Test
    public void tabsAndSortedSubcategoriesFromTheServer() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loop.until(() -> tabs(a).size() == 5);
        // The five tab titles must come in this exact order.
        assertEquals(List.of("Top Stories", "Video", "Popular", "World", "Business"), tabs(a));

        Drawer drawer = Loop.field(a, "drawer");
        // The first drawer entry carries the categories as sub-items.
        List<IDrawerItem> subs = ((PrimaryDrawerItem) drawer.getDrawerItems().get(0)).getSubItems();
        List<String> names = new ArrayList<>();
        for (IDrawerItem s : subs) {
            names.add(((BaseDescribeableDrawerItem) s).getName().getText().toString());
        }
        // Alphabetical order is expected here, which differs from the tab order.
        assertEquals(List.of("Business", "Sports", "Technology", "World"), names);

        Intent cat = click(a, subs.get(1));
        assertEquals(CategoryActivity.class.getName(), cat.getComponent().getClassName());
        // Clicking Sports, sub-item 1, must pass its category id 6 and its name.
        assertEquals("6", cat.getStringExtra("catId"));
        assertEquals("Sports", cat.getStringExtra("catName"));
        // The server answer must also be written to the local DB, which then yields the same five
        // categories.
        assertEquals(5, new DBHandler(a).getAllCats(true).size());
    }

    /**
     * Seeds the local DB with two categories, Top Stories with id 1 and Sports with id 6, both
     * flagged "1" for the app tabs. The array columns are id, name, slug, show-in-apptab flag and
     * immunity flag.
     */
    private static void cache() {
        DBHandler db = new DBHandler(org.robolectric.RuntimeEnvironment.getApplication());
        for (String[] c : new String[][]{{"1", "Top Stories", "topstories", "1", "1"}, {"6", "Sports", "sports", "1", "0"}}) {
            CategoryModel m = new CategoryModel();
            m.setCategoryId(c[0]);
            m.setCategoryName(c[1]);
            m.setCategorySlug(c[2]);
            m.setCategoryShowInApptab(c[3]);
            m.setCategoryImmunity(c[4]);
            db.addCat(m);
        }
    }

    @Test
    public void cachedCategoriesWhenTheServerFails() {
        cache();
        // With no categories on the server, the tabs can only come from the seeded cache.
        server.data().remove("categories");

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling lets any pending answer arrive, so the check sees the final tabs rather than
        // the state before the reply.
        Loop.settle();
        assertEquals(List.of("Top Stories", "Sports"), tabs(a));
    }

    @Test
    public void tabsRebuiltOnlyWhenTheServerTimestampChanges() {
        cache();
        // This stored value equals the server's timestamp, as the final assertion shows, so the
        // cached two tabs must stay.
        SharedPreferencesHelper.setString("catsLastUpdate", "1700000000");
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loop.settle();
        assertEquals(List.of("Top Stories", "Sports"), tabs(same));

        // A stored value that differs makes the activity fetch categories again and store the
        // server's timestamp.
        SharedPreferencesHelper.setString("catsLastUpdate", "1600000000");
        MainActivity changed = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loop.until(() -> tabs(changed).size() == 5);
        assertEquals("1700000000", SharedPreferencesHelper.getString("catsLastUpdate", ""));
    }

    @Test
    public void changedCategoriesShowTheirOwnPagesOverTheCachedTabs() {
        // The first launch fills the cache with the five server categories.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loop.until(() -> tabs(first).size() == 5);
        JsonObject zither = new JsonObject();
        // A new category with order 4, shown in the app tabs, which should land between Popular
        // and World.
        for (String[] kv : new String[][]{{"category_id", "43"}, {"category_name", "Zither Club"}, {"category_slug", "zither"},
                {"category_order", "4"}, {"category_show_in_apptab", "1"}, {"category_immunity", "1"}, {"category_active", "1"}}) {
            zither.addProperty(kv[0], kv[1]);
        }
        synchronized (server) {
            // A new timestamp makes the next launch rebuild the tabs.
            server.data().addProperty("cats_last_update", "1800000000");
            JsonArray cats = server.data().getAsJsonArray("categories");
            // Moving the last two categories to orders 5 and 6 leaves order 4 free for the new
            // category.
            cats.get(3).getAsJsonObject().addProperty("category_order", "5");
            cats.get(4).getAsJsonObject().addProperty("category_order", "6");
            cats.add(zither);
        }

        MainActivity second;
        ViewPager pager;
        // While this thread holds the server's monitor, the pager must reach five children, the
        // cached pages. The six-tab list is awaited only after the monitor is released.
        synchronized (server) {
            second = Robolectric.buildActivity(MainActivity.class).setup().get();
            pager = second.findViewById(R.id.viewpager);
            Loop.until(() -> pager.getChildCount() == 5);
        }
        Loop.until(() -> tabs(second).size() == 6);
        Loop.settle();
        assertEquals(List.of("Top Stories", "Video", "Popular", "Zither Club", "World", "Business"), tabs(second));
        // Collects the views of all six adapter pages. Comparing them with the pager's children
        // proves every shown page belongs to the rebuilt adapter and none is left over from the
        // cached tabs.
        Set<View> pages = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            pages.add(((TabPagerAdapter) pager.getAdapter()).getItem(i).getView());
        }
        Set<View> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(pager.getChildAt(i));
        }
        assertEquals(pages, shown);
        // Position 3 is the inserted category and must be a NewsFragment for id 43.
        Fragment inserted = ((TabPagerAdapter) pager.getAdapter()).getItem(3);
        assertTrue(inserted instanceof NewsFragment);
        assertEquals("43", inserted.getArguments().getString("catId"));
    }

    @Test
    public void rewardsEntrySignsInFirst() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawer drawer = Loop.field(a, "drawer");
        // Drawer item 4 opens AppActivity while no email is stored. Once the email is saved, the
        // same item goes to NewHomeDesign. commit writes at once, so the second click sees it.
        assertEquals(AppActivity.class.getName(), click(a, drawer.getDrawerItem(4)).getComponent().getClassName());

        a.getSharedPreferences(Config.SHARED_PREF_NAME, 0).edit().putString(Config.EMAIL_SHARED_PREF, "demo@example.com").commit();
        assertEquals(NewHomeDesign.class.getName(), click(a, drawer.getDrawerItem(4)).getComponent().getClassName());
    }

    @Test
    public void rateUsAndShareAppFromTheDrawer() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawer drawer = Loop.field(a, "drawer");

        // Drawer item 7 must open the store page for this package.
        Intent rate = click(a, drawer.getDrawerItem(7));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), rate.getDataString());

        // Drawer item 8 must share plain text that contains a store address.
        Intent share = click(a, drawer.getDrawerItem(8));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }

    @Test
    public void lastBackLeavesOnceTheAdIsDismissed() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press does not finish the activity. It goes on until the ad reports
        // itself invalidated, and only advancing the main looper's clock by 30 seconds makes it
        // finish.
        a.onBackPressed();
        Loop.until(() -> a.interstitialAd != null && a.interstitialAd.isAdInvalidated());
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerScreensAfterRecreationAndServerErrors() {
        ActivityController<FragmentsActivity> about = Robolectric.buildActivity(FragmentsActivity.class,
                Loop.intent(FragmentsActivity.class).putExtra("fragment", "about")).setup();
        about.recreate();
        // After recreation the container must hold exactly one child, not a second copy of the
        // fragment's view.
        assertEquals(1, ((ViewGroup) about.get().findViewById(R.id.container)).getChildCount());

        // Without news data the category screen must show the server-connection error.
        server.data().remove("news");
        CategoryActivity c = Robolectric.buildActivity(CategoryActivity.class, Loop.intent(CategoryActivity.class)
                .putExtra("catId", "6").putExtra("catName", "Sports")).setup().get();
        TextView message = c.findViewById(R.id.stMessage);
        Loop.until(() -> c.getString(R.string.str_err_server_connection).equals(message.getText().toString()));
    }
}
