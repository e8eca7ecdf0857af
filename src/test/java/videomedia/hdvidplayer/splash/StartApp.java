/*
 * Starts the app through its manifest launcher under Robolectric and reports each screen as text
 * lines. The tests share these steps. run prints the launcher, follows the intent that the back
 * key starts, and prints Exit the same way. show is the common probe: it drains queued background
 * work, then advances the main looper until every visible cell has its icon, and returns one line
 * for each visible thing.
 */
package videomedia.hdvidplayer.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import videomedia.hdvidplayer.R;

/**
 * Starts the app as Android would and prints what its screens show; the tests share its steps.
 * Run: mvn -B -q test -Dtest=StartApp -Dfeed=URL (outside the default test run by its name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // A -Dfeed system property replaces the feed URL; without one the configured URL stays.
        AdConfig.feedUrl = System.getProperty("feed", AdConfig.feedUrl);
        PausedExecutorService tasks = new PausedExecutorService();
        // Queued AsyncTask work waits here until show runs it, so feed loading happens at a known
        // point.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Activity splash = launch();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            System.out.println("Ads: " + item.msg);
        }
        print(splash, tasks, R.id.grv_discarditem, R.id.small);
        // Back on the launcher starts Exit, and Exit is built from that very intent.
        splash.onBackPressed();
        Intent next = shadowOf(splash).getNextStartedActivity();
        print(Robolectric.buildActivity(Exit.class, next).setup().get(), tasks, R.id.gridView1, R.id.ll_exit);
    }

    /** Builds the launcher activity that the manifest names. */
    static Activity launch() throws ClassNotFoundException {
        // Resolves the launcher through the package manager, so the activity started is whichever
        // one the manifest marks as MAIN and LAUNCHER.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /**
     * Runs the background tasks the screen started, then lets Picasso deliver the icons, and tells
     * what the screen shows: the placeholder when it is visible, else a line a grid cell.
     */
    static List<String> show(Activity activity, PausedExecutorService tasks, int gridId, int placeholderId)
            throws InterruptedException {
        // Runs every queued task first, so the feed result is already posted before the polling
        // starts.
        tasks.runAll();
        List<String> shown = new ArrayList<>();
        // Polls for up to 50 rounds while nothing is listed yet or some cell still says no icon;
        // each round adds 100 ms of main-looper time plus 10 ms of real time, so icon loads off
        // the main thread can finish.
        for (int i = 0; i < 50 && (shown.isEmpty() || String.join("", shown).contains("no icon")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // Each round rebuilds the list from the current views, so an earlier round's missing
            // icons don't linger.
            shown.clear();
            View placeholder = activity.findViewById(placeholderId);
            // The resource entry name makes the line readable, for example "small shows".
            if (placeholder.getVisibility() == View.VISIBLE) {
                shown.add(activity.getResources().getResourceEntryName(placeholderId) + " shows");
            }
            GridView grid = activity.findViewById(gridId);
            // A hidden grid adds no lines even if it still has children.
            for (int cell = 0; grid.getVisibility() == View.VISIBLE && cell < grid.getChildCount(); cell++) {
                View view = grid.getChildAt(cell);
                String name = ((TextView) view.findViewById(R.id.appname)).getText().toString();
                boolean icon = ((ImageView) view.findViewById(R.id.appicon)).getDrawable() != null;
                // A blank name means the cell received no entry, so its icon is not reported.
                shown.add(name.isEmpty() ? "(empty)" : name + (icon ? ", icon loaded" : ", no icon"));
            }
        }
        return shown;
    }

    private static void print(Activity activity, PausedExecutorService tasks, int gridId, int placeholderId)
            throws InterruptedException {
        System.out.println(activity.getClass().getSimpleName() + ":");
        for (String line : show(activity, tasks, gridId, placeholderId)) {
            System.out.println("  " + line);
        }
    }
}
