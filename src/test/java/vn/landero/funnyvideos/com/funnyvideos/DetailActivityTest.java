/*
 * Drives the launcher and DetailActivity under Robolectric against a local YoutubeDataApiStub
 * server, started before and stopped after each test, whose address replaces
 * DetailActivity.youtubeApiBaseUrl. Each test opens a catalogue entry through StartApp's helpers,
 * runs the main looper until rows or a log line appear, then checks the rows, the intents started
 * and the interstitial ad's state. Rows are compared as "title | duration | views" strings built
 * from the row views; the expected values follow the server's data file.
 */
package vn.landero.funnyvideos.com.funnyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeContent;
import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeListContent;
import youtubestub.YoutubeDataApiStub;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private YoutubeDataApiStub api;

    @Before
    public void startApi() throws Exception {
        api = new YoutubeDataApiStub();
        // The field is static, so it must be set before any DetailActivity is built; each test's
        // server has a new port.
        DetailActivity.youtubeApiBaseUrl = api.baseUrl();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Opens a catalogue entry that the stand-in's data holds (0 or 7) and waits for its 3 rows. */
    private DetailActivity openWithRows(int position) throws InterruptedException {
        final DetailActivity detail = StartApp.open(StartApp.launcher(), position).get();
        // Three rows can exist before the view counts are filled in, so the wait also needs the
        // third row's " views" suffix, which only the videos response can supply.
        StartApp.idleUntil(() -> StartApp.rows(detail).size() == 3 && StartApp.rows(detail).get(2).endsWith(" views"));
        return detail;
    }

    @Test
    public void launcherListsTheCatalogueAndATapOpensThePlaylist() {
        // A second catalogue, as at a second application start, refills the static list.
        new YoutubeListContent();
        ListView launcher = StartApp.launcher();
        assertEquals(8, launcher.getCount());
        assertEquals("The Best Fails", launcher.getItemAtPosition(0));
        assertEquals("The Best Pranks", launcher.getItemAtPosition(7));

        // performItemClick takes the row's child view, which exists because setup() laid the
        // launcher out.
        launcher.performItemClick(launcher.getChildAt(2), 2, launcher.getItemIdAtPosition(2));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        YoutubeListContent.YoutubeListItem item = (YoutubeListContent.YoutubeListItem)
                intent.getSerializableExtra(YoutubeListContent.YoutubeListItem.class.getSimpleName());
        // Entry 2 of the catalogue, the row that was tapped.
        assertEquals("PLIf1rWpwBdqcixzaeHdwMZQKvhnxhaOE4", item.playlistId);

        // Built from the captured intent, as Android would after startActivity; setup() runs
        // create through resume.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Funny and Hilarious Wedding Videos", detail.toolbar.getTitle());
        // The mask checks only the home-as-up bit, whatever other display options are set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void playlistShowsEachVideoWithDurationAndViews() throws Exception {
        List<String> expected = Arrays.asList(
                "Fails of the week, long cut | 01:02:03 | 2,579,677 views",
                "Skateboard fails | 04:13 | 123,456 views",
                "One short slip | 00:45 | 987 views");
        DetailActivity detail = openWithRows(0);
        assertEquals(expected, StartApp.rows(detail));

        // Here the rows may be bound after both responses came; onDataUpdate must rebind them.
        YoutubeContent.ITEMS.get(2).numberViews = "988 views";
        detail.onDataUpdateListener.onDataUpdate();
        StartApp.idleUntil(() -> StartApp.rows(detail).get(2).endsWith("988 views"));
        assertEquals("One short slip | 00:45 | 988 views", StartApp.rows(detail).get(2));
    }

    @Test
    public void zeroPartsOfADurationAndADeletedVideoKeepEachRowItsOwnValues() throws Exception {
        // Entry 7's zero parts stay written out, 04:00 and 02:00:00, and its second video, absent
        // from the videos response, keeps 00:00 and a bare 0 with no " views" suffix.
        List<String> expected = Arrays.asList(
                "Office pranks | 04:00 | 45,000 views",
                "Deleted video | 00:00 | 0",
                "Prank marathon | 02:00:00 | 3 views");
        // The videos response leaves the deleted video out.
        assertEquals(expected, StartApp.rows(openWithRows(7)));
    }

    @Test
    public void unknownPlaylistIsLoggedAndLeavesTheScreenUpWithNoRows() throws Exception {
        // Catalogue entry 1 is not in the stand-in's data, which answers 404.
        final DetailActivity detail = StartApp.open(StartApp.launcher(), 1).get();
        // Volley reports the 404 as a ClientError, which the screen only logs; the wait ends when
        // that log line appears.
        StartApp.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ClientError")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ClientError")));
        assertFalse(detail.isFinishing());
        // Null means no fragment sits in fragment_container_details, so no rows were ever shown.
        assertNull(StartApp.videoList(detail));
    }

    @Test
    public void tappingARowOpensThatVideo() throws Exception {
        DetailActivity detail = openWithRows(0);
        // Row 1 of entry 0 is "Skateboard fails"; its tap must open the watch URL of that row's
        // videoId.
        StartApp.videoList(detail).getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=stubFail002", intent.getDataString());
    }

    @Test
    public void backWithOneFragmentClosesThePlaylist() throws Exception {
        DetailActivity detail = openWithRows(0);
        // The rows fragment is the only back stack entry, and back must finish the activity, not
        // leave an empty container.
        assertEquals(1, detail.getSupportFragmentManager().getBackStackEntryCount());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void interstitialIsShownOnEverySecondResume() throws Exception {
        ActivityController<DetailActivity> controller = StartApp.open(StartApp.launcher(), 0);
        // setup() has already run the first resume.
        InterstitialAd first = controller.get().mInterstitialAd;
        // Loaded when the screen is created, not shown on first display.
        assertTrue(first.isLoaded());

        // Second resume: the loaded ad is shown, which makes isLoaded false, and a new ad is
        // created and loaded.
        controller.pause().resume();
        assertFalse("shown", first.isLoaded());
        InterstitialAd second = controller.get().mInterstitialAd;
        assertNotSame(first, second);
        assertTrue(second.isLoaded());

        // Third resume: nothing is shown and no new ad is made, so the same object is kept.
        controller.pause().resume();
        assertSame(second, controller.get().mInterstitialAd);
        assertTrue("not shown", second.isLoaded());

        // Fourth resume: shown again, so shows fall on every second resume.
        controller.pause().resume();
        assertFalse("shown", second.isLoaded());
    }
}
