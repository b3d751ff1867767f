/*
 * Drives the rewards screens end to end under Robolectric against the shared BackendServer. setUp
 * resets the server's data for each test, and tests read it back through user(). Each test signs
 * in by writing the email to preferences and the static NewHomeDesign.email, opens screens with
 * Robolectric.buildActivity and taps views. It then waits with until for the screen or the server
 * data to change, and next() hands back the Intent of the next started activity. Ads are watched
 * by idling the main looper past 30 seconds, and all access to server data happens under the
 * server's lock.
 */
package com.garrolix.business.a;

import static com.garrolix.business.activities.Loop.next;
import static com.garrolix.business.activities.Loop.until;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.garrolix.business.activities.Loop;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The rewards part through its screens against the backend stand-in. Its package is instrumented so
 * that the screens' System.currentTimeMillis follows the looper clock the ad stand-ins time out on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.garrolix.business.a")
public class RewardsTest {

    /**
     * The demo user present in the server's reset data.
     */
    private static final String DEMO = "demo@example.com";
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        // Every test starts from the reset data, so balances and task lists from earlier tests do
        // not carry over.
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signIn() {
        // Empty fields are refused with a toast and no request is made.
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        a.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.editTextEmail)).setText(DEMO);
        ((EditText) a.findViewById(R.id.editTextPassword)).setText("wrong");
        a.findViewById(R.id.buttonLogin).performClick();
        // A wrong password must leave no email in the preferences.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sign-in failed"));
        assertNull(prefs().getString(Config.EMAIL_SHARED_PREF, null));

        ((EditText) a.findViewById(R.id.editTextPassword)).setText("demo123");
        a.findViewById(R.id.buttonLogin).performClick();
        // The right password starts NewHomeDesign, stores the email and the logged-in flag, and
        // finishes the sign-in screen.
        Intent next = next();
        assertEquals(NewHomeDesign.class.getName(), next.getComponent().getClassName());
        assertEquals(DEMO, prefs().getString(Config.EMAIL_SHARED_PREF, null));
        assertTrue(prefs().getBoolean(Config.LOGGEDIN_SHARED_PREF, false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeShowsUserAndListsAndOpensTaskScreens() {
        NewHomeDesign home = home();
        // home() has already waited for the lists and the balance, so the demo user's 10 points
        // show both on screen and in MainApplication's "balance" value.
        assertEquals(DEMO, NewHomeDesign.email);
        assertEquals(DEMO, ((TextView) home.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("10 Points", ((TextView) home.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals("10", MainApplication.getInstance().get("balance", ""));
        // The two task buttons open the two task lists, HomeActivity and HomeActivity2.
        home.findViewById(R.id.tasks).performClick();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.tasks2).performClick();
        assertEquals(HomeActivity2.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void firstVisitInstallsTaskZeroAndListsTasks() {
        signIn("ana@example.com");
        // left while it loads (the server held), the screen takes its dialog along: the next visit shows its own
        HomeActivity screen;
        // Holding the server's lock keeps it from answering, so the loading dialog is still up
        // when checked. The first screen is destroyed while waiting, and the second must show a
        // dialog of its own whose base context is that second screen.
        synchronized (server) {
            Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
            screen = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertSame(screen, ((ContextWrapper) loading.getContext()).getBaseContext());
        }
        RecyclerView list = screen.findViewById(R.id.rStatesList);
        // The first visit must add task 0 to the user's tasks on the server and list three rows.
        until(() -> list.getAdapter().getItemCount() == 3 && user("ana@example.com").getAsJsonArray("tasks").size() == 1);
        assertEquals("0", user("ana@example.com").getAsJsonArray("tasks").get(0).getAsJsonObject().get("taskid").getAsString());
        assertEquals("Art", ((TextView) row(list, 0).findViewById(R.id.tvCommenterName)).getText().toString());
        assertEquals("Watch a video", ((TextView) row(list, 2).findViewById(R.id.tvCommenterName)).getText().toString());
    }

    @Test
    public void unlockRules() {
        signIn(DEMO);
        RecyclerView list = taskList2();
        // With no task done, row 1 starts nothing, while row 0 opens VideooActivity for task 1.
        row(list, 1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        row(list, 0).performClick();
        Intent first = next();
        assertEquals(VideooActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("1", first.getStringExtra("TaskId"));

        // Marking task 1 done in tasks1 unlocks row 1, which then opens task 2.
        addDone("tasks1", "1");
        list = taskList2();
        row(list, 1).performClick();
        assertEquals("2", next().getStringExtra("TaskId"));
        // a done task's row holder, recycled for the next task, takes taps again
        StatesListAdapter1 adapter = (StatesListAdapter1) list.getAdapter();
        // Binding a done row and then an open row into the same holder checks that binding sets
        // the enabled state both ways.
        StatesListAdapter1.MyViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertFalse(holder.mainLinearLayout.isEnabled());
        adapter.bindViewHolder(holder, 1);
        assertTrue(holder.mainLinearLayout.isEnabled());

        // an "Art" task shows an interstitial first and then opens Vidoess with its TaskId
        addDone("tasks1", "2");
        list = taskList2();
        row(list, 2).performClick();
        // 31 s of looper time lets the interstitial close before Vidoess opens for task 3.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        Intent art = next();
        assertEquals(Vidoess.class.getName(), art.getComponent().getClassName());
        assertEquals("3", art.getStringExtra("TaskId"));
        // earned, it is recorded in the second list, and the user goes back to that list
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        watchAd(Vidoess.class, art);
        until(() -> user(DEMO).getAsJsonArray("tasks1").toString().contains("{\"taskid\":\"3\",\"status\":\"done\"}"));
        // Task 3 is recorded in tasks1 only; the tasks list stays empty.
        assertEquals(0, user(DEMO).getAsJsonArray("tasks").size());
        assertEquals(HomeActivity2.class.getName(), next().getComponent().getClassName());

        // nothing done at all: later tasks are refused with a message
        ArrayList<StatesListModel> rows = new ArrayList<>();
        StatesListModel two = new StatesListModel();
        two.setStateId("2");
        two.setStateName("Watch another video");
        rows.add(two);
        // A fresh adapter with an empty second list, so tapping row 0, task 2, is refused with a
        // toast.
        list.setAdapter(new StatesListAdapter1(list.getContext(), rows, new ArrayList<StatesListModel>()));
        row(list, 0).performClick();
        assertEquals("Please Complete Previous Tasks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchAdEarnsPointsThenWaits() {
        home();
        VideooActivity v = Robolectric.buildActivity(VideooActivity.class).setup().get();
        v.findViewById(R.id.watch).performClick();
        // Without automatic time, the watch button only shows a toast.
        assertEquals("Change the time to automatic to earn points", ShadowToast.getTextOfLatestToast());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        watchAd(VideooActivity.class, null);
        // 10 points plus 2 for the ad gives 12, both in the app and on the server, and the success
        // dialog names the 2 points.
        until(() -> "12".equals(MainApplication.getInstance().get("balance", "")));
        assertEquals("12", user(DEMO).get("balance").getAsString());
        assertEquals("2 Points successfully received", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        NewHomeDesign home = Robolectric.buildActivity(NewHomeDesign.class).setup().get();
        assertEquals("12 Points", ((TextView) home.findViewById(R.id.tvBalance)).getText().toString());

        // Reopening the screen at once shows the wait toast.
        Robolectric.buildActivity(VideooActivity.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Come Back After "));

        // the app's wait is over, the server's (real time) is not: 410 with the seconds left
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(301));
        // After 301 s of looper time the app lets the ad run again, but the server still refuses.
        // The dialog title must be daily_reward_taken, the screen stays open and the balance stays
        // 12.
        Activity again = watchAd(VideooActivity.class, null);
        until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && app.getString(R.string.daily_reward_taken).equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        assertFalse(again.isFinishing());
        assertEquals("12", user(DEMO).get("balance").getAsString());
    }

    @Test
    public void taskEarnedWithTaskIdIsMarkedDone() {
        // the demo user under an email with a '+', which the task's query keeps
        JsonObject plus = user(DEMO);
        // user() returns a deep copy, so renaming it leaves the demo record as it is, and adding
        // it creates a second user with the same balance and lists.
        plus.addProperty("email", "demo+tasks@example.com");
        synchronized (server) {
            server.data().getAsJsonObject("rewards").getAsJsonArray("users").add(plus);
        }
        signIn("demo+tasks@example.com");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Vidoess gets TaskId 2 directly. The earned 2 points take the balance from 10 to 12, and
        // the server must record task 2 as done in this user's tasks.
        watchAd(Vidoess.class, new Intent(app, Vidoess.class).putExtra("TaskId", "2"));
        until(() -> "12".equals(MainApplication.getInstance().get("balance", "")));
        JsonObject done = user("demo+tasks@example.com").getAsJsonArray("tasks").get(0).getAsJsonObject();
        assertEquals("2", done.get("taskid").getAsString());
        assertEquals("done", done.get("status").getAsString());
    }

    @Test
    public void offerOpensItsDetails() {
        NewHomeDesign home = home();
        // Row 1 of the offers opens InsDetails. The details screen is built from that intent, and
        // its open button starts a view of the offer's link.
        row(home.findViewById(R.id.rOffers), 1).performClick();
        Intent details = next();
        assertEquals(InsDetails.class.getName(), details.getComponent().getClassName());
        InsDetails d = Robolectric.buildActivity(InsDetails.class, details).setup().get();
        assertEquals("Step Counter", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals("3 Points", ((TextView) d.findViewById(R.id.points)).getText().toString());
        d.findViewById(R.id.open).performClick();
        assertEquals("http://offers.example/step-counter", next().getDataString());
    }

    @Test
    public void historyRowOpensItsLink() {
        NewHomeDesign home = home();
        RecyclerView history = home.findViewById(R.id.rHistory);
        // History row 0 carries a link and opens it with ACTION_VIEW; row 1 must start nothing.
        assertEquals("Word Garden installed: 5 points", ((TextView) row(history, 0).findViewById(R.id.patientname)).getText().toString());
        row(history, 0).performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://offers.example/word-garden", open.getDataString());
        row(history, 1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private android.content.SharedPreferences prefs() {
        // The app's own preference file, named by the rewards Config.
        return app.getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    private void signIn(String email) {
        // commit() writes at once, so the next screen built reads the email; the static
        // NewHomeDesign.email is set as well.
        prefs().edit().putString(Config.EMAIL_SHARED_PREF, email).commit();
        NewHomeDesign.email = email;
    }

    /** NewHomeDesign of the demo user, just signed in (nothing stored but the email), with its balance and lists loaded. */
    private NewHomeDesign home() {
        signIn(DEMO);
        NewHomeDesign home = Robolectric.buildActivity(NewHomeDesign.class).setup().get();
        RecyclerView offers = home.findViewById(R.id.rOffers);
        RecyclerView history = home.findViewById(R.id.rHistory);
        TextView balance = home.findViewById(R.id.tvBalance);
        // Waits for two offers, two history rows and a balance other than "0 Points".
        until(() -> offers.getAdapter().getItemCount() == 2 && history.getAdapter().getItemCount() == 2
                && !"0 Points".equals(balance.getText().toString()));
        return home;
    }

    private RecyclerView taskList2() {
        RecyclerView list = Robolectric.buildActivity(HomeActivity2.class).setup().get().findViewById(R.id.rStatesList);
        // Three rows are checked both before and after settle, so later taps hit a stable list.
        until(() -> list.getAdapter().getItemCount() == 3);
        Loop.settle();
        assertEquals(3, list.getAdapter().getItemCount());
        return list;
    }

    /** Opens the screen, shows its ad and waits it out (the stand-in ad closes after 30 s). */
    private Activity watchAd(Class<? extends Activity> screen, Intent intent) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles once so the work posted during setup has run before the tap; the 31 s idle then
        // runs past the 30 s the ad stays open.
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.watch).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        return a;
    }

    private void addDone(String list, String taskId) {
        JsonObject row = new JsonObject();
        row.addProperty("taskid", taskId);
        row.addProperty("status", "done");
        synchronized (server) {
            // Changes the live server record, so it holds the lock just as the server's own writes
            // do.
            stored(DEMO).getAsJsonArray(list).add(row);
        }
    }

    /** A copy of the user's data, taken under the server's lock, which its thread holds while it writes. */
    private JsonObject user(String email) {
        synchronized (server) {
            // The copy lets tests read and assert without holding the lock.
            return stored(email).deepCopy();
        }
    }

    /**
     * Callers must hold the server's lock; returns the live record, or null for an unknown email.
     */
    private JsonObject stored(String email) {
        for (JsonElement e : server.data().getAsJsonObject("rewards").getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("email").getAsString().equals(email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out at a fixed 1080x1920 so that view holders exist; a position that is
        // not laid out gives a null holder and a NullPointerException on the return line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
