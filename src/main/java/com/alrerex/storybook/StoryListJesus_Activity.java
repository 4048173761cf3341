/*
 * Shows the stories of one category, read from an XML asset named by the "id" intent extra, and
 * opens a full story screen when a row is tapped. onCreate loads saved settings into static fields
 * of other activities, switches the window to immersive full screen and wires the buttons. It then
 * calls parseXMLabc or parseXMLchronology, depending on the stored sort setting. Both parse
 * methods rebuild the same shared state: they refill twelve parallel string lists and arrays in
 * file order, then sort itemsListstorylist by title or by chronology key and attach a new adapter.
 * The row-click handler reads the tapped item from that sorted list but forwards the file-ordered
 * arrays, so it relies on a parse having filled both first.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerex.adapters.StoryList_Adapter;
import com.alrerex.item.Item_StoryList;
import com.alrerex.xmlhandler.StoryList_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Keeps the parsed stories in two forms: item objects in itemsListstorylist for the adapter, and
 * per-field lists mirrored into arrays for the intent extras sent to Full_Story_Activity.
 */
public class StoryListJesus_Activity extends Activity {
    private TextView fileTree;
    private ImageView btnBackList, menuOpen, menuClose, btnHome, btnSortAbc, btnSortChron;
    /**
     * Created with the activity, so it posts decor_view_settings to the thread that built the
     * activity, which is where window flags may be changed.
     */
    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Scratch reference shared by both parse loops and the row-click handler; after a tap it holds
     * the tapped item, after a parse the last item in file order.
     */
    private Item_StoryList objLatestBean;
    /**
     * Items from the most recent successful parse, sorted in place after the parallel lists are
     * filled, so its order is the order shown on screen.
     */
    ArrayList<Item_StoryList> itemsListstorylist;
    ListView lsv;
    StoryList_Adapter adapterstorylistry;
    String id, catName;
    /**
     * Parallel lists: index i in every list belongs to the same story, in the order the stories
     * appear in the XML file.
     */
    ArrayList<String> allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes, allListStorylistpassages,
            allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4;
    /**
     * Array copies of the lists above, sent as intent extras; they start with length zero and are
     * reassigned by toArray each time an item is added.
     */
    String[] allArrayStorylisid, allArrayStorylisChron, allArrayStorylisttitle, allArrayStorySubtitle, allArrayStorylistdes, allArrayStorylistpassages,
            allArrayStorylistdes2, allArrayStorylistpassages2, allArrayStorylistdes3, allArrayStorylistpassages3, allArrayStorylistdes4, allArrayStorylistpassages4;
    /**
     * Static, so it outlives this instance; each onCreate overwrites it with the same private
     * preferences file.
     */
    public static SharedPreferences prefs;
    int textlength = 0;
    private RelativeLayout RLHeader, RLMain, menuBg, storyMenu;
    private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
    /**
     * Static reference to the latest instance; the sort toasts read their strings through it.
     */
    public static Context mContext;
    private DrawerLayout drawer_layout;

