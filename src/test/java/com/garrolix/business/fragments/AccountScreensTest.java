/*
 * Opens FragmentsActivity with a "fragment" extra naming the screen, and MainActivity for the
 * navigation drawer, against a reset BackendServer with Firebase signed out. The tests follow a
 * signed-in Google user from the drawer footer to the profile, my comments and an article, then
 * log out. They also toggle the push setting, open licence dialogs and links, send the contact
 * form, and leave screens before their replies arrive. Navigation is checked through the next
 * started intent from Loop.next, and asynchronous replies through Loop.until.
 */
package com.garrolix.business.fragments;

import static android.os.Looper.getMainLooper;
import static com.garrolix.business.activities.Loop.next;
import static com.garrolix.business.activities.Loop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.R;
import com.garrolix.business.activities.FragmentsActivity;
import com.garrolix.business.activities.Loop;
import com.garrolix.business.activities.MainActivity;
import com.garrolix.business.activities.NewsDetailActivity;
import com.garrolix.business.auth.Ui;
import com.garrolix.business.server.BackendServer;
import com.garrolix.business.utils.SharedPreferencesHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The account screens and the drawer's sign-in footer/header: profile, my comments, log out, settings, about, contact. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        server.reset();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The main looper is idled after setup so the chosen fragment is attached before its views are
     * looked up.
     */
    private static FragmentsActivity screen(String fragment) {
        FragmentsActivity a = Robolectric.buildActivity(FragmentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentsActivity.class).putExtra("fragment", fragment)).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The drawer's sticky footer reads "Profile" when someone is signed in and "Sign in"
     * otherwise.
     */
    private static String footer(MainActivity m) {
        return ((TextView) m.findViewById(R.id.material_drawer_sticky_footer).findViewById(R.id.material_drawer_name)).getText().toString();
    }

    private static String started() {
        return next().getComponent().getClassName();
    }

    @Test
    public void profileMyCommentsLogOutAndDrawer() {
        // a Google account whose photo is an http:// URL (answered by the stand-in), registered in the seed data
        GoogleSignInAccount ben = GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("email", "ben@mail.example")
                .putExtra("name", "Ben Okafor").putExtra("photo", "http://media.example/avatars/ben.png")).getResult();
        // No sign-in screen runs here, so Firebase is signed in with the account's ID token and
        // the provider preference is set by hand.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(ben.getIdToken(), null));
        shadowOf(getMainLooper()).idle();
        SharedPreferencesHelper.setString("provider", "google");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer header shows the signed-in user's name and email.
        assertEquals("Profile", footer(main));
        assertEquals("Ben Okafor", text(main, R.id.material_drawer_account_header_name));
        assertEquals("ben@mail.example", text(main, R.id.material_drawer_account_header_email));
        ((ViewGroup) main.findViewById(R.id.material_drawer_sticky_footer)).getChildAt(0).performClick();
        Intent profile = next();
        assertEquals("profile", profile.getStringExtra("fragment"));

        FragmentsActivity p = screen("profile");
        assertEquals("Ben Okafor", text(p, R.id.txtUserFullname));
        assertEquals("ben@mail.example", text(p, R.id.txtUserEmail));
        // The "google" shown here matches the provider preference set above.
        assertEquals("signed by: google", text(p, R.id.txtSignedBy));
        assertEquals(View.VISIBLE, p.findViewById(R.id.btnLogOut).getVisibility());
        p.findViewById(R.id.cardComments).performClick();
        assertEquals("comments", next().getStringExtra("fragment"));

        FragmentsActivity c = screen("comments");
        RecyclerView rv = c.findViewById(R.id.rvComments);
        // The seeded user has 7 comments. The wait covers both the adapter being attached and it
        // being filled.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7);
        // An explicit measure and layout pass after the adapter fills creates the rows, so the
        // first row has a title to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(0).findViewById(R.id.txtNewsTitle).performClick();
        Intent news = next();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // Clicking a comment's title opens NewsDetailActivity for that comment's article, "10" for
        // the first row.
        assertEquals("10", news.getStringExtra("newsId"));

        // Logging out signs Firebase out, starts MainActivity and finishes the profile screen, and
        // a fresh MainActivity then shows "Sign in".
        p.findViewById(R.id.btnLogOut).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(p.isFinishing());
        MainActivity after = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Sign in", footer(after));
    }

    /** Leaving my comments (a new user's) or a sent contact form before the server's answer (it holds it): each ends quietly. */
    @Test
    public void leavingMyCommentsOrContactBeforeTheAnswerEndsQuietly() {
        Ui.signIn("nia@comments.example");
        // The server object's lock is held while both screens send their requests and are
        // destroyed. After it is released, Loop.settle lets the pending replies run against the
        // destroyed screens, and the test passes only if nothing throws.
        synchronized (server) {
            Robolectric.buildActivity(FragmentsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentsActivity.class)
                    .putExtra("fragment", "comments")).setup().pause().stop().destroy();
            ActivityController<FragmentsActivity> c = Robolectric.buildActivity(FragmentsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FragmentsActivity.class).putExtra("fragment", "contact")).setup();
            ((EditText) c.get().findViewById(R.id.etName)).setText("Ida");
            ((EditText) c.get().findViewById(R.id.etEmail)).setText("ida@contact.example");
            ((EditText) c.get().findViewById(R.id.etMessage)).setText("Hello there");
            c.get().findViewById(R.id.btnSend).performClick();
            c.pause().stop().destroy();
        }
        Loop.settle();
    }

    @Test
    public void settingsPushSwitchAndLicences() throws Exception {
        FragmentsActivity a = screen("settings");
        // SettingsFragment is found through getFragmentManager, not the support manager, so it is
        // a framework fragment.
        SettingsFragment f = (SettingsFragment) a.getFragmentManager().findFragmentById(R.id.container);
        ListView list = f.getView().findViewById(android.R.id.list);
        // OneSignal keeps "subscribed" as a private static field, read by reflection with a null
        // instance.
        Field subscribed = OneSignal.class.getDeclaredField("subscribed");
        subscribed.setAccessible(true);

        // Clicking position 0 twice turns the push subscription off, then back on.
        list.performItemClick(null, 0, 0);
        assertFalse(subscribed.getBoolean(null));
        list.performItemClick(null, 0, 0);
        assertTrue(subscribed.getBoolean(null));

        // Position 1 opens the licences dialog in the activity's support fragment manager.
        list.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("LicensesDialog"));
    }

    @Test
    public void aboutLinksMailAndLicences() {
        FragmentsActivity a = screen("about");
        a.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The privacy policy opens as an ACTION_VIEW link, and "write us" uses a mailto URI.
        assertTrue(link.getDataString().endsWith("privacy_policy.html"));
        a.findViewById(R.id.txtWriteUs).performClick();
        assertEquals("mailto", next().getData().getScheme());
        a.findViewById(R.id.txtOpenSource).performClick();
        shadowOf(getMainLooper()).idle();
        AboutFragment about = (AboutFragment) a.getSupportFragmentManager().findFragmentByTag("about");
        // On the about screen the licences dialog is a child of AboutFragment, unlike settings,
        // where it sits in the activity's manager.
        assertNotNull(about.getChildFragmentManager().findFragmentByTag("LicensesDialog"));
    }

    @Test
    public void contactFormSentAndStoredEmptyFieldRefused() {
        FragmentsActivity a = screen("contact");
        ((EditText) a.findViewById(R.id.etName)).setText("Ida");
        ((EditText) a.findViewById(R.id.etEmail)).setText("ida@contact.example");
        a.findViewById(R.id.btnSend).performClick();
        // An empty message is refused with a field error; the later count of one stored contact
        // shows nothing was sent.
        assertNotNull(((EditText) a.findViewById(R.id.etMessage)).getError());

        ((EditText) a.findViewById(R.id.etMessage)).setText("Hello there");
        a.findViewById(R.id.btnSend).performClick();
        // After the sent toast, the server holds exactly one contact carrying the typed message.
        until(() -> a.getString(R.string.str_contact_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data().getAsJsonArray("contacts").size());
        assertEquals("Hello there", server.data().getAsJsonArray("contacts").get(0).getAsJsonObject().get("message").getAsString());
    }
}
