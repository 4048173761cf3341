/*
 * Shows a list of stories read from a bundled XML asset, which is chosen by the "id" intent extra,
 * in alphabetical or chronological order according to a saved preference. onCreate loads the
 * settings and sets up an immersive full-screen window. It then calls exactly one of the two parse
 * methods, which fill twelve parallel string arrays in file order, sort the displayed item list
 * and attach the adapter. Tapping a row sends all the arrays, plus that row's story id, to
 * Full_Story_Activity. Changing the order saves the preference and restarts the activity, so
 * onCreate runs again under the new setting.
 */
package com.alrerex.storybook;

import android.annotation.SuppressLint;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Screen fields are set in onCreate. The list and array fields further down are filled by
 * whichever parse method onCreate picks.
 */
public class StoryListPeople_Activity extends Activity
{

	private ImageView menuOpen, menuClose, btnBackList, btnSortAbc, btnSortChron, btnHome;
	private RelativeLayout storyMenu;
	private RelativeLayout RLHeader, RLMain;
	private RelativeLayout menuBg;
	private DrawerLayout drawer_layout;
	/**
	 * Created when the activity is constructed on the main thread, so the posted system-UI
	 * runnable runs on the UI thread.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
	/**
	 * Static and reassigned on every onCreate from the same preferences file, so other code
	 * reading it sees the file of the latest instance.
	 */
	public static SharedPreferences prefs;

	
	StoryList_Adapter adapterstorylistry;
	ListView lsv;
		
	int textlength=0;
	
	/**
	 * Static reference to the most recently created instance, used for string lookups in the sort
	 * toasts.
	 */
	public static Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content view is set, which setContentView
		// does further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;

		// Copies stored settings into static fields of other activities; the defaults (ads
		// visible, ABC order, day mode, green) apply when a key was never saved.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.sortByAbc = prefs.getBoolean("abc", true);
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    // Hides the status and navigation bars in sticky immersive mode, so they show only briefly
	    // after a swipe; decor_view_settings re-applies the same flags later.
	    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		setContentView(R.layout.activity_storylist);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		lsv = (ListView) findViewById(R.id.listView1);
		
		btnBackList = (ImageView) findViewById(R.id.btn_backiconlist);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnSortAbc = (ImageView) findViewById(R.id.btn_sort_abc);
		// Both sort buttons start hidden; the parse method that runs reveals only the button for
		// the other order.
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
		
