/*
 * Shows one search result inside a full-screen, swipeable reader and keeps its favourite, copy and
 * share buttons tied to the visible page. onCreate reads the search term, the search options, an
 * asset XML path and the starting page from the launching Intent. It parses that XML with
 * StoryList_XMLHandler into parallel per-field string arrays, where index i in every array belongs
 * to the i-th parsed story. ImagePagerAdapter builds one WebView page per index and marks the
 * search term in red in the title and the body. The page listener, the button handlers, FirstFav,
 * AddtoFav and RemoveFav all read those same arrays at viewpagermain.getCurrentItem() and check
 * the favourites database through db.
 */
package com.alrerex.search;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerex._utils.Utils;
import com.alrerex._utils.search.SearchParams;
import com.alrerex.favorite.DatabaseHandler;
import com.alrerex.favorite.Pojo;
import com.alrerex.item.Item_StoryList;
import com.alrerex.storybook.AdFreeActivity;
import com.alrerex.storybook.Category_Activity;
import com.alrerex.storybook.SettingsActivity;
import com.alrerex.xmlhandler.StoryList_XMLHandler;
import com.google.android.gms.ads.AdView;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Keeps the parsed story data as both growing lists and array copies; every handler in this class
 * reads the arrays by pager index.
 */
public class SearchListTeachingClicked_Activity extends Activity{
	
	/**
	 * Static fields, set in onCreate, so that code outside an instance can reach the context and
	 * the preferences file.
	 */
	public static Context mContext;
	public static SharedPreferences prefs;
	public DatabaseHandler db;

	ViewPager viewpagermain;
	WebView webview;

	private Item_StoryList objLatestBean;
	private ArrayList<Item_StoryList> itemsListstorylist;

	private String catId, catName, path;
	private int currentPosition = 0;
	
	/**
	 * Parallel lists filled in parse order; list k and array k always describe the same story
	 * position.
	 */
	ArrayList<String> allListStorylisid, allListStorylistimage, allListStorylistdes,allListStorylistdes2,allListStorylistdes3,allListStorylistdes4, allListStorylistpassages,allListStorylistpassages2,allListStorylistpassages3,allListStorylistpassages4, allListStorylisttitle, allListStorySubtitle;
	/**
	 * Array copies of the lists above; ImagePagerAdapter.getCount uses the length of
	 * allArrayStorylistdes as the page count.
	 */
	String allArrayStorylisid[], allArrayStorylistimage[], allArrayStorylistdes[],allArrayStorylistdes2[],allArrayStorylistdes3[],allArrayStorylistdes4[], allArrayStorylistpassages[],allArrayStorylistpassages2[],allArrayStorylistpassages3[],allArrayStorylistpassages4[], allArrayStorylisttitle[], allArrayStorySubtitle[];
	String Story_Id, Story_Chron, Story_Image, Story_Des, Story_Title, Story_Sub_Title, Story_Passages,Story_Des2, Story_Passages2,Story_Des3, Story_Passages3,Story_Des4, Story_Passages4;
	private ArrayList<String> allListStorylisChron;
	String allArrayStorylisChron[];

	private ImageView btnBackfull, btnAddfavo, btnCopy, btnShare, menuOpen, menuClose, btnHome;
	private TextView fileTree;

	/**
	 * Search state taken from the Intent; ekezetes decides between a literal, case-insensitive
	 * match and an accent-insensitive pattern.
	 */
	private String searchString;
	private SearchParams searchParams;
	private int foundOnPage;
	private boolean ekezetes;
	private String searchStringWithoutAccentsLC;
		
	private RelativeLayout storyMenu, RLHeadersection, RLMain, menuBg;
	private DrawerLayout drawer_layout;
	private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;

