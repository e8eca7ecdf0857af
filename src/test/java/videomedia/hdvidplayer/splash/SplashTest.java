/*
 * Drives the launcher through StartApp against a local feed server. It covers back-key navigation,
 * the interstitial's reload on close, how a feed splits into the grid and the remaining list, and
 * the offline, broken-entry and no-response cases. Background tasks wait in a paused executor
 * until StartApp.show runs them, so every assertion sees the state after the feed has been
 * handled.
 */
package videomedia.hdvidplayer.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import videomedia.hdvidplayer.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Replaces the AsyncTask executor in setUp, so tasks the screen starts queue here instead of
     * running at once.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    private TestServer server;

    @Before
    public void setUp() throws IOException {
        server = new TestServer();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    /**
     * Points the screen at the given feed before launching, since the launcher reads
     * AdConfig.feedUrl while it starts.
     */
    private List<String> start(String feedUrl) throws Exception {
        AdConfig.feedUrl = feedUrl;
        return StartApp.show(StartApp.launch(), tasks, R.id.grv_discarditem, R.id.small);
    }

    @Test
    public void launcherOpensExitOnBack() throws Exception {
        Activity splash = StartApp.launch();
        assertTrue(splash instanceof Splash);

        splash.onBackPressed();

        assertEquals(Exit.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherLoadsInterstitialAndLoadsAnotherWhenClosed() throws Exception {
        StartApp.launch();

        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", AdConfig.interstitialAd.getAdUnitId());
        assertEquals("Starting ad request.", lastAdsLog());

        // Closing the ad starts another load; the first request is still pending, so the ads
        // library reports that it saves the new object for later.
        AdConfig.interstitialAd.getAdListener().onAdClosed();

        assertEquals("Loading already in progress, saving this object for future refreshes.", lastAdsLog());
    }

    private static String lastAdsLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void feedFillsGridAndListsAndTapOpensLink() throws Exception {
        // Eight entries and -1 means every entry has an icon.
        AdConfig.feedUrl = server.feed("/feed.json", 8, -1);
        Activity splash = StartApp.launch();
        List<String> shown = StartApp.show(splash, tasks, R.id.grv_discarditem, R.id.small);

        // The first six entries fill the grid and the other two are kept for Exit, so the cells
        // must be exactly App 0 to App 5.
        assertEquals(6, AdConfig.firstApps.size());
        assertEquals(2, AdConfig.remainingApps.size());
        assertEquals(6, shown.size());
        for (int cell = 0; cell < 6; cell++) {
            assertEquals(AdConfig.firstApps.get(cell).get("app_name") + ", icon loaded", shown.get(cell));
        }
        assertTrue(shown.toString().matches("\\[(App [0-5], icon loaded(, )?){6}]"));

        GridView grid = splash.findViewById(R.id.grv_discarditem);
        // Tapping cell 4 must open the link of the fifth entry in firstApps.
        grid.performItemClick(grid.getChildAt(4), 4, 0);

        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AdConfig.firstApps.get(4).get("app_link"), view.getDataString());
    }

    @Test
    public void offlineShowsPlaceholderAndKeepsLists() throws Exception {
        // firstApps is not cleared here, so an extra "Kept" entry shows whether the offline path
        // leaves the lists untouched.
        AdConfig.firstApps.add(new HashMap<>(Collections.singletonMap("app_name", "Kept")));
        AdConfig.remainingApps.clear();
        // With no active network only the placeholder shows, no grid cells are listed, and "Kept"
        // stays the last entry.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);

        assertEquals(List.of("small shows"), start(server.feed("/feed.json", 8, -1)));
        assertEquals("Kept", AdConfig.firstApps.get(AdConfig.firstApps.size() - 1).get("app_name"));
        assertEquals(0, AdConfig.remainingApps.size());
    }

    @Test
    public void entryMissingFieldEndsParseAndLeavesCellsEmpty() throws Exception {
        // Entry 2 lacks app_icon, and parsing stops there: only entries 0 and 1 are stored,
        // nothing reaches remainingApps, and grid cells 2 to 5 stay blank.
        List<String> shown = start(server.feed("/broken.json", 8, 2));

        assertEquals(2, AdConfig.firstApps.size());
        assertEquals(0, AdConfig.remainingApps.size());
        assertEquals(List.of("(empty)", "(empty)", "(empty)", "(empty)"), shown.subList(2, 6));
    }

    @Test
    public void noResponseLeavesListsEmpty() throws Exception {
        // The seeded entry and the stopped server show that both lists end up empty when no
        // response arrives, with six blank cells.
        AdConfig.remainingApps.add(new HashMap<>());
        server.server.stop(0);

        assertEquals(Collections.nCopies(6, "(empty)"), start(server.url("/feed.json")));
        assertEquals(0, AdConfig.firstApps.size());
        assertEquals(0, AdConfig.remainingApps.size());
    }
}
