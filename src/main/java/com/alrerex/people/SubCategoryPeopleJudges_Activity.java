/*
 * Shows one list of people sub-categories read from a bundled XML asset, sorted by name with
 * Hungarian collation, and opens the story list for the tapped row. onCreate loads shared
 * preferences into static settings fields, makes the window full-screen and immersive, and reads
 * the category id and name from the launching intent. It then calls parseXML, which fills
 * itemsList and binds it to the list through Category_Adapter. Row taps read the same itemsList by
 * position and pass the row's id and name on under the extra keys this screen itself reads. The
 * header color and night background follow the loaded settings, and a handler re-applies the
 * immersive flags after volume keys or regained focus.
 */
package com.alrerex.people;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex.adapters.Category_Adapter;
import com.alrerex.item.Item_Category;
import com.alrerex.storybook.AboutActivity;
import com.alrerex.storybook.AdFreeActivity;
import com.alrerex.storybook.Favorite_Activity;
import com.alrerex.storybook.SettingsActivity;
import com.alrerex.storybook.StoryListPeople_Activity;
import com.alrerex.xmlhandler.SubCategory_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SubCategoryPeopleJudges_Activity extends Activity {
	
	private TextView fileTree;
	private ImageView btnbacklist;
	private ImageView btn_favo;

	private RelativeLayout RLSubcategoryMain, RLSubCatMainHeader;
	
	/**
	 * Starts empty, so the list shows no rows if parsing fails; on success parseXML replaces it
	 * with the handler's list.
	 */
	ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
	Category_Adapter adaptercategory;
	ListView gridview;
	/**
	 * id selects the asset file in parseXML and catName becomes the header text; both come from
	 * the launching intent.
	 */
	String id,catName;
	private Item_Category objLatestBean;

	/**
	 * Static, so each new instance of this screen overwrites the preferences and context that any
	 * other code reads through these fields.
	 */
	public static SharedPreferences prefs;
	public static Context mContext;

	/* Immersive Mode */
	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Re-applies the same immersive flags set in onCreate; onKeyDown and onWindowFocusChanged post
	 * it so the status and navigation bars hide again after they reappear.
	 */
	private Runnable decor_view_settings = new Runnable() {
		public void run() {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //Immersive mode
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE //keep layout stable
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //hide navigation
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //hide status bar and keep screen area
							| View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation
			);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView further down; this call and the
		// later one both come before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("hu.alrerex.szentbiblia",
				Context.MODE_PRIVATE);
		mContext = this;

		// Defaults apply when a key was never saved: ads visible, green theme, day mode.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on

		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //Immersive mode
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE //keep layout stable
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //hide navigation
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //hide status bar and keep screen area
								| View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation
				);
		setContentView(R.layout.activity_subcategory);

		RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
		RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);

		gridview = (ListView) findViewById(R.id.main_listview);

		btn_favo = (ImageView) findViewById(R.id.btn_favo);
		btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
		fileTree = (TextView) findViewById(R.id.filetree);

		// Only night mode changes the background; in day mode the layout's own background stays.
		if (SettingsActivity.dayMode == false) {
			RLSubcategoryMain
					.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}

		// If the id extra is missing, string concatenation in parseXML builds the path
		// people/subcategorynull.xml; if that asset cannot be opened, the caught exception leaves
		// the list empty.
		Intent i = getIntent();
		// Receiving the Data
		id = i.getStringExtra("id");
		catName = i.getStringExtra("catName");

		// Calling a Function to get the Category Items

		parseXML();
		
		// Back button returns to the previous screen
		btnbacklist.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Runs the normal back handling, so this button and the hardware back key behave
				// the same.
				onBackPressed();

			}
		});
		
		btn_favo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intentfav = new Intent(getApplicationContext(),
						Favorite_Activity.class);

				startActivity(intentfav);
				// Must come right after startActivity to replace the system's default transition
				// with these two animations.
				overridePendingTransition(R.anim.hold,
						R.anim.alpha_in);

			}
		});
		

		gridview.setOnItemClickListener(new OnItemClickListener() {
			// The long id parameter hides the field id inside this method; the extras sent come
			// from the tapped row, not from this screen's own id.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position lines up with itemsList because parseXML built the adapter from that
				// same list, after sorting it.
				objLatestBean = itemsList.get(position);

				String list = objLatestBean.getCatId().toString();
				String catname = objLatestBean.getCatName().toString();


				// Starting new intent
				Intent intentlist = new Intent(getApplicationContext(),
						StoryListPeople_Activity.class);

				// Sending category id and name to Activity

				intentlist.putExtra("id", list);
				// Same extra keys this screen reads in onCreate, so the next screen receives its
				// category the same way.
				intentlist.putExtra("catName", catname);


				startActivity(intentlist);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);

			}
		});


		// Starts at green so an unknown theme string falls back to it: "blue" picks blue_dark,
		// while "red" keeps green_dark.
		int toolBarColor = R.color.green_dark;
		if (SettingsActivity.themeColor.equals("green")) {
			toolBarColor = R.color.green_dark;
		} else if (SettingsActivity.themeColor.equals("blue")) {
			toolBarColor = R.color.blue_dark;
		} else if (SettingsActivity.themeColor.equals("turquoise")) {
			toolBarColor = R.color.turquoise_dark;
		} else if (SettingsActivity.themeColor.equals("purple")) {
			toolBarColor = R.color.purple_dark;
		} else if (SettingsActivity.themeColor.equals("brown")) {
			toolBarColor = R.color.brown_dark;
		} else if (SettingsActivity.themeColor.equals("pink")) {
			toolBarColor = R.color.pink_dark;
		} else if (SettingsActivity.themeColor.equals("orange")) {
			toolBarColor = R.color.orange_dark;
		}

		RLSubCatMainHeader.setBackgroundColor(getResources().getColor(toolBarColor));
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reposts the immersive flags 10 ms after a volume key so the bars hide again; returning
		// super's result still lets the key change the volume.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only on gaining focus, for example when a dialog or another screen closes, because the
		// bars may have shown meanwhile.
		if (hasFocus) {
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}

	private void parseXML() {
		
		// Set before parsing so the header shows the title even when the asset fails to load.
		fileTree.setText(catName);

		try {

			Log.w("AndroidParseXMLActivity", "Start");
			/* Handling XML */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
			xr.setContentHandler(myXMLHandler);

			// The id picks the file: an id of "3" opens people/subcategory3.xml from the app's
			// assets.
			InputStream objInput = this.getAssets().open(
					"people/subcategory" + id + ".xml");

			xr.parse(new InputSource(objInput));

			// Only reached when parsing finishes; on any exception itemsList keeps its earlier
			// contents.
			itemsList = myXMLHandler.getItemsList();

		} catch (Exception e) {
			/* Log any error. */
			Log.w("AndroidParseXMLActivity", e);
		}
		// Sorting sits outside the try, so it also runs after a failure; on an empty list it
		// changes nothing.
		final Locale hungarian = new Locale("hu", "HU");
		Collections.sort(itemsList, new Comparator<Item_Category>() {
			@Override
			public int compare(Item_Category o1, Item_Category o2) {
				// A Hungarian collator compares names by Hungarian alphabet rules instead of raw
				// character values, so accented letters sort near their base letters.
				Collator hungarianCollator = Collator.getInstance(hungarian);
				return hungarianCollator.compare(o1.getCatName(), o2.getCatName());
			}
		});

		// Set value to adapter and set value to gristview
		adaptercategory = new Category_Adapter(this, R.layout.subcategory_item,
				itemsList);
		// Binding after the sort makes the list order match itemsList, which the click listener
		// indexes by position.
		gridview.setAdapter(adaptercategory);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only About starts a screen; every item, About included, still returns the superclass
		// result.
		switch (item.getItemId()) {

		case R.id.About:
			Intent intentabout = new Intent(getApplicationContext(),
					AboutActivity.class);
			startActivity(intentabout);
			overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
