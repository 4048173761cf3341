/*
 * Shows the stories of one animal category as a tappable list and opens the chosen story on the
 * full-story screen, passing along every story's fields. onCreate copies saved preferences into
 * shared static settings, sets up an immersive full-screen window, then loads the category's XML
 * asset through parseXMLabc or parseXMLchronology according to the saved sort setting. Both parse
 * methods refill the same twelve parallel lists and their array copies, sort the item list by
 * title or by chronology text with a Hungarian collator, and install a new adapter. The sort
 * buttons call them again on tap. A handler runnable hides the system bars again after focus
 * returns or a volume key is pressed.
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
import android.view.MenuItem;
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

public class StoryListAnimals_Activity extends Activity {

	/**
	 * The two sort buttons work as a toggle: after a parse only the button that switches to the
	 * other order is meant to be visible. storyMenu wires only menuOpen, and menuClose starts
	 * hidden and unclickable.
	 */
	private ImageView btnBackList, btnSortAbc, btnSortChron, btnHome, menuOpen, menuClose;
	ListView lsv;
	StoryList_Adapter adapterstorylistry;
	/**
	 * Items parsed from the current category asset. Each parse replaces this list and sorts it in
	 * place before it reaches the adapter, so row order follows this list, not the arrays below.
	 */
	ArrayList<Item_StoryList> itemsListstorylist;
	/**
	 * Scratch reference reused by both parse loops and by the row-click listener.
	 */
	private Item_StoryList objLatestBean;
	private TextView fileTree;
	private RelativeLayout storyMenu, RLHeader, menuBg, RLMain;
	private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
	private DrawerLayout drawer_layout;

	/**
	 * Parallel lists: index i in every list holds one field of the i-th story in file order. Each
	 * parse clears and rebuilds them.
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

	/**
	 * Array copies of the lists, sent as extras to Full_Story_Activity. toArray reuses an array
	 * when it is long enough and otherwise allocates a new one of the list's size.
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

	/**
	 * Public static and set in onCreate, so each new instance of this activity overwrites them.
	 */
	public static Context mContext;
	public static SharedPreferences prefs;

	/**
	 * id picks the asset file to parse. catName is written into the path text on every parse.
	 */
	String id, catName;
	int textlength = 0;

	/**
	 * Created during field initialisation, so it posts to the looper of the thread that builds the
	 * activity.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	private Runnable decor_view_settings = new Runnable() {
		@Override
		public void run() {
			// Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe show them
			// briefly, and the LAYOUT flags lay content out as if the bars were absent, so the
			// layout does not jump when the bars appear.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Shared Preferences
		prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);

		// Context Global Variable
		mContext = this;

		// Copies preferences into static fields of other activities. Missing keys fall back to ads
		// visible, ABC order, green theme and day mode.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);

		// Settings for full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the screen awake while this list is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

		setContentView(R.layout.activity_storylist);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

		lsv = (ListView) findViewById(R.id.listView1);
		btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
		// Both sort buttons start hidden. The parse call below reveals the one that leads to the
		// other order.
		btnSortAbc.setVisibility(View.INVISIBLE);
		btnSortChron = (ImageView) findViewById(R.id.btn_sort_chron);
		btnSortChron.setVisibility(View.INVISIBLE);
		fileTree = (TextView) findViewById(R.id.filetree);
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.storylist_layout_menu);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);
		RLHeader = (RelativeLayout) findViewById(R.id.RL_list_header);
		RLMain = (RelativeLayout) findViewById(R.id.RL_storylist_main);

		// Day Mode - Night Mode
		if (!SettingsActivity.dayMode)
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));

		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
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

		// Zero-length arrays, so the first toArray call in a parse always allocates a fresh array.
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

		id = getIntent().getStringExtra("id");
		catName = getIntent().getStringExtra("catName");

		// Chooses the initial order from the sortByAbc value just read from preferences.
		if (SettingsActivity.sortByAbc)
			parseXMLabc();
		else if (SettingsActivity.sortByAbc == false)
			parseXMLchronology();
		else
			parseXMLabc();

		// Must run after the views are bound, since it sets a listener on menuOpen.
		storyMenu();

		btnBackList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen back icon behaves like the system back key.
				onBackPressed();
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the category screen on top of this one. finish is not called here, so
				// this screen stays on the back stack.
				Intent home = new Intent(StoryListAnimals_Activity.this, Category_Activity.class);
				startActivity(home);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			}
		});

		btnSortAbc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-parses the asset instead of re-sorting the current list, so the parallel
				// arrays are rebuilt as well.
				parseXMLabc();
				btnSortAbc.setVisibility(View.INVISIBLE);
				btnSortChron.setVisibility(View.VISIBLE);
				btnSortChron.setClickable(true);
				// Visibility and clickability change together, so a hidden button cannot receive
				// taps.
				btnSortAbc.setClickable(false);
				Toast.makeText(StoryListAnimals_Activity.this, mContext.getString(R.string.settings_ordered_by_ABC), Toast.LENGTH_SHORT).show();
			}
		});

		btnSortChron.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The catch covers any exception from the re-parse, the list rebuild or the sort.
				// It shows a long toast instead of the button swap, which is skipped once the
				// exception is thrown.
				try {
					parseXMLchronology();
					btnSortAbc.setVisibility(View.VISIBLE);
					btnSortChron.setVisibility(View.INVISIBLE);
					btnSortAbc.setClickable(true);
					btnSortChron.setClickable(false);
					Toast.makeText(StoryListAnimals_Activity.this, mContext.getString(R.string.settings_ordered_by_chron), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(StoryListAnimals_Activity.this, mContext.getString(R.string.settings_ordered_by_chron_not_possible), Toast.LENGTH_LONG).show();
				}
			}
		});

		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes the sorted item list, which is the list the adapter shows.
				objLatestBean = itemsListstorylist.get(position);
				// POSITION carries the story's id parsed as an int, not the row index. In ABC
				// order, row 0 may be the story with id "7", which sends 7. A non-numeric id
				// throws NumberFormatException here.
				int pos = Integer.parseInt(objLatestBean.getStoryId());

				Intent intshow = new Intent(StoryListAnimals_Activity.this, Full_Story_Activity.class);
				intshow.putExtra("POSITION", pos);
				// The arrays hold every story of the category in file order, and they are sent
				// whole on each tap.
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
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			}
		});

		// Set theme color on header and menu
		int themeColorDark = R.color.green_dark; // default green color
		// Any unrecognised colour name keeps the green_dark default set above.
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

		// Header and drawer menu share the same dark theme colour.
		RLHeader.setBackgroundColor(getResources().getColor(themeColorDark));
		storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));

	}

	/*
	 * Go back to full screen after the volume keys are pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		// Volume keys can bring the system bars back. The hide runnable is posted with a 10 ms
		// delay rather than run directly.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}

		// Returning the super result keeps the default volume handling.
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Hide again the system bars everytime when they become visible
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The runnable is posted only when focus is gained. Losing focus does nothing.
		if (hasFocus) {
			mSoftButtonsHandler.post(decor_view_settings);
		}

	}

	/*
	 * StoryMenu
	 */
	private void storyMenu() {

		menuOpen.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the drawer attached to the right edge. DrawerLayout throws
				// IllegalArgumentException if the layout has no drawer with that gravity.
				drawer_layout.openDrawer(Gravity.RIGHT);
			}
		});

	}

	/*
	 * XML Parsing (ABC)
	 */
	private void parseXMLabc() {

		// Reveals the chronology button so the user can switch order after an ABC parse.
		btnSortChron.setVisibility(View.VISIBLE);
		fileTree.setText(catName);
		try {
			Log.w("AndroidParseXMLActivity", "Start");

			/* Handling XML */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// A new parser and handler are built on every call, so no state carries over between
			// parses.
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			/* Set the handler for the XML tags */
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			// The asset name is built from the "id" extra, so id "3" opens
			// animals/categoryitem_3.xml. The handler is attached before parse so it receives every
			// element.
			xr.setContentHandler(myXMLHandler);

			/* Parse the category file from the assets */
			xr.parse(new InputSource(getAssets().open("animals/categoryitem_" + id + ".xml")));

			/* Store the result (items' list) */
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
			// A failure is only logged, and itemsListstorylist keeps whatever value it held before
			// this call.
			Log.w("AndroidParseXMLActivity", e);
		}

		// The twelve lists are parallel: index i in each one describes the same story. Each field
		// of an item must be added in the same pass to keep them aligned.
		// A sort tap parses again, so the lists are emptied first and each story is added once.
		for (ArrayList<String> list : Arrays.asList(allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4))
			list.clear();
		for (int i = 0; i < itemsListstorylist.size(); i++) {

			objLatestBean = itemsListstorylist.get(i);

			// Story id
			allListStorylisid.add(objLatestBean.getStoryId());
			// With 3 stories on the first parse, the array is reallocated at lengths 1, 2 and 3.
			// On a later parse it already has length 3, so toArray fills it in place.
			allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

			// Story chron
			allListStorylisChron.add(objLatestBean.getStoryChron());
			allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);

			// Story title
			allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);

			// Story subtitle
			allListStorySubtitle.add(objLatestBean.getStorySubTitle());
			allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);

			// Story des
			allListStorylistdes.add(objLatestBean.getStoryDes());
			allArrayStorylistdes = allListStorylistdes.toArray(allArrayStorylistdes);

			// Story passages
			allListStorylistpassages.add(objLatestBean.getStoryPassages());
			allArrayStorylistpassages = allListStorylistpassages.toArray(allArrayStorylistpassages);

			// Story des2
			allListStorylistdes2.add(objLatestBean.getStoryDes2());
			allArrayStorylistdes2 = allListStorylistdes2.toArray(allArrayStorylistdes2);

			// Story passages2
			allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
			allArrayStorylistpassages2 = allListStorylistpassages2.toArray(allArrayStorylistpassages2);

			// Story des3
			allListStorylistdes3.add(objLatestBean.getStoryDes3());
			allArrayStorylistdes3 = allListStorylistdes3.toArray(allArrayStorylistdes3);

			// Story passages3
			allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
			allArrayStorylistpassages3 = allListStorylistpassages3.toArray(allArrayStorylistpassages3);

			// Story des4
			allListStorylistdes4.add(objLatestBean.getStoryDes4());
			allArrayStorylistdes4 = allListStorylistdes4.toArray(allArrayStorylistdes4);

			// Story passages4
			allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
			allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
		}

		// The collator for the hu-HU locale orders accented letters by Hungarian rules rather than
		// by raw char codes.
		Locale hungarian = new Locale("hu", "HU");
		// Sorting happens after the arrays are filled, so the arrays stay in file order and only
		// the item list is reordered.
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {

			public int compare(Item_StoryList story1, Item_StoryList story2) {
				Collator hungarianCollator = Collator.getInstance(hungarian);
				// A collator instance is obtained on every comparison.
				return hungarianCollator.compare(story1.getStoryTitle(), story2.getStoryTitle());
			}
		});

		// A new adapter replaces the previous one on each parse, so the list view shows the
		// freshly sorted items.
		adapterstorylistry = new StoryList_Adapter(StoryListAnimals_Activity.this, R.layout.storylist_item, itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);

	}

	/*
	 * XML Parsing (Chronology)
	 */
	private void parseXMLchronology() {

		// Reveals the ABC button so the user can switch back after a chronology parse.
		btnSortAbc.setVisibility(View.VISIBLE);
		fileTree.setText(catName);
		try {
			Log.w("AndroidParseXMLActivity", "Start");

			/* Handling XML */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			/* Set the handler for the XML tags */
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			// The handler must be attached before parse so that it receives every element event.
			xr.setContentHandler(myXMLHandler);

			/* Parse the category file from the assets */
			xr.parse(new InputSource(getAssets().open("animals/categoryitem_" + id + ".xml")));

			/* Store the result (items' list) */
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
			// As in the ABC path, a failure is only logged and the previous item list is kept.
			Log.w("AndroidParseXMLActivity", e);
		}

		// A sort tap parses again, so the lists are emptied first and each story is added once.
		for (ArrayList<String> list : Arrays.asList(allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorySubtitle, allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3, allListStorylistdes4, allListStorylistpassages4))
			list.clear();
		// The lists are refilled in file order whatever sort is chosen. Only the item list's order
		// differs between the two parse methods.
		for (int i = 0; i < itemsListstorylist.size(); i++) {

			objLatestBean = itemsListstorylist.get(i);

			// Story id
			allListStorylisid.add(objLatestBean.getStoryId());
			// Same growth rule as in the ABC path: toArray reuses the array once its length
			// matches the story count.
			allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);

			// Story chron
			allListStorylisChron.add(objLatestBean.getStoryChron());
			allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);

			// Story title
			allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);

			// Story subtitle
			allListStorySubtitle.add(objLatestBean.getStorySubTitle());
			allArrayStorySubtitle = allListStorySubtitle.toArray(allArrayStorySubtitle);

			// Story des
			allListStorylistdes.add(objLatestBean.getStoryDes());
			allArrayStorylistdes = allListStorylistdes.toArray(allArrayStorylistdes);

			// Story passages
			allListStorylistpassages.add(objLatestBean.getStoryPassages());
			allArrayStorylistpassages = allListStorylistpassages.toArray(allArrayStorylistpassages);

			// Story des2
			allListStorylistdes2.add(objLatestBean.getStoryDes2());
			allArrayStorylistdes2 = allListStorylistdes2.toArray(allArrayStorylistdes2);

			// Story passages2
			allListStorylistpassages2.add(objLatestBean.getStoryPassages2());
			allArrayStorylistpassages2 = allListStorylistpassages2.toArray(allArrayStorylistpassages2);

			// Story des3
			allListStorylistdes3.add(objLatestBean.getStoryDes3());
			allArrayStorylistdes3 = allListStorylistdes3.toArray(allArrayStorylistdes3);

			// Story passages3
			allListStorylistpassages3.add(objLatestBean.getStoryPassages3());
			allArrayStorylistpassages3 = allListStorylistpassages3.toArray(allArrayStorylistpassages3);

			// Story des4
			allListStorylistdes4.add(objLatestBean.getStoryDes4());
			allArrayStorylistdes4 = allListStorylistdes4.toArray(allArrayStorylistdes4);

			// Story passages4
			allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
			allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
		}

		// Chronology values are compared as text, not as numbers, so "10" sorts before "9" because
		// '1' comes before '9'.
		Locale hungarian = new Locale("hu", "HU");
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() {

			public int compare(Item_StoryList story1, Item_StoryList story2) {
				Collator hungarianCollator = Collator.getInstance(hungarian);
				return hungarianCollator.compare(story1.getStoryChron(), story2.getStoryChron());
			}
		});

		// As in the ABC path, a new adapter is set each time.
		adapterstorylistry = new StoryList_Adapter(StoryListAnimals_Activity.this, R.layout.storylist_item, itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {

		// Only the About item is handled here. Any other item goes straight to the super call
		// below.
		switch (mi.getItemId()) {

		case R.id.About:
			Intent intentabout = new Intent(getApplicationContext(), AboutActivity.class);
			startActivity(intentabout);
			// Replaces the default transition with the hold and alpha_in animations, the same pair
			// used for the other screen changes.
			overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			break;
		}

		// The super result is returned even after About has been handled.
		return super.onOptionsItemSelected(mi);
	}
}
