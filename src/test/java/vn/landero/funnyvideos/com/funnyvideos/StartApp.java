package vn.landero.funnyvideos.com.funnyvideos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import youtubestub.YoutubeDataApiStub;

/**
 * The app's start command, not part of the test suite: mvn test -Dtest=StartApp [-Dplaylist=N].
 * Robolectric creates FunnyVideoApplication and the launcher as Android would; this prints the
 * playlist names the launcher shows, taps playlist N (default 0) and prints the playlist screen's
 * title and each video row it shows, against the YouTube Data API stand-in on this machine.
 * The tests drive the app through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        YoutubeDataApiStub api = new YoutubeDataApiStub();
        try {
            DetailActivity.youtubeApiBaseUrl = api.baseUrl();
            ListView launcher = launcher();
            for (int i = 0; i < launcher.getCount(); i++) {
                System.out.println("Playlist " + i + ": " + launcher.getItemAtPosition(i));
            }
            DetailActivity detail = open(launcher, Integer.getInteger("playlist", 0)).get();
            System.out.println("Opened: " + detail.toolbar.getTitle());
            idleUntil(() -> !rows(detail).isEmpty() && rows(detail).get(0).endsWith(" views"));
            for (String row : rows(detail)) {
                System.out.println("  " + row);
            }
        } finally {
            api.stop();
        }
    }

    /** Starts the launcher activity and returns the list it shows. */
    static ListView launcher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps a playlist in the launcher and starts the DetailActivity it asks for. */
    static ActivityController<DetailActivity> open(ListView launcher, int position) {
        launcher.performItemClick(launcher.getChildAt(position), position, launcher.getItemIdAtPosition(position));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    /** Runs the main looper, where Volley delivers responses, until done or 10 s have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The video list's row views, or null while the playlist screen shows none. */
    static RecyclerView videoList(DetailActivity detail) {
        Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container_details);
        return fragment == null ? null : (RecyclerView) fragment.getView();
    }

    /** Each shown row as "title | duration | views". */
    static List<String> rows(DetailActivity detail) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = videoList(detail);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.title) + " | " + text(row, R.id.duration) + " | " + text(row, R.id.views));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
