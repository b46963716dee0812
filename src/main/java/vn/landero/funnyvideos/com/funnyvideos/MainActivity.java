/*
 * Builds the launcher screen in code as a ListView with one row per entry of
 * YoutubeListContent.ITEMS, labelled with its name and in list order. Tapping a row starts
 * DetailActivity with the entry at that position as an extra, keyed by the simple class name of
 * YoutubeListItem, which the receiver must read with the same key.
 */
package vn.landero.funnyvideos.com.funnyvideos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vn.landero.funnyvideos.com.funnyvideos.fragment.data.YoutubeListContent;

/**
 * Launcher: lists the catalogue's playlist names; a tap opens that playlist in DetailActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // names is copied once here, so rows added to ITEMS later are not shown.
        List<String> names = new ArrayList<>();
        for (YoutubeListContent.YoutubeListItem item : YoutubeListContent.ITEMS) {
            names.add(item.name);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                // Position maps straight into ITEMS, so this relies on ITEMS keeping the order and
                // size it had when names was built.
                intent.putExtra(YoutubeListContent.YoutubeListItem.class.getSimpleName(), YoutubeListContent.ITEMS.get(position));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
