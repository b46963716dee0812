/*
 * Holds a fixed catalogue of named playlists in the shared static ITEMS list, each a
 * YoutubeListItem with a display name, a thumbnail address and a playlist id. Items can also be
 * built from Gson text or from an org.json object with the keys name, thumbnail and playlistId.
 * They are Serializable, so they can be passed around whole.
 */
package vn.landero.funnyvideos.com.funnyvideos.fragment.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeListContent {
    /**
     * Static and shared, so every reader sees the entries from the most recent constructor call.
     */
    public static final List<YoutubeListItem> ITEMS = new ArrayList<>();

    /**
     * Each new instance refills ITEMS with the eight entries.
     */
    public YoutubeListContent() {
        // Clearing first keeps repeated constructions from stacking duplicate entries.
        ITEMS.clear();
        ITEMS.add(new YoutubeListItem("The Best Fails","http://i3.ytimg.com/vi/yEjXCmXkGrc/hqdefault.jpg","PLIf1rWpwBdqdwN6LLXXSjnrD6ZMV43bsv"));
        ITEMS.add(new YoutubeListItem("The Funniest Girl Fails","http://i3.ytimg.com/vi/se4v--qqKBE/hqdefault.jpg","PLIf1rWpwBdqfgWzHF2HHfZMxcJLODtK4J"));
        ITEMS.add(new YoutubeListItem("Funny and Hilarious Wedding Videos","http://i3.ytimg.com/vi/BPxR61cDB6U/hqdefault.jpg","PLIf1rWpwBdqcixzaeHdwMZQKvhnxhaOE4"));
        ITEMS.add(new YoutubeListItem("Funniest Sports Fails","http://i3.ytimg.com/vi/GC3W3nrTtO8/hqdefault.jpg","PLIf1rWpwBdqd1wywJippBG0eD9skg0_8u"));
        ITEMS.add(new YoutubeListItem("The Best Funny Kid Videos","http://i3.ytimg.com/vi/2B8TjgWgBGg/hqdefault.jpg","PLIf1rWpwBdqezwXg1ozUYnIhP8xND9oQc"));
        ITEMS.add(new YoutubeListItem("The Best Animal Fails","http://i3.ytimg.com/vi/gtoknSe54gs/hqdefault.jpg","PLIf1rWpwBdqd4zN6uY64ky0zt6AXpJBGP"));
        ITEMS.add(new YoutubeListItem("The Best Bloopers","http://i3.ytimg.com/vi/JRqieDyEnOg/hqdefault.jpg","PLIf1rWpwBdqe0xUF985QswUPUBQFYybBA"));
        ITEMS.add(new YoutubeListItem("The Best Pranks","http://i3.ytimg.com/vi/R9rymEWJX38/hqdefault.jpg","PLIf1rWpwBdqfv7rcnCA6nCK_-k_WM6I6c"));

    }
    public static class YoutubeListItem implements Serializable{
        public  String name;
        public  String thumbnail;
        public  String playlistId;

        public YoutubeListItem(String name,String thumbnail,String playlistId){
            this.name = name;
            this.thumbnail = thumbnail;
            this.playlistId = playlistId;
        }
        /**
         * Null or empty input makes Gson return null, so reading youtube.name throws a
         * NullPointerException, which is caught and leaves all three fields null.
         */
        public YoutubeListItem(String json){

            try {
                Gson gson = new GsonBuilder().create();
                YoutubeListItem youtube = gson.fromJson(json,YoutubeListItem.class);
                name = youtube.name;
                playlistId = youtube.playlistId;
                thumbnail = youtube.thumbnail;
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
        /**
         * Reads name, playlistId and thumbnail in that order. A missing key stops reading there
         * and keeps the fields already read, and null input leaves all three null.
         */
        public YoutubeListItem(JSONObject jsonObject){
            if(jsonObject!=null) {
                try {
                    name = jsonObject.getString("name");
                    playlistId = jsonObject.getString("playlistId");
                    thumbnail = jsonObject.getString("thumbnail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public String toString(){
            return  "Name = "+name +" Thumbnail = "+thumbnail +" PlayListID = "+playlistId;

        }
    }
}
