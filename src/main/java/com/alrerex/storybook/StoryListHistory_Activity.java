/*
 * Shows the stories of one history category as a list read from an XML asset, sortable by title or
 * by a chronology field, and opens a story screen when a row is tapped. onCreate loads saved
 * settings into static fields, sets up a fullscreen immersive window, binds the views, and then
 * runs parseXMLabc or parseXMLchronology depending on the saved sort setting. Both parse methods
 * read the asset chosen by the intent's id, rebuild twelve parallel lists and arrays in file
 * order, sort the item list in place and attach a new adapter. The sort buttons call those methods
 * again, and a row tap passes the story id plus all twelve arrays to Full_Story_Activity.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class StoryListHistory_Activity extends Activity {
	private DrawerLayout drawer_layout;
	ListView lsv;
	private ImageView btnBackList;
	private ImageView btnHome;
	private ImageView btnSortAbc;
	private ImageView btnSortChron;
	private TextView fileTree;
	private ImageView menuOpen;
	private ImageView menuClose;
	private RelativeLayout menuBg;
	private RelativeLayout storyMenu;
	private RelativeLayout RLHeader;
	private RelativeLayout RLMain;
	private Animation bgOpen;
	private Animation bgClose;
	private Animation menuLayoutOpen;
	private Animation menuLayoutClose;
	private Item_StoryList objLatestBean;
	/**
	 * Stories in display order: each parse method replaces it with the handler's list and sorts it
	 * in place, so a row position in the ListView is an index into this list.
	 */
	ArrayList<Item_StoryList> itemsListstorylist;
	/**
	 * Each allList field holds one field of every story in file order, so index i across all
	 * twelve lists refers to the same story.
	 */
	ArrayList<String> allListStorylisid;
	ArrayList<String> allListStorylisChron;
	ArrayList<String> allListStorylisttitle;
	ArrayList<String> allListStorySubtitle;
	ArrayList<String> allListStorylistdes;
	ArrayList<String> allListStorylistpassages;
	ArrayList<String> allListStorylistdes2;
	ArrayList<String> allListStorylistpassages2;
	ArrayList<String> allListStorylistdes3;
	ArrayList<String> allListStorylistpassages3;
	ArrayList<String> allListStorylistdes4;
	ArrayList<String> allListStorylistpassages4;
	StoryList_Adapter adapterstorylistry;
	
	String id;
	String catName;
	int textlength = 0;
	
	public static SharedPreferences prefs;
	public static Context mContext;
	
	/**
	 * Posts decor_view_settings so the immersive flags are reapplied after the current key or
	 * focus event has been handled.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	    
	private Runnable decor_view_settings = new Runnable() {
	    @Override
	    public void run() {
	        getWindow().getDecorView().setSystemUiVisibility(
	             View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	           | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	           | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	           | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	           | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	           | View.SYSTEM_UI_FLAG_FULLSCREEN
	        );
	    }
	};

	/**
	 * Array copies of the twelve lists, sent as intent extras. The parse methods reassign them
	 * from toArray after every add, so once a parse finishes each array holds exactly the list's
	 * entries.
	 */
	String[] allArrayStorylisid;
	String[] allArrayStorylisChron;
	String[] allArrayStorylisttitle;
	String[] allArrayStorySubtitle;
	String[] allArrayStorylistdes;
	String[] allArrayStorylistpassages;
	String[] allArrayStorylistdes2;
	String[] allArrayStorylistpassages2;
	String[] allArrayStorylistdes3;
	String[] allArrayStorylistpassages3;
	String[] allArrayStorylistdes4;
	String[] allArrayStorylistpassages4;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs before
        // super.onCreate and before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Stored in static fields; the toast calls in the click listeners below read their strings
		// through mContext.
		prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;
		
		// Copies four saved settings into static fields, with defaults true, true, true and
		// "green" when a key is absent; this screen then uses sortByAbc, dayMode and themeColor.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe reveal them for a
		// short time without clearing these flags.
		this.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_storylist);
		
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		lsv = (ListView) findViewById(R.id.listView1);
		btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
		// Both sort buttons start hidden; the parse method run below makes the opposite button
		// visible, so only one of them shows once onCreate finishes.
		btnSortAbc.setVisibility(View.INVISIBLE);
		btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
		btnSortChron.setVisibility(View.INVISIBLE);
		
		fileTree = (TextView) findViewById(R.id.filetree);
		
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		// The close button starts hidden and cannot be clicked; storyMenu wires only menuOpen.
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.storylist_layout_menu);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);
		
		RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
		RLMain = (RelativeLayout) findViewById(R.id.RL_storylist_main);
		
		// With the light-mode setting off, the main layout gets the dark background; otherwise it
		// keeps the layout's own color.
		if(!SettingsActivity.dayMode){
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
			
		}
		
		bgOpen = AnimationUtils.loadAnimation(this,R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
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
		
		
        // The lists were just created empty, so every array starts with length 0 and the first
        // toArray in a parse method allocates a new array of the right size.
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
		
		// id picks the asset file the parse methods read, and catName is the text they put into
		// fileTree.
		id = getIntent().getStringExtra("id");
		catName = getIntent().getStringExtra("catName");
		
		// The saved "abc" setting picks the first order; it is true unless the saved value is
		// false.
		if(SettingsActivity.sortByAbc){
			parseXMLabc();
        } else if(!SettingsActivity.sortByAbc){
        	parseXMLchronology();
        } else {
        	parseXMLabc();
        }
            
		// Only wires the drawer's open button; it has to run after drawer_layout and menuOpen are
		// bound above.
		storyMenu();
		
		btnBackList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts Category_Activity without finishing this screen and without setting any
				// intent flags here.
				Intent home = new Intent(StoryListHistory_Activity.this, Category_Activity.class);
				startActivity(home);
			}
		});
		
		btnSortAbc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sorting re-reads and re-parses the whole asset instead of re-sorting the list in
				// memory, then shows only the chronology button.
				parseXMLabc();
				btnSortAbc.setVisibility(View.INVISIBLE);
				btnSortChron.setVisibility(View.VISIBLE);
				btnSortChron.setClickable(true);
				btnSortAbc.setClickable(false);
				Toast.makeText(StoryListHistory_Activity.this, mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
			}
		});
		
		btnSortChron.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any exception that escapes parseXMLchronology, such as one thrown while sorting,
				// ends in the long toast, and the button swap below is skipped.
				try {
					parseXMLchronology();
					btnSortAbc.setVisibility(View.VISIBLE);
					btnSortChron.setVisibility(View.INVISIBLE);
					btnSortAbc.setClickable(true);
					btnSortChron.setClickable(false);
					Toast.makeText(StoryListHistory_Activity.this, mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
				} catch(Exception e) {
					Toast.makeText(StoryListHistory_Activity.this, mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		lsv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// position refers to the sorted list, so the row's story object is taken from
				// itemsListstorylist, not from the file-ordered arrays.
				objLatestBean = itemsListstorylist.get(position);
				// POSITION carries the story's id parsed as an int, not a list or array index; an
				// id that is not an integer makes parseInt throw NumberFormatException.
				int pos = Integer.parseInt(objLatestBean.getStoryId());
				Intent intshow = new Intent(StoryListHistory_Activity.this, Full_Story_Activity.class);
				intshow.putExtra("POSITION", pos);
									
				// The arrays keep file order, so for example the third row under title sort can be
				// index 0 in these arrays; only the id in POSITION ties the tap to a story.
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
		
		// Maps the saved color name to its dark color; a name matched by none of the branches
		// keeps green_dark.
		int themeColorDark = R.color.green_dark;
		if(SettingsActivity.themeColor.equals("green")){
			themeColorDark = R.color.green_dark;
		} else if(SettingsActivity.themeColor.equals("blue")){
			themeColorDark = R.color.blue_dark;
		} else if(SettingsActivity.themeColor.equals("turquoise")){
			themeColorDark = R.color.turquoise_dark;
		} else if(SettingsActivity.themeColor.equals("purple")){
			themeColorDark = R.color.purple_dark;
		} else if(SettingsActivity.themeColor.equals("brown")){
			themeColorDark = R.color.brown_dark;
		} else if(SettingsActivity.themeColor.equals("pink")){
			themeColorDark = R.color.pink_dark;
		} else if(SettingsActivity.themeColor.equals("orange")){
			themeColorDark = R.color.orange_dark;
		}
		
		// The header and the drawer menu share the same dark theme color.
		RLHeader.setBackgroundColor(getResources().getColor(themeColorDark));
		storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fire the handler when one of the volume keys are pressed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
            keyCode == KeyEvent.KEYCODE_VOLUME_UP ) {
            // Volume keys can bring the system bars back, so the flags are set again 10 ms later;
            // the event still goes to super so the volume change itself happens.
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reapplies the decorView settings when the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting defers the flag change until the focus callback has returned, instead of
            // setting the flags while focus is still changing.
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }
    
    private void storyMenu() {
		menuOpen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the drawer from the right side, which must match the gravity the layout
				// gives the drawer view.
				drawer_layout.openDrawer(Gravity.RIGHT);
			}
		});
	}
	
	
	/**
	 * Re-reads the category file and shows it sorted by title. Each call fills the field lists and
	 * the arrays anew.
	 */
	private void parseXMLabc() {
		// Only shows the chronology button; the title button is hidden by onCreate's initial state
		// or by the abc click listener.
		btnSortChron.setVisibility(View.VISIBLE);

		fileTree.setText(catName);
		
		/** Handling XML */
		try {

			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();

			/** Create XML parser */
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			// The asset name is built from the intent id, so an id of "3" reads
			// history/categoryitem_3.xml.
			xr.parse(new InputSource(getAssets().open("history/categoryitem_"
					+ id + ".xml")));
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
		  	Log.w("AndroidParseXMLActivity", e);
		}
	  	
	      // The arrays are filled before the sort below, so they stay in file order while the list
	      // is re-sorted. A row's list position and its array index can therefore differ.
	      // A sort tap parses again, so the lists are emptied first and each story is added once.
	      for (ArrayList<String> list : Arrays.asList(allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4))
	      	list.clear();
	      // Copies every story in file order, before the sort below reorders itemsListstorylist.
	      for (int i = 0; i < itemsListstorylist.size(); i++) {
	      	objLatestBean = itemsListstorylist.get(i);
			allListStorylisid.add(objLatestBean.getStoryId());
		   	// toArray allocates a new array when the passed one is too short; when it is long
		   	// enough, as on a second parse with three stories, the first add writes [a, null, c],
		   	// the next [a, b, null], and the last [a, b, c].
		   	allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);
		   	
		   	allListStorylisChron.add(objLatestBean.getStoryChron());
		   	allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);
		   	
		   	allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);
			
			allListStorySubtitle.add(objLatestBean.getStorySubTitle());
			allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);
			
			allListStorylistdes.add(objLatestBean.getStoryDes());
		   	allArrayStorylistdes = allListStorylistdes.toArray(allArrayStorylistdes);
		   	
		   	allListStorylistpassages.add(objLatestBean.getStoryPassages());
		   	allArrayStorylistpassages = allListStorylistpassages.toArray(allArrayStorylistpassages);
		   	
		   	allListStorylistdes2.add(objLatestBean.getStoryDes2());
			allArrayStorylistdes2 = allListStorylistdes2.toArray(allArrayStorylistdes2);
			
			allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
			allArrayStorylistpassages2 = allListStorylistpassages2.toArray(allArrayStorylistpassages2);
			
			allListStorylistdes3.add(objLatestBean.getStoryDes3());
			allArrayStorylistdes3 = allListStorylistdes3.toArray(allArrayStorylistdes3);
			
			allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
			allArrayStorylistpassages3 = allListStorylistpassages3.toArray(allArrayStorylistpassages3);
			
			allListStorylistdes4.add(objLatestBean.getStoryDes4());
			allArrayStorylistdes4 = allListStorylistdes4.toArray(allArrayStorylistdes4);
			
			allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
			allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
	      }
	  	
	  	
	  	// Hungarian collation orders titles by that language's alphabet rules instead of plain
	  	// char codes.
	  	Locale hungarian = new Locale("hu", "HU");  	
	  	Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
	  	    @Override
	  	    public int compare(Item_StoryList object1, Item_StoryList object2) {
	  	       // A Collator is fetched on every comparison; Collections.sort is stable, so stories
	  	       // with equal titles keep their file order.
	  	       Collator hungarianCollator = Collator.getInstance(hungarian);
	  	       return hungarianCollator.compare(object1.getStoryTitle(), object2.getStoryTitle());
	  	    }
	  	});
	  	  				
		// A new adapter is built over the re-sorted list on every call, so the ListView shows the
		// new order right away.
		adapterstorylistry = new StoryList_Adapter(StoryListHistory_Activity.this, R.layout.storylist_item, itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);
	
	}
	
	private void parseXMLchronology() {
		// Mirror of parseXMLabc: only the title button is made visible here, and the chronology
		// button is hidden by the click listener or by onCreate.
		btnSortAbc.setVisibility(View.VISIBLE);

		fileTree.setText(catName);
		
		/** Handling XML */
		try {

			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();

			/** Create XML parser */
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			// Reads the same asset file as parseXMLabc; only the sort key below differs.
			xr.parse(new InputSource(getAssets().open("history/categoryitem_"
					+ id + ".xml")));
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
		  	// A parse failure is only logged here, so it never reaches the try in the chronology
		  	// button's listener.
		  	Log.w("AndroidParseXMLActivity", e);
		}
	  	
	      // A sort tap parses again, so the lists are emptied first and each story is added once.
	      for (ArrayList<String> list : Arrays.asList(allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4))
	      	list.clear();
	      // Same file-order copy as in parseXMLabc, so the arrays sent on a row tap do not depend
	      // on the chosen sort.
	      for (int i = 0; i < itemsListstorylist.size(); i++) {
	      	objLatestBean = itemsListstorylist.get(i);
			allListStorylisid.add(objLatestBean.getStoryId());
		   	allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);
		   	
		   	allListStorylisChron.add(objLatestBean.getStoryChron());
		   	allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);
		   	
		   	allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);
			
			allListStorySubtitle.add(objLatestBean.getStorySubTitle());
			allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);
			
			allListStorylistdes.add(objLatestBean.getStoryDes());
		   	allArrayStorylistdes = allListStorylistdes.toArray(allArrayStorylistdes);
		   	
		   	allListStorylistpassages.add(objLatestBean.getStoryPassages());
		   	allArrayStorylistpassages = allListStorylistpassages.toArray(allArrayStorylistpassages);
		   	
		   	allListStorylistdes2.add(objLatestBean.getStoryDes2());
			allArrayStorylistdes2 = allListStorylistdes2.toArray(allArrayStorylistdes2);
			
			allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
			allArrayStorylistpassages2 = allListStorylistpassages2.toArray(allArrayStorylistpassages2);
			
			allListStorylistdes3.add(objLatestBean.getStoryDes3());
			allArrayStorylistdes3 = allListStorylistdes3.toArray(allArrayStorylistdes3);
			
			allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
			allArrayStorylistpassages3 = allListStorylistpassages3.toArray(allArrayStorylistpassages3);
			
			allListStorylistdes4.add(objLatestBean.getStoryDes4());
			allArrayStorylistdes4 = allListStorylistdes4.toArray(allArrayStorylistdes4);
			
			allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
			allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
	      }
	  	
	  	
	  	Locale hungarian = new Locale("hu", "HU");  	
	  	Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {
	  	    @Override
	  	    public int compare(Item_StoryList object1, Item_StoryList object2) {
	  	       Collator hungarianCollator = Collator.getInstance(hungarian);
	  	       // Chronology values are compared as text, not as numbers, so if they hold digits
	  	       // "10" sorts before "9".
	  	       return hungarianCollator.compare(object1.getStoryChron(), object2.getStoryChron());
	  	    }
	  	});
	  	  				
		// Rebinding a new adapter shows the chronology order at once.
		adapterstorylistry = new StoryList_Adapter(StoryListHistory_Activity.this, R.layout.storylist_item, itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated main menu be shown.
		return true;
	}

	
}