		// Night mode only swaps the main background colour here; the header colour comes from the
		// theme mapping at the end of onCreate.
		if(SettingsActivity.dayMode == false)
		{
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
		}
		
		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);
		
		// The lists collect each item field in file order while parsing; the parse loops append to
		// them and never clear them first.
		allListStorylisid = new ArrayList<>();
		allListStorylisChron = new ArrayList<>();
		allListStorylisttitle = new ArrayList<>();
		allListStorySubtitle = new ArrayList<>();
		allListStorylistdes = new ArrayList<>();
		allListStorylistpassages = new ArrayList<>();
				
		allListStorylistdes2 = new ArrayList<>();
		allListStorylistpassages2 = new ArrayList<>();
		allListStorylistdes3 = new ArrayList<>();
		allListStorylistpassages3 = new ArrayList<>();	
		allListStorylistdes4 = new ArrayList<>();
		allListStorylistpassages4 = new ArrayList<>();	
		
		// Each array starts with length zero so the parse loops can pass it to toArray, which then
		// allocates a right-sized array of the same type.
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
	
		// id selects which asset file is parsed, and catName is the label shown in fileTree; both
		// come from the launching intent.
		id=getIntent().getStringExtra("id");
		catName=getIntent().getStringExtra("catName");
		

		// sortByAbc was just read from the "abc" preference, so this picks the order the user last
		// chose.
		if(SettingsActivity.sortByAbc == true)
		{
		parseXMLabc();
		}
		else if (SettingsActivity.sortByAbc == false)
		{
		parseXMLchronology();
		}
		else
		{
		parseXMLabc();
		}
		
		// Only wires the button that opens the drawer; the drawer's own layout handles closing.
		storyMenu();
		
		btnBackList.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
        }); 
		
		btnHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Starts Category_Activity without finishing this one, so this list stays on the
				// back stack.
				Intent home = new Intent(StoryListPeople_Activity.this, Category_Activity.class);
				startActivity(home);
			}
        }); 
	
		btnSortAbc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// apply updates the in-memory preferences at once and writes to disk later, so the
				// restarted onCreate already reads the new value.
				prefs.edit().putBoolean("abc", true).apply();
				// Finishing and starting the same intent rebuilds the screen with the same id and
				// catName extras, and the new onCreate re-parses in the chosen order.
				finish();
				startActivity(getIntent());
				overridePendingTransition(R.anim.hold,R.anim.alpha_in);
				Toast.makeText(StoryListPeople_Activity.this, mContext.getString(R.string.settings_ordered_by_ABC) , Toast.LENGTH_SHORT).show();

			}
        }); 
	
		btnSortChron.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If any step throws, the user gets the "not possible" toast instead of the
				// confirmation, and the preference may or may not have been written.
				try {
				
				prefs.edit().putBoolean("abc", false).apply();
				finish();
				startActivity(getIntent());
				overridePendingTransition(R.anim.hold,R.anim.alpha_in);
				Toast.makeText(StoryListPeople_Activity.this, mContext.getString(R.string.settings_ordered_by_chron) , Toast.LENGTH_SHORT).show();
				
		            } catch (Exception e) { 
				Toast.makeText(StoryListPeople_Activity.this, mContext.getString(R.string.settings_ordered_by_chron_not_possible) , Toast.LENGTH_LONG).show();  }
			}
        }); 
		
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
				{
					// Reads from the sorted list, so the row position matches what the user sees.
					// The item's story id is then parsed as a decimal integer, and non-numeric id
					// text throws NumberFormatException.
					objLatestBean	=	itemsListstorylist.get(position);
					int pos = Integer.parseInt(objLatestBean.getStoryId() );
	
					Intent intshow = new Intent(StoryListPeople_Activity.this, Full_Story_Activity.class);

					// The receiver gets the story id rather than the row index, because the arrays
					// below stay in XML file order while the visible list was re-sorted.
					intshow.putExtra("POSITION", pos);
					// All twelve parallel arrays are sent, so the full story screen can reach
					// every story in this category, not just the tapped one.
					intshow.putExtra("StoryId",allArrayStorylisid);
					intshow.putExtra("StoryChron",allArrayStorylisChron);
					intshow.putExtra("StoryTitle",allArrayStorylisttitle);
					intshow.putExtra("StorySubTitle",allArrayStorySubtitle);
					intshow.putExtra("StoryDes",allArrayStorylistdes);
					intshow.putExtra("StoryPassages",allArrayStorylistpassages);
		
					
					intshow.putExtra("StoryDes2",allArrayStorylistdes2);
					intshow.putExtra("StoryPassages2",allArrayStorylistpassages2);
					
					intshow.putExtra("StoryDes3",allArrayStorylistdes3);
					intshow.putExtra("StoryPassages3",allArrayStorylistpassages3);
					
					intshow.putExtra("StoryDes4",allArrayStorylistdes4);
					intshow.putExtra("StoryPassages4",allArrayStorylistpassages4);
		
					startActivity(intshow);
				}
		});
		
		
		// Starts at green so that an unrecognised stored colour name falls back to the green
		// header and menu.
		int themeColorDark = R.color.green_dark;
		if (SettingsActivity.themeColor.equals("green"))
		{
			themeColorDark = R.color.green_dark;
		}
		else if (SettingsActivity.themeColor.equals("blue"))
		{
			themeColorDark = R.color.blue_dark;
		}
		else if (SettingsActivity.themeColor.equals("turquoise"))
		{
			themeColorDark = R.color.turquoise_dark;
		}
		else if (SettingsActivity.themeColor.equals("purple"))
		{
			themeColorDark = R.color.purple_dark;
		}
		else if (SettingsActivity.themeColor.equals("brown"))
		{
			themeColorDark = R.color.brown_dark;
		}
		else if (SettingsActivity.themeColor.equals("pink"))
		{
			themeColorDark = R.color.pink_dark;
		}
		else if (SettingsActivity.themeColor.equals("orange"))
		{
			themeColorDark = R.color.orange_dark;
		}
		
		// The header and the drawer menu share the one dark shade picked above.
		RLHeader.setBackgroundColor(getResources().getColor(themeColorDark));
		storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Pressing volume keys can bring the system bars back; re-applying the flags 10 ms later
		// hides them again. The key is still passed on, so the volume changes.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			// Regaining focus, for example after a dialog or returning from another app,
			// re-applies immersive mode because the system may have reset it.
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}

	/**
	 * Shared by the key and focus handlers so both set exactly the same system-UI flags as
	 * onCreate.
	 */
	private Runnable decor_view_settings = new Runnable()
	{
		@Override
		public void run()
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	};
		
	private void storyMenu()
	{
		menuOpen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the drawer that is anchored to the right edge of the screen.
				drawer_layout.openDrawer(Gravity.RIGHT);
			}
		});
	}
	
	
	
	/**
	 * Scratch reference that the parse loops and the row click handler both overwrite.
	 */
	private Item_StoryList objLatestBean;
	ArrayList<Item_StoryList> itemsListstorylist;
	
	/**
	 * Parallel arrays: index i of each one holds one field of the i-th item as it appears in the
	 * XML file, before any sorting.
	 */
	String[] allArrayStorylisttitle,  allArrayStorySubtitle, allArrayStorylisid, allArrayStorylisChron, allArrayStorylistdes, allArrayStorylistpassages, allArrayStorylistdes2, allArrayStorylistpassages2,allArrayStorylistdes3,allArrayStorylistpassages3,allArrayStorylistdes4,allArrayStorylistpassages4 ;
	ArrayList<String> allListStorylistdes, allListStorylistpassages, allListStorylistdes2, allListStorylistpassages2, allListStorylistdes3, allListStorylistpassages3,allListStorylistdes4, allListStorylistpassages4  ;

	ArrayList<String> allListStorylisid, allListStorylisttitle, allListStorySubtitle, allListStorylisChron;
	String catName;
	String id;
	
	/**
	 * Bar text that shows the category name passed in as catName.
	 */
	private TextView fileTree;
	
	
	/**
	 * Loads the category's items, fills the parallel arrays in file order, then sorts only the
	 * displayed list by title and binds it to the ListView.
	 */
	@SuppressLint("DefaultLocale")
	private void parseXMLabc()
	{
		// Reveals the button for the opposite (chronological) order, since ABC order is the
		// current one.
		btnSortChron.setVisibility(View.VISIBLE);
		fileTree.setText(catName);
		
		try {

			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			// The asset name is built from the id extra; for example, id "3" opens
			// people/categoryitem_3.xml.
			xr.parse(new InputSource(getAssets().open("people/categoryitem_"+id+".xml")));
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
			// A parse failure is only logged and execution continues to the loop below, which
			// reads whatever itemsListstorylist holds at that point.
			Log.w("AndroidParseXMLActivity", e);
		}

		// Runs once per parsed item, in document order, adding that item's twelve fields to the
		// matching lists.
		for (int i = 0; i < itemsListstorylist.size(); i++) {
			
			objLatestBean	=	itemsListstorylist.get(i);
			
			allListStorylisid.add(objLatestBean.getStoryId());
			// The list is one element larger than the array passed in, so toArray returns a new
			// array each pass: after the first item the list has size 1, the passed array has
			// length 0, and a new length-1 array replaces it.
			allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);
					
			allListStorylisChron.add(objLatestBean.getStoryChron());
			allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);
			
			allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);
			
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


		// ABC order
		final Locale hungarian = new Locale("hu", "HU");	
		// Sorting happens after the arrays were built, so only the visible list changes order.
		// Titles are compared with a Hungarian-locale Collator, which is fetched again for each
		// comparison.
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() { @Override public int compare(Item_StoryList storylist1, Item_StoryList storylist2) {
		Collator hungarianCollator = Collator.getInstance(hungarian); return hungarianCollator.compare(storylist1.getStoryTitle(),storylist2.getStoryTitle()); } } );


		// The adapter gets the sorted list itself, so row positions in the view match indexes in
		// itemsListstorylist.
		adapterstorylistry = new StoryList_Adapter(this,R.layout.storylist_item,itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);
	
	} 

	// chronology order
	@SuppressLint("DefaultLocale")
	private void parseXMLchronology()
	{
		// Same loading and array filling as parseXMLabc, but it reveals the ABC button and sorts
		// the visible list by the chron field.
		btnSortAbc.setVisibility(View.VISIBLE);
	
		fileTree.setText(catName);
		
		try {

			Log.w("AndroidParseXMLActivity", "Start");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
			xr.setContentHandler(myXMLHandler);
			// Reads the same asset as parseXMLabc; the two methods differ only in which button
			// they show and which field they sort on.
			xr.parse(new InputSource(getAssets().open("people/categoryitem_"+id+".xml")));
			itemsListstorylist = myXMLHandler.getItemsList();

		} catch (Exception e) {
			Log.w("AndroidParseXMLActivity", e);
		}

		for (int i = 0; i < itemsListstorylist.size(); i++) {
			
			objLatestBean	=	itemsListstorylist.get(i);
			
			allListStorylisid.add(objLatestBean.getStoryId());
			allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);
				
			allListStorylisChron.add(objLatestBean.getStoryChron());
			allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);
			
			allListStorylisttitle.add(objLatestBean.getStoryTitle());
			allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);
			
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
			// After this loop the arrays are in file order here too, so the data sent on a row tap
			// is the same whichever order is active.
			allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
			
		}


		// Chronology order
		final Locale hungarian = new Locale("hu", "HU");	
		// The chron values are compared as text with the Hungarian collator, not as numbers, so
		// the order follows the collation of those strings.
		Collections.sort(itemsListstorylist, new Comparator<Item_StoryList>() { @Override public int compare(Item_StoryList storylist1, Item_StoryList storylist2) {
		Collator hungarianCollator = Collator.getInstance(hungarian); return hungarianCollator.compare(storylist1.getStoryChron(),storylist2.getStoryChron()); } } );


		// Binds the chronologically sorted list to the ListView, so the row tap handler indexes
		// into this order.
		adapterstorylistry = new StoryList_Adapter(this,R.layout.storylist_item,itemsListstorylist);
		lsv.setAdapter(adapterstorylistry);
		
	} 

		/**
		 * Returning true asks the framework to show the inflated menu wherever the window can
		 * display one.
		 */
		@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
