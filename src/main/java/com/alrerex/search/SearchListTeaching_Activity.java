/*
 * Lists the teaching hits of a search passed in the Intent, each with its HTML name and image,
 * under a header showing the search text and hit count. A tap sends that hit's path, page,
 * category id, plain name, search text and search parameters to
 * SearchListTeachingClicked_Activity.
 */
package com.alrerex.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerex._utils.search.SearchParams;
import com.alrerex._utils.search.XmlTeachingsDescription;
import com.alrerex.adapters.Teaching_Adapter;
import com.alrerex.item.Item_Category;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;

/**
 * Lists the hits of a search in the teachings, whose names are HTML. A tap opens the story of the hit on the
 * page where it was found.
 */
public class SearchListTeaching_Activity extends Activity {

    public static SharedPreferences prefs;
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Rebinds the static prefs and context to this instance and loads the day mode and theme
        // colour from them.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list);

        // The starter must supply "xmls", because its size is read without a null check.
        final ArrayList<XmlTeachingsDescription> xmls = getIntent().getParcelableArrayListExtra("xmls");
        final String search = getIntent().getStringExtra("search");
        final SearchParams searchParams = getIntent().getParcelableExtra("searchParams");

        ((TextView) findViewById(R.id.filetree)).setText(Html.fromHtml("&#8222;" + search + "&#8221; (" + xmls.size() + ")"));
        findViewById(R.id.btn_backiconlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (!SettingsActivity.dayMode) {
            findViewById(R.id.RL_subcategory_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        // Rows are built in the same order as xmls, so a list position indexes both.
        ArrayList<Item_Category> rows = new ArrayList<Item_Category>();
        for (XmlTeachingsDescription xml : xmls) {
            Item_Category row = new Item_Category();
            row.setCatName(xml.name);
            row.setTeachingsImage(xml.image);
            rows.add(row);
        }
        ListView list = (ListView) findViewById(R.id.main_listview);
        list.setAdapter(new Teaching_Adapter(this, R.layout.teachings_subcategory_item, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XmlTeachingsDescription xml = xmls.get(position);
                Intent intent = new Intent(getApplicationContext(), SearchListTeachingClicked_Activity.class);
                intent.putExtra("path", xml.path);
                intent.putExtra("foundOnPage", xml.foundOnPage);
                // The category id lies between the path's first "_" and ".xml": "t_7.xml" gives
                // "7". The path must contain ".xml" after that "_", or substring throws.
                intent.putExtra("catId", xml.path.substring(xml.path.indexOf("_") + 1, xml.path.indexOf(".xml")));
                // Strips the HTML from the name, so the next screen gets plain text.
                intent.putExtra("catName", Html.fromHtml(xml.name).toString());
                intent.putExtra("search", search);
                intent.putExtra("searchParams", searchParams);
                startActivity(intent);
                // Keeps the list in place while the new screen fades in.
                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
            }
        });
    }
}
