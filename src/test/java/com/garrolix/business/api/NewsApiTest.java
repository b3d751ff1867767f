/*
 * Exercises the app's Retrofit Api from MainApplication.API() against the shared BackendServer,
 * calling each endpoint synchronously with execute() and checking the bodies against the seed
 * data. setUp resets the server, so counts such as 7 categories or 12 videos hold in every test
 * whatever ran before. The tests cover categories, paged category lists, type feeds, an article
 * with related items, search, paged comments, registration before commenting, contacts, visit
 * counting, and the error replies for a missing field or an unregistered commenter.
 */
package com.garrolix.business.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrolix.business.MainApplication;
import com.garrolix.business.models.CategoryModel;
import com.garrolix.business.models.CommentsModel;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.models.RespModel;
import com.garrolix.business.server.BackendServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/** The news API through the app's Retrofit client against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsApiTest {

    /**
     * Kept so a test can read server.data() directly, as the contact test does after posting.
     */
    private BackendServer server;
    private Api api;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        server.reset();
        api = MainApplication.API();
    }

    @Test
    public void categoriesCategoryPagesAndTabs() throws Exception {
        List<CategoryModel> cats = api.getCats().execute().body();
        // Order matters here, not just membership: the first category must be "topstories".
        assertEquals("topstories", cats.get(0).getCategorySlug());
        assertEquals(7, cats.size());
        for (CategoryModel c : cats) {
            assertEquals("1700000000", c.getCatsLastUpdate());
        }

        // Paging is by offset and count: category "4" holds 8 rows, so 3 per page gives 3 pages.
        // Offset 6 returns the last 2 rows, and offset 9 lies past the end and gives an empty list
        // rather than an error.
        List<NewsModel> first = api.getNews("4", 0, 3).execute().body();
        assertEquals(3, first.size());
        // The totals travel on each item, so they are read from the first element.
        assertEquals(8, (int) first.get(0).getTotalRows());
        assertEquals(3, (int) first.get(0).getPages());
        assertEquals("World", first.get(0).getNewsCatName());
        assertEquals(2, api.getNews("4", 6, 3).execute().body().size());
        assertTrue(api.getNews("4", 9, 3).execute().body().isEmpty());

        // A count of 100 exceeds the feed, so every "top" item is checked for the show-in-top
        // flag.
        for (NewsModel n : api.getNewsByType("top", 0, 100).execute().body()) {
            assertEquals("1", n.getNewsShowInTop());
        }
        List<NewsModel> popular = api.getNewsByType("mostviewed", 0, 30).execute().body();
        // The "mostviewed" feed must not rise in visit count from one item to the next. Visits are
        // numeric strings, so they are parsed before comparing.
        for (int i = 1; i < popular.size(); i++) {
            assertTrue(Integer.parseInt(popular.get(i - 1).getNewsVisited()) >= Integer.parseInt(popular.get(i).getNewsVisited()));
        }
        List<NewsModel> video = api.getNewsByType("video", 0, 100).execute().body();
        assertEquals(12, video.size());
        // The video feed mixes two types, "video" and "youtube", and holds 12 items in all.
        for (NewsModel n : video) {
            assertTrue(n.getNewsType().equals("video") || n.getNewsType().equals("youtube"));
        }
    }

    @Test
    public void articleWithRelatedAndSearch() throws Exception {
        NewsModel n = api.getNewsById("1").execute().body();
        assertEquals("12", n.getNewsCommentsCnt());
        assertFalse(n.getRelatedNews().isEmpty());
        // Related items must share the article's category and must not include the article itself.
        for (NewsModel r : n.getRelatedNews()) {
            assertEquals(n.getNewsCatId(), r.getNewsCatId());
            assertFalse(r.getNewsId().equals("1"));
        }

        Map<String, String> filter = new HashMap<>();
        // The search filter is a map whose "text" key carries the query. A text with no match
        // gives an empty list, not an error.
        filter.put("text", "LIGHTHOUSE");
        assertEquals(3, api.getSearch(filter).execute().body().size());
        filter.put("text", "nothing like this");
        assertTrue(api.getSearch(filter).execute().body().isEmpty());
    }

    @Test
    public void commentsPageAndRegisteredUserComment() throws Exception {
        List<CommentsModel> page1 = api.getComments("1", 0, 10).execute().body();
        assertEquals(10, page1.size());
        // Article "1" has 12 comments. The first page of 10 reports 2 pages, and offset 10 returns
        // the remaining 2.
        assertEquals(2, (int) page1.get(0).getPages());
        assertEquals(2, api.getComments("1", 10, 10).execute().body().size());

        Map<String, String> user = new HashMap<>();
        user.put("email", "dan@mail.example");
        user.put("fullname", "Dan Moe");
        user.put("photo", "");
        user.put("provider", "email");
        user.put("uid", "uid-dan");
        // The commenter is registered first, because the last test shows that a comment from an
        // unregistered email is refused.
        assertEquals("success", api.postRegister(user).execute().body().getStatus());

        Map<String, String> comment = new HashMap<>();
        comment.put("news_id", "3");
        comment.put("email", "dan@mail.example");
        comment.put("comment_text", "Well said");
        assertEquals("success", api.postComment(comment).execute().body().getStatus());

        // The comment map carries no name, so the "Dan Moe" read back must come from the
        // registered user record.
        CommentsModel c = api.getComments("3", 0, 10).execute().body().get(0);
        assertEquals("Well said", c.getCommentText());
        assertEquals("Dan Moe", c.getFullname());
        Map<String, String> email = new HashMap<>();
        email.put("email", "dan@mail.example");
        // User comments are looked up by email and come with their article's type and title, here
        // article "3".
        List<CommentsModel> mine = api.getUserComments(email, 0, 10).execute().body();
        assertEquals(1, mine.size());
        assertEquals("audio", mine.get(0).getNewsType());
        assertTrue(mine.get(0).getNewsTitle().startsWith("City council"));
    }

    @Test
    public void contactVisitAndMissingField() throws Exception {
        Map<String, String> contact = new HashMap<>();
        contact.put("name", "Eve");
        contact.put("email", "eve@mail.example");
        contact.put("message", "Hello");
        assertEquals("success", api.postContact(contact).execute().body().getStatus());
        // A count of exactly 1 shows the "contacts" array starts empty after reset.
        assertEquals(1, server.data().getAsJsonArray("contacts").size());

        // The visit count read before posting must rise by exactly one.
        String before = api.getNewsById("5").execute().body().getNewsVisited();
        assertTrue(api.postNewsVisited("5").execute().isSuccessful());
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(api.getNewsById("5").execute().body().getNewsVisited()));

        contact.remove("message");
        // Removing "message" makes the server refuse the contact. Retrofit leaves body() null for
        // a failed response, so the status is parsed from errorBody instead.
        Response<RespModel> refused = api.postContact(contact).execute();
        assertFalse(refused.isSuccessful());
        assertEquals("error", new Gson().fromJson(refused.errorBody().string(), RespModel.class).getStatus());
        Map<String, String> stranger = new HashMap<>();
        stranger.put("news_id", "3");
        stranger.put("email", "nobody@mail.example");
        stranger.put("comment_text", "Hi");
        // The email here was never registered, so the comment is refused.
        assertFalse(api.postComment(stranger).execute().isSuccessful());
    }
}
