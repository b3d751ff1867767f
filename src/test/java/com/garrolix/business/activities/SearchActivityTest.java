/*
 * Drives SearchActivity under Robolectric against the shared BackendServer, which is reset before
 * each test so seed data removed by one test cannot leak into the next. Each test types into the
 * search field, then waits through Loop until the list, the message line and the clear button
 * reach the expected state, because the answer is not there right after setText.
 */
package com.garrolix.business.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;
import com.garrolix.business.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: more than 3 characters ask the server; a hit, no hit, the clear button. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        // Reset restores the seed data; the error test removes the "news" collection, and without
        // the reset that loss would carry into the next test.
        BackendServer.shared().reset();
    }

    @Test
    public void searchHitNoHitAndThreeCharacters() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = a.findViewById(R.id.et_search);
        RecyclerView rv = a.findViewById(R.id.rvNews);
        TextView message = a.findViewById(R.id.stMessage);

        input.setText("mar");
        // Three characters must not start a search, so once pending work is drained the list is
        // still empty and the input hint is still shown.
        Loop.settle();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.str_input_search_info), message.getText().toString());

        input.setText("markets");
        // "markets" is long enough to query, and the seed data gives exactly three hits; the list
        // and the clear button then become visible.
        Loop.until(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnClear).getVisibility());

        input.setText("nothing like it");
        // A query with no hit swaps the list for the no-result message.
        Loop.until(() -> message.getText().toString().equals(a.getString(R.string.str_err_search_result)));

        // Clearing empties the input synchronously, but the hint comes back only after the loop
        // runs.
        a.findViewById(R.id.btnClear).performClick();
        assertEquals("", input.getText().toString());
        Loop.until(() -> message.getText().toString().equals(a.getString(R.string.str_input_search_info)));
    }

    @Test
    public void serverErrorShowsTheErrorState() {
        // With no "news" collection the request fails, and the activity reports it as a server
        // connection error.
        BackendServer.shared().data().remove("news");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView message = a.findViewById(R.id.stMessage);
        ((EditText) a.findViewById(R.id.et_search)).setText("markets");
        Loop.until(() -> message.getText().toString().equals(a.getString(R.string.str_err_server_connection)));
    }
}