    /**
     * Builds the screen, loads the stories in the stored order and attaches every click handler;
     * the parse must run before the list can be tapped.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The stored settings are copied into static fields before any view is built, because the
        // dark background, theme colour and first sort order below read them; defaults are ads
        // visible, sort by ABC, theme green and light mode.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        SettingsActivity.dayMode = prefs.getBoolean("light", true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the status and navigation bars in sticky immersive mode: a swipe shows them for a
        // moment, and decor_view_settings later reapplies these same flags.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.activity_storylist);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        lsv = (ListView) findViewById(R.id.listView1);

        btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
        btnHome = (ImageView) findViewById(R.id.btn_home);
        btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
        // Both sort buttons start hidden; each parse method reveals the button for the other
        // order, so with the default ABC setting only the chronology button appears.
        btnSortAbc.setVisibility(View.INVISIBLE);
        btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
        btnSortChron.setVisibility(View.INVISIBLE);
        fileTree = (TextView) findViewById(R.id.filetree);

        menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
        menuClose = (ImageView) findViewById(R.id.btn_menu_close);
        // The close button starts hidden and unclickable; the drawer is opened only through
        // menuOpen in storyMenu.
        menuClose.setVisibility(View.INVISIBLE);
        menuClose.setClickable(false);
        storyMenu = (RelativeLayout) findViewById(R.id.storylist_layout_menu);
        menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
        menuBg.setVisibility(View.INVISIBLE);

        RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
        RLMain = (RelativeLayout) findViewById(R.id.RL_storylist_main);
        // Only dark mode changes the background here; light mode keeps the colour set in the
        // layout.
        if (!SettingsActivity.dayMode) {
            RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        // Declare the animations
        bgOpen = AnimationUtils.loadAnimation(this,
                R.anim.alpha_in);
        bgClose = AnimationUtils.loadAnimation(this,
                R.anim.alpha_out);
        menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
        menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

        allListStorylisid = new ArrayList<String>();
        allListStorylisChron = new ArrayList<String>();
        allListStorylisttitle = new ArrayList<String>();
        allListStorySubtitle = new ArrayList<String>();
        allListStorylistdes = new ArrayList<String>();
        allListStorylistpassages = new ArrayList<String>();
        allListStorylistdes2 = new ArrayList<String>();
        allListStorylistpassages2 = new ArrayList<String>();
        allListStorylistdes3 = new ArrayList<String>();
        allListStorylistpassages3 = new ArrayList<String>();
        allListStorylistdes4 = new ArrayList<String>();
        allListStorylistpassages4 = new ArrayList<String>();

        // Each array starts with length zero because the lists are still empty; toArray then
        // allocates a new array of the list's size whenever the list outgrows it.
        allArrayStorylisid = new String[allListStorylisid.size()];
        allArrayStorylisChron = new String[allListStorylisChron.size()];
        allArrayStorylisttitle = new String[allListStorylisttitle.size()];
        allArrayStorySubtitle = new String[allListStorySubtitle.size()];
        allArrayStorylistdes = new String[allListStorylistdes.size()];
        allArrayStorylistpassages = new String[allListStorylistpassages.size()];
        allArrayStorylistdes2 = new String[allListStorylistdes2.size()];
        allArrayStorylistpassages2 = new String[allListStorylistpassages2.size()];
        allArrayStorylistdes3 = new String[allListStorylistdes3.size()];
        allArrayStorylistpassages3 = new String[allListStorylistpassages3.size()];
        allArrayStorylistdes4 = new String[allListStorylistdes4.size()];
        allArrayStorylistpassages4 = new String[allListStorylistpassages4.size()];


        // id selects the asset file, for example "3" gives jesus/categoryitem_3.xml; catName is
        // only shown as the header text by the parse methods.
        id = getIntent().getStringExtra("id");
        catName = getIntent().getStringExtra("catName");

        // A true setting lists stories by title, false by chronology key; both paths fill the same
        // lists and arrays.
        if (SettingsActivity.sortByAbc) {
            parseXMLabc();
        } else if (SettingsActivity.sortByAbc == false) {
            parseXMLchronology();
        } else {
            parseXMLabc();
        }

        storyMenu();

        btnBackList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts the category screen on top of this one without finishing it, so back returns
        // here.
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent home = new Intent(StoryListJesus_Activity.this, Category_Activity.class);
                startActivity(home);
            }
        });

        btnSortAbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the file again and sorts by title; the button swap and the toast follow
                // the parse.
                parseXMLabc();
                btnSortAbc.setVisibility(View.INVISIBLE);
                btnSortChron.setVisibility(View.VISIBLE);
                btnSortChron.setClickable(true);
                btnSortAbc.setClickable(false);
                Toast.makeText(StoryListJesus_Activity.this, mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
            }
        });

        btnSortChron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // XML errors are caught inside parseXMLchronology, so only an exception raised
                // after parsing, such as during the sort, reaches this catch; then the buttons
                // stay as they were and the long "not possible" toast is shown.
                try {
                    parseXMLchronology();
                    btnSortAbc.setVisibility(View.VISIBLE);
                    btnSortChron.setVisibility(View.INVISIBLE);
                    btnSortAbc.setClickable(true);
                    btnSortChron.setClickable(false);
                    Toast.makeText(StoryListJesus_Activity.this, mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(StoryListJesus_Activity.this, mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
                }

            }
        });


        lsv.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // position indexes the sorted list, so it always matches the row the user tapped,
                // whichever order is active.
                objLatestBean = itemsListstorylist.get(position);

                // The story's id, not the row index, is sent as POSITION, so a non-numeric id
                // makes parseInt throw NumberFormatException. The twelve arrays go along in file
                // order regardless of the on-screen sort; for example, with a title sort the third
                // row may be the first story in the file.
                int pos = Integer.parseInt(objLatestBean.getStoryId());
                Intent intshow = new Intent(StoryListJesus_Activity.this,
                        Full_Story_Activity.class);
                intshow.putExtra("POSITION", pos);
                intshow.putExtra("StoryId", allArrayStorylisid);
                intshow.putExtra("StoryChron", allArrayStorylisChron);
                intshow.putExtra("StoryTitle", allArrayStorylisttitle);
                intshow.putExtra("StorySubTitle", allArrayStorySubtitle);
                intshow.putExtra("StoryDes", allArrayStorylistdes);
                intshow.putExtra("StoryPassages", allArrayStorylistpassages);
                intshow.putExtra("StoryDes2", allArrayStorylistdes2);
                intshow.putExtra("StoryPassages2", allArrayStorylistpassages2);
                intshow.putExtra("StoryDes3", allArrayStorylistdes3);
                intshow.putExtra("StoryPassages3", allArrayStorylistpassages3);
                intshow.putExtra("StoryDes4", allArrayStorylistdes4);
                intshow.putExtra("StoryPassages4", allArrayStorylistpassages4);
                startActivity(intshow);
            }
        });

        // Maps the stored theme name to its dark colour; any name not in this chain keeps
        // green_dark, the same as the green default.
        int themeColorDark = R.color.green_dark;
        if (SettingsActivity.themeColor.equals("green")) {
            themeColorDark = R.color.green_dark;
        } else if (SettingsActivity.themeColor.equals("blue")) {
            themeColorDark = R.color.blue_dark;
        } else if (SettingsActivity.themeColor.equals("turquoise")) {
            themeColorDark = R.color.turquoise_dark;
        } else if (SettingsActivity.themeColor.equals("purple")) {
            themeColorDark = R.color.purple_dark;
        } else if (SettingsActivity.themeColor.equals("brown")) {
            themeColorDark = R.color.brown_dark;
        } else if (SettingsActivity.themeColor.equals("pink")) {
            themeColorDark = R.color.pink_dark;
        } else if (SettingsActivity.themeColor.equals("orange")) {
            themeColorDark = R.color.orange_dark;
        }

        // The header bar and the drawer share the dark theme colour.
        RLHeader.setBackgroundColor(getResources().getColor(themeColorDark));
        storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));
    }

    //hides soft buttons
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys can bring the system bars back, so the flags are reapplied 10 ms later; the
        // key still goes on to default handling, so volume changes as usual.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when focus returns, for example after a dialog or another activity closes,
        // since the bars may have been shown meanwhile.
        if (hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }

    /**
     * Reapplies the same immersive flags that onCreate sets; it is posted from onKeyDown and
     * onWindowFocusChanged.
     */
    private Runnable decor_view_settings = new Runnable() {
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * Only the open button is wired: it slides the drawer in from the right edge, and closing is
     * left to DrawerLayout's own swipe and outside-tap handling.
     */
    private void storyMenu() {
        // Story menu

        menuOpen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.RIGHT);
            }
        });

    }

    /**
     * Parses the category file, refills the parallel lists and arrays in file order, then sorts
     * the items by title and rebuilds the adapter.
     */
    private void parseXMLabc() {
        // Only shows the chronology button; hiding the ABC button is left to that button's own
        // click handler.
        btnSortChron.setVisibility(View.VISIBLE);
        fileTree.setText(catName);

        // parsing code
        try {
            /** Handling XML */
            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            /** Create handler to handle XML Tags ( extends DefaultHandler ) */
            StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
            xr.setContentHandler(myXMLHandler);
            // The asset is opened anew on every call; if it is missing or malformed the exception
            // is only logged, and itemsListstorylist keeps whatever it held before.
            xr.parse(new InputSource(getAssets().open("jesus/categoryitem_" + id + ".xml")));
            // Replaces the whole item list, so the adapter built below never mixes stories from
            // two parses.
            itemsListstorylist = myXMLHandler.getItemsList();

        } catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e);

        }

        // A sort tap parses again, so the lists are emptied first and each story is added once.
        for (ArrayList<String> list : Arrays.asList(allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4))
            list.clear();
        // Needs itemsListstorylist from a parse. For 3 stories each list ends with 3 entries and
        // each array with length 3; on a repeat parse the arrays already have that length, so
        // toArray writes into them instead of allocating.
        for (int i = 0; i < itemsListstorylist.size(); i++) {
            objLatestBean = itemsListstorylist.get(i);

            allListStorylisid.add(objLatestBean.getStoryId());
            allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

            allListStorylisChron.add(objLatestBean.getStoryChron());
            allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);

            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle
                    .toArray(allArrayStorylisttitle);

            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);

            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes = allListStorylistdes
                    .toArray(allArrayStorylistdes);

            allListStorylistpassages.add(objLatestBean.getStoryPassages());
            allArrayStorylistpassages = allListStorylistpassages
                    .toArray(allArrayStorylistpassages);

            allListStorylistdes2.add(objLatestBean.getStoryDes2());
            allArrayStorylistdes2 = allListStorylistdes2
                    .toArray(allArrayStorylistdes2);
            allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
            allArrayStorylistpassages2 = allListStorylistpassages2
                    .toArray(allArrayStorylistpassages2);
            allListStorylistdes3.add(objLatestBean.getStoryDes3());
            allArrayStorylistdes3 = allListStorylistdes3
                    .toArray(allArrayStorylistdes3);
            allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
            allArrayStorylistpassages3 = allListStorylistpassages3
                    .toArray(allArrayStorylistpassages3);
            allListStorylistdes4.add(objLatestBean.getStoryDes4());
            allArrayStorylistdes4 = allListStorylistdes4
                    .toArray(allArrayStorylistdes4);
            allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
            allArrayStorylistpassages4 = allListStorylistpassages4
                    .toArray(allArrayStorylistpassages4);
        }

        // Sorting comes after the lists are filled, so only itemsListstorylist changes order.
        // Hungarian collation places accented letters such as á and é by the language's rules
        // rather than by character code.
        Locale hungarian = new Locale("hu", "HU");
        Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
            @Override
            public int compare(Item_StoryList a1, Item_StoryList a2) {
                Collator hungarianCollator = Collator.getInstance(hungarian);
                return hungarianCollator.compare(a1.getStoryTitle(), a2.getStoryTitle());
            }
        });

        // Set adapter to listview
        adapterstorylistry = new StoryList_Adapter(this,
                R.layout.storylist_item, itemsListstorylist);
        // A new adapter is set on every parse, so the list view shows the fresh list in its new
        // order.
        lsv.setAdapter(adapterstorylistry);

    }

    /**
     * Does the same parse and list rebuild as parseXMLabc; only the revealed button and the sort
     * key differ.
     */
    private void parseXMLchronology() {
        // Only shows the ABC button; the chronology button is hidden by its own click handler.
        btnSortAbc.setVisibility(View.VISIBLE);
        fileTree.setText(catName);

        // parsing code
        try {
            /** Handling XML */
            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            /** Create handler to handle XML Tags ( extends DefaultHandler ) */
            StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
            xr.setContentHandler(myXMLHandler);
            // Reads the same asset as the title sort, so both orders hold the same stories and the
            // arrays come out identical.
            xr.parse(new InputSource(getAssets().open("jesus/categoryitem_" + id + ".xml")));
            itemsListstorylist = myXMLHandler.getItemsList();

        } catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e);

        }

        // A sort tap parses again, so the lists are emptied first and each story is added once.
        for (ArrayList<String> list : Arrays.asList(allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4))
            list.clear();
        for (int i = 0; i < itemsListstorylist.size(); i++) {
            objLatestBean = itemsListstorylist.get(i);

            allListStorylisid.add(objLatestBean.getStoryId());
            allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

            allListStorylisChron.add(objLatestBean.getStoryChron());
            allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);

            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle
                    .toArray(allArrayStorylisttitle);

            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);

            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes = allListStorylistdes
                    .toArray(allArrayStorylistdes);

            allListStorylistpassages.add(objLatestBean.getStoryPassages());
            allArrayStorylistpassages = allListStorylistpassages
                    .toArray(allArrayStorylistpassages);

            allListStorylistdes2.add(objLatestBean.getStoryDes2());
            allArrayStorylistdes2 = allListStorylistdes2
                    .toArray(allArrayStorylistdes2);
            allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
            allArrayStorylistpassages2 = allListStorylistpassages2
                    .toArray(allArrayStorylistpassages2);
            allListStorylistdes3.add(objLatestBean.getStoryDes3());
            allArrayStorylistdes3 = allListStorylistdes3
                    .toArray(allArrayStorylistdes3);
            allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
            allArrayStorylistpassages3 = allListStorylistpassages3
                    .toArray(allArrayStorylistpassages3);
            allListStorylistdes4.add(objLatestBean.getStoryDes4());
            allArrayStorylistdes4 = allListStorylistdes4
                    .toArray(allArrayStorylistdes4);
            allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
            allArrayStorylistpassages4 = allListStorylistpassages4
                    .toArray(allArrayStorylistpassages4);
        }

        // Chronology keys are compared as text, not as numbers, so "10" sorts before "9" unless
        // the keys share a width, as "09" and "10" do.
        Locale hungarian = new Locale("hu", "HU");
        Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
            @Override
            public int compare(Item_StoryList a1, Item_StoryList a2) {
                Collator hungarianCollator = Collator.getInstance(hungarian);
                return hungarianCollator.compare(a1.getStoryChron(), a2.getStoryChron());
            }
        });

        // Set adapter to listview
        adapterstorylistry = new StoryList_Adapter(this,
                R.layout.storylist_item, itemsListstorylist);
        // Replaces the adapter so the list redraws in chronological order.
        lsv.setAdapter(adapterstorylistry);

    }

    /**
     * Fills the options menu from R.menu.main; returning true lets it be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
