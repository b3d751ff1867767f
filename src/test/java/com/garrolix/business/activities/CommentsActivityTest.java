/*
 * Exercises the comments screen under Robolectric against a shared in-process backend whose data
 * is reset before each test. Each test opens the activity through open, which passes a news id and
 * a title built from it. It then polls the main looper with Loop.until until the asynchronous
 * answer shows up in the RecyclerView. Tests start signed out of Firebase, and only the writing
 * test signs in first.
 */
package com.garrolix.business.activities;

import static com.garrolix.business.activities.Loop.next;
import static com.garrolix.business.activities.Loop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;
import com.garrolix.business.auth.Ui;
import com.garrolix.business.server.BackendServer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The comments of one news item, writing one signed in, sign-in first otherwise. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        // Resetting restores the default data, so comments removed, copied or posted by one test
        // do not leak into the next.
        server.reset();
        // Signing out makes the add button take the sign-in path unless a test signs in itself.
        FirebaseAuth.getInstance().signOut();
    }

    private ActivityController<CommentsActivity> open(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("newsId", newsId).putExtra("newsTitle", "Title " + newsId);
        // setup runs the activity through create, start and resume, but the comment request is
        // still pending afterwards, which is why callers poll.
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup();
    }

    private static RecyclerView list(CommentsActivity a) {
        return a.findViewById(R.id.rvComments);
    }

    @Test
    public void listsCommentsAndSignedOutAddOpensSignIn() {
        CommentsActivity a = open("1").get();
        // News 1 has 12 comments in the default data, and the wait is for exactly that count.
        until(() -> list(a).getAdapter().getItemCount() == 12);
        assertEquals("Title 1", ((TextView) a.findViewById(R.id.txtNewsTitle)).getText().toString());

        a.findViewById(R.id.fab).performClick();
        Intent next = next();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes this fail both when the extra is missing and when it is
        // false.
        assertTrue(next.getBooleanExtra("fromComments", false));
    }

    @Test
    public void listsEveryCommentPagePastTheFirst() {
        // Adds 13 copies of the first comment with ids 100 to 112, all on news 1, so the list can
        // only reach 12 + 13 = 25 if later pages are loaded.
        for (int i = 0; i < 13; i++) {
            // deepCopy keeps the copy from sharing its object with comment 0, so changing the id
            // does not alter the original.
            JsonObject c = server.data().getAsJsonArray("comments").get(0).getAsJsonObject().deepCopy();
            c.addProperty("comment_id", String.valueOf(100 + i));
            c.addProperty("comment_news_id", "1");
            server.data().getAsJsonArray("comments").add(c);
        }
        RecyclerView rv = list(open("1").get());
        until(() -> {
            // Each poll scrolls far down so the list nears its end and asks for the next page.
            rv.scrollBy(0, 5000);
            return rv.getAdapter().getItemCount() >= 25;
        });
        // Settling first and then checking for exactly 25 catches a page loaded twice, which would
        // push the count past 25.
        Loop.settle();
        assertEquals(25, rv.getAdapter().getItemCount());
    }

    @Test
    public void serverErrorShowsTheErrorState() {
        // Without the comments array the request cannot be served, and the screen must then show
        // the server-connection error string.
        server.data().remove("comments");
        CommentsActivity a = open("1").get();
        TextView message = a.findViewById(R.id.stMessage);
        until(() -> a.getString(R.string.str_err_server_connection).equals(message.getText().toString()));
    }

    @Test
    public void signedInWritesCommentSeenInList() {
        Ui.signIn("anna@mail.example");
        ActivityController<CommentsActivity> c = open("3");
        // News 3 starts with a single comment.
        until(() -> list(c.get()).getAdapter().getItemCount() == 1);

        c.get().findViewById(R.id.fab).performClick();
        // The dialog appears through a fragment transaction that is not done at once, so the test
        // polls for its tag.
        until(() -> c.get().getSupportFragmentManager().findFragmentByTag("fragment_write_comment") != null);
        DialogFragment dialog = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("fragment_write_comment");
        EditText text = dialog.getDialog().findViewById(R.id.etComment);
        dialog.getDialog().findViewById(R.id.btnSend).performClick();
        // Sending empty text must put an error on the field instead of posting.
        assertNotNull(text.getError());

        text.setText("Fresh comment");
        dialog.getDialog().findViewById(R.id.btnSend).performClick();
        // The count reaching 2 means the post succeeded and the list reloaded, and the dialog must
        // be gone by then.
        until(() -> list(c.get()).getAdapter().getItemCount() == 2);
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("fragment_write_comment"));
        RecyclerView rv = list(c.get());
        // Forces a measure and layout pass so items are bound into child views; child 0 holding
        // the new text shows it is listed first.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("Fresh comment", ((TextView) rv.getChildAt(0).findViewById(R.id.txtCommentText)).getText().toString());
        // The default data holds 20 comments, so 21 means exactly one was stored.
        assertEquals(21, server.data().getAsJsonArray("comments").size());
    }
}
