/*
 * Robolectric tests of the app's first screens. One launches cold with no server running and
 * expects the splash screen to end in the network-error dialog. The other stores a radio
 * configuration first, then starts MainActivity directly and expects its drawer, its stations
 * title and both station names in the chooser.
 */
package com.lorlara.app;

import android.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorlara.domain.Radio;
import com.lorlara.domain.Station;
import com.lorlara.util.ConfigManager;
import com.prostreaming.novastar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashShowsTheErrorDialogWhenTheConfigurationCannotBeLoaded() {
        Phone phone = new Phone();
        // launch returns the first activity started, and that must be the splash screen.
        assertTrue(phone.launch() instanceof SplashActivity);

        // Waits up to ten seconds for any dialog, then checks it is showing and that the
        // network-error title is among the screen's texts.
        assertTrue(phone.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(phone.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.alert_error_network_title)));
    }

    @Test
    public void mainScreenShowsTheStoredStationsInTheChooser() {
        Radio radio = new Radio();
        radio.stations = Arrays.asList(station("Harbor FM"), station("Summit Radio"));
        // Stored as Gson JSON under radio_configuration before the activity starts, so the chooser
        // has these two stations to show.
        new ConfigManager(RuntimeEnvironment.getApplication(), new Gson()).put("radio_configuration", radio);

        Phone phone = new Phone();
        MainActivity activity = phone.start(MainActivity.class);
        phone.run(500);

        assertNotNull(activity.findViewById(R.id.main_drawer_layout));
        // More than one child means the drawer holds a panel beside its content.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.main_drawer_layout)).getChildCount() > 1);
        assertEquals(activity.getString(R.string.station_selection_title),
            ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString());
        assertTrue(phone.texts().containsAll(Arrays.asList("Harbor FM", "Summit Radio")));
    }

    private static Station station(String name) {
        Station station = new Station();
        station.name = name;
        // The checks use only the station name; the stream address is local and never asserted on.
        station.streamingUrl = "http://127.0.0.1:1/stream";
        return station;
    }
}
