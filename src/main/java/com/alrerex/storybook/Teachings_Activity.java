/*
 * Shows a set of teachings passed in by the launching intent as parallel string arrays, one
 * ViewPager page each, with each page rendered as HTML in a WebView that holds either text with an
 * image or an embedded video. onCreate copies saved settings into static fields of other
 * activities, wires the header buttons and picks the starting page by matching the intent's
 * POSITION against the ids. The page-change listener and the favourite button both look up
 * DatabaseHandler by the current page's id, so the heart icon reflects whether a favourite row
 * exists. The adapter's setPrimaryItem keeps the shared webview field on the visible page, which
 * the back button and back key blank before opening the subcategory list. Full-screen immersive
 * flags are set again on focus gain and after volume keys.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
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

import com.alrerex.favorite.DatabaseHandler;
import com.alrerex.favorite.Pojo;
import com.alrerex.teachings.SubCategoryTeachings_Activity;
import com.google.android.gms.ads.AdView;

import hu.alrerex.szentbiblia.R;

import java.util.List;

public class Teachings_Activity extends Activity {

	WebView webview;
	private ImageView btnHome, btnBackfull, btnAddfavo, btnCopy, btnShare, menuOpen, menuClose;
	private RelativeLayout RLHeadersection, RLMain, menuBg, storyMenu;
	/**
	 * Parallel arrays indexed by page position; onCreate fills only the id, title, image, subtitle
	 * and des arrays, and no other array in this class is assigned.
	 */
	String[] allArrayStorylisid, allArrayStorylisttitle, allArrayStorylistimage, allArrayStorySubtitle, allArrayStorylistdes, allArrayStorylistdes2, 
																allArrayStorylistdes3, allArrayStorylistdes4;
	String[] allArrayStorylistpassages, allArrayStorylistpassages2, allArrayStorylistpassages3, allArrayStorylistpassages4, allArrayStorylisChron;
	Bitmap bgr;
	ViewPager viewpagermain;
	int position;
	private TextView fileTree;
	public DatabaseHandler db;
	/**
	 * Hold the values of the favourite last built or removed; onPageSelected also overwrites
	 * Story_Id with the shown page's id.
	 */
	String Story_Id, Story_Chron, Story_Title, Story_Sub_Title, Story_Des, Story_Passages,
		Story_Des2, Story_Passages2, Story_Des3, Story_Passages3, Story_Des4, Story_Passages4;
	/**
	 * Static and set in onCreate; the adapter reads the font size from prefs, and the toasts read
	 * their strings through mContext.
	 */
	public static Context mContext;
	public static SharedPreferences prefs;
	
	private DrawerLayout drawer_layout;
	private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// When a key is absent, the defaults below give ads visible, day mode and the green theme.
		prefs = getSharedPreferences("hu.alrerex.szentbiblia", MODE_PRIVATE);
		mContext=this;
		
		// Copied into other activities' static fields, which this class then reads: dayMode for
		// page colours and themeColor for the header.
		AdFreeActivity.adsVisible=prefs.getBoolean("visible", true);
		SettingsActivity.dayMode=prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Hides both system bars; with IMMERSIVE_STICKY a swipe shows them briefly and they hide
		// again without clearing these flags.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
			    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
			    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			setContentView(R.layout.full_story_activity);
			
		// init.
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		// The ad view is hidden here whatever adsVisible holds.
		mAdView.setVisibility(View.GONE);
		
		fileTree = (TextView) findViewById(R.id.filetree);
		btnBackfull = (ImageView) findViewById(R.id.btn_backicondetails);
		btnAddfavo = (ImageView) findViewById(R.id.btn_favadd);
		btnCopy = (ImageView) findViewById(R.id.btn_copy);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		// The close button starts hidden and not clickable; storyMenu gives a listener only to the
		// open button.
		menuClose.setVisibility(View.INVISIBLE);menuClose.setClickable(false);
		storyMenu = (RelativeLayout) findViewById(R.id.layout_menu);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);menuBg.setVisibility(View.INVISIBLE);
		RLHeadersection = (RelativeLayout) findViewById(R.id.RL_headersection);
		RLMain = (RelativeLayout) findViewById(R.id.RL_main);
		
		// animation
		
		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

		// night / day mode
		if (!SettingsActivity.dayMode) {
			RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark
				));
		}
		
		// menu
		storyMenu();
		
		// get data from previous intent
		
		Intent FullStory_Intent = getIntent();
		// Defaults to 0 when the extra is missing; here it holds a story id value, not a pager
		// index.
		currentPosition = FullStory_Intent.getIntExtra("POSITION", 0);
		// getCount uses the des array's length, so each array read by the adapter must be at least
		// that long or building a page throws.
		allArrayStorylisid = FullStory_Intent.getStringArrayExtra("StoryId");
		allArrayStorylisttitle = FullStory_Intent
				.getStringArrayExtra("StoryTitle");
		allArrayStorylistimage = FullStory_Intent
				.getStringArrayExtra("StoryImage");
		allArrayStorySubtitle = FullStory_Intent
				.getStringArrayExtra("StorySubTitle");
		allArrayStorylistdes = FullStory_Intent
				.getStringArrayExtra("StoryDes");
		
		viewpagermain = (ViewPager) findViewById(R.id.story_viewpager);
		MyPagerAdapter adapter = new MyPagerAdapter();
		// The adapter is set before setCurrentItem so that the page index chosen below exists.
		viewpagermain.setAdapter(adapter);
		
		int i = 0;
        boolean value = false;
       
		// The intent's POSITION value is matched as text against the story ids rather than used as
		// a pager index. The id equal to its decimal digits wins, and i ends up as that id's index.
		for (String cur : allArrayStorylisid) {
            if (cur.equals(String.valueOf(currentPosition))) {value = true;break;}
            else i++;
        }
		
		// When no id equals the value, the pager stays on page 0.
		if (value==true) viewpagermain.setCurrentItem(i);
		
		// Must exist before the manual onPageSelected call below, which queries it.
		db = new DatabaseHandler(this);

		btnBackfull.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Loading a blank page into the visible page's WebView replaces its content, which
				// ends any embedded video before the list opens.
				webview.loadUrl("about:blank");
				Intent back = new Intent(Teachings_Activity.this,
						SubCategoryTeachings_Activity.class);
				startActivity(back);

			}
		});
		OnPageChangeListener pageChange = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				
				// Reads the current item rather than arg0; after a selection both give the same
				// index.
				int position = viewpagermain.getCurrentItem();
				fileTree.setText(allArrayStorySubtitle[position]);
				Story_Id = allArrayStorylisid[position];
				List<Pojo> pojolist = db.getFavRow(Story_Id);
				// An empty result marks the page as not a favourite; a row whose SId matches shows
				// the filled icon, and any other row leaves the icon as it was.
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
		};
		viewpagermain.setOnPageChangeListener(pageChange);
		// The page it opens on is selected before the listener is set: its icon is set here.
		pageChange.onPageSelected(viewpagermain.getCurrentItem());
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent home = new Intent(Teachings_Activity.this,
						Category_Activity.class);
				startActivity(home);
			}
		});
		btnAddfavo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// From here on, currentPosition holds a pager index.
				currentPosition = viewpagermain.getCurrentItem();
				Story_Id = allArrayStorylisid[currentPosition];
				List<Pojo> pojolist = db.getFavRow(Story_Id);
				// Acts as a toggle: no row adds the favourite and a matching row removes it, and
				// AddtoFav and RemoveFav switch the icon themselves.
				if (pojolist.size() == 0) {
					AddtoFav(currentPosition);
				} else {
					if (pojolist.get(0).getSId().equals(Story_Id)) {
						RemoveFav(currentPosition);
					}
				}
				
			}
		});
		
		btnCopy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = viewpagermain.getCurrentItem();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				
				ClipboardManager myClipboard;
				myClipboard  = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData myClip;
				// Joins title and des with a colon, so title "A" and des "<p>x</p>" copy as
				// "A:<p>x</p>"; video pages copy their link text.
				String text = allArrayStorylisttitle[position] + ":" +	allArrayStorylistdes[position];
				myClip = ClipData.newPlainText("label", text);
				myClipboard.setPrimaryClip(myClip);				
				
				Toast.makeText(getApplicationContext(), mContext.getString(R.string.copy_successful), Toast.LENGTH_LONG).show();
				
			}
		});
		
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the same title:des text as plain text, starting the intent directly so the
				// system offers its apps.
				int position = viewpagermain.getCurrentItem();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, allArrayStorylisttitle[position] + ":" +	allArrayStorylistdes[position]);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);				
			}
		});
		
		// top bar colouring
		int resId = R.color.green_dark;
		// resId starts as green_dark, so a theme name not listed below falls back to green.
		if (SettingsActivity.themeColor.equals("green")){
			resId = R.color.green_dark;
		}
		else if (SettingsActivity.themeColor.equals("blue")){
			resId = R.color.blue_dark;
		}
		else if (SettingsActivity.themeColor.equals("turquoise")){
			resId = R.color.turquoise_dark;
		}
		else if (SettingsActivity.themeColor.equals("purple")){
			resId = R.color.purple_dark;
		}
		else if (SettingsActivity.themeColor.equals("brown")){
			resId = R.color.brown_dark;
		}		
		else if (SettingsActivity.themeColor.equals("pink")){
			resId = R.color.pink_dark;
		}		
		else if (SettingsActivity.themeColor.equals("orange")){
			resId = R.color.orange_dark;
		}
		RLHeadersection.setBackgroundColor(getResources().getColor(resId));
		storyMenu.setBackgroundColor(getResources().getColor(resId));
	}
	
	/**
	 * During onCreate this holds the intent's id value; after that, the favourite handler stores a
	 * page index in it.
	 */
	private int currentPosition = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	        // Key codes 24 and 25 are volume up and volume down; pressing them can show the system
	        // bars, so the flags are set again after 10 ms.
	        case 24: case 25:
	        	mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
	            break;

	        // Opens the subcategory list after blanking the page; super.onKeyDown still runs for
	        // every key.
	        case KeyEvent.KEYCODE_BACK:
	        	webview.loadUrl("about:blank");
				Intent back = new Intent(Teachings_Activity.this, SubCategoryTeachings_Activity.class);
				startActivity(back);
	            break;
	    }
	    return super.onKeyDown(keyCode,event);
	}	
	
	/**
	 * Created when the activity is constructed, so posted runnables run on the main thread.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	
	/**
	 * Sets the same immersive flags as onCreate; used both after volume keys and when focus
	 * returns.
	 */
	private Runnable decor_view_settings = new Runnable() {
	    @Override
	    public void run() {
	    	getWindow().getDecorView().setSystemUiVisibility(
	            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }
	};	
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Returning to the window, for example after a dialog or another activity, can leave the
		// bars shown, so the flags are set again.
		if(hasFocus)
			mSoftButtonsHandler.post(decor_view_settings);
    }	
	
	/**
	 * Only the open button is wired here; it opens the drawer from the right edge.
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
	 * Saves the page's id, title, subtitle and des; chron, passages and the extra des fields are
	 * stored as empty strings.
	 */
	public void AddtoFav(int position) {
		Story_Id = allArrayStorylisid[position];
		Story_Chron = "";
		Story_Title = allArrayStorylisttitle[position];
		Story_Sub_Title = allArrayStorySubtitle[position];
		Story_Des = allArrayStorylistdes[position];
		Story_Passages = "";
		Story_Des2 = "";
		Story_Passages2 = "";
		Story_Des3 = "";
		Story_Passages3 = "";
		Story_Des4 = "";
		Story_Passages4 = "";
		db.AddtoFavorite(new Pojo(Story_Id, Story_Chron, Story_Title,
				Story_Sub_Title, Story_Des, Story_Passages, Story_Des2,
				Story_Passages2, Story_Des3, Story_Passages3, Story_Des4,
				Story_Passages4));
		Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_added),
				Toast.LENGTH_SHORT).show();
		btnAddfavo.setImageResource(R.drawable.addedfavourite);
	}

	/**
	 * Passes a Pojo that carries only the page's id to the database removal.
	 */
	public void RemoveFav(int position) {
		Story_Id = allArrayStorylisid[position];
		db.RemoveFav(new Pojo(Story_Id));
		Toast.makeText(getApplicationContext(),
				mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
		btnAddfavo.setImageResource(R.drawable.favourite);
	}
	
	/**
	 * One page per des entry; each page inflates its own layout with a title and a WebView.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		Activity context = Teachings_Activity.this;
		private LayoutInflater inflater = getLayoutInflater();
		

		public MyPagerAdapter() {
		}

		@Override
		public int getCount() {
			return allArrayStorylistdes.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page's root view, so a page matches its key only when
			// they are the same view.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				final int position) {
			
			//Text Size
		    int curFontLevel=prefs.getInt("fontSize", 5);
		    
		    // Level n from 0 to 20 gives a font of 10+n px and a line height of 18+n px, so the
		    // default 5 gives 15px and 23px; any other level keeps both at 20px.
		    String lineHeight="20px";
		    String txtFontSize= "20px";
		    switch (curFontLevel) {
		    	case 0:
			    	lineHeight="18px";
			    	txtFontSize= "10px";
		    	    break;
		    	case 1:
			    	lineHeight="19px";
			    	txtFontSize= "11px";
		    	    break;
		    	case 2:
			    	lineHeight="20px";
			    	txtFontSize= "12px";
		    	    break;
		    	case 3:
			    	lineHeight="21px";
			    	txtFontSize= "13px";
		    	    break;		    		
		    	case 4:
			    	lineHeight="22px";
			    	txtFontSize= "14px";
		    	    break;		    		
		    	case 5:
			    	lineHeight="23px";
			    	txtFontSize= "15px";
		    	    break;		    		
		    	case 6:
			    	lineHeight="24px";
			    	txtFontSize= "16px";
		    	    break;		    		
		    	case 7:
			    	lineHeight="25px";
			    	txtFontSize= "17px";
		    	    break;		    		
		    	case 8:
			    	lineHeight="26px";
			    	txtFontSize= "18px";
		    	    break;		    		
		    	case 9:
			    	lineHeight="27px";
			    	txtFontSize= "19px";
		    	    break;		    		
		    	case 10:
			    	lineHeight="28px";
			    	txtFontSize= "20px";
		    	    break;		    		
		    	case 11:
			    	lineHeight="29px";
			    	txtFontSize= "21px";
		    	    break;		    		
		    	case 12:
			    	lineHeight="30px";
			    	txtFontSize= "22px";
		    	    break;		    		
		    	case 13:
			    	lineHeight="31px";
			    	txtFontSize= "23px";
		    	    break;		    		
		    	case 14:
			    	lineHeight="32px";
			    	txtFontSize= "24px";
		    	    break;		    		
		    	case 15:
			    	lineHeight="33px";
			    	txtFontSize= "25px";
		    	    break;		    		
		    	case 16:
			    	lineHeight="34px";
			    	txtFontSize= "26px";
		    	    break;		    		
		    	case 17:
			    	lineHeight="35px";
			    	txtFontSize= "27px";
		    	    break;		    		
		    	case 18:
			    	lineHeight="36px";
			    	txtFontSize= "28px";
		    	    break;		    		
		    	case 19:
			    	lineHeight="37px";
			    	txtFontSize= "29px";
		    	    break;	
		    	case 20:
			    	lineHeight="38px";
			    	txtFontSize= "30px";
		    	    break;		    		    		    
		    }		    
		    
		    // Black for day mode; night mode switches it to white below.
		    String bodyColor = "#000000";

			View imageLayout = inflater.inflate(R.layout.activity_show, container, false);
			assert imageLayout != null;
			RelativeLayout RLShowActivityMain = (RelativeLayout) imageLayout.findViewById(R.id.RL_show_activity_main);
			// This field is set by every page the adapter inflates, including neighbouring pages
			// built ahead of time; setPrimaryItem then points it back at the page on screen.
			webview = (WebView) imageLayout.findViewById(R.id.webView1);
			WebSettings webSettings = webview.getSettings();
			// JavaScript is enabled for every page's HTML, text pages and video pages alike.
			webSettings.setJavaScriptEnabled(true);

			TextView txttitle = (TextView) imageLayout.findViewById(R.id.text_storytitle);

			txttitle.setText(allArrayStorylisttitle[position]);
			if(SettingsActivity.dayMode){
				bodyColor="#000000";
				RLShowActivityMain.setBackgroundColor(getResources().getColor(R.color.background_white));
				txttitle.setTextColor(getResources().getColor(R.color.text_black));
				webview.setBackgroundColor(getResources().getColor(R.color.background_white));
			}
			else if (!SettingsActivity.dayMode){
				bodyColor="#ffffff";
				RLShowActivityMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
				txttitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
				webview.setBackgroundColor(getResources().getColor(R.color.background_dark));
			}			
			
			// Pinch zoom is on while the on-screen zoom buttons are hidden.
			webview.getSettings().setBuiltInZoomControls(true);		
			webview.getSettings().setDisplayZoomControls(false);		
			webview.getSettings().setDefaultTextEncodingName("UTF-8");
			
			String mime = "text/html;charset=UTF-8";
			String encoding = "utf-8";
			String youtube = "";
			
			String storyIdStart = allArrayStorylisid[position];
			String imageThumb = allArrayStorylistimage[position];
			String htmlText = allArrayStorylistdes[position];
			
			// ids starting with "72" hold a video link instead of a text with image
			if (storyIdStart.startsWith("72")) {
				imageThumb = "";
				// The des text goes into the iframe src unescaped, with width 100%; a subscribe
				// footer is appended, whose image src resolves against the drawable base URL.
				htmlText = "<iframe src='" +htmlText+ "' frameborder='0' width='100%' allowfullscreen></iframe>";
				youtube = "<br><br>Ha szeretnél értesülni a friss tanításokról, akkor iratkozz fel a YouTube csatornánkra. " +
						"A csatorna megnyitásához kattints az alábbi ikonra, majd keresd a feliratkozás gombot:" +
						"<br><a href='https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID'><img src='subscribe' height='45px' width='147px'/></a>";
			} else {
				imageThumb = "<img src='"+ imageThumb + ".jpg' width='100%'/><br><br>";
			}
			
			Log.e("image content: ", imageThumb);
			// Both branches build the same markup; only bodyColor, chosen above, differs between
			// them.
			if(SettingsActivity.dayMode){
				String pishedData = 
						"<html><head><style type=\"text/css\">"
						+ "body{"
						+ "color: "+bodyColor+";"
						+ " line-height:"+lineHeight+";"
						+ " font-size:"+txtFontSize+";"
						+ " text-align: justify;}"
						+ "</style></head><body>"
						+ imageThumb
						+ htmlText
						+ youtube
						+ "<br>"
						+ "</body></html>";
				// The drawable base URL lets relative img sources load app resources, and the null
				// history URL leaves no history entry.
				webview.loadDataWithBaseURL("file:///android_res/drawable/", pishedData, mime, encoding, null);
			}
			else{
				String pishedData = "<html><head><style type=\"text/css\">"
						+ "body{"
						+ "color: "+bodyColor+";"
						+ " line-height:"+lineHeight+";"
						+ " font-size:"+txtFontSize+";"
						+ " text-align: justify;}"
						+ "</style></head><body>"
						+ imageThumb
						+ htmlText 
						+ youtube
						+ "<br>"
						+ "</body></html>";
				webview.loadDataWithBaseURL("file:///android_res/drawable/", pishedData, mime, encoding, null);
			}

			// ViewPager lays pages out by their position, not by child order, so inserting at
			// index 0 does not affect placement.
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		/**
		 * Removes the root view that instantiateItem returned for this position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Called as the page on screen settles, so the webview field ends up on the visible
			// page's WebView and not on a neighbour built ahead of time.
			webview = (WebView) ((View) object).findViewById(R.id.webView1);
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
