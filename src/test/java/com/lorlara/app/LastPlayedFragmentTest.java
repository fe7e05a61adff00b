/*
 * Robolectric tests of the last-played screen in MainActivity, run against a StandInServer on the
 * loopback host that answers station lists, images and purchase searches and logs every request.
 * Each test stores two stations, harbor and lowland, whose list URLs may point at another base,
 * and may also store a selected index. It then starts MainActivity and opens the screen through
 * the drawer menu. Waits use either the phone's runner, which lays out and advances time, or
 * idleUntil, which only drains the main looper so started activities are left queued for checking.
 */
package com.lorlara.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlara.domain.Radio;
import com.lorlara.domain.Station;
import com.lorlara.util.ConfigManager;
import com.prostreaming.novastar.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.phone.Phone;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class)
public class LastPlayedFragmentTest {
    private static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
    private final StandInServer server = new StandInServer();
    private final Phone phone = new Phone();
    private MainActivity activity;

    /**
     * Runs even after a failed test, so the default port is free again for the next one.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        phone.settleImageLoads();
    }

    @Test
    public void listsTheStationsSongsWithArtAndBuysATappedOneOnAmazon() throws Exception {
        server.start(StandInServer.DEFAULT_PORT);
        openLastPlayed(BASE, 0);

        // The harbor list gives five rows; the second wait needs every row's image set and fully
        // faded in.
        assertTrue(phone.runUntil(() -> rows().size() == 5, 10000));
        assertTrue(phone.texts().containsAll(Arrays.asList("Demo Tape", "Unsigned Band", "Night Train", "Kilometre Zero")));
        assertTrue(phone.runUntil(() -> rows().stream().allMatch(row ->
                ScreensTest.imageDrawn(row.findViewById(R.id.list_row_image_view))), 10000));

        View buy = row("Northern Lights").findViewById(R.id.list_row_buy_button);
        buy.performClick();
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The progress dialog must be showing straight after the tap, before any looping;
        // nextViewedUrl then idles until the view intent is started, by which time the dialog has
        // closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertEquals(BASE + "/dp/B0STUB0001", nextViewedUrl());
        assertFalse(progress.isShowing());
    }

    @Test
    public void buyingWithoutAnArtistSearchesKeywordsAndShowsNotFoundAndErrors() throws Exception {
        server.start(StandInServer.DEFAULT_PORT);
        // Index 1 selects the lowland station, whose list has four rows.
        openLastPlayed(BASE, 1);
        assertTrue(phone.runUntil(() -> rows().size() == 4, 10000));

        buy("Morning Coffee");
        assertEquals(BASE + "/dp/B0STUB0006", nextViewedUrl());
        // The request log shows the search for this song sent keywords and no Title parameter.
        assertTrue(server.requestLog().stream().anyMatch(r -> r.contains("Keywords=Morning") && !r.contains("Title=")));

        buy("Slow River");
        // A search that finds nothing ends in the not-found alert and starts no view intent.
        assertEquals(activity.getString(R.string.last_played_track_not_found_alert_title), dialogTitle());

        // After the server's amazonSecret is changed, the next search must end in the
        // network-error alert.
        server.amazonSecret = "another-secret";
        buy("Neon Tide");
        assertEquals(activity.getString(R.string.alert_error_network_title), dialogTitle());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialogWhoseRetryLoadsAgain() throws Exception {
        server.start(StandInServer.DEFAULT_PORT);
        // Binding port 0 gets a free port from the system; closing it again leaves a port with no
        // listener, so the first list load fails.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        openLastPlayed("http://127.0.0.1:" + port, 0);
        assertEquals(activity.getString(R.string.alert_error_network_title), dialogTitle());

        // A second server on that same port makes the retry find the list; stopping it in finally
        // frees the port even when the wait fails.
        StandInServer listHost = new StandInServer().start(port);
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(phone.runUntil(() -> rows().size() == 5, 10000));
        } finally {
            listHost.stop();
        }
    }

    @Test
    public void followsTheSelectedStationAndRefreshes() throws Exception {
        server.start(StandInServer.DEFAULT_PORT);
        // With no stored selection the screen shows the no-station text until a station is chosen.
        openLastPlayed(BASE, null);
        assertTrue(phone.texts().contains(activity.getString(R.string.last_played_no_station)));

        chooseStation(0);
        assertTrue(phone.runUntil(() -> phone.texts().contains("Night Train"), 10000));

        // Right after the switch the adapter is gone, so no rows of the previous station remain
        // while the new list loads.
        chooseStation(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.last_played_recycler_view);
        assertNull(list.getAdapter());
        assertTrue(phone.runUntil(() -> rows().size() == 4, 10000));
        assertTrue(phone.texts().contains("Glass Harbor") && !phone.texts().contains("Night Train"));

        // The pull gesture ends in the layout's refresh listener; the stand-in phone cannot drag.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.last_played_swipe_refresh);
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        // Counting lowland list requests first lets the wait below tell that the refresh sent a
        // new one.
        long loads = lists("lowland");
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        // The refresh is done once a further request is logged, the spinner has stopped and the
        // four rows are back; the list must also be scrolled to its top.
        assertTrue(phone.runUntil(() -> lists("lowland") > loads && !swipe.isRefreshing() && rows().size() == 4, 10000));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void leavingTheScreenCancelsThePendingLoadAndSearchQuietly() throws Exception {
        server.start(StandInServer.DEFAULT_PORT);
        openLastPlayed(BASE, 0);
        // Pausing right after opening must stop the list load quietly, with no error dialog;
        // resuming loads the five rows again.
        Instrumentation system = InstrumentationRegistry.getInstrumentation(); // home, then back to the app
        system.callActivityOnPause(activity);
        // A condition that never holds turns idleUntil into a plain one-second idle; its false
        // result is ignored.
        idleUntil(() -> false, 1000);
        assertNull(ShadowDialog.getLatestDialog());
        system.callActivityOnResume(activity);
        assertTrue(phone.runUntil(() -> rows().size() == 5, 10000));

        // Pausing while a buy search runs must close its progress dialog and start no view intent,
        // even after a second of idling.
        row("Northern Lights").findViewById(R.id.list_row_buy_button).performClick();
        system.callActivityOnPause(activity);
        idleUntil(() -> false, 1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * Counts logged requests whose path holds the station's list folder, such as
     * /stations/lowland/ for lowland.
     */
    private long lists(String id) {
        return server.requestLog().stream().filter(r -> r.contains("/stations/" + id + "/")).count();
    }

