/*
 * Shows the sub-categories of one teaching category as a sorted list, and opens the chosen entry
 * in StoryListTeachings_Activity with type "word". onCreate loads the stored settings into static
 * fields of AdFreeActivity and SettingsActivity and makes the window full screen. It then reads
 * the "id" and "catName" extras and calls parseXML, which loads the matching asset XML, sorts it
 * and binds it to the list. The click handler reads from that same itemsList, so a row position
 * always points at the right item. A handler and runnable hide the system bars again after focus
 * returns or a volume key is pressed.
 */
package com.alrerex.teachings;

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

import com.alrerex.adapters.Teaching_Adapter;
import com.alrerex.item.Item_Category;
import com.alrerex.storybook.AboutActivity;
import com.alrerex.storybook.AdFreeActivity;
import com.alrerex.storybook.SettingsActivity;
import com.alrerex.storybook.StoryListTeachings_Activity;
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

public class SubCategoryTeachingsWord_Activity extends Activity {
	

	private RelativeLayout RLSubcategoryMain;
	Teaching_Adapter adaptercategory;
	String id, catName;
	private ImageView btnbacklist;
	private TextView fileTree;
	/**
	 * Starts as an empty list, so if parsing throws, the sort and the adapter still get a list and
	 * the screen simply shows no rows.
	 */
	ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
	private Item_Category objLatestBean;
	/**
	 * Static, so each onCreate of this activity replaces the value held for every instance.
	 */
	public static SharedPreferences prefs;
	private RelativeLayout RLSubCatMainHeader;
	private ImageView btn_favo;

	ListView gridview;

	public static Context mContext;
	
	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Used by both onKeyDown and onWindowFocusChanged. IMMERSIVE_STICKY lets the bars appear
	 * briefly on a swipe and then hide again by themselves.
	 */
	private Runnable decor_view_settings = new Runnable() {
	    public void run() {
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
	                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
	                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;
		// Copies the stored ad, theme and day-mode settings into static fields. The defaults are
		// ads visible, "green" and light mode.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		// The window feature and flags are set before setContentView, because Android requires
		// requestWindowFeature to be called before content is added.
		setContentView(R.layout.activity_subcategory);
		
		RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
		RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);
		gridview = (ListView) findViewById(R.id.main_listview);
		btn_favo = (ImageView) findViewById(R.id.btn_favo);
		btn_favo.setVisibility(View.INVISIBLE);
		btnbacklist = (ImageView)findViewById(R.id.btn_backiconlist);
		fileTree = (TextView) findViewById(R.id.filetree);
		
		// Night mode changes only the body background; the header colour comes from the theme
		// choice further down.
		if(SettingsActivity.dayMode == false)
		{
			RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}
		
		// parseXML needs these extras to be read first: id builds the asset path and catName
		// becomes the header text.
		id = getIntent().getStringExtra("id");
		catName = getIntent().getStringExtra("catName");
		

		parseXML();
		btnbacklist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// arg2 is the row position. Because the adapter was built on this same sorted
				// list, position n is the nth name in sorted order.
				objLatestBean = itemsList.get(arg2);
				String list = objLatestBean.getCatId().toString();
				String catname = objLatestBean.getCatName().toString();
				// The "type" extra is the only value that differs from the YouTube sub-category
				// screen, which passes "youtube".
				String type = "word";	
				
				Intent intentlist = new Intent(
						getApplicationContext(),
						StoryListTeachings_Activity.class);
				intentlist.putExtra("id", list);
				intentlist.putExtra("catName", catname);
				intentlist.putExtra("type", type);
				startActivity(intentlist);
				overridePendingTransition(R.anim.hold, R.anim.alpha_in);

			}
		});
		// Green is the default, so a theme name that matches none of the branches below still
		// gives a green header.
		int themeColorDark = R.color.green_dark;
		if(SettingsActivity.themeColor.equals("green"))
		{
			themeColorDark = R.color.green_dark;
		}
		else if(SettingsActivity.themeColor.equals("blue"))
		{
			themeColorDark = R.color.blue_dark;			
		}
		else if(SettingsActivity.themeColor.equals("turquoise"))
		{
			themeColorDark = R.color.turquoise_dark;
		}
		else if(SettingsActivity.themeColor.equals("purple"))
		{
			themeColorDark = R.color.purple_dark;
		}
		else if(SettingsActivity.themeColor.equals("brown"))
		{
			themeColorDark = R.color.brown_dark;
		}
		else if(SettingsActivity.themeColor.equals("pink"))
		{
			themeColorDark = R.color.pink_dark;
		}
		else if(SettingsActivity.themeColor.equals("orange"))
		{
			themeColorDark = R.color.orange_dark;
		}
		RLSubCatMainHeader.setBackgroundColor(getResources().getColor(themeColorDark));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
	        // hide the system bars again when a volume key is pressed.
	        mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
	    }   
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    super.onWindowFocusChanged(hasFocus);
	    // Only the gain of focus, for example on returning from another activity, hides the bars
	    // again. Losing focus does nothing.
	    if (hasFocus) 
	    {                           
	    	mSoftButtonsHandler.post(decor_view_settings);
	    }
	}

	/**
	 * Sets the header text, parses the category's asset file with SubCategory_XMLHandler, sorts
	 * the result and binds it to the list through a new Teaching_Adapter.
	 */
	private void parseXML() {

		
		fileTree.setText(catName);

		try {
			Log.w("AndroidParseXMLActivity", "Start");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();

			SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
			
			xr.setContentHandler(myXMLHandler);

			// The file name comes from the id extra: for id "5", the asset opened is
			// teachings/subcategory5.xml.
			xr.parse(new InputSource(getAssets().open("teachings/subcategory"+id+".xml")));

			

			itemsList = myXMLHandler.getItemsList();

		} catch (Exception e) {
			// A missing asset or malformed XML is only logged. itemsList keeps its earlier value,
			// and the code below still runs.
			Log.w("AndroidParseXMLActivity", e);
		}
		final Locale hungarian = new Locale("hu", "HU");
		// Orders entries by name using Hungarian collation rules rather than raw character codes.
		// A new Collator is fetched for every comparison.
		Collections.sort(itemsList, new Comparator<Item_Category>() {
		    @Override
		    public int compare(Item_Category a1, Item_Category a2) {
		        Collator hungarianCollator = Collator.getInstance(hungarian);
		        return hungarianCollator.compare(a1.getCatName(), a2.getCatName());
		    }
		}); 
		adaptercategory = new Teaching_Adapter(this,
				R.layout.teachings_subcategory_item, itemsList);
		gridview.setAdapter(adaptercategory);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Both sub-category screens use the same menu resource.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {

		case R.id.About:
			Intent intentabout = new Intent(
					getApplicationContext(),
					AboutActivity.class);
			startActivity(intentabout);
			overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			break;
		default:
			break;
		}
		// Always returns the result of super, including after the About screen has been opened.
		return super.onOptionsItemSelected(item);
	}
}
