/*
 * Checks the data conversions with no network: YoutubeItem from one playlistItems entry, the
 * list-to-JSON round trip, the YoutubeContent constructor that refills the static ITEMS from a
 * response body, and YoutubeListItem from a string or a JSONObject.
 */
package vn.landero.funnyvideos.com.funnyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeContent;
import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeListContent;

/** The public data conversions. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeContentTest {

    /**
     * One playlistItems entry in the API's shape; its thumbnail keys "default" and "maxres" become
     * the keys of mapThumbnail.
     */
    private static final String PLAYLIST_ITEM = "{\"snippet\":{\"title\":\"A\",\"thumbnails\":{"
            + "\"default\":{\"url\":\"u1\",\"width\":120,\"height\":90},"
            + "\"maxres\":{\"url\":\"u2\",\"width\":1280,\"height\":720}},"
            + "\"resourceId\":{\"videoId\":\"id1\"}}}";

    @Test
    public void youtubeItemsRoundTripThroughJson() {
        YoutubeContent.YoutubeItem first = new YoutubeContent.YoutubeItem(PLAYLIST_ITEM);
        // Differs from first only in title "B" and videoId "id2", so the checks can tell the two
        // apart after the round trip.
        YoutubeContent.YoutubeItem second = new YoutubeContent.YoutubeItem(
                PLAYLIST_ITEM.replace("\"A\"", "\"B\"").replace("id1", "id2"));

        List<YoutubeContent.YoutubeItem> read = YoutubeContent.initListYoutubeContent(
                YoutubeContent.toJSONString(Arrays.asList(first, second)));

        assertEquals(2, read.size());
        assertEquals("A", read.get(0).title);
        assertEquals("id2", read.get(1).videoId);
        // Width 120 is a JSON number but is read back as the string "120".
        assertEquals("120", read.get(0).mapThumbnail.get("default").width);
        assertEquals("u2", read.get(1).mapThumbnail.get("maxres").url);
        // Exactly the two thumbnails of the input, with no sizes added.
        assertEquals(2, read.get(1).mapThumbnail.size());
    }

    @Test
    public void playlistResponseReplacesItems() {
        // Each construction replaces ITEMS: two items and then one leave 1, not 3.
        new YoutubeContent("{\"items\":[" + PLAYLIST_ITEM + "," + PLAYLIST_ITEM + "]}");
        new YoutubeContent("{\"items\":[" + PLAYLIST_ITEM + "]}");
        assertEquals(1, YoutubeContent.ITEMS.size());
        // A body with no items key empties the list instead of failing.
        new YoutubeContent("{}");
        assertEquals(0, YoutubeContent.ITEMS.size());
    }

    @Test
    public void playlistItemFromJsonStringAndObject() throws Exception {
        String json = "{\"name\":\"N\",\"thumbnail\":\"T\",\"playlistId\":\"P\"}";
        YoutubeListContent.YoutubeListItem fromString = new YoutubeListContent.YoutubeListItem(json);
        // toString joins the three fields in the order name, thumbnail, playlistId.
        assertEquals("Name = N Thumbnail = T PlayListID = P", fromString.toString());
        YoutubeListContent.YoutubeListItem fromObject = new YoutubeListContent.YoutubeListItem(new JSONObject(json));
        assertEquals(fromString.toString(), fromObject.toString());

        // A missing key keeps what was read before it.
        YoutubeListContent.YoutubeListItem partial = new YoutubeListContent.YoutubeListItem(new JSONObject("{\"name\":\"N\"}"));
        assertEquals("N", partial.name);
        // The missing playlistId stays null.
        assertNull(partial.playlistId);
    }
}
