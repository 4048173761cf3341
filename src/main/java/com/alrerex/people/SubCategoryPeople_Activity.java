/*
 * Shows the People subcategories as a list, searches the People category, and opens a separate
 * activity for each of the first five rows. onCreate copies shared preferences into static fields
 * on other activities and puts the window into immersive fullscreen. It then wires the search
 * panel and buttons, reads the intent extras and calls parseXML, which fills the list from a
 * bundled XML asset. Last, it applies the theme colours. The immersive flags are set again
 * whenever the window regains focus or a volume key is pressed, because either can bring the
 * system bars back.
 */
package com.alrerex.people;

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
import com.alrerex.xmlhandler.SubCategory_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SubCategoryPeople_Activity extends AppCompatActivity {

	/**
	 * Created when the activity object is constructed, so it posts to the main thread's looper,
	 * where the decor view may be changed.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Hides the status and navigation bars while keeping a stable layout that extends behind them;
	 * IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again on their
	 * own. The same Runnable is run from onCreate, onKeyDown and onWindowFocusChanged.
	 */
	private Runnable decor_view_settings = new Runnable() { public void run() { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); } };
	/**
	 * Static and reassigned on every onCreate, so they point at the most recently created
	 * instance; the listeners below read prefs to persist and build search options.
	 */
	public static SharedPreferences prefs;
	public static Context mContext;
	/**
	 * Actually a ListView; it is disabled while the search options panel is open so taps don't
	 * fall through to the rows.
	 */
	ListView gridview;
	/**
	 * Filled by parseXML; list positions index straight into it in the item click listener.
	 */
	ArrayList<Item_Category> itemsList;
	Category_Adapter adaptercategory;

	private RelativeLayout RLSubCatMainHeader, RLSubcategoryMain;
	private LinearLayout LLSearchOptions;
	private CheckBox cbCimekben, cbIgehelyekben, cbTartalomban;
	private Item_Category objLatestBean;
	private ImageView btn_favo, btnbacklist;
	private ImageView searchButton;
	private TextView fileTree;

	/**
	 * Both come from the launching intent; catName is shown as the breadcrumb in fileTree by
	 * parseXML.
	 */
	String id;
	String catName;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, otherwise Android throws; both
		// requests here come before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;
		// Defaults when nothing is stored yet: ads visible, green theme, day mode. These statics
		// must be set before the theming code at the end of onCreate reads them.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);  // true if ads is visible
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green"); // actual color
		SettingsActivity.dayMode = prefs.getBoolean("light", true);   // true if day mode

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_FULLSCREEN hides the status bar at window level, and KEEP_SCREEN_ON stops the
		// display from sleeping while this screen is in front.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		decor_view_settings.run();  // no softbuttons
		setContentView(R.layout.activity_subcategory);

		//*****************************************************  BUTTONS  *******************************************************************************
		final ImageView btnSearchOptions = (ImageView) findViewById(R.id.btnSearchOptions);
		btnSearchOptions.setVisibility(View.VISIBLE);
		btnSearchOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LLSearchOptions is assigned further down, but this listener only runs on a click
				// after onCreate returns, so the field is set by then. isShown is false when the
				// panel or any ancestor is not visible.
				if(!LLSearchOptions.isShown()) {
					gridview.setEnabled(false);
					// The fade-in starts first and the panel is made visible in the same posted
					// run, so the animation plays on the appearing view.
					LLSearchOptions.postDelayed(new Runnable() {
						public void run() {
							Animation animAlphaIn = AnimationUtils.loadAnimation(SubCategoryPeople_Activity.this, R.anim.alpha_search_in);
							LLSearchOptions.startAnimation(animAlphaIn);
							LLSearchOptions.setVisibility(LinearLayout.VISIBLE);
						}
					}, 10L);
				} else {
					gridview.setEnabled(true);
					LLSearchOptions.postDelayed(new Runnable() {
						public void run() {
							Animation animAlphaOut = AnimationUtils.loadAnimation(SubCategoryPeople_Activity.this, R.anim.alpha_out);
							LLSearchOptions.startAnimation(animAlphaOut);
							LLSearchOptions.setVisibility(LinearLayout.GONE);
						}
					}, 10L);
				}
			}
		});

		LLSearchOptions = (LinearLayout) findViewById(R.id.LLSearchOptions);
		cbCimekben      = (CheckBox) findViewById(R.id.cbCimekben);
		cbIgehelyekben  = (CheckBox) findViewById(R.id.cbIgehelyekben);
		cbTartalomban   = (CheckBox) findViewById(R.id.cbTartalomban);
		// Every checkbox defaults to checked when no value is stored; each click writes the new
		// state under the same key with apply, which saves asynchronously.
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
		edittextSearch.setVisibility(EditText.VISIBLE);
		edittextSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction()==KeyEvent.ACTION_UP)){
					// Trimmed length must be at least 3. For example "ab " trims to "ab" (2) and
					// only shows a toast, while " abc" passes; the untrimmed text is what gets
					// sent to the search.
					if (edittextSearch.getText().toString().trim().length() < 3) {
						hideSoftKeyboard();
						Utils.showToast(mContext, getString(R.string.note_minimum_characters));
					} else {
						// The three checkboxes pick where to search; the accent option
						// "cbEkezetes" is read here but never written by this activity, and
						// defaults to false.
						SearchParams searchParams = new SearchParams(cbCimekben.isChecked(), cbIgehelyekben.isChecked(), cbTartalomban.isChecked(), prefs.getBoolean("cbEkezetes", false));
						Search.getInstance(SubCategoryPeople_Activity.this).search(BibleCateg.People, edittextSearch.getText().toString(), searchParams, new Search.SearchCallback() {
							@Override
							public void gotResults(BibleCateg categ, final String searchString, SearchParams searchParams, final Set<XmlDescription> xmls) {
								// The result set is copied into a list and sorted by
								// XmlDescription's natural order so it can go into the intent as a
								// Parcelable ArrayList; an empty set gives only a toast.
								if (xmls.size() != 0) {
									ArrayList<XmlDescription> xmlsReal = new ArrayList<>(xmls);
									Collections.sort(xmlsReal);
									Intent intent = new Intent(getApplicationContext(), SearchList_Activity.class);
									intent.putParcelableArrayListExtra("xmls", xmlsReal);
									intent.putExtra("search", searchString);
									intent.putExtra("searchParams", searchParams);
									startActivity(intent);
									overridePendingTransition(R.anim.hold, R.anim.alpha_in);
								} else {
									Toast.makeText(SubCategoryPeople_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
					// Only Enter key-up is consumed. Other keys, and Enter key-down, return false
					// so the EditText still handles typing.
					return true;
				}
				return false;
			}
		});

		RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
		RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);

		gridview = (ListView) findViewById(R.id.main_listview);
		btn_favo = (ImageView) findViewById(R.id.btn_favo);
		btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
		searchButton = (ImageView) findViewById(R.id.search_button);
		fileTree = (TextView) findViewById(R.id.filetree);

		// In night mode the whole screen gets the dark background; day mode keeps the layout's own
		// colour.
		if(!SettingsActivity.dayMode) RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));

		// Repeats the Enter-key logic exactly, so any change to the minimum length or the result
		// handling must be made in both places.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(edittextSearch.getText().toString().trim().length() < 3) {
					hideSoftKeyboard();
					Utils.showToast(mContext, getString(R.string.note_minimum_characters));
				} else {
					SearchParams searchParams = new SearchParams(cbCimekben.isChecked(), cbIgehelyekben.isChecked(), cbTartalomban.isChecked(), prefs.getBoolean("cbEkezetes", false));
					Search.getInstance(SubCategoryPeople_Activity.this).search(BibleCateg.People, edittextSearch.getText().toString(), searchParams, new Search.SearchCallback() {
						@Override
						public
						void gotResults(BibleCateg categ, final String searchString, SearchParams searchParams, final Set<XmlDescription> xmls) {
							if (xmls.size() != 0) {
								ArrayList<XmlDescription> xmlsReal = new ArrayList<XmlDescription>(xmls);
								Collections.sort(xmlsReal);
								Intent intent = new Intent(getApplicationContext(), SearchList_Activity.class);
								intent.putParcelableArrayListExtra("xmls", xmlsReal);
								intent.putExtra("search", searchString);
								intent.putExtra("searchParams", searchParams);
								startActivity(intent);
								overridePendingTransition(R.anim.hold, R.anim.alpha_in);
							} else {
								Toast.makeText(SubCategoryPeople_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});

		// These must be read before parseXML, which shows catName in the breadcrumb.
		id = getIntent().getStringExtra("id");
		catName = getIntent().getStringExtra("catName");
		parseXML();

		// ***Back button
		btnbacklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// ***Button Starred***
		btn_favo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentfav = new Intent(getApplicationContext(), Favorite_Activity.class);
				startActivity(intentfav);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row position is the index into itemsList; the tapped row's id and name are
				// passed on under the same "id" and "catName" keys this activity reads.
				objLatestBean = itemsList.get(position);

				String list = objLatestBean.getCatId().toString();
				String catname = objLatestBean.getCatName().toString();

				// Positions 0 to 4 each open their own activity; any later position matches no
				// branch and nothing happens.
				if (position == 0) {
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryPeopleApostles_Activity.class);
					intentlist.putExtra("id", list);
					intentlist.putExtra("catName", catname);
					startActivity(intentlist);
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				}
				if (position == 1) {
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryPeopleProphets_Activity.class);
					intentlist.putExtra("id", list);
					intentlist.putExtra("catName", catname);
					startActivity(intentlist);
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				}
				if (position == 2) {
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryPeopleKings_Activity.class);
					intentlist.putExtra("id", list);
					intentlist.putExtra("catName", catname);
					startActivity(intentlist);
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				}
				if (position == 3) {
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryPeopleJudges_Activity.class);
					intentlist.putExtra("id", list);
					intentlist.putExtra("catName", catname);
					startActivity(intentlist);
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				}
				if (position == 4) {
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryPeopleJacobsChildren_Activity.class);
					intentlist.putExtra("id", list);
					intentlist.putExtra("catName", catname);
					startActivity(intentlist);
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				}
			}
		});


		//set the header color
		int themeColorDark = R.color.green_dark;
		// Green values are the defaults, so an unrecognised themeColor string, say "red", matches
		// no branch and leaves the green colours in place.
		int themeColorSearch = R.drawable.advanced_search_options_green;
		int themeColorSearchIcon = R.drawable.advanced_search_green;
		if(SettingsActivity.themeColor.equals("green")){
			themeColorDark = R.color.green_dark;
			themeColorSearch = R.drawable.advanced_search_options_green;
			themeColorSearchIcon = R.drawable.advanced_search_green;
		} else if(SettingsActivity.themeColor.equals("blue")){
			themeColorDark = R.color.blue_dark;
			themeColorSearch = R.drawable.advanced_search_options_blue;
			themeColorSearchIcon = R.drawable.advanced_search_blue;
		} else if(SettingsActivity.themeColor.equals("turquoise")){
			themeColorDark = R.color.turquoise_dark;
			themeColorSearch = R.drawable.advanced_search_options_turquoise;
			themeColorSearchIcon = R.drawable.advanced_search_turquoise;
		} else if(SettingsActivity.themeColor.equals("purple")){
			themeColorDark = R.color.purple_dark;
			themeColorSearch = R.drawable.advanced_search_options_purple;
			themeColorSearchIcon = R.drawable.advanced_search_purple;
		} else if(SettingsActivity.themeColor.equals("brown")){
			themeColorDark = R.color.brown_dark;
			themeColorSearch = R.drawable.advanced_search_options_brown;
			themeColorSearchIcon = R.drawable.advanced_search_brown;
		} else if(SettingsActivity.themeColor.equals("pink")){
			themeColorDark = R.color.pink_dark;
			themeColorSearch = R.drawable.advanced_search_options_pink;
			themeColorSearchIcon = R.drawable.advanced_search_pink;
		} else if(SettingsActivity.themeColor.equals("orange")){
			themeColorDark = R.color.orange_dark;
			themeColorSearch = R.drawable.advanced_search_options_orange;
			themeColorSearchIcon = R.drawable.advanced_search_orange;
		}
		// Applied after every view is bound, using the themeColor loaded from prefs at the top of
		// onCreate.
		RLSubCatMainHeader.setBackgroundColor(getResources().getColor(themeColorDark));
		LLSearchOptions.setBackgroundResource(themeColorSearch);
		btnSearchOptions.setImageResource(themeColorSearchIcon);
	}

	/**
	 * Hides the soft keyboard before the short-query toast so the message is not covered by the
	 * keyboard.
	 */
	public void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// nothing to hide when no view has focus
		if (getCurrentFocus() == null) {
			return;
		}
		// getCurrentFocus is called a second time here; the check above ensures it was non-null.
		inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If we miss the event, try again in 10 ms
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) { mSoftButtonsHandler.postDelayed(decor_view_settings, 10); }
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, for example after a dialog closes or when returning from another
		// activity, resets the UI flags, so they are posted again.
		if (hasFocus) mSoftButtonsHandler.post(decor_view_settings);
	}

	/**
	 * Always parses the same asset, people/subcategory5.xml, whatever id was passed in, and builds
	 * the adapter from the result.
	 */
	private void parseXML() {

		fileTree.setText(catName);

		try {
			/* Create a new instance of the SAX parser */
			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/* Create the Handler to handle each of the XML tags. */
			SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			// The SAX handler collects one Item_Category per entry as the stream is read;
			// getItemsList is called only after parse returns.
			xr.parse(new InputSource(getAssets().open("people/subcategory5.xml")));
			itemsList = myXMLHandler.getItemsList();
		} catch (Exception e) {
			// Any failure (missing asset, bad XML) is only logged, and execution goes on to build
			// the adapter with whatever itemsList holds.
			Log.w("AndroidParseXMLActivity", e);
		}

		// Each row is inflated from subcategory_item; the adapter is set here, so the list is
		// populated before onCreate finishes.
		adaptercategory = new Category_Adapter(SubCategoryPeople_Activity.this, R.layout.subcategory_item, itemsList);
		gridview.setAdapter(adaptercategory);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// About is the only item handled here; every other item falls through to the
			// superclass, whose result is returned in all cases.
			case R.id.About:
				Intent intentabout = new Intent(getApplicationContext(), AboutActivity.class);
				startActivity(intentabout);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
