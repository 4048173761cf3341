/*
 * Lists the stories stored as favourites and opens the tapped one on the story page. Each onResume
 * reloads all favourites from DatabaseHandler, attaches a fresh Favorite_Adapter and shows the
 * empty text when there are none. A row tap turns the favourites into twelve parallel string
 * arrays, one per story field. It passes them under the same extra keys the story lists use, with
 * POSITION taken from the tapped story's id. The favorites field is shared between onResume, which
 * fills it, and the click listener, which reads it.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex.adapters.Favorite_Adapter;
import com.alrerex.favorite.DatabaseHandler;
import com.alrerex.favorite.Pojo;

import hu.alrerex.szentbiblia.R;

import java.util.List;

/**
 * Lists the favourite stories. A row opens the story page with every favourite, as the story
 * lists do, at the tapped story.
 */
public class Favorite_Activity extends Activity {

    /**
     * Static, so each onCreate replaces these with the newest instance's values.
     */
    public static SharedPreferences prefs;
    public static Context mContext;
    private ListView listFavorite;
    private TextView emptyText;
    /**
     * The same list backs the adapter, so a tapped row position indexes straight into it.
     */
    private List<Pojo> favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The generic list layout is reused; its title is changed to the favourites heading below.
        setContentView(R.layout.activity_list);

        listFavorite = (ListView) findViewById(R.id.main_listview);
        emptyText = (TextView) findViewById(R.id.tv_list_empty);
        ((TextView) findViewById(R.id.filetree)).setText(getString(R.string.favorites_title));
        ((ImageView) findViewById(R.id.btn_backiconlist)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back icon behaves like the system back key.
                onBackPressed();
            }
        });

        if (!SettingsActivity.dayMode) {
            findViewById(R.id.RL_subcategory_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
        }
        ((RelativeLayout) findViewById(R.id.RL_subcat_main_header)).setBackgroundColor(getResources().getColor(SettingsActivity.themeColorDark()));

        listFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built from the list loaded in the latest onResume, so the arrays match what is
                // on screen.
                int size = favorites.size();
                // The first index is the field and the second the favourite. Example: with 3
                // favourites this is 12 arrays of length 3, and fields[2][1] holds the second
                // favourite's title.
                String[][] fields = new String[12][size];
                for (int i = 0; i < size; i++) {
                    Pojo pojo = favorites.get(i);
                    // The order of these values must match the extras keys below, because field f
                    // is sent under key f.
                    String[] values = {pojo.getSId(), pojo.getSChron(), pojo.getSTitle(), pojo.getSSubTitle(),
                            pojo.getSDes(), pojo.getSPassages(), pojo.getSDes2(), pojo.getSPassages2(),
                            pojo.getSDes3(), pojo.getSPassages3(), pojo.getSDes4(), pojo.getSPassages4()};
                    for (int f = 0; f < 12; f++) {
                        fields[f][i] = values[f];
                    }
                }
                String[] extras = {"StoryId", "StoryChron", "StoryTitle", "StorySubTitle", "StoryDes", "StoryPassages",
                        "StoryDes2", "StoryPassages2", "StoryDes3", "StoryPassages3", "StoryDes4", "StoryPassages4"};
                Intent intshow = new Intent(Favorite_Activity.this, Full_Story_Activity.class);
                // POSITION is the story's parsed id, not the row index. Integer.parseInt throws
                // NumberFormatException if the id is not a plain integer.
                intshow.putExtra("POSITION", Integer.parseInt(favorites.get(position).getSId()));
                for (int f = 0; f < 12; f++) {
                    intshow.putExtra(extras[f], fields[f]);
                }
                startActivity(intshow);
                // Called right after startActivity so the opening uses the fade-in animation.
                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
            }
        });
    }

    /** Read again on each return, so a story unstarred on its page is gone from the list. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and before the list can be tapped, so the click listener
        // always finds a loaded list.
        favorites = new DatabaseHandler(this).getAllData();
        listFavorite.setAdapter(new Favorite_Adapter(this, R.layout.favorite_item, favorites));
        // The empty message appears only when the database returns no favourites.
        emptyText.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
