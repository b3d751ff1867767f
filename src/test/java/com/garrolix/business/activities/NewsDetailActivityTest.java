/*
 * Tests the article screen for news items in the reset shared backend, with ids 1 to 5 as image,
 * video, audio, YouTube and embed items. open passes the id, the item's news_type from the backend
 * data and a comment count. It then polls until the activity's private news field is set, which
 * marks the article as loaded. Tests check which header layout is visible and what each player or
 * web view received. They also cover related news, the visit counter in backend data, an unknown
 * id and the share menu entry.
 */
package com.garrolix.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.DBHandler;
import com.garrolix.business.R;
import com.garrolix.business.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.jzvd.Jzvd;

/** The article: its media header by type, the body, related news, one visit posted; sharing it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        server.reset();
    }

    /**
     * Scans the backend's news array by news_id and throws an AssertionError naming the id if none
     * matches, so a bad id fails the test.
     */
    private JsonObject news(String id) {
        for (JsonElement n : server.data().getAsJsonArray("news")) {
            if (n.getAsJsonObject().get("news_id").getAsString().equals(id)) {
                return n.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private NewsDetailActivity open(String id) {
        Intent intent = Loop.intent(NewsDetailActivity.class).putExtra("newsId", id)
                .putExtra("newsType", news(id).get("news_type").getAsString()).putExtra("newsComments", "3");
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Loop.until(() -> Loop.field(a, "news") != null);
        return a;
    }

    private static boolean shown(NewsDetailActivity a, int layout) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both fail.
        return a.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachTypeGetsItsHeader() {
        NewsDetailActivity image = open("1");
        assertTrue(shown(image, R.id.layoutImage));
        // The body goes through loadDataWithBaseURL, and its markup must contain the article
        // description.
        ShadowWebView.LoadDataWithBaseURL body = shadowOf((WebView) image.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertTrue(body.data.contains(news("1").get("news_description").getAsString()));

        NewsDetailActivity video = open("2");
        assertTrue(shown(video, R.id.layoutVideo));
        assertEquals(news("2").get("news_video_url").getAsString(),
                ((Jzvd) video.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());

        NewsDetailActivity audio = open("3");
        assertTrue(shown(audio, R.id.layoutAudio));
        assertEquals(news("3").get("news_audio_url").getAsString(),
                ((Jzvd) audio.findViewById(R.id.mp3Player)).jzDataSource.getCurrentUrl());

        NewsDetailActivity youtube = open("4");
        assertTrue(shown(youtube, R.id.layoutYoutube));
        // The YouTube player is set up later, so the test polls for it. The cued id is then read
        // by reflection and compared with the fixed id expected for item 4.
        Loop.until(() -> Loop.field(youtube, "youTubePlayer") != null);
        assertEquals("yT000000004", Loop.field(Loop.field(youtube, "youTubePlayer"), "cuedVideoId"));

        NewsDetailActivity embed = open("5");
        assertTrue(shown(embed, R.id.layoutEmbed));
        // The embed view uses plain loadData, so its last call is checked instead of
        // loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) embed.findViewById(R.id.videoembed)).getLastLoadData().data
                .contains(news("5").get("news_video_embed").getAsString()));
    }

    @Test
    public void relatedNewsOpenAndOneVisitIsPosted() {
        // Records the server's visit counter before the article is opened.
        int visited = news("1").get("news_visited").getAsInt();
        NewsDetailActivity a = open("1");
        RecyclerView related = a.findViewById(R.id.rvRelatedNews);
        assertTrue(shown(a, R.id.layoutRelatedNews));
        // Waits until position 0 is bound to a view holder, since clicking needs its item view.
        Loop.until(() -> related.findViewHolderForAdapterPosition(0) != null);
        related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relCard).performClick();
        Intent next = Loop.next();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The opened article is looked up in the backend data, and its category id must be 4.
        assertEquals("4", news(next.getStringExtra("newsId")).get("news_cat_id").getAsString());
        // Opening the article must raise the server counter by one.
        Loop.until(() -> news("1").get("news_visited").getAsInt() == visited + 1);

        // Opening article 1 again and settling must leave the counter at one more than at the
        // start.
        open("1");
        Loop.settle();
        assertEquals(visited + 1, news("1").get("news_visited").getAsInt());
    }

    @Test
    public void unknownArticleShowsTheErrorAndBookmarksNothing() {
        // Id 999 is not in the data, so the screen must show the connection error and hide its
        // progress bar.
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class,
                Loop.intent(NewsDetailActivity.class).putExtra("newsId", "999").putExtra("newsType", "image")).setup().get();
        TextView message = a.findViewById(R.id.stMessage);
        Loop.until(() -> a.getString(R.string.str_err_server_connection).equals(message.getText().toString()));
        assertEquals(View.GONE, a.findViewById(R.id.progressBarContent).getVisibility());

        a.findViewById(R.id.imgBookmark).performClick();
        // A bookmark click while no article is loaded must not store id 999.
        assertFalse(new DBHandler(a).existNews("999"));
    }

    @Test
    public void shareTheArticle() {
        NewsDetailActivity a = open("1");
        // Triggers the share menu item, and the shared text must start with the article title.
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent share = Loop.next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(news("1").get("news_title").getAsString()));
    }
}
