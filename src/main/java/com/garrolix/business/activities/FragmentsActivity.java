/*
 * Hosts one of six screens, chosen by the "fragment" string extra. The matching fragment is added
 * to the container only on the first creation, while the toolbar title is set again on every
 * creation. The up arrow finishes the activity. Back presses go to the video player library first,
 * which can leave fullscreen playback instead of closing the screen. All videos are released when
 * the activity is destroyed.
 */
package com.garrolix.business.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import cn.jzvd.Jzvd;

import com.garrolix.business.R;
import com.garrolix.business.fragments.AboutFragment;
import com.garrolix.business.fragments.BookmarksFragment;
import com.garrolix.business.fragments.ContactFragment;
import com.garrolix.business.fragments.ProfileFragment;
import com.garrolix.business.fragments.SettingsFragment;
import com.garrolix.business.fragments.UserCommentFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FragmentsActivity extends AppCompatActivity {

    private Intent intent;
    private String frag;
    private boolean fromComments;
    private TextView txtToolbarTitle;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragments);

        intent = getIntent();
        frag = intent.getStringExtra("fragment");
        fromComments = intent.getBooleanExtra("fromComments", false);

        // initViews must run before the switch, because each case writes to txtToolbarTitle, which
        // it looks up.
        initViews();

        FragmentManager fm = getSupportFragmentManager();

        // Only the six listed keys add a fragment and set a title. Any other value leaves the
        // container and title empty. A recreated activity keeps the fragment it restores.
        switch (frag) {
            case "bookmarks":
                // Each support fragment is added under a tag equal to its key, so it can be found
                // by name later.
                if (savedInstanceState == null) fm.beginTransaction().add(R.id.container, new BookmarksFragment(), "bookmarks").commit();
                txtToolbarTitle.setText(getString(R.string.str_fragment_bookmarks));
                break;
            case "settings":
                // The settings screen is added through the platform fragment manager, not the
                // support one held in fm, and without a tag.
                if (savedInstanceState == null) getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new SettingsFragment())
                        .commit();
                txtToolbarTitle.setText(getString(R.string.str_fragment_settings));
                break;
            case "contact":
                if (savedInstanceState == null) fm.beginTransaction().add(R.id.container, new ContactFragment(), "contact").commit();
                txtToolbarTitle.setText(getString(R.string.str_fragment_contact));
                break;
            case "about":
                if (savedInstanceState == null) fm.beginTransaction().add(R.id.container, new AboutFragment(), "about").commit();
                txtToolbarTitle.setText(getString(R.string.str_fragment_about));
                break;
            case "profile":
                if (savedInstanceState == null) fm.beginTransaction().add(R.id.container, new ProfileFragment(), "profile").commit();
                txtToolbarTitle.setText(getString(R.string.str_fragment_profile));
                break;
            case "comments":
                if (savedInstanceState == null) fm.beginTransaction().add(R.id.container, new UserCommentFragment(), "comments").commit();
                txtToolbarTitle.setText(getString(R.string.str_fragment_comments));
                break;
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        // Clearing the built-in title leaves only the custom toolbar_title text visible.
        setTitle("");
        txtToolbarTitle = findViewById(R.id.toolbar_title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Pressing the up arrow closes this screen, returning to whichever activity started
            // it.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any video still held by the player library is released after the activity's own
        // teardown.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player library handled the press itself, so normal
        // back handling is skipped.
        if (Jzvd.backPress()) {
            // if fullscreen mode -> return from fullscreen mode
            return;
        }
        super.onBackPressed();
    }
}
