/*
 * Checks Exit against the static AdConfig.remainingApps list. It checks that the list fills the
 * grid with tappable cells, that an empty list shows the exit image instead, and which buttons
 * close the screen.
 */
package videomedia.hdvidplayer.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import videomedia.hdvidplayer.R;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Runs Exit through create, start and resume so its views exist before the test reads them.
     */
    private static Exit open() {
        return Robolectric.buildActivity(Exit.class).setup().get();
    }

    @Test
    public void listsRemainingAppsAndTapOpensLink() throws Exception {
        TestServer server = new TestServer();
        // The list is static and shared across tests, so it is cleared first to keep earlier
        // entries out of the grid.
        AdConfig.remainingApps.clear();
        for (String name : new String[] {"App 6", "App 7"}) {
            HashMap<String, String> app = new HashMap<>();
            app.put("app_name", name);
            app.put("app_link", "https://apps.example/" + name);
            // Icons point at the local server so Picasso can load real image bytes.
            app.put("app_icon", server.url("/icon.png"));
            AdConfig.remainingApps.add(app);
        }
        Exit exit = open();

        // The fresh executor holds no queued tasks, so show only waits for the icons to arrive;
        // both cells must carry a name and a drawable.
        assertEquals(List.of("App 6, icon loaded", "App 7, icon loaded"),
                StartApp.show(exit, new PausedExecutorService(), R.id.gridView1, R.id.ll_exit));
        GridView grid = exit.findViewById(R.id.gridView1);
        // Position 1 is the second entry, so the link opened must be App 7's.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/App 7", view.getDataString());
        server.server.stop(0);
    }

    @Test
    public void noRemainingAppsShowsExitImage() {
        AdConfig.remainingApps.clear();
        Exit exit = open();

        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_exit).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.gridView1).getVisibility());
    }

    @Test
    public void exitFinishesCancelAndBackImageCloseThisScreenBackKeyStays() {
        Exit exit = open();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        Button exitButton = exit.findViewById(R.id.set_exit);
        assertEquals("Exit", exitButton.getText().toString());
        exitButton.performClick();
        assertTrue(exit.isFinishing());

        // Cancel and the back image each get a fresh screen and must both finish it and broadcast
        // ACTION_CLOSE.
        for (int id : new int[] {R.id.set_cancel, R.id.back}) {
            Exit screen = open();
            screen.findViewById(id).performClick();
            assertTrue(screen.isFinishing());
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // Broadcasts pile up across loop rounds, so only the newest one belongs to this click.
            assertEquals("ACTION_CLOSE", sent.get(sent.size() - 1).getAction());
        }
    }
}
