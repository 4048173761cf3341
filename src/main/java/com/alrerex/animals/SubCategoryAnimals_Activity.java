/*
 * Shows the subcategories of one category and starts searches in it. onCreate reads settings from
 * shared preferences into static fields of other activities, then sets up an immersive full-screen
 * window, the themed header and a search bar whose three checkboxes are saved on each click.
 * parseXML reads a SAX-parsed XML asset into itemsList and binds it to the ListView. Tapping a row
 * opens the story-list activity with that row's id and name. A search with at least three
 * non-blank characters runs Search for categ() and opens SearchList_Activity with the sorted
 * results, or shows a toast when there are none.
 */
package com.alrerex.animals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerex._utils.Utils;
import com.alrerex._utils.search.BibleCateg;
import com.alrerex._utils.search.Search;
import com.alrerex._utils.search.SearchParams;
import com.alrerex._utils.search.XmlDescription;
import com.alrerex.adapters.Category_Adapter;
import com.alrerex.item.Item_Category;
import com.alrerex.search.SearchList_Activity;
import com.alrerex.storybook.AboutActivity;
import com.alrerex.storybook.AdFreeActivity;
import com.alrerex.storybook.Favorite_Activity;
import com.alrerex.storybook.SettingsActivity;
import com.alrerex.storybook.StoryListAnimals_Activity;
import com.alrerex.xmlhandler.SubCategory_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SubCategoryAnimals_Activity extends AppCompatActivity {

    /**
     * Despite its name this is a ListView holding the subcategory rows. It is disabled while the
     * search-options panel is open.
     */
    ListView gridview;
    /**
     * Replaced by the handler's list in parseXML, and it stays empty if parsing fails. Row
     * positions from the click listener index straight into it.
     */
    ArrayList<Item_Category>itemsList = new ArrayList<Item_Category>();
    /**
     * Holds the most recently tapped row; it is only read inside the click listener.
     */
    private Item_Category objLatestBean;
    private ImageView btn_favo, btnbacklist, searchButton;
    private RelativeLayout RLSubcategoryMain, RLSubCatMainHeader;
    private TextView fileTree;
    /**
     * Static, and reassigned on every onCreate, so these point at the most recently created
     * instance. The search callbacks use mContext for their toasts.
     */
    public static SharedPreferences prefs;
    public static Context mContext;
    private CheckBox cbCimekben, cbIgehelyekben, cbTartalomban;
    private LinearLayout LLSearchOptions;
    String id, catName;
    /**
     * Posts decor_view_settings on the thread that created the activity, which is the main thread.
     */
    private Handler mSoftButtonsHandler = new Handler();
    Category_Adapter adaptercategory;
    /**
     * Reapplies the same immersive flags that onCreate sets. It is posted after focus returns and
     * after volume keys, so the bars hidden in onCreate are hidden again.
     */
    private Runnable decor_view_settings = new Runnable() {
        @Override
        public void run() {
            SubCategoryAnimals_Activity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState){

        // Window features must be requested before content is set. This call and the second one
        // below both come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // The defaults here are ads visible, green theme and light mode. They are read before any
        // view is themed, because the theme code below depends on SettingsActivity.themeColor and
        // dayMode.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        SettingsActivity.dayMode = prefs.getBoolean("light", true);


        /* ======================================== FULL SCREEN SYSTEM UI - BEGIN ======================================== */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        /* ======================================== FULL SCREEN SYSTEM UI - END ======================================== */


        setContentView(R.layout.activity_subcategory);


        // Toggles the advanced-search panel. The listener uses LLSearchOptions, which is assigned
        // further down; this works because a click can only happen after onCreate has finished.
        ImageView btnSearchOptions = (ImageView) findViewById(R.id.btnSearchOptions);
        btnSearchOptions.setVisibility(View.VISIBLE);
        btnSearchOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false when the panel or any ancestor is hidden. Opening the panel
                // disables the list so taps do not reach the rows underneath, and closing it
                // enables the list again.
                if (LLSearchOptions.isShown() != true) {
                    gridview.setEnabled(false);
                    LLSearchOptions.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animAlphaIn = AnimationUtils.loadAnimation(SubCategoryAnimals_Activity.this, R.anim.alpha_search_in);
                            LLSearchOptions.startAnimation(animAlphaIn);
                            LLSearchOptions.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
                else {
                    gridview.setEnabled(true);
                    LLSearchOptions.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animAlphaOut = AnimationUtils.loadAnimation(SubCategoryAnimals_Activity.this, R.anim.alpha_out);
                            LLSearchOptions.startAnimation(animAlphaOut);
                            LLSearchOptions.setVisibility(View.GONE);
                        }
                    }, 10);
                }
            }
        });

        LLSearchOptions = (LinearLayout) findViewById(R.id.LLSearchOptions);

        cbCimekben = (CheckBox) findViewById(R.id.cbCimekben);
        cbIgehelyekben = (CheckBox) findViewById(R.id.cbIgehelyekben);
        cbTartalomban = (CheckBox) findViewById(R.id.cbTartalomban);

        // All three options default to checked. Each click writes its new state with apply, which
        // saves asynchronously.
        cbCimekben.setChecked(prefs.getBoolean("cbCimekben", true));
        cbIgehelyekben.setChecked(prefs.getBoolean("cbIgehelyekben", true));
        cbTartalomban.setChecked(prefs.getBoolean("cbTartalomban", true));

        cbCimekben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("cbCimekben", cbCimekben.isChecked()).apply();
            }
        });

        cbIgehelyekben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("cbIgehelyekben", cbIgehelyekben.isChecked()).apply();
            }
        });

        cbTartalomban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("cbTartalomban", cbTartalomban.isChecked()).apply();
            }
        });

        final EditText edittextSearch = (EditText) findViewById(R.id.edittextSearch);

        edittextSearch.setVisibility(View.VISIBLE);
        // Acts only on Enter's ACTION_UP, so one key press runs one search. The ACTION_DOWN event
        // returns false and passes through.
        edittextSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
                {
                    // The length check uses the trimmed text. For example, " ab " trims to "ab"
                    // (length 2) and is rejected. The untrimmed text is what gets passed to
                    // search.
                    if (edittextSearch.getText().toString().trim().length() < 3) {
                        hideSoftKeyboard();
                        Utils.showToast(mContext, getString(R.string.note_minimum_characters));
                    }
                    else {
                        // Three flags come from the checkboxes. The fourth is the cbEkezetes
                        // preference, default false, which no control on this screen sets.
                        SearchParams searchParams = new SearchParams(
                                cbCimekben.isChecked(),
                                cbIgehelyekben.isChecked(),
                                cbTartalomban.isChecked(),
                                prefs.getBoolean("cbEkezetes", false)
                        );
                        // Results arrive as a Set. They are copied into an ArrayList because the
                        // Intent needs a parcelable ArrayList, and sorted by XmlDescription's
                        // natural order. An empty set shows a toast instead of opening the list.
                        Search.getInstance(SubCategoryAnimals_Activity.this).search(categ(), edittextSearch.getText().toString(), searchParams, new Search.SearchCallback() {
                            @Override
                            public void gotResults(BibleCateg categ, String searchString, SearchParams searchParams, Set<XmlDescription> xmls) {
                                if (xmls.size() != 0) {
                                    ArrayList<XmlDescription> xmlsReal = new ArrayList<>(xmls);
                                    Collections.sort(xmlsReal);
                                    Intent intentsearch = new Intent(getApplicationContext(), SearchList_Activity.class);
                                    intentsearch.putParcelableArrayListExtra("xmls", xmlsReal);
                                    intentsearch.putExtra("search", searchString);
                                    intentsearch.putExtra("searchParams", searchParams);
                                    startActivity(intentsearch);
                                    overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                                }
                                else {
                                    Toast.makeText(SubCategoryAnimals_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });

        RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
        RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);

        // Only the page background changes for night mode. The header colour is chosen from the
        // theme further down.
        if (!SettingsActivity.dayMode)
        {
            RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        gridview=(ListView)findViewById(R.id.main_listview);

        btn_favo = (ImageView) findViewById(R.id.btn_favo);
        btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
        searchButton = (ImageView) findViewById(R.id.search_button);
        fileTree=(TextView)findViewById(R.id.filetree);

        // Runs the same validation and search as pressing Enter in the text field, with the same
        // three-character minimum and the same result handling.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittextSearch.getText().toString().trim().length() < 3) {
                    hideSoftKeyboard();
                    Utils.showToast(mContext, getString(R.string.note_minimum_characters));
                }
                else {
                    SearchParams searchParams = new SearchParams(
                            cbCimekben.isChecked(),
                            cbIgehelyekben.isChecked(),
                            cbTartalomban.isChecked(),
                            prefs.getBoolean("cbEkezetes", false)
                    );
                    Search.getInstance(SubCategoryAnimals_Activity.this).search(categ(), edittextSearch.getText().toString(), searchParams, new Search.SearchCallback() {
                        @Override
                        public void gotResults(BibleCateg categ, String searchString, SearchParams searchParams, Set<XmlDescription> xmls) {
                            if (xmls.size() != 0) {
                                ArrayList<XmlDescription> xmlsReal = new ArrayList<>(xmls);
                                Collections.sort(xmlsReal);
                                Intent intentsearch = new Intent(getApplicationContext(), SearchList_Activity.class);
                                intentsearch.putParcelableArrayListExtra("xmls", xmlsReal);
                                intentsearch.putExtra("search", searchString);
                                intentsearch.putExtra("searchParams", searchParams);
                                startActivity(intentsearch);
                                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                            }
                            else {
                                Toast.makeText(SubCategoryAnimals_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // The launching intent supplies these extras. parseXML shows catName in the fileTree
        // label.
        id=getIntent().getStringExtra("id");
        catName =getIntent().getStringExtra("catName");


        // Must run after gridview and fileTree are looked up, because it writes to both.
        parseXML();

        /*** back button clickListener ****/
        btnbacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /** for favorite button **/
        btn_favo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intentfav = new Intent(getApplicationContext(), Favorite_Activity.class);
                startActivity(intentfav);
                overridePendingTransition(R.anim.hold, R.anim.alpha_in);

            }
        });

        /** list item click opens the story list of the subcategory **/
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position,long id) {
                // The position indexes itemsList. The row's id and name are passed under the same
                // "id" and "catName" keys this activity reads from its own intent.
                objLatestBean = itemsList.get(position);
                String list = objLatestBean.getCatId().toString();
                String catname = objLatestBean.getCatName().toString();
                // The target class comes from storyListActivity(), so an override of that method
                // changes where rows lead.
                Intent intentlist = new Intent(getApplicationContext(), storyListActivity());
                intentlist.putExtra("id", list);
                intentlist.putExtra("catName", catname);
                startActivity(intentlist);
                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
            }});

        // Green is the starting value. Any themeColor string not matched below, such as an unknown
        // name, keeps the green resources.
        int themeColorDark = R.color.green_dark;
        int themeColorSearch = R.drawable.advanced_search_options_green;
        int themeColorSearchIcon = R.drawable.advanced_search_green;

        if (SettingsActivity.themeColor.equals("green")) {
            themeColorDark = R.color.green_dark;
            themeColorSearch = R.drawable.advanced_search_options_green;
            themeColorSearchIcon = R.drawable.advanced_search_green;
        }
        else if (SettingsActivity.themeColor.equals("blue")) {
            themeColorDark = R.color.blue_dark;
            themeColorSearch = R.drawable.advanced_search_options_blue;
            themeColorSearchIcon = R.drawable.advanced_search_blue;
        }
        else if (SettingsActivity.themeColor.equals("turquoise")) {
            themeColorDark = R.color.turquoise_dark;
            themeColorSearch = R.drawable.advanced_search_options_turquoise;
            themeColorSearchIcon = R.drawable.advanced_search_turquoise;
        }
        else if (SettingsActivity.themeColor.equals("purple")) {
            themeColorDark = R.color.purple_dark;
            themeColorSearch = R.drawable.advanced_search_options_purple;
            themeColorSearchIcon = R.drawable.advanced_search_purple;
        }
        else if (SettingsActivity.themeColor.equals("brown")) {
            themeColorDark = R.color.brown_dark;
            themeColorSearch = R.drawable.advanced_search_options_brown;
            themeColorSearchIcon = R.drawable.advanced_search_brown;
        }
        else if (SettingsActivity.themeColor.equals("pink")) {
            themeColorDark = R.color.pink_dark;
            themeColorSearch = R.drawable.advanced_search_options_pink;
            themeColorSearchIcon = R.drawable.advanced_search_pink;
        }
        else if (SettingsActivity.themeColor.equals("orange")) {
            themeColorDark = R.color.orange_dark;
            themeColorSearch = R.drawable.advanced_search_options_orange;
            themeColorSearchIcon = R.drawable.advanced_search_orange;
        }

        // Applies the selected colour and drawables once, in onCreate. A theme change made
        // elsewhere shows up only when this activity is created again.
        RLSubCatMainHeader.setBackgroundColor(getResources().getColor(themeColorDark));
        LLSearchOptions.setBackgroundResource(themeColorSearch);
        btnSearchOptions.setImageResource(themeColorSearchIcon);

    }

    /**
     * The category that this screen lists and searches, its subcategory file and its story list.
     * The Jesus and history screens name their own.
     */
    protected BibleCateg categ() {
        // Passed to every search started here. Subclasses override these three hooks to reuse this
        // screen for another category.
        return BibleCateg.Animals;
    }

    /**
     * Path inside the app's assets folder; parseXML opens it with getAssets().
     */
    protected String subcategoryAsset() {
        return "animals/subcategory6.xml";
    }

    /**
     * The activity opened for a tapped row; it receives the row's id and catName.
     */
    protected Class<? extends Activity> storyListActivity() {
        return StoryListAnimals_Activity.class;
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager)  getSystemService(SubCategoryAnimals_Activity.this.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        // nothing to hide when no view has focus
        if (focused == null) {
            return;
        }
        // Uses the focused view's window token; flag 0 requests no special hiding behaviour.
        inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /* ======================================== FULL SCREEN SYSTEM UI ======================================== */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys schedule the immersive flags again after 10 ms. The event is still handed to
        // super, so the volume change is not swallowed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies only when focus is gained, for example after a dialog or another activity
        // closes. Losing focus changes nothing.
        if(hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }

    //********************************* PARSE XML ***********************************************
    private void parseXML()
    {
        // The title is set before parsing, so it appears even if the asset cannot be read.
        fileTree.setText(catName);
        try
        {
            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
            xr.setContentHandler(myXMLHandler);
            // The handler collects items while the reader streams the asset, and getItemsList is
            // read only after parse returns. A missing asset or malformed XML throws, which is
            // only logged.
            xr.parse(new InputSource(getAssets().open(subcategoryAsset())));

            // After a failed parse this line is skipped, so itemsList keeps its earlier contents:
            // empty on the first call.
            itemsList = myXMLHandler.getItemsList();

        }//try ends here
        catch(Exception e)
        {
            Log.w("AndroidParseXMLActivity", e);
        }

        // The adapter is built even after a failure, so the list then shows no rows instead of
        // crashing.
        adaptercategory=new Category_Adapter(this, R.layout.subcategory_item, itemsList);

        gridview.setAdapter(adaptercategory);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // The About item opens AboutActivity with the same hold/alpha_in transition as the
            // other screens.
            case R.id.About:{
                Intent intentabout = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intentabout);
                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
            }
            break;

            default:
                break;
        }

        // Every item, About included, still goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

}
