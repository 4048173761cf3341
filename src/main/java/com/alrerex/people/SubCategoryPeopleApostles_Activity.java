/*
 * Shows a list of people subcategories read from an XML asset picked by the launching intent,
 * sorted by name, and opens the story list for the tapped row. onCreate copies stored preferences
 * into static settings fields, makes the window full-screen, binds the views and then calls
 * parseXML. parseXML parses the asset with a SAX handler, sorts the entries with a Hungarian
 * collator and hands them to the list adapter. The row click listener reads the same itemsList
 * field that parseXML filled, so a row position is also a list index. A Handler and a Runnable set
 * the immersive system UI flags again when focus returns and after volume key presses.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

	public class SubCategoryPeopleApostles_Activity extends Activity {

	    private Handler mSoftButtonsHandler = new Handler();

		/**
		 * Static, so each newly created instance of this activity overwrites both values, and they
		 * stay set after the activity is gone.
		 */
		public static Context mContext;
		private RelativeLayout RLSubcategoryMain;		
		private RelativeLayout RLSubCatMainHeader;
		public static SharedPreferences prefs;		
		Category_Adapter adaptercategory;
		private ImageView btn_favo;
		private ImageView btnbacklist;
		private TextView fileTree;
		ListView gridview;
		String id,catName;	
		/**
		 * Starts empty and is replaced only when parsing reaches the assignment from the handler;
		 * if parsing throws before that, this empty list is what gets sorted and shown.
		 */
		ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
		private Item_Category objLatestBean;		

		@Override
		public void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			
			// The defaults apply when a key is absent: ads visible, theme "green", light mode on,
			// so a first run gets a green header on the light background.
			prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
			mContext = this;
			AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
			SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
			SettingsActivity.dayMode = prefs.getBoolean("light", true);
		
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);			    
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    
	    	// Hides the status and navigation bars, and STICKY lets a swipe show them only for a
	    	// moment; decor_view_settings sets the same flag set, so the two must be changed
	    	// together.
	    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		        
			setContentView(R.layout.activity_subcategory);



			RLSubcategoryMain	=	(RelativeLayout) findViewById(R.id.RL_subcategory_main);
			RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);
			gridview = (ListView) findViewById(R.id.main_listview);
			btn_favo = (ImageView) findViewById(R.id.btn_favo);
			btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);
			fileTree = (TextView) findViewById(R.id.filetree);

			// check daymode
			if(SettingsActivity.dayMode == false) {
				RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
			}

			// The extras are read before parseXML runs because it builds the asset path from id
			// and writes catName to the header. It also comes after the findViewById calls because
			// it writes to fileTree and gridview.
			Intent intent = getIntent();
			id = intent.getStringExtra("id");
			catName=intent.getStringExtra("catName");
			
			//Here is the code need to parseXML
			parseXML();

			btnbacklist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			btn_favo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intentfav = new Intent(getApplicationContext(),
							Favorite_Activity.class);
					startActivity(intentfav);
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
					
				}
			});

			// The long id parameter hides the id field inside this method; the id passed on comes
			// from the tapped item's getCatId.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
				
					// position indexes itemsList as it is at click time, which is the sorted list
					// that parseXML gave to the adapter.
					objLatestBean = itemsList.get(position);
					String list = objLatestBean.getCatId().toString();
					String catname = objLatestBean.getCatName().toString();
					
					Intent intentlist = new Intent(getApplicationContext(), StoryListPeople_Activity.class);
					intentlist.putExtra("id", list);
					intentlist.putExtra("catName", catname);
					startActivity(intentlist);
					
					overridePendingTransition(R.anim.hold, R.anim.alpha_in);
				}
			});

        // Any value not matched below keeps green_dark; for example "purple" gives purple_dark,
        // while "red" stays green_dark.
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
        RLSubCatMainHeader.setBackgroundColor(getResources().getColor(themeColorDark));
	
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// For either volume key the flags are set again 10 ms later, after the key has already
    	// been passed to super.
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP ){
            mSoftButtonsHandler.postDelayed( decor_view_settings, 10);
    	}
    	return super.onKeyDown(keyCode, event);
    }

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
	        if(hasFocus){
	            mSoftButtonsHandler.post(decor_view_settings);
	        }
	}

    private Runnable decor_view_settings = new Runnable() {
        public void run() {
        	
	    	SubCategoryPeopleApostles_Activity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

	 
	/**
	 * Sets the header text, parses, sorts and attaches the adapter; the sort and the adapter steps
	 * also run after a failed parse.
	 */
	private void parseXML() {
		
		fileTree.setText(catName);

		try {
    		Log.w("AndroidParseXMLActivity", "Start");

    		//Get the SAX Parser factory
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		//Get the SAX Parser
    		SAXParser sp = spf.newSAXParser();
			//Get the XML Reader
    		XMLReader xr = sp.getXMLReader();
			//Create the Handler to handle each of the XML tags.
    		SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			
			// For example, id "3" opens people/subcategory3.xml; a missing extra puts the text
			// null into the asset name.
			xr.parse(new InputSource(getAssets().open("people/subcategory"+id+".xml")));
			
			itemsList = myXMLHandler.getItemsList();

			 } catch (Exception e) {
						// Any parse or I/O failure is only logged, so the screen still opens with
						// whatever itemsList holds at that point.
						Log.w("AndroidParseXMLActivity", e);
					}
		
			 // Hungarian collation orders accented names by that language's rules instead of by
			 // raw char values.
			 final Locale hungarian = new Locale("hu", "HU");
			 Collections.sort(itemsList, new Comparator<Item_Category>() {
			   public int compare(Item_Category a, Item_Category b) {
			      Collator hungarianCollator = Collator.getInstance(hungarian);
			      return hungarianCollator.compare(a.getCatName(), b.getCatName());
			   		}
			 		});
			 	
				// The adapter receives the sorted itemsList object itself, the same one the click
				// listener indexes.
				adaptercategory = new Category_Adapter(SubCategoryPeopleApostles_Activity.this, R.layout.subcategory_item, itemsList);
				gridview.setAdapter(adaptercategory);

				
       }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
    }

    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    // Only About is handled here; every item is then passed to super and its result is
	    // returned.
	    switch (item.getItemId()) {
			    case R.id.About:
			    Intent intentabout = new Intent(getApplicationContext(),
						AboutActivity.class);
			    startActivity(intentabout);
			    overridePendingTransition(R.anim.hold, R.anim.alpha_in);
			    break;

		    }
	    return super.onOptionsItemSelected(item);
    }
}