	/**
	 * The order matters here: the data arrays must be filled before the adapter is set, the page
	 * must be selected before FirstFav reads getCurrentItem, and db must be created before
	 * FirstFav queries it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        // Loads the shared display settings into static fields of other activities; dayMode
        // defaults to true and themeColor defaults to "green".
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);

		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		// hide status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen window plus immersive-sticky system UI flags hide the status and navigation
		// bars and keep the screen on while reading.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(R.layout.full_story_activity);
		drawer_layout = (DrawerLayout)  findViewById(R.id.drawer_layout);
		Intent intent = getIntent();
		// POSITION defaults to 0; the page actually shown first is foundOnPage, read a few lines
		// below.
		currentPosition = intent.getIntExtra("POSITION", 0);
		catId = intent.getExtras().getString("catId");
		catName = intent.getExtras().getString("catName");
		path = intent.getExtras().getString("path");

		searchString = intent.getExtras().getString("search");
		searchParams = intent.getParcelableExtra("searchParams");
		foundOnPage = intent.getExtras().getInt("foundOnPage");
		// The normalized form is computed once and later compared against normalized titles when
		// accents are ignored.
		searchStringWithoutAccentsLC = Utils.normalize(searchString);
		// The stored preference defaults to false, so without a saved value the accent-insensitive
		// pattern branch is used.
		ekezetes = prefs.getBoolean("cbEkezetes", false);

		allListStorylisid = new ArrayList<String>();
		allListStorylisChron   = new ArrayList<String>();
		allListStorylisttitle  = new ArrayList<String>();
		allListStorylistimage  = new ArrayList<String>();
		allListStorySubtitle  = new ArrayList<String>();
		allListStorylistdes    = new ArrayList<String>();
		allListStorylistpassages   = new ArrayList<String>();
		allListStorylistdes2  = new ArrayList<String>();
		allListStorylistpassages2   = new ArrayList<String>();
		allListStorylistdes3  = new ArrayList<String>();
		allListStorylistpassages3   = new ArrayList<String>();
		allListStorylistdes4  = new ArrayList<String>();
		allListStorylistpassages4   = new ArrayList<String>();
		// Zero-length arrays act only as type hints for List.toArray, which allocates a correctly
		// sized array whenever the one passed is too short.
		allArrayStorylisid   = new String[allListStorylisid.size()];
		allArrayStorylisChron   = new String[allListStorylisChron.size()];
		allArrayStorylisttitle = new String[allListStorylisttitle.size()];
		allArrayStorylistimage = new String[allListStorylistimage.size()];
		allArrayStorySubtitle = new String[allListStorySubtitle.size()];
		allArrayStorylistdes   = new String[allListStorylistdes.size()];
		allArrayStorylistpassages  = new String[allListStorylistpassages.size()];
		allArrayStorylistdes2   = new String[allListStorylistdes2.size()];
		allArrayStorylistpassages2  = new String[allListStorylistpassages2.size()];
		allArrayStorylistdes3   = new String[allListStorylistdes3.size()];
		allArrayStorylistpassages3  = new String[allListStorylistpassages3.size()];
		allArrayStorylistdes4   = new String[allListStorylistdes4.size()];
		allArrayStorylistpassages4  = new String[allListStorylistpassages4.size()];

		//get data from XML
		try {
			// SAX-parses the asset at path; on any exception a warning is logged and
			// itemsListstorylist keeps its previous value.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			xr.parse(new InputSource(getAssets().open(path)));
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
			Log.w("AndroidParseXMLActivity", e);
		}

		// Copies each parsed item's fields into the lists and refreshes each array after every
		// add; with 3 items every array ends with length 3, and the indexes match across all
		// fields.
		for (int i = 0; i < itemsListstorylist.size(); i++) {
			objLatestBean = itemsListstorylist.get(i);
			allListStorylisid.add(objLatestBean.getStoryId());
			allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);
			allListStorylisChron.add(objLatestBean.getStoryChron());
			allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);
			allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);

			allListStorylistimage.add(objLatestBean.getStoryImage());
			allArrayStorylistimage = allListStorylistimage.toArray(allArrayStorylistimage);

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
		
		//Banner
		((AdView) findViewById(R.id.adView)).setVisibility(View.GONE);

		fileTree = findViewById(R.id.filetree);
		btnBackfull = findViewById(R.id.btn_backicondetails);
		btnAddfavo= findViewById(R.id.btn_favadd);
		btnCopy= findViewById(R.id.btn_copy);
		btnShare= findViewById(R.id.btn_share);
		btnHome= findViewById(R.id.btn_home);
		menuOpen = findViewById(R.id.btn_menu_open);
		menuClose = findViewById(R.id.btn_menu_close);
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = findViewById(R.id.layout_menu);
		RLHeadersection = findViewById(R.id.RL_headersection);
		RLMain = findViewById(R.id.RL_main);
		menuBg = findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);
		// In night mode the main layout gets the dark background; the day colours come from the
		// layout itself.
		if (!SettingsActivity.dayMode) {
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}
		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

		// Wires the menu button so that it opens the right-hand drawer.
		storyMenu();

		viewpagermain = findViewById(R.id.story_viewpager);

		ImagePagerAdapter adapter = new ImagePagerAdapter();
		viewpagermain.setAdapter(adapter);
		// Opens the pager on the page where the search hit was found rather than on page 0.
		viewpagermain.setCurrentItem(foundOnPage);

		db = new DatabaseHandler(this);
		FirstFav();

		btnBackfull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanks the page loaded last into webview before leaving.
				webview.loadUrl("about:blank");
				onBackPressed();
			}
		});

		// On each page change the subtitle line and the favourite icon are refreshed from the
		// arrays at the new index.
		viewpagermain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				int currentItem = viewpagermain.getCurrentItem();
				fileTree.setText(allArrayStorySubtitle[currentItem]);
				Story_Id = allArrayStorylisid[currentItem];
				List<Pojo> pojolist = db.getFavRow(Story_Id);
				// No favourite row means the empty-heart icon; a row whose id matches means the
				// filled icon.
				if (pojolist.size() == 0) {
					btnAddfavo.setImageResource(R.drawable.favourite);
				}

				else if (pojolist.get(0).getSId().equals(Story_Id)) {
					btnAddfavo.setImageResource(R.drawable.addedfavourite);
				}
			}

		});

		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent home = new Intent(SearchListTeachingClicked_Activity.this, Category_Activity.class);
				startActivity(home);
			}
		});

		// Toggles the favourite for the visible page: if no row exists the story is added, and if
		// the stored id matches it is removed.
		btnAddfavo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				currentPosition = viewpagermain.getCurrentItem();
				Story_Id = allArrayStorylisid[currentPosition];
				List<Pojo> pojolist = db.getFavRow(Story_Id);

				if (pojolist.size() == 0) {
					AddtoFav(currentPosition);

				}

				else if (pojolist.get(0).getSId().equals(Story_Id)) {
					RemoveFav(currentPosition);
				}

			}

		});

		btnCopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int first = viewpagermain.getCurrentItem();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);

				// Missing second to fourth sections are replaced by "" in the shared arrays
				// themselves, so that the concatenation below doesn't print "null".
				if( allArrayStorylistdes2[first]== null){
					allArrayStorylistdes2[first] = "";
				}
				if(allArrayStorylistpassages2[first] == null){
					allArrayStorylistpassages2[first] = "";
				}
				if( allArrayStorylistdes3[first]== null){
					allArrayStorylistdes3[first] = "";
				}
				if(allArrayStorylistpassages3[first] == null){
					allArrayStorylistpassages3[first] = "";
				}
				if( allArrayStorylistdes4[first]== null){
					allArrayStorylistdes4[first] = "";
				}
				if(allArrayStorylistpassages4[first] == null){
					allArrayStorylistpassages4[first] = "";
				}
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Clipboard text is the title, a colon, then every description and passage block
				// in order with no separators.
				ClipData clip = ClipData.newPlainText("label", ""+allArrayStorylisttitle[first]+":"+allArrayStorylistdes[first]+allArrayStorylistpassages[first]+allArrayStorylistdes2[first]+allArrayStorylistpassages2[first]+allArrayStorylistdes3[first]+allArrayStorylistpassages3[first]+allArrayStorylistdes4[first]+allArrayStorylistpassages4[first]);
				clipboard.setPrimaryClip(clip);

				Toast.makeText(getApplicationContext(), mContext.getString(R.string.tools_clipboard), Toast.LENGTH_LONG).show();

			}

		});

		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int first = viewpagermain.getCurrentItem();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);

				// Same null-to-empty step as in the copy handler, for the shared text.
				if( allArrayStorylistdes2[first]== null){
					allArrayStorylistdes2[first] = "";
				}
				if(allArrayStorylistpassages2[first] == null){
					allArrayStorylistpassages2[first] = "";
				}
				if( allArrayStorylistdes3[first]== null){
					allArrayStorylistdes3[first] = "";
				}
				if(allArrayStorylistpassages3[first] == null){
					allArrayStorylistpassages3[first] = "";
				}
				if( allArrayStorylistdes4[first]== null){
					allArrayStorylistdes4[first] = "";
				}
				if(allArrayStorylistpassages4[first] == null){
					allArrayStorylistpassages4[first] = "";
				}
				// The share text uses the same layout as the clipboard text and is sent as plain
				// text through an ACTION_SEND Intent.
				sendIntent.putExtra(Intent.EXTRA_TEXT, ""+allArrayStorylisttitle[first]+":"+allArrayStorylistdes[first]+allArrayStorylistpassages[first]+allArrayStorylistdes2[first]+allArrayStorylistpassages2[first]+allArrayStorylistdes3[first]+allArrayStorylistpassages3[first]+allArrayStorylistdes4[first]+allArrayStorylistpassages4[first]);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		// menu and action bar background color
		int themeColorDark = R.color.green_dark;
		// Maps the saved theme name to its dark colour; any name not listed keeps green_dark.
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
		// The header bar and the drawer menu share the dark theme colour.
		RLHeadersection.setBackgroundColor(getResources().getColor(themeColorDark));
		storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));
	}

	// hide navigation in full screen on volume change
	private Handler mSoftButtonsHandler = new Handler();  // For delayed callbacks from the volume-key listener
	/**
	 * Volume keys bring back the system bars, so immersive mode is applied again after a short
	 * delay; Back blanks webview and leaves the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The 10 ms delay lets the system's own bar change happen before the flags are applied
			// again.
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)){
			webview.loadUrl("about:blank");
			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Applies the same immersive flags as onCreate; it is posted both after volume keys and when
	 * the window regains focus.
	 */
	private Runnable decor_view_settings = new Runnable() 	{
		public void run() 		{
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	};
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 	{
		super.onWindowFocusChanged(hasFocus);
		// Only on gaining focus, for example after a dialog or the share chooser closes.
		if (hasFocus) {
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}

	/**
	 * Only the open button is wired here; nothing in the shown code sets a listener on menuClose.
	 */
	private void storyMenu() {
		menuOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer_layout.openDrawer(Gravity.RIGHT);
			}
		});
	}

	/**
	 * Builds each page from the parallel arrays, applying the font size, the day or night colours
	 * and the search-term highlighting.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public ImagePagerAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			// One page per parsed story.
			return allArrayStorylistdes.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated layout itself as the page key, so simple
			// equality identifies it.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			String bodyColor = "#000000";
			// Preference index n from 0 to 20 gives a font size of 10+n px and a line height of
			// 18+n px; the default 5 gives 15px and 23px, and any other value keeps 20px and 20px.
			int fontSize = prefs.getInt("fontSize", 5);
			String lineHeight = "20px";
			String txtFontSize = "20px";
			switch (fontSize) {
				case 0:
					lineHeight = "18px";
					txtFontSize = "10px";
					break;
				case 1:
					lineHeight = "19px";
					txtFontSize = "11px";
					break;
				case 2:
					lineHeight = "20px";
					txtFontSize = "12px";
					break;
				case 3:
					lineHeight = "21px";
					txtFontSize = "13px";
					break;
				case 4:
					lineHeight = "22px";
					txtFontSize = "14px";
					break;
				case 5:
					lineHeight = "23px";
					txtFontSize = "15px";
					break;
				case 6:
					lineHeight = "24px";
					txtFontSize = "16px";
					break;
				case 7:
					lineHeight = "25px";
					txtFontSize = "17px";
					break;
				case 8:
					lineHeight = "26px";
					txtFontSize = "18px";
					break;
				case 9:
					lineHeight = "27px";
					txtFontSize = "19px";
					break;
				case 10:
					lineHeight = "28px";
					txtFontSize = "20px";
					break;
				case 11:
					lineHeight = "29px";
					txtFontSize = "21px";
					break;
				case 12:
					lineHeight = "30px";
					txtFontSize = "22px";
					break;
				case 13:
					lineHeight = "31px";
					txtFontSize = "23px";
					break;
				case 14:
					lineHeight = "32px";
					txtFontSize = "24px";
					break;
				case 15:
					lineHeight = "33px";
					txtFontSize = "25px";
					break;
				case 16:
					lineHeight = "34px";
					txtFontSize = "26px";
					break;
				case 17:
					lineHeight = "35px";
					txtFontSize = "27px";
					break;
				case 18:
					lineHeight = "36px";
					txtFontSize = "28px";
					break;
				case 19:
					lineHeight = "37px";
					txtFontSize = "29px";
					break;
				case 20:
					lineHeight = "38px";
					txtFontSize = "30px";
					break;
			}
			View imageLayout = inflater.inflate(R.layout.activity_show, container, false);
			assert imageLayout != null;
			RelativeLayout RLShowActivityMain = imageLayout.findViewById(R.id.RL_show_activity_main);
			// The field is overwritten by every page instantiated, so it refers to the most
			// recently built page and not necessarily to the visible one.
			webview = (WebView) imageLayout.findViewById(R.id.webView1);
			// Enable JavaScript,
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			TextView txttitle = imageLayout.findViewById(R.id.text_storytitle);
			txttitle.setText(allArrayStorylisttitle[position]);
			if (SettingsActivity.dayMode) {
				bodyColor = "#000000";
				RLShowActivityMain.setBackgroundColor(getResources().getColor(R.color.background_white));
				txttitle.setTextColor(getResources().getColor(R.color.text_black));
				webview.setBackgroundColor(getResources().getColor(R.color.background_white));
			}
			else if (!SettingsActivity.dayMode) {
				bodyColor = "#ffffff";
				RLShowActivityMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
				txttitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
				webview.setBackgroundColor(getResources().getColor(R.color.background_dark));
			}
			// The title is highlighted only when searching in titles is enabled and the title
			// contains the term.
			if (ekezetes) {
				if (searchParams.searchInCimek) {
					// Literal mode: the term is quoted and matched case-insensitively, and $0
					// wraps the whole match in red.
					if (allArrayStorylisttitle[position].toLowerCase().contains(searchString.toLowerCase())) {
						txttitle.setText(Html.fromHtml(allArrayStorylisttitle[position].replaceAll("(?i)" + Pattern.quote(searchString), "<font color='#ff0000'>$0</font>")));
					}
				}
			} else {
				if (searchParams.searchInCimek) {
				    String txt = allArrayStorylisttitle[position];
					// Accent-insensitive mode: normalized title and normalized term are compared
					// first, then the pattern from Utils replaces each match, wrapping its group 1
					// in red.
					if (Utils.normalize(txt).contains(searchStringWithoutAccentsLC)) {
						txttitle.setText(Html.fromHtml(allArrayStorylisttitle[position].replaceAll(Utils.generateAccentPatternFromString(searchString), "<font color='#ff0000'>$1</font>")));
					}
				}
			}
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setDisplayZoomControls(false);

			webview.getSettings().setDefaultTextEncodingName("UTF-8");
			
			final String mimeType = "text/html;charset=UTF-8";
			final String encoding = "utf-8";

			// Builds the page body from the thumbnail image, the first description and an optional
			// trailing block.
			String storyIdStart = allArrayStorylisid[position];
			String imageThumb = allArrayStorylistimage[position];
			String pattern;
			String youtubeDesc = "";
			String htmlText = allArrayStorylistdes[position];
			// For ids starting with "72" the description is used as an iframe source and a fixed
			// subscription notice with an image link is appended, and no thumbnail is shown.
			if (storyIdStart.startsWith("72")) {
				imageThumb = "";
				htmlText = "<iframe src='"+allArrayStorylistdes[position]+"' frameborder='0' width='100%' allowfullscreen></iframe>";
				youtubeDesc = "<br><br>Ha szeretnél értesülni a friss tanításokról, akkor iratkozz fel a YouTube csatornánkra. A csatorna megnyitásához kattints az alábbi ikonra, majd keresd a feliratkozás gombot:<br><a href='https://www.youtube.com/channel/CHANNEL_ID'><img src='subscribe' height='45px' width='147px'/></a>";
			} else {
				// Other stories get the image name plus ".jpg" at full width; it resolves against
				// the base URL given to loadDataWithBaseURL.
				imageThumb = "<img src='"+imageThumb+".jpg' width='100%'/><br><br>";
			}
			// Same highlighting rule as for the title, here applied to the body text without
			// checking searchInCimek first.
			if (ekezetes) {
				pattern = "(?i)" + Pattern.quote(searchString);
			} else {
				pattern = Utils.generateAccentPatternFromString(searchString);
			}
			if (ekezetes) {
				htmlText = htmlText.replaceAll(pattern, "<font color='#ff0000'>$0</font>");
			} else {
				htmlText = htmlText.replaceAll(pattern, "<font color='#ff0000'>$1</font>");

			}
			if (SettingsActivity.dayMode) {
				// Inline CSS carries the colour, the line height and the font size chosen above,
				// with justified text.
				String text = "<html><head><style type=\"text/css\">body{color: "+bodyColor+"; line-height:"+lineHeight+"; font-size:" + txtFontSize + "; text-align: justify;}</style></head><body>" + imageThumb + htmlText + youtubeDesc + "<br></body></html>";
				webview.loadDataWithBaseURL("file:///android_res/drawable/", text, mimeType, encoding, null);
			} else {
				String text = "<html><head><style type=\"text/css\">body{color: "+bodyColor+"; line-height:"+lineHeight+"; font-size:" + txtFontSize + "; text-align: justify;}</style></head><body>" + imageThumb + htmlText + youtubeDesc + "<br></body></html>";
				webview.loadDataWithBaseURL("file:///android_res/drawable/", text, mimeType, encoding, null);
			}



			// Inserted at index 0 of the container; destroyItem removes the same view object.
			container.addView(imageLayout, 0);

			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Copies every field at position into a Pojo, stores it as a favourite, then shows a toast and
	 * sets the filled icon.
	 */
	public void AddtoFav(int position) {

		Story_Id = allArrayStorylisid[position];
		Story_Chron = allArrayStorylisChron[position];
		Story_Title = allArrayStorylisttitle[position];
		Story_Sub_Title = allArrayStorySubtitle[position];
		Story_Des = allArrayStorylistdes[position];
		Story_Passages = allArrayStorylistpassages[position];
		Story_Des2 = allArrayStorylistdes2[position];
		Story_Passages2 = allArrayStorylistpassages2[position];
		Story_Des3 = allArrayStorylistdes3[position];
		Story_Passages3 = allArrayStorylistpassages3[position];
		Story_Des4 = allArrayStorylistdes4[position];
		Story_Passages4 = allArrayStorylistpassages4[position];

		// The field order passed to Pojo follows its constructor: id, chron, title, subtitle, then
		// the description and passage pairs 1 to 4.
		db.AddtoFavorite(new Pojo(Story_Id, Story_Chron, Story_Title, Story_Sub_Title ,Story_Des, Story_Passages,Story_Des2, Story_Passages2,Story_Des3, Story_Passages3,Story_Des4, Story_Passages4));

		Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
		btnAddfavo.setImageResource(R.drawable.addedfavourite);

	}

	/**
	 * Removal needs only the story id; the toast and the empty icon follow.
	 */
	public void RemoveFav(int position) {

		Story_Id = allArrayStorylisid[position];
		
		db.RemoveFav(new Pojo(Story_Id));
		Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
		btnAddfavo.setImageResource(R.drawable.favourite);

	}

	/**
	 * Sets the subtitle and the favourite icon for the first page shown, because onPageSelected is
	 * not called for the initial setCurrentItem.
	 */
	public void FirstFav(){

		String Story_Id;
		// Relies on setCurrentItem(foundOnPage) having already run, so this is the page where the
		// search hit was found.
		int first = viewpagermain.getCurrentItem();
		Story_Id = allArrayStorylisid[first];
		fileTree.setText(allArrayStorySubtitle[first]);

		List<Pojo> pojolist = db.getFavRow(Story_Id);
		if (pojolist.size() == 0) {
			btnAddfavo.setImageResource(R.drawable.favourite);
		}
		else if (pojolist.get(0).getSId().equals(Story_Id)) {
			btnAddfavo.setImageResource(R.drawable.addedfavourite);
		}

	}

	/**
	 * Returning true keeps the inflated options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
