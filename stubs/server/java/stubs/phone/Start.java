// The start: builds nothing itself, it runs the app as the phone would under Robolectric, with the
// stand-in servers up. It launches the launcher activity, prints each screen's title and texts and
// the notification's texts when they change, and writes a PNG of each screen under target/screens.
// Run it with: mvn -B test -Dtest=Start -Dradio=several|one -Dseconds=60
package stubs.phone;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.lorlara.app.MainActivity;
import com.lorlara.app.PhoneApplication;
import com.prostreaming.novastar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class, qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Phone phone = new Phone();
    private String lastScreen = "";
    private String lastNotification = "";
    private int shots;

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        server.radioConfiguration = "one".equals(System.getProperty("radio"))
            ? StandInServer.RadioConfiguration.ONE_STATION : StandInServer.RadioConfiguration.SEVERAL_STATIONS;
        server.start(StandInServer.DEFAULT_PORT);
        long end = System.currentTimeMillis() + 1000L * Long.getLong("seconds", 60);
        try {
            phone.launch();
            watch(4000);
            if (phone.top() instanceof MainActivity) {
                // A short tour as a user would take it: a station, then each drawer screen.
                RecyclerView stations = phone.top().findViewById(R.id.station_chooser_recycler_view);
                if (stations != null && stations.isShown() && stations.getChildCount() > 0) {
                    stations.getChildAt(0).findViewById(R.id.list_row_surface_view).performClick();
                    watch(8000);
                    phone.back();
                    watch(1000);
                }
                for (int item : new int[] { R.id.menu_item_last_played, R.id.menu_item_contact, R.id.menu_item_stations }) {
                    NavigationView navigation = phone.top().findViewById(R.id.main_navigation);
                    navigation.getMenu().performIdentifierAction(item, 0);
                    watch(4000);
                }
            }
            watch(Math.max(0, end - System.currentTimeMillis()));
        } finally {
            server.stop();
        }
    }

    private void watch(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            print(false);
            phone.run(250);
        } while (System.currentTimeMillis() < end);
        // Each stop of the tour ends with a picture of the screen as it has settled.
        print(true);
    }

    private void print(boolean settled) throws Exception {
        Activity activity = phone.top();
        String title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
            ? String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle()) : "";
        List<String> texts = phone.texts();
        String screen = (activity == null ? "(closed)" : activity.getClass().getSimpleName()) + " | " + title + "\n  " + String.join("\n  ", texts);
        if (!screen.equals(lastScreen) || settled) {
            lastScreen = screen;
            System.out.println("== Screen: " + screen);
            if (activity != null) {
                System.out.println("   (" + phone.screenshot(String.format("%02d-%s", ++shots, activity.getClass().getSimpleName())) + ")");
            }
        }
        String notification = String.join(" / ", phone.notificationTexts());
        if (!notification.equals(lastNotification)) {
            lastNotification = notification;
            System.out.println("== Notification: " + (notification.isEmpty() ? "(none)" : notification));
        }
    }
}
