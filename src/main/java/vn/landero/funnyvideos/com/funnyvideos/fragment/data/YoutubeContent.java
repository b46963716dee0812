/*
 * Parses playlist-item JSON into the shared static ITEMS list of YoutubeItem objects, each holding
 * a title, a video id and a map of named Thumbnail sizes. The instance constructor reads a
 * response whose "items" array holds entries with a nested "snippet". toJSONString and
 * initListYoutubeContent write and read back a flat array in YoutubeItem's Gson field layout, so a
 * saved list can be restored. Parse errors are caught and printed rather than thrown, so callers
 * get partly filled objects or lists instead of exceptions.
 */
package vn.landero.funnyvideos.com.funnyvideos.fragment.data;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeContent {
    /**
     * Shared by every caller: each new YoutubeContent replaces its contents, so the constructed
     * object serves only to fill this list.
     */
    public static final List<YoutubeItem> ITEMS = new ArrayList<>();

    public YoutubeContent(String strJson) {
        if (ITEMS.size() > 0) {
            ITEMS.clear();
        }
        // If parsing fails midway, ITEMS keeps the items added before the failure, and a malformed
        // top-level string leaves it empty.
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            YoutubeItem youtubeItem;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is passed as text and parsed again by the YoutubeItem string
                // constructor, which swallows its own errors, so an item with missing fields is
                // still added.
                youtubeItem = new YoutubeItem(jsonArray.getString(i));
                ITEMS.add(youtubeItem);
            }
            Log.d(getClass().getSimpleName(), "ITEM SIZE = " + ITEMS.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Commas go only between items, so two items give "[{...},{...}]" and an empty list gives
     * "[]"; the output is the input format of initListYoutubeContent.
     */
    public static String toJSONString(List<YoutubeItem> items) {
        StringBuilder results = new StringBuilder();
        results.append("[");
        for (int i = 0; i < items.size(); i++) {
            results.append(items.get(i).toJSONString());
            if (i < items.size() - 1) {
                results.append(",");
            }

        }
        results.append("]");
        return results.toString();
    }

    /**
     * Rebuilds items from the array written by toJSONString. It never returns null, and on any
     * exception it returns the items read so far.
     */
    public static List<YoutubeItem> initListYoutubeContent(String json) {
        List<YoutubeItem> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                YoutubeItem item = new YoutubeItem(jsonObject);
                items.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public static class YoutubeItem {
        public static final String TITLE = "title";
        public static final String VIDEO_ID = "videoId";
        public static final String MAP_THUMBNAIL = "mapThumbnail";
        public String title;
        public String videoId;
        /**
         * Neither constructor sets numberViews or duration, so parsed items keep these defaults.
         */
        public String numberViews = "0";

        public String duration = "00:00";

        /**
         * The keys are the size names default, medium, high, standard and maxres, each present
         * only when the source JSON has it.
         */
        public HashMap<String, Thumbnail> mapThumbnail = new HashMap<>();


        /**
         * Reads title, thumbnails and resourceId.videoId from the item's snippet. A missing
         * snippet leaves all fields null, and because videoId is read last, a missing thumbnails
         * object leaves videoId null while title is already set.
         */
        public YoutubeItem(String itemJson) {
            try {
                JSONObject jObj = new JSONObject(itemJson);
                JSONObject jsonSnippet = jObj.getJSONObject("snippet");
                Log.d(getClass().getSimpleName(), "Videos has title?" + jsonSnippet.has("title"));
                title = jsonSnippet.has("title") ? jsonSnippet.getString("title") : "";
                JSONObject jsonObjectThumbnail = jsonSnippet.getJSONObject("thumbnails");
                if (jsonObjectThumbnail.has("default")) {
                    mapThumbnail.put("default", new Thumbnail(jsonObjectThumbnail.getJSONObject("default")));
                }
                if (jsonObjectThumbnail.has("medium")) {
                    mapThumbnail.put("medium", new Thumbnail(jsonObjectThumbnail.getJSONObject("medium")));
                }
                if (jsonObjectThumbnail.has("high")) {
                    mapThumbnail.put("high", new Thumbnail(jsonObjectThumbnail.getJSONObject("high")));
                }
                if (jsonObjectThumbnail.has("standard")) {
                    mapThumbnail.put("standard", new Thumbnail(jsonObjectThumbnail.getJSONObject("standard")));
                }
                if (jsonObjectThumbnail.has("maxres")) {
                    mapThumbnail.put("maxres", new Thumbnail(jsonObjectThumbnail.getJSONObject("maxres")));
                }
                JSONObject jsonResourceId = jsonSnippet.getJSONObject("resourceId");
                videoId = jsonResourceId.getString("videoId");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the flat layout written by toJSONString. title and videoId default to empty text,
         * and a missing mapThumbnail object leaves the map empty.
         */
        public YoutubeItem(JSONObject jsonObject) {
            try {
                title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                Log.d(getClass().getSimpleName(), "Videos has title?" + jsonObject.has("title"));
                videoId = jsonObject.has("videoId") ? jsonObject.getString("videoId") : "";
                JSONObject jsonObjectThumbnail = jsonObject.getJSONObject("mapThumbnail");
                if (jsonObjectThumbnail.has("default")) {
                    mapThumbnail.put("default", new Thumbnail(jsonObjectThumbnail.getJSONObject("default")));
                }
                if (jsonObjectThumbnail.has("medium")) {
                    mapThumbnail.put("medium", new Thumbnail(jsonObjectThumbnail.getJSONObject("medium")));
                }
                if (jsonObjectThumbnail.has("high")) {
                    mapThumbnail.put("high", new Thumbnail(jsonObjectThumbnail.getJSONObject("high")));
                }
                if (jsonObjectThumbnail.has("standard")) {
                    mapThumbnail.put("standard", new Thumbnail(jsonObjectThumbnail.getJSONObject("standard")));
                }
                if (jsonObjectThumbnail.has("maxres")) {
                    mapThumbnail.put("maxres", new Thumbnail(jsonObjectThumbnail.getJSONObject("maxres")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Gson writes the instance fields, including numberViews, duration and the thumbnail map,
         * and skips the static key constants.
         */
        public String toJSONString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

    }

    /**
     * url, width and height are read in that order with getString. A missing key leaves that field
     * and the ones after it null.
     */
    public static class Thumbnail {
        public String url;
        public String width;
        public String height;

        public Thumbnail(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                url = jsonObject.getString("url");
                width = jsonObject.getString("width");
                height = jsonObject.getString("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public Thumbnail(JSONObject jsonObject) {
            try {
                url = jsonObject.getString("url");
                width = jsonObject.getString("width");
                height = jsonObject.getString("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String toJSONString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
