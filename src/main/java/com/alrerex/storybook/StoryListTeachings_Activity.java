/*
 * Shows one teachings category by reading that category's item XML from the app assets. It copies
 * each item's id, title, image, subtitle and description into parallel string arrays and hands
 * them to Teachings_Activity as intent extras. onCreate loads saved settings into static fields of
 * other activities, sets up a full-screen immersive window, and binds views and animations. It
 * then reads the id, catName and type extras and calls parseXMLabc, so the next screen starts as
 * soon as this one is created. The ABC sort button parses and launches again, while the
 * chronological button only swaps which sort button is visible.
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
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerex.item.Item_StoryList;
import com.alrerex.xmlhandler.StoryList_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class StoryListTeachings_Activity extends Activity {

	private ImageView menuOpen;
	String[] allArrayStorylisid;
	String[] allArrayStorylisChron;
	/**
	 * Set to "youtube" or "word" in parseXMLabc just before the matching asset is parsed; it is
	 * static so it can be read without a reference to this activity.
	 */
	public static String teachingsType;

	int textlength = 0;
	String[] allArrayStorylisttitle;
	String[] allArrayStorylistimage;
	String[] allArrayStorylistdes;
	String[] allArrayStorylistpassages;

	/**
	 * Each list gathers one field per parsed item, and the String[] fields above hold array copies
	 * of them that are put into the intent.
	 */
	ArrayList<String> allListStorylisid;
	ArrayList<String> allListStorylisChron;
	ArrayList<String> allListStorylisttitle;
	ArrayList<String> allListStorylistimage;
	ArrayList<String> allListStorylistdes;
	ArrayList<String> allListStorylistpassages;

	String id, catName, type;
	private ImageView btnBackList, btnHome, btnSortAbc, btnSortChron;
	private TextView fileTree;
	private Item_StoryList objLatestBean;
	ArrayList<Item_StoryList> itemsListstorylist;
	private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
	private ImageView menuClose;
	private RelativeLayout  storyMenu,
			menuBg, RLHeader, RLMain;
	private DrawerLayout drawer_layout;
	/**
	 * Both statics are reassigned in every onCreate, so they always refer to the most recently
	 * created instance.
	 */
	public static Context mContext;
	public static SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("hu.alrerex.szentbiblia",
				MODE_PRIVATE);
		mContext = this;
		
		// Defaults apply when a key was never written: ads visible, ABC order, green theme and day
		// mode.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		
		// requestWindowFeature only takes effect before setContentView, and both calls come before
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// With immersive sticky, a swipe shows the system bars briefly and they hide again on
		// their own.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		setContentView(R.layout.activity_storylist);
	

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

		btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
		// Both sort buttons start hidden, and parseXMLabc then shows the chronological one.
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

		// Only night mode sets a background here; in day mode the layout's own background stays.
		if (!SettingsActivity.dayMode) {
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}

		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		menuLayoutOpen = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_right_reverse);

		allListStorylisid = new ArrayList<String>();
		allListStorylisChron = new ArrayList<String>();
		allListStorylisttitle = new ArrayList<String>();
		allListStorylistimage = new ArrayList<String>();
		allListStorySubtitle = new ArrayList<String>();
		allListStorylistdes = new ArrayList<String>();
		allListStorylistpassages = new ArrayList<String>();
		// The lists were just created, so every array here has length 0; these give toArray its
		// element type and are what the intent carries if nothing is parsed.
		allArrayStorylisid = new String[allListStorylisid.size()];
		allArrayStorylisttitle = new String[allListStorylisttitle.size()];
		allArrayStorylistimage = new String[allListStorylistimage.size()];
		allArrayStorySubtitle = new String[allListStorySubtitle.size()];
		allArrayStorylistdes = new String[allListStorylistdes.size()];

		// These extras must be read before parseXMLabc, which builds the asset path from id and
		// type and shows catName.
		id = getIntent().getStringExtra("id");
		catName = getIntent().getStringExtra("catName");
		type = getIntent().getStringExtra("type");

		// Parsing needs fileTree and btnSortChron, so it has to run after the views are bound.
		parseXMLabc();
		storyMenu();

		btnBackList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent home = new Intent(StoryListTeachings_Activity.this,
						Category_Activity.class);
				startActivity(home);
			}
		});

		btnSortAbc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reparse, which starts Teachings_Activity again, runs before the buttons
				// swap.
				parseXMLabc();
				btnSortAbc.setVisibility(View.INVISIBLE);
				btnSortChron.setVisibility(View.VISIBLE);
				btnSortChron.setClickable(true);
				btnSortAbc.setClickable(false);

				Toast.makeText(
						StoryListTeachings_Activity.this,
						StoryListTeachings_Activity.mContext
								.getString(R.string.settings_ordered_by_ABC),
						Toast.LENGTH_SHORT).show();

			}
		});
		btnSortChron.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This branch does not parse again; it only swaps the buttons and shows the
				// message.
				try {
					btnSortAbc.setVisibility(View.VISIBLE);
					btnSortChron.setVisibility(View.INVISIBLE);
					btnSortAbc.setClickable(true);
					btnSortChron.setClickable(false);

					Toast.makeText(
							StoryListTeachings_Activity.this,
							StoryListTeachings_Activity.mContext
									.getString(R.string.settings_ordered_by_chron),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(
							StoryListTeachings_Activity.this,
							StoryListTeachings_Activity.mContext
									.getString(R.string.settings_ordered_by_chron_not_possible),
							Toast.LENGTH_LONG).show();
				}

			}
		});
		
		// Starting from green_dark means an unlisted name such as "red" falls through every branch
		// and keeps the green header.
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
		
		// The header and the drawer menu use the same dark theme colour.
		RLHeader.setBackgroundColor(getResources().getColor(themeColorDark));
		storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));

	}

	/**
	 * Created during field setup on the main thread, so the posted runnable also runs on the main
	 * thread.
	 */
	private Handler mSoftButtonsHandler = new Handler();

	private Runnable decor_view_settings = new Runnable() {
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		}
	};

	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
		if (nKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| nKeyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// hide the system bars again shortly after a volume key press
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);

		}
		// Passing the event on to super keeps the normal volume change.
		return super.onKeyDown(nKeyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// hide the navigation bar if it's showing
			mSoftButtonsHandler.post(decor_view_settings);

		}
	}

	private void storyMenu() {

		menuOpen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// openDrawer needs a child of the DrawerLayout whose gravity is the right edge.
				drawer_layout.openDrawer(Gravity.RIGHT);

			}
		});

	}

	String[] allArrayStorySubtitle;
	ArrayList<String> allListStorySubtitle;

	/**
	 * Called from onCreate and from the ABC sort button. Both paths therefore launch
	 * Teachings_Activity.
	 */
	private void parseXMLabc() {

		// After any parse the chronological sort button is visible again.
		btnSortChron.setVisibility(View.VISIBLE);
		fileTree.setText(catName);

		try {
			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myXMLHandler);

			// A null type throws here, and the catch below logs it, so no asset is read. For
			// example, id "7" with a non-youtube type opens "teachings/categoryitem_7.xml".
			if(type.contains("youtube")){
				teachingsType = "youtube";
				xr.parse(new InputSource(getAssets().open("teachings_youtube/categoryitem_"+id+".xml")));
			}else{
				teachingsType = "word";
				xr.parse(new InputSource(getAssets().open("teachings/categoryitem_"+id+".xml")));
			}
			
			
			
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
			// A missing asset or malformed XML is only logged. itemsListstorylist keeps its
			// earlier value, which is null on the first call, so the arrays keep their previous
			// contents.
			Log.w("AndroidParseXMLActivity", e);
		}

		if (itemsListstorylist != null) {
			// Index i means the same item in every list and array filled here, and the receiving
			// activity relies on that alignment. Add or remove fields for all of them together.
			// A sort tap parses again, so the lists are emptied first and each story is added once.
			for (ArrayList<String> list : Arrays.asList(allListStorylisid, allListStorylisChron, allListStorylisttitle, allListStorylistimage, allListStorySubtitle, allListStorylistdes, allListStorylistpassages))
				list.clear();
			for (int i = 0; i < itemsListstorylist.size(); i++) {

				objLatestBean = itemsListstorylist.get(i);
				allListStorylisid.add(objLatestBean.getStoryId());
				// toArray fills the given array in place when it is long enough, and otherwise
				// returns a new array of the list's size. Reassigning the array each round lets it
				// grow: with 3 items it goes through lengths 1, 2 and 3.
				allArrayStorylisid = allListStorylisid
						.toArray(allArrayStorylisid);

				allListStorylisttitle.add(objLatestBean.getStoryTitle());
				allArrayStorylisttitle = allListStorylisttitle
						.toArray(allArrayStorylisttitle);

				allListStorylistimage.add(objLatestBean.getStoryImage());
				allArrayStorylistimage = allListStorylistimage
						.toArray(allArrayStorylistimage);

				allListStorySubtitle.add(objLatestBean.getStorySubTitle());
				allArrayStorySubtitle = allListStorySubtitle
						.toArray(allArrayStorySubtitle);

				allListStorylistdes.add(objLatestBean.getStoryDes());
				allArrayStorylistdes = allListStorylistdes
						.toArray(allArrayStorylistdes);
			}
		}

		// Only five arrays are sent; the chronological and passages lists are not put in the
		// intent.
		Intent intshow = new Intent(this, Teachings_Activity.class);
		intshow.putExtra("StoryId", this.allArrayStorylisid);
		intshow.putExtra("StoryTitle", this.allArrayStorylisttitle);
		intshow.putExtra("StoryImage", this.allArrayStorylistimage);
		intshow.putExtra("StorySubTitle", this.allArrayStorySubtitle);
		intshow.putExtra("StoryDes", this.allArrayStorylistdes);
		startActivity(intshow);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
}
