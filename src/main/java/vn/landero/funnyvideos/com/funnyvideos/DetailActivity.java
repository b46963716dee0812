/*
 * Shows the videos of one playlist passed in through the launching intent, with each video's
 * duration and view count, and opens a tapped video in whatever app handles YouTube watch links.
 * onCreate starts a Volley queue and asks the playlistItems endpoint for the playlist.
 * initListResponse then puts the list fragment on screen and asks the videos endpoint for
 * contentDetails and statistics of the listed ids. That second answer is written into the shared
 * YoutubeContent.ITEMS entries, and the fragment is told to refresh through OnDataUpdateListener.
 * A pause counter shows an interstitial ad on every second return to the activity, and stopping
 * the activity cancels the tagged requests.
 */
package vn.landero.funnyvideos.com.funnyvideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.landero.funnyvideos.com.funnyvideos.fragment.OnDataUpdateListener;
import vn.landero.funnyvideos.com.funnyvideos.fragment.YouTubeListDetailsFragment;
import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeContent;
import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeListContent;

public class DetailActivity extends AppCompatActivity
        implements YouTubeListDetailsFragment.OnListFragmentInteractionListener {

    /**
     * Base address of the YouTube Data API that both requests are built on. The start command and
     * the tests point it at the stand-in on this machine.
     */
    public static String youtubeApiBaseUrl = "https://www.googleapis.com/youtube/v3/";

    /**
     * Private queue with its own disk cache, started in onCreate and stopped in onDestroy; every
     * request on it carries the activity's simple class name as tag, so onStop can cancel them
     * together.
     */
    RequestQueue mRequestQueue;
    public static List<YoutubeContent.YoutubeItem> listYoutubeItem = new ArrayList<YoutubeContent.YoutubeItem>();

    Toolbar toolbar;
    FragmentManager fragmentManager;

    /**
     * Playlist chosen by the caller; its playlistId builds the first request and its name becomes
     * the toolbar title on each resume.
     */
    YoutubeListContent.YoutubeListItem youtubeListItem;

    /**
     * Set to the list fragment just before that fragment is shown, and called once the durations
     * and view counts have been merged.
     */
    OnDataUpdateListener onDataUpdateListener;

    InterstitialAd mInterstitialAd;
    /**
     * Starts at 1 and grows by one on every pause; with COUNT_SHOW_AD at 2, onResume shows an ad
     * when the count is even, that is on the second, fourth and later resumes.
     */
    int count = 1;
    int COUNT_SHOW_AD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        // The caller must put the playlist under the simple class name of YoutubeListItem; without
        // extras or without that entry, the next line throws a NullPointerException.
        youtubeListItem = (YoutubeListContent.YoutubeListItem) b.get(YoutubeListContent.YoutubeListItem.class.getSimpleName());
        Log.d(getClass().getSimpleName(), "YoutubeListItem = " + youtubeListItem.toString());

        // Set up the RequestQueue
        Cache cache = new DiskBasedCache(getCacheDir(), 1024 * 1024); // 1MB cap
        Network network = new BasicNetwork(new HurlStack());
        mRequestQueue = new RequestQueue(cache, network);

        mRequestQueue.start();

        // maxResults=50 is the only bound, so one page of at most 50 playlist entries is requested
        // and no further pages are fetched.
        String url = youtubeApiBaseUrl + "playlistItems?part=snippet&playlistId=" + youtubeListItem.playlistId + "&maxResults=50&key=" + getResources().getString(R.string.youtube_api_key);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(getClass().getSimpleName(), "Response = " + response);
                        initListResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(getClass().getSimpleName(), "Response = " + error.toString());
            }
        });

        stringRequest.setTag(getClass().getSimpleName());

        // The answer arrives later on the main thread, so initListResponse runs only after
        // onCreate has returned.
        mRequestQueue.add(stringRequest);

        if (mInterstitialAd == null) {
            initAd();
        } else {
            requestNewInterstitial();
        }

    }

    /**
     * Builds the comma-joined id list for the second request, queues that request, then shows a
     * new list fragment; for example ids a1, b2, c3 give "a1,b2,c3", and an empty ITEMS list gives
     * an empty id parameter.
     */
    public void initListResponse(String response){
        // The object itself is discarded; only the static YoutubeContent.ITEMS read below is used
        // afterwards.
        new YoutubeContent(response);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < YoutubeContent.ITEMS.size(); i++){
            // A comma follows every id except the last, so no trailing comma reaches the URL.
            if (i != YoutubeContent.ITEMS.size() - 1){
                sb.append(YoutubeContent.ITEMS.get(i).videoId).append(",");
            } else {
                sb.append(YoutubeContent.ITEMS.get(i).videoId);
            }
        }
        String videoIdsStr = sb.toString();
        mRequestQueue.start();
        String url = youtubeApiBaseUrl + "videos?id="
                + videoIdsStr + "&part=contentDetails,statistics&key="
                + getResources().getString(R.string.youtube_api_key);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(getClass().getSimpleName(), "Response static & duration = " + response);
                        initDurationNStatic(response);
                        // onDataUpdateListener is assigned further down in this method; Volley
                        // delivers on the main thread after this method returns, so the listener
                        // is already set when this callback runs.
                        onDataUpdateListener.onDataUpdate();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(getClass().getSimpleName(), "Response = " + error.toString());
            }
        });

        stringRequest.setTag(getClass().getSimpleName());

        mRequestQueue.add(stringRequest);
        YouTubeListDetailsFragment youTubeListDetailsFragment = new YouTubeListDetailsFragment();
        onDataUpdateListener = youTubeListDetailsFragment;
        // Needs fragmentManager, which is assigned in onResume.
        replaceFragment(youTubeListDetailsFragment);
    }

    /**
     * Turns each ISO 8601 duration into a clock string. "PT1H2M3S" gives "01:02:03", "PT4M13S"
     * gives "04:13", "PT45S" gives "00:45", "PT4M" gives "04:00", "PT2H" gives "02:00:00". Each
     * result is written to the ITEMS entries with its id; the response leaves out deleted and
     * private videos, whose entries keep their defaults.
     */
    private void initDurationNStatic(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray items = jsonObj.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject contentDetails = item.getJSONObject("contentDetails");
                JSONObject statistics = item.getJSONObject("statistics");
                String durationStrOriginal = contentDetails.getString("duration");
                Log.d(this.getClass().getSimpleName(), "Original Duration = " + durationStrOriginal);
                // Drops the two-character "PT" prefix, leaving for example "4M13S".
                String durationTime = durationStrOriginal.substring(2, durationStrOriginal.length());
                Log.d(this.getClass().getSimpleName(), "Duration Time = " + durationTime);
                StringBuilder sb = new StringBuilder();
                // A limit of -1 keeps the trailing empty part, so "2H" splits into ["2", ""] and
                // counts as having hours; without an H the array has one element, the whole
                // string.
                String[] tmp1 = durationTime.split("H", -1);
                if (tmp1 != null && tmp1.length > 1){
                    // Pads a single digit to two, so "4" becomes "04".
                    if (tmp1[0].length() < 2){
                        sb.append("0").append(tmp1[0]);
                    } else {
                        sb.append(tmp1[0]);
                    }
                    durationTime = tmp1[1];
                } else {
                    durationTime = tmp1[0];
                }

                String[] tmp2 = durationTime.split("M", -1);
                if (tmp2 != null && tmp2.length > 1){
                    // A colon goes in only when hours were written, so minutes lead for videos
                    // under an hour.
                    if (sb.length() > 0){
                        sb.append(":");
                    }
                    if (tmp2[0].length() < 2){
                        sb.append("0").append(tmp2[0]);
                    } else {
                        sb.append(tmp2[0]);
                    }
                    durationTime = tmp2[1];
                } else {
                    // Hours are present but there is no M, so the minute slot is filled; "2H30S"
                    // gives "02:00:30".
                    if (sb.length() > 0){
                        sb.append(":00");
                    }
                    durationTime = tmp2[0];
                }
                // With neither hours nor minutes, a "00" minute slot keeps the mm:ss form.
                if (sb.length() == 0){
                    sb.append("00");
                }
                // Without a limit, trailing empties are removed, so "" gives [""] and "13S" gives
                // ["13"]; an empty seconds part becomes "00".
                String[] tmp3 = durationTime.split("S");
                if (tmp3 != null){
                    sb.append(":");
                    if (tmp3[0].length() < 2){
                        sb.append(tmp3[0].isEmpty() ? "00" : "0").append(tmp3[0]);
                    } else {
                        sb.append(tmp3[0]);
                    }
                }
                // Every ITEMS entry with this id is updated, so a video listed twice in the
                // playlist gets the values on both entries.
                for (YoutubeContent.YoutubeItem youtubeItem : YoutubeContent.ITEMS) {
                    if (item.getString("id").equals(youtubeItem.videoId)) {
                        youtubeItem.duration = sb.toString();
                        youtubeItem.numberViews = formatViewsCount(statistics.getString("viewCount"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a comma before every third digit counted from the right, but never in front of the
     * first digit, because the test needs count below the length; "2579677" gives "2,579,677
     * views" and "123" gives "123 views". The local count hides the ad counter field.
     */
    private String formatViewsCount(String viewsCount){
        // "viewCount": "2579677"
        String newString = new String();
        int count = 0;
        for (int i = viewsCount.length() - 1; i >= 0; i--) {
            count ++;
            char tmp = viewsCount.charAt(i);
            newString = tmp + newString;
            if (count > 0 && count % 3 == 0 && count < viewsCount.length()){
                newString = "," + newString;
            }
        }
        return newString + " views";
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager = this.getSupportFragmentManager();
        toolbar.setTitle(youtubeListItem.name);

        Log.d(getClass().getSimpleName(), "Count = " + count);
        // Trace: the first resume sees count 1 and shows nothing; after one pause count is 2, a
        // loaded ad shows, and a fresh ad is built and loaded either way; the next resume sees 3
        // and skips.
        if (count != 0 && count % COUNT_SHOW_AD == 0){
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            initAd();
            requestNewInterstitial();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counted on pause, so the following onResume sees the new value.
        count++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRequestQueue != null) {
            // Cancels both the playlist request and the details request through their shared tag,
            // so neither callback runs after the activity stops.
            mRequestQueue.cancelAll(getClass().getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after onStop has already cancelled the tagged requests; this stops the queue's
        // cache and network dispatcher threads.
        mRequestQueue.stop();
    }

    /**
     * The class name serves as both back stack name and tag. If an entry with that name is on the
     * back stack, popBackStackImmediate with flags 0 pops everything above it and keeps that
     * entry; otherwise, when no fragment carries the tag, the given fragment replaces the
     * container content and is pushed under that name.
     */
    private void replaceFragment(Fragment fragment) {
        String backStackName = fragment.getClass().getName();
        String fragmentTag = backStackName;

        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStackName, 0);

        if (!fragmentPopped && fragmentManager.findFragmentByTag(fragmentTag) == null) { //fragment not in back stack, create it.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container_details, fragment, fragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStackName);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With only the list fragment's entry left, Back closes the activity instead of popping
        // that entry first.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 1){
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onListFragmentInteraction(YoutubeContent.YoutubeItem item) {
        // Hands the watch URL to the system with ACTION_VIEW, so the YouTube app or a browser can
        // open it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + item.videoId)));
    }

    /**
     * Builds a fresh InterstitialAd with the unit id from resources, attaches a listener that only
     * logs, and starts loading; it is called from onCreate and on each ad turn in onResume.
     */
    private void initAd() {
        Log.d(getClass().getName(), "showAd()");
        // prepare the ad!
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(this.getClass().getName(), "onAdClosed()");
            }

            @Override
            public void onAdLoaded() {
                Log.d(this.getClass().getName(), "onAdLoaded()");
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; isLoaded in onResume reports whether it has finished.
        mInterstitialAd.loadAd(adRequest);
    }


}
