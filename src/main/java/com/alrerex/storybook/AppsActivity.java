/*
 * Shows a full-screen list of five other apps; tapping an entry opens its store listing when a
 * network is up, and shows a toast otherwise. onCreate reads the shared preferences and copies the
 * ad, day-mode and theme-color flags into static fields of AdFreeActivity and SettingsActivity. It
 * then inflates the layout, recolors it for night mode and the chosen theme, and wires the click
 * listeners. The decor_view_settings runnable re-applies immersive full-screen flags, and
 * onWindowFocusChanged and onKeyDown post it so the system bars hide again after they reappear.
 * The static isInternetOn gate is checked by each store entry before it launches anything.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hu.alrerex.szentbiblia.R;

public class AppsActivity extends Activity {

	/**
	 * Set to this activity in onCreate; the click listeners start activities and read strings
	 * through it.
	 */
	public static Context mContext;
	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Static so other classes can read the same store; opened in onCreate in private mode under
	 * the "hu.alrerex.szentbiblia" name.
	 */
	public static SharedPreferences prefs;
	private RelativeLayout RLMain,mainHeader,RLCatHun,RLCatEn;
	private LinearLayout bibliakviz,wordsearch,puzzle,guesstheword,guessthepics;
	private ImageView back;
	private TextView bibliaKvizTitle,bibliaKvizDesc,wordSearchTitle,wordSearchDesc,puzzleTitle,puzzleDesc,guessTheWordTitle,guessTheWordDesc,guessThePicsTitle,guessThePicsDesc;


	// Handler ahhoz hogy az AVD view gombok ne zavarjanak be
		private Runnable decor_view_settings = new Runnable() {
		          // Applies the same flag set as onCreate: it hides the status and navigation
		          // bars, and the sticky immersive flag makes bars that are swiped in hide again
		          // by themselves.
		          public void run() {
		                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		    }
		};
	/**
	 * Back only closes this screen; finish() returns to whichever activity started it.
	 */
	@Override
	public void onBackPressed() {
	finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call and the one
		// below both have to stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("hu.alrerex.szentbiblia", MODE_PRIVATE);

		mContext = this;
		// Defaults to true when the key was never stored, so ads count as visible on a first run.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(  View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// Missing keys fall back to day mode and the "green" theme; the night-mode block and the
		// header colors below read these two statics.
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

		// Must run before the findViewById lookups, which would otherwise find no views.
		setContentView(R.layout.apps);
				
		RLMain = (RelativeLayout) findViewById(R.id.RL_main);
		mainHeader = (RelativeLayout) findViewById(R.id.RL_main_header);
		back = (ImageView) findViewById(R.id.btn_back);
		RLCatHun = (RelativeLayout) findViewById(R.id.RL_cat_hun);
		RLCatEn = (RelativeLayout) findViewById(R.id.RL_cat_en);
		
		bibliakviz = (LinearLayout) findViewById(R.id.LL_bibliakviz);
		wordsearch = (LinearLayout) findViewById(R.id.LL_wordsearch);
		puzzle = (LinearLayout) findViewById(R.id.LL_puzzle);
		guesstheword = (LinearLayout) findViewById(R.id.LL_guesstheword);
		guessthepics = (LinearLayout) findViewById(R.id.LL_guessthepics);
		bibliaKvizTitle = (TextView) findViewById(R.id.app_bibliakviz_title);
		bibliaKvizDesc = (TextView) findViewById(R.id.apps_bibliakviz_long);
		wordSearchTitle  = (TextView) findViewById(R.id.app_wordsearch_title);
		wordSearchDesc = (TextView) findViewById(R.id.apps_wordsearch_long);
		puzzleTitle  = (TextView) findViewById(R.id.app_puzzle_title);
		puzzleDesc = (TextView) findViewById(R.id.apps_puzzle_long);
		guessTheWordTitle  = (TextView) findViewById(R.id.app_guesstheword_title);
		guessTheWordDesc = (TextView) findViewById(R.id.app_guesstheword_long);
		guessThePicsTitle  = (TextView) findViewById(R.id.app_guessthepics_title);
		guessThePicsDesc = (TextView) findViewById(R.id.apps_guessthepics_long);

		// Only night mode recolors anything; in day mode the colors defined in the layout stay as
		// they are.
		if (!SettingsActivity.dayMode) {
			RLMain.setBackgroundColor(getResources().getColor(
					R.color.background_dark));
			bibliaKvizTitle.setTextColor(getResources().getColor(R.color.text_gold));
			wordSearchTitle.setTextColor(getResources().getColor(R.color.text_gold));
			puzzleTitle.setTextColor(getResources().getColor(R.color.text_gold));
			guessTheWordTitle.setTextColor(getResources().getColor(R.color.text_gold));
			guessThePicsTitle.setTextColor(getResources().getColor(R.color.text_gold));
			bibliaKvizDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
			wordSearchDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
			puzzleDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
			guessTheWordDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
			guessThePicsDesc.setTextColor(getResources().getColor(R.color.text_whitecolor));
		} 
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});	
		// Each of the five listeners follows one pattern: check connectivity, try the market: URI
		// that a store app handles, and if no activity resolves it, open the https page in a
		// browser instead. Only the package id differs between them.
		bibliakviz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInternetOn(mContext)) {
					try {
						// startActivity throws ActivityNotFoundException when no installed app
						// handles the market scheme; the catch then routes the same listing to the
						// web address.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=us.alrerex.bibletrivia")));
					} catch (ActivityNotFoundException anfe) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=us.alrerex.bibletrivia")));
					}
				} else {
					// When offline nothing is launched; the no_internet string is shown for the
					// long toast duration.
					Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		wordsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInternetOn(mContext)) {
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=us.alrerex.biblewordsearch")));
					} catch (ActivityNotFoundException anfe) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=us.alrerex.biblewordsearch")));
					}
				} else {
					Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				}
			}
		});
		puzzle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInternetOn(mContext)) {
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alrerex.puzzle")));
					} catch (ActivityNotFoundException anfe) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.alrerex.puzzle")));
					}
				} else {
					Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				}
			}
		});
		guesstheword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInternetOn(mContext)) {
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alrerex.guessthebiblicalword")));
					} catch (ActivityNotFoundException anfe) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.alrerex.guessthebiblicalword")));
					}
				} else {
					Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				}
			}
		});
		guessthepics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInternetOn(mContext)) {
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alrerex.guessthebiblepics")));
					} catch (ActivityNotFoundException anfe) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.alrerex.guessthebiblepics")));
					}
				} else {
					Toast.makeText(AppsActivity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				}
			}
		});

		// HEADER BACKGROUND
		int headerbg = R.color.green;
		int headerbgdark = R.color.green_dark;
		// A theme name that matches no branch keeps the green defaults set just above; for example
		// "red" gives a green header.
		if (SettingsActivity.themeColor.equals("green")) {
			headerbg = R.color.green;
			headerbgdark = R.color.green_dark;
		} else if (SettingsActivity.themeColor.equals("blue")) {
			headerbg = R.color.blue;
			headerbgdark = R.color.blue_dark;
		} else if (SettingsActivity.themeColor.equals("turquoise")) {
			headerbg = R.color.turquoise;
			headerbgdark = R.color.turquoise_dark;
		} else if (SettingsActivity.themeColor.equals("purple")) {
			headerbg = R.color.purple;
			headerbgdark = R.color.purple_dark;
		} else if (SettingsActivity.themeColor.equals("brown")) {
			headerbg = R.color.brown;
			headerbgdark = R.color.brown_dark;
		} else if (SettingsActivity.themeColor.equals("pink")) {
			headerbg = R.color.pink;
			headerbgdark = R.color.pink_dark;
		} else if (SettingsActivity.themeColor.equals("orange")) {
			headerbg = R.color.orange;
			headerbgdark = R.color.orange_dark;
		}
		// The header strip gets the darker shade and both category bars get the lighter one.
		mainHeader.setBackgroundColor(getResources().getColor(headerbgdark));
		RLCatHun.setBackgroundColor(getResources().getColor(headerbg));
		RLCatEn.setBackgroundColor(getResources().getColor(headerbg));
	}
	/**
	 * Returns true when the active network is connected or still connecting. With no active
	 * network getActiveNetworkInfo gives null, which yields false, so a device in airplane mode
	 * gets the toast.
	 */
	public static boolean isInternetOn(Context mycontext) {
		ConnectivityManager cm = 
			    (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			   return true;
			}
			else 
			{
			    return false; 
			}
	}

	// Autohide Android VIEW gombok
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		// Volume keys can bring back the system bars, so the runnable is posted 10 ms later to
		// hide them again; the key still reaches super, so the volume changes as usual.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}
	    return super.onKeyDown(keyCode, e);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Flags are re-applied only when focus is gained, for example on returning from the store;
		// losing focus does nothing.
		if (hasFocus) {
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}
}
