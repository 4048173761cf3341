/*
 * Shows one people category's subcategories, read from an XML asset chosen by the "id" intent
 * extra, and opens a story list for the tapped entry. onCreate loads saved settings into static
 * fields, sets fullscreen immersive mode, finds the views and calls parseXML. parseXML parses the
 * asset with a SAX handler, sorts the items by Hungarian collation and binds them to the adapter.
 * The tapped item's id and name go out under the same "id" and "catName" extras this screen reads.
 * A handler reapplies the immersive flags when focus returns or a volume key is pressed.
 */
package com.alrerex.people;

import android.annotation.SuppressLint;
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

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SubCategoryPeopleProphets_Activity extends Activity {

	Category_Adapter adaptercategory;
	ListView gridview;
	private RelativeLayout RLSubcategoryMain,RLSubCatMainHeader;
	/**
	 * Starts empty, so a failed parse still leaves a non-null list to sort and show; the click
	 * listener indexes into it by row position.
	 */
	ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
	private Item_Category objLatestBean;
	private ImageView btnbacklist, btn_favo;
	private TextView filetree;
	/**
	 * Static, so these hold the preferences and context of the most recently created instance.
	 */
	public static SharedPreferences prefs;
	public static Context mContext;
	String id, catName;
	
	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Reapplies the same immersive flags set in onCreate; posted through mSoftButtonsHandler,
	 * which is created on the main thread with this activity.
	 */
	private Runnable decor_view_settings = new Runnable(){
	     public void run(){
	          getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
	                                                           View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | 
	                                                           View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	     }
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("hu.alrerex.szentbiblia",
				MODE_PRIVATE);
		  mContext = this;

		// Copies saved settings into static fields that other screens read; keys never saved give
		// ads visible, a green theme and day mode.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.getWindow().addFlags(
                       WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				 View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(R.layout.activity_subcategory);

		
		RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
		RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);
		
		gridview = (ListView) findViewById(R.id.main_listview);
		btn_favo = (ImageView) findViewById(R.id.btn_favo);
		btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
		filetree = (TextView) findViewById(R.id.filetree);
		
		// In night mode only the main layout is darkened; the header gets its theme color at the
		// end of onCreate.
		if(!SettingsActivity.dayMode) {
		RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}
		
		// get the category data from the intent
		id = getIntent().getStringExtra("id");
		catName = getIntent().getStringExtra("catName");

		// Must run after the views are found and id and catName are read, since parseXML uses all
		// of them.
		parseXML();

		btnbacklist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				onBackPressed();
			}
		});

		btn_favo.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intentfav = new Intent(getApplicationContext(),
								Favorite_Activity.class);
						startActivity(intentfav);
						overridePendingTransition(R.anim.hold, R.anim.alpha_in);

					}
				});

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes itemsList, which was sorted in place before it reached the
				// adapter, so it matches the tapped row.
				objLatestBean = itemsList.get(position);
				String list = objLatestBean.getCatId().toString();
				String catname = objLatestBean.getCatName().toString();

				Intent intentlist = new Intent(getApplicationContext(),
						StoryListPeople_Activity.class);
				intentlist.putExtra("id", list);
				intentlist.putExtra("catName", catname);

				startActivity(intentlist);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);

			}

		});
		
        // Maps the saved theme name to a dark header color; a name with no branch, such as "red",
        // falls through every check and keeps green_dark.
        int themeColorDark = R.color.green_dark;
        if (SettingsActivity.themeColor.equals("green")) {
            themeColorDark = R.color.green_dark;
        } else {
            if (SettingsActivity.themeColor.equals("blue")) {
                themeColorDark = R.color.blue_dark;
            } else {
                if (SettingsActivity.themeColor.equals("turquoise")) {
                    themeColorDark = R.color.turquoise_dark;
                } else {
                    if (SettingsActivity.themeColor.equals("purple")) {
                        themeColorDark = R.color.purple_dark;
                    }else {
  					  if (SettingsActivity.themeColor.equals("brown")){
  						themeColorDark = R.color.brown_dark;
  						}else {
  						  if (SettingsActivity.themeColor.equals("pink")){
  							  themeColorDark = R.color.pink_dark; 
  						  }else{
  							  if (SettingsActivity.themeColor.equals("orange")){
  								themeColorDark = R.color.orange_dark;
  							  }
		  					}
					  	}
                    }
                }
            }
		}
        RLSubCatMainHeader.setBackgroundColor(getResources().getColor(themeColorDark));
        
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // volume keys bring back the system bars; hide them again shortly after
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	        // Reapplies the flags 10 ms later; the key event is still passed to super below, so
	        // the volume itself still changes.
	        mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus) {
	        // Only on gaining focus, for example after returning from another activity, because
	        // the system bars may have been shown meanwhile.
	        mSoftButtonsHandler.post(decor_view_settings);
	    }
	}

	/**
	 * Fills itemsList from "people/subcategory" plus id plus ".xml", for example id "3" reads
	 * people/subcategory3.xml, then sorts it and sets a new adapter on the list.
	 */
	private void parseXML() {

		filetree.setText(catName);
		try {
			Log.w("AndroidParseXMLActivity", "Start");

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
			xr.setContentHandler(myXMLHandler);

			/* Parse the xml-data from the assets. */

			xr.parse(new InputSource(getAssets().open(
					"people/subcategory" + id + ".xml")));

			// The handler owns the list it returns; this replaces the empty default only when
			// parsing finishes without an exception.
			itemsList = myXMLHandler.getItemsList();
		} catch (Exception e) {

			// Any failure, such as a missing asset or malformed XML, is only logged; itemsList
			// keeps its previous contents and the screen shows them.
			Log.w("AndroidParseXMLActivity", e);

		}
		final Locale hungarian = new Locale("hu", "HU");

		// sort by Hungarian alphabet
		Collections.sort(itemsList, new Comparator<Item_Category>() {
			public int compare(Item_Category object1, Item_Category object2) {
				// Compares names with Hungarian collation rules instead of raw character codes, so
				// accented names sort by the Hungarian alphabet.
				Collator hungarianCollator = Collator.getInstance(hungarian);
				return hungarianCollator.compare(object1.getCatName(), object2.getCatName());
			}
		});

		// The adapter is given this same itemsList, so adapter rows and click positions share one
		// order.
		adaptercategory = new Category_Adapter(this,
				R.layout.subcategory_item, itemsList);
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
		// Handle item selection
		switch (item.getItemId()) {
		// Opens the About screen with the same transition used for the other screens.
		case R.id.About:
			Intent intentabout = new Intent(getApplicationContext(),
					AboutActivity.class);
			startActivity(intentabout);
			overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			break;
		default:
			break;
		}
		// Every selection, About included, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
