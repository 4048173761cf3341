/*
 * Lists the people subcategories from the XML asset named by the intent's id, orders them by name
 * and starts the story list for whichever row is tapped. onCreate first loads stored preferences
 * into static settings, sets up a full-screen window and finds the views, then calls parseXML.
 * parseXML feeds the asset to a SAX handler, sorts the resulting items with a Hungarian collator
 * and attaches them to the list through the adapter. The click listener indexes that same
 * itemsList field. A Handler posts a Runnable that sets the immersive flags again when focus
 * returns and after volume key presses.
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

	public class SubCategoryPeopleJacobsChildren_Activity extends Activity {

		private Handler mSoftButtonsHandler = new Handler();
		
		/**
		 * Static, so the latest instance created writes both values, and other code can still
		 * reach them after this activity ends.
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
		 * Stays the empty list unless parsing gets as far as taking the handler's list; an early
		 * exception leaves this empty list to be sorted and shown.
		 */
		ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
		private Item_Category objLatestBean;		
			
		@Override
		public void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			
			// Missing keys fall back to ads visible, theme "green" and light mode, which gives a
			// green header on the light background.
			prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
			mContext = this;
			
			AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);

			SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
			SettingsActivity.dayMode = prefs.getBoolean("light", true);
		
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);			    
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    
	    	// Hides both system bars, and STICKY shows them only briefly after a swipe; the
	    	// Runnable below sets this same flag set, so both places must match.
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

			// These extras must be read before parseXML, which needs id for the asset path and
			// catName for the header. The views must already be found, since it writes to fileTree
			// and gridview.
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

			// The long id parameter hides the id field here; the extra sent on is taken from the
			// item's getCatId instead.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
				
					// position maps straight to itemsList, which at click time is the sorted list
					// parseXML passed to the adapter.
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

        // The starting value is the fallback, so an unknown name such as "red" keeps green_dark
        // while "orange" gives orange_dark.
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
    	// After a volume up or down press the flags are set again 10 ms later; the key itself
    	// still goes to super.
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP ){
            mSoftButtonsHandler.postDelayed( decor_view_settings, 10);
    	}
    	return super.onKeyDown(keyCode, event);
    }

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
	        // Runs only when focus is gained; losing focus does not touch the flags.
	        if(hasFocus){
	            mSoftButtonsHandler.post(decor_view_settings);
	        }
	}

    private Runnable decor_view_settings = new Runnable() {
        public void run() {
        	
	    	SubCategoryPeopleJacobsChildren_Activity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

	 
	/**
	 * Writes the header, parses, sorts and sets the adapter in that order; sorting and the adapter
	 * still run when parsing fails.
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
			
			// The asset name is built from the id extra, so id "7" reads people/subcategory7.xml,
			// and a null extra becomes the text null in the name.
			xr.parse(new InputSource(getAssets().open("people/subcategory"+id+".xml")));
			
			itemsList = myXMLHandler.getItemsList();

			 } catch (Exception e) {
						// Any failure is only logged, and the method goes on with whatever
						// itemsList holds.
						Log.w("AndroidParseXMLActivity", e);
					}
		
			 // The Hungarian collator ranks accented letters by that language's rules, not by raw
			 // char values.
			 final Locale hungarian = new Locale("hu", "HU");
			 Collections.sort(itemsList, new Comparator<Item_Category>() {
			   public int compare(Item_Category a, Item_Category b) {
			      Collator hungarianCollator = Collator.getInstance(hungarian);
			      return hungarianCollator.compare(a.getCatName(), b.getCatName());
			   		}
			 		});
			 	
				// The sorted itemsList object goes to the adapter as is, so adapter rows and the
				// click listener's indices refer to one list.
				adaptercategory = new Category_Adapter(SubCategoryPeopleJacobsChildren_Activity.this, R.layout.subcategory_item, itemsList);
				gridview.setAdapter(adaptercategory);

      }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
    }

    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    // Only the About item starts an activity; every item, handled or not, then goes to super,
	    // whose result is returned.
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
