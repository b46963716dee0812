/*
 * Checks that favourites survive a restart. It fills the static FunnyVideoApplication.listFavorite
 * with one item built from JSON and saves it with saveListFavorite. It then calls onCreate again,
 * which must read the list back, and compares title, videoId and the "high" thumbnail. Numbers in
 * the JSON, such as height 360, are read back as strings.
 */
package vn.landero.funnyvideos.com.funnyvideos;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeContent;

@RunWith(RobolectricTestRunner.class)
public class FunnyVideoApplicationTest {

    @Test
    public void savedFavouritesAreReadBackAtTheNextStart() throws Exception {
        FunnyVideoApplication app = (FunnyVideoApplication) RuntimeEnvironment.getApplication();
        // The list is static, so it is cleared first to make the saved list exactly this one item.
        FunnyVideoApplication.listFavorite.clear();
        FunnyVideoApplication.listFavorite.add(new YoutubeContent.YoutubeItem(new JSONObject(
                "{\"title\":\"Cat fails\",\"videoId\":\"v1\",\"mapThumbnail\":"
                        + "{\"high\":{\"url\":\"https://example.com/v1.jpg\",\"width\":480,\"height\":360}}}")));
        app.saveListFavorite();

        // The next start reads the preferences into the list, replacing what it held.
        app.onCreate();

        assertEquals(1, FunnyVideoApplication.listFavorite.size());
        YoutubeContent.YoutubeItem item = FunnyVideoApplication.listFavorite.get(0);
        assertEquals("Cat fails", item.title);
        assertEquals("v1", item.videoId);
        assertEquals("https://example.com/v1.jpg", item.mapThumbnail.get("high").url);
        assertEquals("360", item.mapThumbnail.get("high").height);
    }
}
