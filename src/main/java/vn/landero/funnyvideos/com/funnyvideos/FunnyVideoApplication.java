/*
 * Keeps the favourite videos and the playlist content in static fields for the whole process. On
 * start it reads the favourites from a private SharedPreferences file as one JSON string, fills
 * listFavorite and then creates the YoutubeListContent. saveListFavorite writes the whole list
 * back under the same key.
 */
package vn.landero.funnyvideos.com.funnyvideos;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeContent;
import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeListContent;

public class FunnyVideoApplication extends Application {

    public static YoutubeListContent youtubeListContent;
    /**
     * Callers change the contents of this shared list, and saveListFavorite must be called for
     * changes to outlive the process.
     */
    public static final List<YoutubeContent.YoutubeItem> listFavorite = new ArrayList<YoutubeContent.YoutubeItem>();

    SharedPreferences prefs;
    private String KEY_SHARE_PREFERENCE = "FAVORITE_VIDEOS";

    @Override
    public void onCreate() {
        super.onCreate();
        initListFavorite();
        youtubeListContent = new YoutubeListContent();
    }

    private void initListFavorite() {
        if (prefs == null){
            prefs = getSharedPreferences(KEY_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        }
        // The file name and the key are the same string; with nothing saved, the empty string is
        // parsed.
        String strSaved = prefs.getString(KEY_SHARE_PREFERENCE, "");
        Log.d(this.getClass().getSimpleName(), "String saved: " + strSaved);
        try{
            // Replaces the list, so a second call reads the saved favourites without duplicating them.
            listFavorite.clear();
            listFavorite.addAll(YoutubeContent.initListYoutubeContent(strSaved));
            Log.d(this.getClass().getSimpleName(), "List Favorite size = " + listFavorite.size());
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public void saveListFavorite(){
        String json = YoutubeContent.toJSONString(listFavorite);
        Log.d(this.getClass().getSimpleName(), "JSON String = " + json);
        // Fetched again here so saving works even if prefs was never set; commit writes
        // synchronously and its result is not checked.
        prefs = getSharedPreferences(KEY_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_SHARE_PREFERENCE, json).commit();
    }
}
