/*
 * Shows the items of an XML asset one per page in a ViewPager, opening on the page where a search
 * hit was found, and marks the search string in red in each page's title and HTML body. onCreate
 * reads the asset path, search string, search parameters and start page from the intent, parses
 * the asset with a SAX handler into item beans, and copies every bean field into parallel String
 * arrays indexed by page position. The pager adapter, the favourite toggle and the copy and share
 * buttons all read those arrays through the pager's current index, so the arrays must stay equal
 * in length and order. Favourite state is kept in a DatabaseHandler and the header icon is
 * refreshed at start and on each page change. Shared preferences decide ads, day or night colours,
 * the theme colour and whether matching is literal or accent-insensitive.
 */
package com.alrerex.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SearchListClicked_Activity extends Activity {
	private ImageView btnBackfull, btnAddfavo, btnCopy, btnShare, menuOpen,
			menuClose, btnHome;
	private RelativeLayout menuBg, RLHeadersection, RLMain;
	private DrawerLayout drawer_layout;
	private RelativeLayout storyMenu;
	WebView webview;
	/**
	 * Static, like mContext, so each new instance overwrites the value other classes see.
	 */
	public static SharedPreferences prefs;
	private String catId, catName;
	ViewPager viewpagermain;
	public DatabaseHandler db;
	String Story_Id;
	String Story_Chron;
	String Story_Title;
	String Story_Sub_Title;
	String Story_Des, Story_Des2, Story_Des3, Story_Des4;
	String Story_Passages, Story_Passages2, Story_Passages3, Story_Passages4;
	private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
	public static Context mContext;
	private ArrayList<String> allListStorylisChron;
	ArrayList<String> allListStorylisid;
	ArrayList<String> allListStorylisttitle;
	ArrayList<String> allListStorySubtitle, allListStorylistdes,
			allListStorylistpassages;
	ArrayList<String> allListStorylistdes2, allListStorylistpassages2;
	ArrayList<String> allListStorylistdes3, allListStorylistpassages3;
	ArrayList<String> allListStorylistdes4, allListStorylistpassages4;
	private Item_StoryList objLatestBean;
	private ArrayList<Item_StoryList> itemsListstorylist;
	String[] allArrayStorylisChron, allArrayStorylisid,
			allArrayStorylisttitle, allArrayStorySubtitle, allArrayStorylistdes,
			allArrayStorylistpassages;
	String[] allArrayStorylistdes2, allArrayStorylistpassages2;
	String[] allArrayStorylistdes3, allArrayStorylistpassages3;
	String[] allArrayStorylistdes4, allArrayStorylistpassages4;
	private TextView fileTree;
	private String path;

	private String searchString;
	/**
	 * Result of Utils.normalize on searchString; it is only compared with titles passed through
	 * the same normalize call, so both sides of the contains test are normalized alike.
	 */
	private String searchStringWithoutAccentsLC;
	private SearchParams searchParams;
	/**
	 * Pager index shown first; Bundle.getInt gives 0 when the extra is absent.
	 */
	private int foundOnPage;
	private boolean ekezetes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView; the second request below also
		// comes before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SearchListClicked_Activity.prefs = this.getSharedPreferences(
				"hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;
		// Copies preferences into static fields of other activities, which the adapter and the
		// theme code below read; the defaults are ads visible, day mode and green.
		AdFreeActivity.adsVisible = SearchListClicked_Activity.prefs.getBoolean("visible", true);
		SettingsActivity.dayMode = SearchListClicked_Activity.prefs.getBoolean("light", true);
		SettingsActivity.themeColor = SearchListClicked_Activity.prefs.getString("selectedColor", "green");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The same flag set is reapplied later by decor_view_settings whenever focus returns or a
		// volume key is pressed.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(R.layout.full_story_activity);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		Intent intent = getIntent();
		// The field initializer of currentPosition runs at construction, before onCreate, so this
		// value is not reset; the favourite button overwrites it with the pager's index before
		// using it.
		currentPosition = intent.getIntExtra("POSITION", 0);

		catId = intent.getExtras().getString("catId");
		catName = intent.getExtras().getString("catName");
		path = intent.getExtras().getString("path");

		searchString = intent.getExtras().getString("search");
		searchParams = intent.getParcelableExtra("searchParams");
		foundOnPage = intent.getExtras().getInt("foundOnPage");

		searchStringWithoutAccentsLC = Utils.normalize(searchString);

		// true means a literal, case-insensitive match. false (the default) means an
		// accent-insensitive pattern from Utils whose highlighted text is capture group 1.
		ekezetes = SearchListClicked_Activity.prefs.getBoolean("cbEkezetes", false);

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

		// These arrays start with length zero; each toArray call in the loop below gets an array
		// that is too short and so returns a new one sized to the list.
		allArrayStorylisid = new String[allListStorylisid.size()];
		allArrayStorylisChron = new String[allListStorylisChron.size()];
		allArrayStorylisttitle = new String[allListStorylisttitle.size()];
		allArrayStorySubtitle = new String[allListStorySubtitle.size()];
		allArrayStorylistdes = new String[allListStorylistdes.size()];
		allArrayStorylistpassages = new String[allListStorylistpassages.size()];
		allArrayStorylistdes2 = new String[allListStorylistdes2.size()];
		allArrayStorylistpassages2 = new String[allListStorylistpassages2
				.size()];
		allArrayStorylistdes3 = new String[allListStorylistdes3.size()];
		allArrayStorylistpassages3 = new String[allListStorylistpassages3
				.size()];
		allArrayStorylistdes4 = new String[allListStorylistdes4.size()];
		allArrayStorylistpassages4 = new String[allListStorylistpassages4
				.size()];

		// Story List Parsing
		try {
			/** Handling XML */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp;

			sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/** Parse the XML file from the assets */
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			// Any parse or I/O failure is only logged with Log.w, and onCreate carries on.
			xr.parse(new InputSource(getAssets().open(path)));

			/** Get the parsed story list from the handler */
			itemsListstorylist = myXMLHandler.getItemsList();
		} catch (Exception e) {
			Log.w("AndroidParseXMLActivity", e);
		}

		// Each pass appends one bean field to each list and reconverts, so after the loop index k
		// of every array holds bean k. With three beans all twelve arrays end with length 3.
		// Getters returning null leave null entries, which later code turns into "" for parts 2 to
		// 4.
		for (int i = 0; i < itemsListstorylist.size(); i++) {
			objLatestBean = itemsListstorylist.get(i);

			allListStorylisid.add(objLatestBean.getStoryId());
			allArrayStorylisid = allListStorylisid
					.toArray(allArrayStorylisid);
			allListStorylisChron.add(objLatestBean.getStoryChron());
			allArrayStorylisChron = allListStorylisChron
					.toArray(allArrayStorylisChron);
			allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle
					.toArray(allArrayStorylisttitle);
			allListStorySubtitle.add(objLatestBean.getStorySubTitle());
			allArrayStorySubtitle = allListStorySubtitle
					.toArray(allArrayStorySubtitle);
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
		/** Ad Code */
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		/** Ad Code End */
		
		fileTree = (TextView) findViewById(R.id.filetree);
		btnBackfull = (ImageView) findViewById(R.id.btn_backicondetails);

		btnAddfavo = (ImageView) findViewById(R.id.btn_favadd);
		btnCopy = (ImageView) findViewById(R.id.btn_copy);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		// The close button and the menu background start hidden; only the open button is wired, in
		// storyMenu.
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.layout_menu);
		RLHeadersection = (RelativeLayout) findViewById(R.id.RL_headersection);
		RLMain = (RelativeLayout) findViewById(R.id.RL_main);

		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);

		// In day mode the layout keeps its own background.
		if (!SettingsActivity.dayMode) {
			RLMain.setBackgroundColor(getResources().getColor(
					R.color.background_dark));
		}

		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);

		menuLayoutOpen = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this,
				R.anim.slide_to_right_reverse);

		storyMenu();

		viewpagermain = (ViewPager) findViewById(R.id.story_viewpager);

		ImagePagerAdapter adapter = new ImagePagerAdapter();
		viewpagermain.setAdapter(adapter);
		// Called after setAdapter so it selects a page of the adapter built above.
		viewpagermain.setCurrentItem(foundOnPage);

		// The database must exist before FirstFav queries it, and FirstFav must follow
		// setCurrentItem because it reads the current item.
		db = new DatabaseHandler(this);
		FirstFav();

		// The ad loads only when the ads preference is on and Utils.isInternetOn reports a
		// connection; otherwise the view is removed with GONE.
		if (AdFreeActivity.adsVisible) {
			if (!(Utils.isInternetOn(mContext))) {
				mAdView.setVisibility(View.GONE);
			} else {
				mAdView.loadAd(adRequest);
			}
		} else {
			mAdView.setVisibility(View.GONE);
		}

		btnBackfull.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Attached after setCurrentItem, so the start page's header is set by FirstFav rather than
		// here.
		viewpagermain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Sets the header subtitle and the favourite icon for the newly selected page. No
				// row gives the outline icon, a row whose id matches gives the filled one, and a
				// row with another id leaves the icon unchanged.
				int currentItem = viewpagermain.getCurrentItem();
				fileTree.setText(allArrayStorySubtitle[currentItem]);

				Story_Id = allArrayStorylisid[currentItem];
				List<Pojo> pojolist = db.getFavRow(Story_Id);
				if (pojolist.size() == 0) {
					btnAddfavo.setImageResource(R.drawable.favourite);
				} else {
					if (pojolist.get(0).getSId().equals(Story_Id)) {
						btnAddfavo.setImageResource(R.drawable.addedfavourite);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the category screen without finishing this one, so it stays on the back
				// stack.
				Intent home = new Intent(SearchListClicked_Activity.this,
						Category_Activity.class);
				startActivity(home);
			}
		});

		btnAddfavo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggle: no stored row adds the current item, a matching row removes it.
				currentPosition = viewpagermain.getCurrentItem();
				Story_Id = allArrayStorylisid[currentPosition];
				List<Pojo> pojolist = db.getFavRow(Story_Id);
				if (pojolist.size() == 0) {
					AddtoFav(currentPosition);
				} else {
					if (pojolist.get(0).getSId().equals(Story_Id)) {
						RemoveFav(currentPosition);
					}
				}
			}
		});

		btnCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds the copied text from the current page as the title, a colon, then
				// description and passages of parts 1 to 4 in that order.
				int first = viewpagermain.getCurrentItem();

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);

				// Java concatenation would write "null" for a missing part, so parts 2 to 4 are
				// set to "" here. The empty strings are written into the shared arrays and stay
				// there, so a later AddtoFav stores "" instead of null.
				if (allArrayStorylistdes2[first] == null) {
					allArrayStorylistdes2[first] = "";
				}
				if (allArrayStorylistpassages2[first] == null) {
					allArrayStorylistpassages2[first] = "";
				}
				if (allArrayStorylistdes3[first] == null) {
					allArrayStorylistdes3[first] = "";
				}
				if (allArrayStorylistpassages3[first] == null) {
					allArrayStorylistpassages3[first] = "";
				}
				if (allArrayStorylistdes4[first] == null) {
					allArrayStorylistdes4[first] = "";
				}
				if (allArrayStorylistpassages4[first] == null) {
					allArrayStorylistpassages4[first] = "";
				}

				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label",
						allArrayStorylisttitle[first] + ":"
								+ allArrayStorylistdes[first]
								+ allArrayStorylistpassages[first]
								+ allArrayStorylistdes2[first]
								+ allArrayStorylistpassages2[first]
								+ allArrayStorylistdes3[first]
								+ allArrayStorylistpassages3[first]
								+ allArrayStorylistdes4[first]
								+ allArrayStorylistpassages4[first]);
				clipboard.setPrimaryClip(clip);

				Toast.makeText(getApplicationContext(),
						mContext.getString(R.string.tools_clipboard),
						Toast.LENGTH_LONG).show();
			}
		});

		// Sends the same text that the copy button builds, as a plain text ACTION_SEND.
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int first = viewpagermain.getCurrentItem();

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);

				if (allArrayStorylistdes2[first] == null) {
					allArrayStorylistdes2[first] = "";
				}
				if (allArrayStorylistpassages2[first] == null) {
					allArrayStorylistpassages2[first] = "";
				}
				if (allArrayStorylistdes3[first] == null) {
					allArrayStorylistdes3[first] = "";
				}
				if (allArrayStorylistpassages3[first] == null) {
					allArrayStorylistpassages3[first] = "";
				}
				if (allArrayStorylistdes4[first] == null) {
					allArrayStorylistdes4[first] = "";
				}
				if (allArrayStorylistpassages4[first] == null) {
					allArrayStorylistpassages4[first] = "";
				}
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						allArrayStorylisttitle[first] + ":"
								+ allArrayStorylistdes[first]
								+ allArrayStorylistpassages[first]
								+ allArrayStorylistdes2[first]
								+ allArrayStorylistpassages2[first]
								+ allArrayStorylistdes3[first]
								+ allArrayStorylistpassages3[first]
								+ allArrayStorylistdes4[first]
								+ allArrayStorylistpassages4[first]);

				sendIntent.setType("text/plain");
				startActivity(sendIntent);

			}
		});

		// Any theme name not listed keeps the green default.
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
		RLHeadersection.setBackgroundColor(getResources().getColor(
				themeColorDark));
		storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));

	}
	
	/**
	 * Builds each page from the parallel arrays at its position: the title with the search string
	 * marked, and a WebView showing all four parts with marks.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public ImagePagerAdapter() {
			inflater = getLayoutInflater();

		}

		@Override
		public int getCount() {
			// Every array was filled in the same loop, so the description array's length is the
			// page count.
			return allArrayStorylistdes.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own root view, the object instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = inflater.inflate(R.layout.activity_show,
					container, false);
			assert imageLayout != null;
			String htmlFontColor = "#000000";
			RelativeLayout RLShowActivityMain = (RelativeLayout) imageLayout
					.findViewById(R.id.RL_show_activity_main);

			// The field is overwritten by each new page, so it refers to the page created last,
			// which the pager may have built off screen.
			webview = (WebView) imageLayout.findViewById(R.id.webView1);

			TextView txttitle = (TextView) imageLayout
					.findViewById(R.id.text_storytitle);
			txttitle.setText(allArrayStorylisttitle[position]);

			// htmlFontColor goes into the body CSS below, and the title and WebView backgrounds
			// follow the mode.
			if (SettingsActivity.dayMode) {
				htmlFontColor = "#000000";
				RLShowActivityMain.setBackgroundColor(getResources().getColor(
						R.color.background));
				txttitle.setTextColor(getResources().getColor(
						R.color.text_black));
				webview.setBackgroundColor(getResources().getColor(
						R.color.background));
			} else if (!SettingsActivity.dayMode) {
				htmlFontColor = "#ffffff";
				RLShowActivityMain.setBackgroundColor(getResources().getColor(
						R.color.background_dark));
				txttitle.setTextColor(getResources().getColor(
						R.color.text_whitecolor));
				webview.setBackgroundColor(getResources().getColor(
						R.color.background_dark));
			}


			/* TITLE HIGHLIGHT */
			if (ekezetes) {
				if (searchParams.searchInCimek) {
					if (allArrayStorylisttitle[position].toLowerCase()
							.contains(searchString.toLowerCase())) {

						String htmlText;
						htmlText = allArrayStorylisttitle[position]
								.replaceAll("(?i)" + Pattern.quote(searchString),
										"<font color='#ff0000'>$0</font>");

						txttitle.setText(Html.fromHtml(htmlText));
					}
				}
			} else {
				// Accent-insensitive mode: both sides are normalized for the test, but the
				// replacement runs on the original title with the pattern from Utils, keeping the
				// title's own spelling in group 1.
				if (searchParams.searchInCimek) { 
					if (Utils
							.normalize(allArrayStorylisttitle[position])
							.contains(searchStringWithoutAccentsLC)) {
						String htmlText;
						htmlText = allArrayStorylisttitle[position]
								.replaceAll(Utils
										.generateAccentPatternFromString(searchString),
										"<font color='#ff0000'>$1</font>");
						txttitle.setText(Html.fromHtml(htmlText));

					}
				}
			}
			/* TITLE HIGHLIGHT end */

			/** Display the story text in the WebView */
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setDisplayZoomControls(false);
			webview.getSettings().setDefaultTextEncodingName("UTF-8");
			String mimeType = "text/html;charset=UTF-8";

			String encoding = "utf-8";
			String htmlText;
			String htmlTextPassages;
			String htmlText2;
			String htmlTextPassages2;
			String htmlText3;
			String htmlTextPassages3;
			String htmlText4;
			String htmlTextPassages4;

			// Part 1 is used as parsed; parts 2 to 4 get "" below when null so the page does not
			// show "null".
			htmlText = allArrayStorylistdes[position];
			htmlTextPassages = allArrayStorylistpassages[position];

			htmlText2 = allArrayStorylistdes2[position];
			htmlTextPassages2 = allArrayStorylistpassages2[position];
			htmlText3 = allArrayStorylistdes3[position];
			htmlTextPassages3 = allArrayStorylistpassages3[position];
			htmlText4 = allArrayStorylistdes4[position];
			htmlTextPassages4 = allArrayStorylistpassages4[position];

			if (htmlTextPassages2 == null) {
				htmlTextPassages2 = "";
			}
			if (htmlText2 == null) {
				htmlText2 = "";
			}
			if (htmlTextPassages3 == null) {
				htmlTextPassages3 = "";
			}
			if (htmlText3 == null) {
				htmlText3 = "";
			}
			if (htmlTextPassages4 == null) {
				htmlTextPassages4 = "";
			}
			if (htmlText4 == null) {
				htmlText4 = "";
			}

			// Chosen once per page with the same two rules as the title highlight, then applied to
			// all eight strings.
			String pattern;

			if (ekezetes) {
				pattern = "(?i)" + Pattern.quote(searchString);
			} else {
				pattern = Utils.generateAccentPatternFromString(searchString);
			}

			if (ekezetes) {
				htmlText = htmlText.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");
				htmlTextPassages = htmlTextPassages.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");

				htmlText2 = htmlText2.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");
				htmlTextPassages2 = htmlTextPassages2.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");
				htmlText3 = htmlText3.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");
				htmlTextPassages3 = htmlTextPassages3.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");
				htmlText4 = htmlText4.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");
				htmlTextPassages4 = htmlTextPassages4.replaceAll(pattern,
						"<font color='#ff0000'>$0</font>");
			} else {
				htmlText = htmlText.replaceAll(pattern, "<font color='#ff0000'>$1</font>");
				htmlTextPassages = htmlTextPassages.replaceAll(pattern,
						"<font color='#ff0000'>$1</font>");

				htmlText2 = htmlText2.replaceAll(pattern,
						"<font color='#ff0000'>$1</font>");
				htmlTextPassages2 = htmlTextPassages2.replaceAll(pattern,
						"<font color='#ff0000'>$1</font>");
				htmlText3 = htmlText3.replaceAll(pattern,
						"<font color='#ff0000'>$1</font>");
				htmlTextPassages3 = htmlTextPassages3.replaceAll(pattern,
						"<font color='#ff0000'>$1</font>");
				htmlText4 = htmlText4.replaceAll(pattern,
						"<font color='#ff0000'>$1</font>");
				htmlTextPassages4 = htmlTextPassages4.replaceAll(pattern,
						"<font color='#ff0000'>$1</font>");
			}

			String name = null;

			// Each of the four parts becomes a bold coloured passages line followed by its
			// description, separated by <br><br>. The two branches differ only in that line's
			// colour. An empty part still leaves an empty div and its breaks.
			if (SettingsActivity.dayMode) {
				name = "<html><head>"
						+ "<style type=\"text/css\">body{color: "
						+ htmlFontColor+ ";"
						+ "}</style></head>"
						+ "<body>"
						+ "<div style='color:#497c3b'><b>"
						+ htmlTextPassages
						+ "</b></div>"
						+ htmlText
						+

						"<br><br>"
						+ "<div style='color:#497c3b'><b>"
						+ htmlTextPassages2
						+ "</b></div>"
						+ htmlText2
						+

						"<br><br>"
						+ "<div style='color:#497c3b'><b>"
						+ htmlTextPassages3
						+ "</b></div>"
						+ htmlText3
						+

						"<br><br>"
						+ "<div style='color:#497c3b'><b>"
						+ htmlTextPassages4
						+ "</b></div>"
						+ htmlText4
						+

						"<br><br>"
						+ "<br><br>"
						+ "</body></html>";
				// No base URL is given, so the page loads with no base URL; the UTF-8 mime type
				// and encoding match the default set above.
				webview.loadDataWithBaseURL(null, name, mimeType, encoding, null);
			} else {
				name = "<html><head>"
						+ "<style type=\"text/css\">body{color: "
						+ htmlFontColor+ ";"
						+ "}</style></head>"
						+ "<body>"
						+ "<div style='color:#ffcf10'><b>"
						+ htmlTextPassages
						+ "</b></div>"
						+ htmlText
						+

						"<br><br>"
						+ "<div style='color:#ffcf10'><b>"
						+ htmlTextPassages2
						+ "</b></div>"
						+ htmlText2
						+

						"<br><br>"
						+ "<div style='color:#ffcf10'><b>"
						+ htmlTextPassages3
						+ "</b></div>"
						+ htmlText3
						+

						"<br><br>"
						+ "<div style='color:#ffcf10'><b>"
						+ htmlTextPassages4
						+ "</b></div>"
						+ htmlText4
						+

						"<br><br>"
						+ "<br><br>"
						+ "</body></html>";
				webview.loadDataWithBaseURL(null, name, mimeType, encoding, null);
			}

			// The view is added to the container and also returned as the page key.
			container.addView(imageLayout, 0);
			return imageLayout;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view the pager no longer keeps.
			container.removeView((View) object);
		}

	}

	private int currentPosition = 0;
	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Reapplies the same immersive flags that onCreate sets.
	 */
	private Runnable decor_view_settings = new Runnable() {
		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		}
	};
	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a volume key the flags are reapplied 10 ms later; the event still goes to super,
		// so the key keeps its normal effect.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		return super.onKeyDown(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied whenever the window regains focus, for example after a dialog or another app.
		if (hasFocus)
			mSoftButtonsHandler.post(decor_view_settings);
	}


	/**
	 * Wires only the open button, which slides the drawer in from the right edge.
	 */
	private void storyMenu() {
		menuOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawer_layout.openDrawer(Gravity.RIGHT);
			}
		});

	}

	/**
	 * Copies the twelve fields at the given position into the Story fields and stores them as one
	 * Pojo; the argument order must match the Pojo constructor. Values may be null, or "" after a
	 * copy or share, and are stored as they are. The icon is then switched to the filled one.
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

		db.AddtoFavorite(new Pojo(Story_Id, Story_Chron, Story_Title,
				Story_Sub_Title, Story_Des, Story_Passages, Story_Des2,
				Story_Passages2, Story_Des3, Story_Passages3, Story_Des4,
				Story_Passages4));
		Toast.makeText(getApplicationContext(),
				mContext.getString(R.string.favorite_added), Toast.LENGTH_SHORT)
				.show();
		btnAddfavo.setImageResource(R.drawable.addedfavourite);
	}

	public void RemoveFav(int position) {
		Story_Id = allArrayStorylisid[position];
		// Only the id is passed, so removal depends on the id alone.
		db.RemoveFav(new Pojo(Story_Id));
		Toast.makeText(getApplicationContext(),
				mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT)
				.show();
		btnAddfavo.setImageResource(R.drawable.favourite);

	}

	/**
	 * Same header and icon logic as onPageSelected, run once for the start page because the
	 * listener is attached later. The local Story_Id shadows the field, so the field is not
	 * updated here.
	 */
	public void FirstFav() {
		int first = viewpagermain.getCurrentItem();
		fileTree.setText(allArrayStorySubtitle[first]);
		String Story_Id = allArrayStorylisid[first];
		List<Pojo> pojolist = db.getFavRow(Story_Id);
		if (pojolist.size() == 0) {
			btnAddfavo.setImageResource(R.drawable.favourite);
		} else {
			if (pojolist.get(0).getSId().equals(Story_Id)) {
				btnAddfavo.setImageResource(R.drawable.addedfavourite);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