    /**
     * Opens the chooser, taps the row at the index, goes back from the station screen that the tap
     * pushes, then reopens last played; each 300 ms run lets a screen appear.
     */
    private void chooseStation(int index) {
        menu(R.id.menu_item_stations);
        phone.run(300);
        RecyclerView stations = (RecyclerView) activity.findViewById(R.id.station_chooser_recycler_view);
        stations.getChildAt(index).findViewById(R.id.list_row_surface_view).performClick();
        phone.run(300);
        phone.back();
        menu(R.id.menu_item_last_played);
    }

    /**
     * Taps the row's buy button and idles only the main looper until its progress dialog has
     * closed; any later dialog or intent is checked by the caller.
     */
    private void buy(String title) throws InterruptedException {
        row(title).findViewById(R.id.list_row_buy_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && idleUntil(() -> !progress.isShowing(), 10000));
    }

    /**
     * Waits for the latest dialog to be a showing AlertDialog and reads its title through the
     * Robolectric shadow.
     */
    private String dialogTitle() throws InterruptedException {
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    /**
     * Streams and images always use BASE while the lists use listBase, so a test can send only the
     * list loads to an unreachable port; a null selected stores no selected index.
     */
    private void openLastPlayed(String listBase, Integer selected) {
        Radio radio = new Radio();
        radio.stations = new ArrayList<>();
        for (String id : new String[] {"harbor", "lowland"}) {
            Station station = new Station();
            station.name = id;
            station.streamingUrl = BASE + "/stream/" + id;
            station.imageUrl = BASE + "/images/station-" + id + ".png";
            station.lastPlayedUrl = listBase + "/stations/" + id + "/last-played.json";
            radio.stations.add(station);
        }
        ConfigManager config = new ConfigManager(RuntimeEnvironment.getApplication(), new Gson());
        config.put("radio_configuration", radio);
        if (selected != null) {
            config.put("selected_station_index", selected);
        }
        activity = phone.start(MainActivity.class);
        menu(R.id.menu_item_last_played);
    }

    /** Picks a drawer item; the screen changes at once, with no time for replies to arrive. */
    private void menu(int itemId) {
        ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu().performIdentifierAction(itemId, 0);
        // Runs the pending fragment change now, so lookups right after the call already see the
        // new screen.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private List<View> rows() {
        phone.texts(); // lays the screen out
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.last_played_recycler_view);
        List<View> rows = new ArrayList<>();
        // The list is null while another screen is shown, which gives an empty list instead of an
        // exception.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private View row(String title) {
        // get() throws when no row has that title, so the test fails at the lookup and not at a
        // later check.
        return rows().stream().filter(row ->
                title.equals(((TextView) row.findViewById(R.id.list_row_text_view)).getText().toString())).findFirst().get();
    }

    /** Waits on the main looper alone, so the phone does not try to open the view intent itself. */
    private String nextViewedUrl() throws InterruptedException {
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(idleUntil(() -> system.peekNextStartedActivity() != null, 10000));
        // getNextStartedActivity removes the intent from the queue, so each call checks a newly
        // started one.
        Intent intent = system.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Returns true at once when the condition already holds; otherwise idles the main looper every
     * 10 ms and returns false once millis have passed.
     */
    private static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}
