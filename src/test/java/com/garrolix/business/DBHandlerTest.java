/*
 * Checks the DBHandler SQLite cache, on Robolectric's application context, through the calls the
 * screens make. For categories it covers insert, the two filtered lists, update, the existence
 * check and truncate. For news it covers insert, single read, the bookmark flag through updates,
 * and delete. It also checks that unknown ids read as null.
 */
package com.garrolix.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrolix.business.models.CategoryModel;
import com.garrolix.business.models.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The SQLite cache as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    /**
     * A new DBHandler for each test instance; the assertions expect each test to start from empty
     * tables.
     */
    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

    /**
     * Builds a category whose slug is its lower-cased name and whose order is its id; apptab and
     * immunity are the two flags the list queries filter on.
     */
    private static CategoryModel cat(String id, String name, String apptab, String immunity) {
        CategoryModel c = new CategoryModel();
        c.setCategoryId(id);
        c.setCategoryName(name);
        c.setCategorySlug(name.toLowerCase());
        c.setCategoryOrder(id);
        c.setCategoryShowInApptab(apptab);
        c.setCategoryImmunity(immunity);
        return c;
    }

    @Test
    public void categoriesSplitIntoTabsAndSubcatsUpdateAndTruncate() {
        db.addCat(cat("1", "Top", "1", "1"));
        db.addCat(cat("4", "World", "1", "0"));
        db.addCat(cat("6", "Sports", "0", "0"));

        // getAllCats(true) is expected to return the categories with apptab "1", here 1 and 4, in
        // id order.
        assertEquals(List.of("1", "4"), ids(db.getAllCats(true)));
        // getAllCats(false) is expected to return those with immunity "0", here 4 and 6; category
        // 1 has immunity "1" and is left out.
        assertEquals(List.of("4", "6"), ids(db.getAllCats(false)));
        assertTrue(db.existCat("6"));
        assertFalse(db.existCat("9"));

        // Setting category 6's apptab to "1" through update puts all three categories in the true
        // list.
        db.updateCat(cat("6", "Football", "1", "0"));
        assertEquals("Football", db.getCat("6").getCategoryName());
        assertEquals(3, db.getAllCats(true).size());

        // Truncate empties both lists and makes the existence check fail.
        db.truncateTableCats();
        assertTrue(db.getAllCats(true).isEmpty());
        assertTrue(db.getAllCats(false).isEmpty());
        assertFalse(db.existCat("1"));
    }

    @Test
    public void newsAddSingleBookmarksUpdateKeepsFlagDelete() {
        NewsModel n = new NewsModel();
        n.setNewsId("7");
        n.setNewsTitle("Title");
        n.setNewsType("youtube");
        n.setNewsVideoYoutube("yT7");
        n.setNewsDate("1700000000");
        NewsModel other = new NewsModel();
        other.setNewsId("8");
        db.addNews(n);
        db.addNews(other);

        assertTrue(db.existNews("7"));
        // The stored row must keep the YouTube id and default its bookmark flag to "0", so the
        // bookmark list starts empty.
        NewsModel stored = db.getSingleNews("7");
        assertEquals("Title", stored.getNewsTitle());
        assertEquals("yT7", stored.getNewsVideoYoutube());
        assertEquals("0", stored.getIsBookmark());
        assertTrue(db.getAllNews(true).isEmpty());

        // the detail's bookmark toggle, then a newer copy from the server keeping the stored flag
        stored.setIsBookmark("1");
        // Writing the stored copy back with flag "1" is how a bookmark is set.
        db.updateNewsSingle(stored);
        NewsModel fresh = new NewsModel();
        fresh.setNewsId("7");
        fresh.setNewsTitle("New title");
        fresh.setNewsDate("1700009999");
        // updateNewsSingle writes the flag it is given, so the newer copy takes its flag from the
        // stored row; the bookmark list then holds the new title.
        fresh.setIsBookmark(db.getSingleNews("7").getIsBookmark());
        db.updateNewsSingle(fresh);

        List<NewsModel> bookmarks = db.getAllNews(true);
        assertEquals(1, bookmarks.size());
        assertEquals("New title", bookmarks.get(0).getNewsTitle());
        // getAllNews(false) returns every stored item, bookmarked or not: news 7 and 8.
        assertEquals(2, db.getAllNews(false).size());

        // Deleting the row removes its bookmark with it.
        db.deleteNewsSingle("7");
        assertFalse(db.existNews("7"));
        assertTrue(db.getAllNews(true).isEmpty());
    }

    @Test
    public void unknownNewsAndCategoryReadAsNull() {
        db.addCat(cat("1", "Top", "1", "1"));
        // Unknown ids read as null rather than as an empty model, while a known id still reads
        // back.
        assertNull(db.getSingleNews("99"));
        assertNull(db.getCat("99"));
        assertEquals("Top", db.getCat("1").getCategoryName());
    }

    private static List<String> ids(List<CategoryModel> cats) {
        return cats.stream().map(CategoryModel::getCategoryId).collect(java.util.stream.Collectors.toList());
    }
}
