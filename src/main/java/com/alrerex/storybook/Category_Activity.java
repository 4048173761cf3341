/*
 * Home screen of the app: it shows six category tiles, a daily-word card, a share banner and a
 * side drawer, and opens the matching screen for each tile or button. onCreate loads saved
 * settings from the "hu.alrerex.szentbiblia" preferences into static fields of SettingsActivity
 * and AdFreeActivity, builds six interstitial ads (one per tile), wires every listener, and on the
 * first run of the process warms the Search and Reader objects on a worker thread behind a loading
 * overlay. On the first launch ever, that overlay gives way to a multi-step welcome wizard whose
 * choices (theme colour, daily word, teachings) are written to the same preferences. onResume
 * rereads those preferences through settingsChanged so edits made in other screens restyle this
 * one. Static helpers handle the network check and the rate-the-app reminder, which keeps its own
 * counters in a separate "apprater" preference file.
 */
package com.alrerex.storybook;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerex._utils.Utils;
import com.alrerex._utils.citation.RandomCitation;
import com.alrerex._utils.reader.Reader;
import com.alrerex._utils.search.Search;
import com.alrerex.animals.SubCategoryAnimals_Activity;
import com.alrerex.data.Consent;
import com.alrerex.history.SubCategoryHistory_Activity;
import com.alrerex.jesus.SubCategoryJesus_Activity;
import com.alrerex.people.SubCategoryPeople_Activity;
import com.alrerex.reader.Bookmark_Note_SelectPoem_Activity;
import com.alrerex.reader.ReaderBible_Activity;
import com.alrerex.teachings.SubCategoryTeachings_Activity;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import hu.alrerex.szentbiblia.R;

/**
 * Keeps the preference object, the context and the init flag in static fields, so later instances
 * and other classes see what an earlier instance set.
 */
public class Category_Activity extends BaseFBActivity
{
	private ImageView menuOpen, menuClose, btn_about, btn_favo, btnAdFree, appClose, btnApps, btnSettings, ivProfile, ivFirstOpenWelcome;
	/**
	 * Main preference file, assigned in onCreate; the ad listeners, wizard buttons and
	 * settingsChanged all read or write it through this field.
	 */
	public static SharedPreferences prefs;
	public static boolean fromSDCard = false;
	public static String zipFile;
	/**
	 * Main-thread handler used to reapply the immersive full-screen flags after focus returns or a
	 * volume key is pressed.
	 */
	private Handler mSoftButtonsHandler = new Handler();
	private LinearLayout cat1, cat2, cat3, cat4, cat5, cat6, LLDailyWord, LLFirstOpenGreen, LLFirstOpenBlue, LLFirstOpenTurquoise, LLFirstOpenPurple, LLFirstOpenBrown, LLFirstOpenDailyWord, LLFirstOpenTeachings, LLFirstOpenPink, LLFirstOpenOrange, LLShareFB;
	private RelativeLayout menuBg, header, drawerMenu, RLLoading, RLFirstOpen, RLChooseTheme, RLDailyWord, RLShareFB, mainLayout;
	private DrawerLayout drawer_layout;
	private TextView freeFromAds, tvLoadingProgress, tvFirstOpenSkip, tvFirstOpenLoading, tvFirstOpenWelcome, tvFirstOpenSettings, tvFirstOpenNext, tvFirstOpenDailyWordNo, tvFirstOpenDailyWordYes, tvFirstOpenTeachingsNo, tvFirstOpenTeachingsYes, tvFirstOpenAdsOk, tvFirstOpenFinishClose;
	private ProgressBar pbFirstOpen;
	private TextView textviewIdezet;
	/**
	 * Set to this activity in onCreate; the worker-thread callbacks, dialogs and the static share
	 * helper reach the activity through it.
	 */
	public static Context mContext;
	/**
	 * Both mirror preference keys ("first_open", "ads_showed") and are reloaded in onCreate;
	 * adsShowed limits interstitials to one per session until it is reset.
	 */
	private boolean firstOpen = true, adsShowed = false;
	/**
	 * One interstitial per category tile, in tile order: jesus, history, people, animals, bible
	 * reader, teachings.
	 */
	private InterstitialAd mInterstitialAd, mInterstitialAd2, mInterstitialAd3, mInterstitialAd4, mInterstitialAd5, mInterstitialAd6;
	/**
	 * Static, so it outlives the activity for the life of the process; once true, later onCreate
	 * calls skip the loading overlay and the background initialisation.
	 */
	private static boolean searchInitialised = false;
	/**
	 * Cached value of "share_fb_visible", read once in onCreate to decide whether the share banner
	 * is shown.
	 */
	public static boolean shareFB = true;
	private static final String APP_PNAME = "hu.alrerex.szentbiblia";
	private final static int DAYS_UNTIL_PROMPT = 3; //Min. days to remind
	private final static int LAUNCHES_UNTIL_PROMPT = 2; //Min. launch numbers to remind

	/**
	 * Runs after onCreate and on every return from another screen, so settings changed elsewhere
	 * are applied here.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		settingsChanged();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Each requestNewInterstitialN loads a fresh default ad request into its own interstitial;
	 * they run once in onCreate and again from that ad's onAdClosed, so the next tap can find a
	 * loaded ad.
	 */
	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void requestNewInterstitial2()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd2.loadAd(adRequest);
	}

	private void requestNewInterstitial3()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd3.loadAd(adRequest);
	}

	private void requestNewInterstitial4()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd4.loadAd(adRequest);
	}

	private void requestNewInterstitial5()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd5.loadAd(adRequest);
	}

	private void requestNewInterstitial6()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd6.loadAd(adRequest);
	}

    /**
     * Non-cancelable dialog with a single button; the permission request for read and write
     * external storage, with request code 100, is sent only when that button is pressed.
     */
    private void confirmPermission(final Activity activity)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(mContext.getString(R.string.permission_confirm_title));
        alertDialog.setMessage(mContext.getString(R.string.permission_confirm_message));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(mContext.getString(R.string.permission_close), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

	/**
	 * Builds the whole home screen; order matters: the window feature is requested before
	 * super.onCreate and setContentView, preferences are loaded before the views are styled, and
	 * the views are looked up before any listener is attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// OneSignal
		OneSignal.startInit(this).init();

		// Must be assigned before anything below reads prefs, including the ad listeners created
		// further down.
		prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);

		mContext = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full-screen window flag plus the system UI flags below hide the status and navigation
		// bars; IMMERSIVE_STICKY lets a swipe bring them back for a moment.
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		// Keeps the display on while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
			View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
			View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		);
		// Defaults mean a fresh install starts with the wizard pending and no ad shown yet.
		firstOpen = prefs.getBoolean("first_open", true);
		adsShowed = prefs.getBoolean("ads_showed", false);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id_jesus));

		mInterstitialAd2 = new InterstitialAd(this);
		mInterstitialAd2.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id_history));

		mInterstitialAd3 = new InterstitialAd(this);
		mInterstitialAd3.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id_people));

		mInterstitialAd4 = new InterstitialAd(this);
		mInterstitialAd4.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id_animals));

		mInterstitialAd5 = new InterstitialAd(this);
		mInterstitialAd5.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id_bible));

		mInterstitialAd6 = new InterstitialAd(this);
		mInterstitialAd6.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id_teachings));

		// After an ad closes, the listener reloads the ad, records in both the field and prefs
		// that an ad was shown this session, and only then opens the screen the tap asked for; the
		// other five listeners follow the same pattern for their own tiles.
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				requestNewInterstitial();
				prefs.edit().putBoolean("ads_showed", true).apply();
				adsShowed = true;
				Intent intentlist = new Intent(getApplicationContext(), SubCategoryJesus_Activity.class);
				startActivity(intentlist);
			}
		});

		mInterstitialAd2.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				requestNewInterstitial2();
				prefs.edit().putBoolean("ads_showed", true).apply();
				adsShowed = true;
				Intent intentlist = new Intent(getApplicationContext(), SubCategoryHistory_Activity.class);
				startActivity(intentlist);
			}
		});

		mInterstitialAd3.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				requestNewInterstitial3();
				prefs.edit().putBoolean("ads_showed", true).apply();
				adsShowed = true;
				Intent intentlist = new Intent(getApplicationContext(), SubCategoryPeople_Activity.class);
				startActivity(intentlist);
			}
		});

		mInterstitialAd4.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				requestNewInterstitial4();
				prefs.edit().putBoolean("ads_showed", true).apply();
				adsShowed = true;
				Intent intentlist = new Intent(getApplicationContext(), SubCategoryAnimals_Activity.class);
				startActivity(intentlist);
			}
		});

		mInterstitialAd5.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{

				requestNewInterstitial5();
				prefs.edit().putBoolean("ads_showed", true).apply();
				adsShowed = true;
				// The bible tile opens the reader directly instead of a subcategory list.
				Intent intentlist = new Intent(getApplicationContext(), ReaderBible_Activity.class);
				startActivity(intentlist);

			}
		});

		mInterstitialAd6.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{

				requestNewInterstitial6();
				prefs.edit().putBoolean("ads_showed", true).apply();
				adsShowed = true;
				Intent intentlist = new Intent(getApplicationContext(), SubCategoryTeachings_Activity.class);
				startActivity(intentlist);

			}
		});

		// Starts loading all six ads at once so any tile can show its ad on the first tap.
		requestNewInterstitial();

		requestNewInterstitial2();

		requestNewInterstitial3();

		requestNewInterstitial4();

		requestNewInterstitial5();

		requestNewInterstitial6();

		// Copies stored settings into other activities' static fields; defaults are ads visible,
		// day mode, daily word and teachings shown, and the "green" theme.
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.dailyWord = prefs.getBoolean("daily_word_visible", true);
		SettingsActivity.teachings = prefs.getBoolean("teachings_visible", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
		shareFB = prefs.getBoolean("share_fb_visible", true);

        // Content view is set only here, so every findViewById call must come after this line.
        setContentView(R.layout.activity_category);

		RLLoading = (RelativeLayout) findViewById(R.id.RL_loading);
		tvLoadingProgress = (TextView) findViewById(R.id.tv_loading_progress);
		mainLayout = (RelativeLayout) findViewById(R.id.RL_main);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		RLFirstOpen = (RelativeLayout) findViewById(R.id.RL_first_open);
		pbFirstOpen = (ProgressBar) findViewById(R.id.pb_first_open);
		tvFirstOpenLoading = (TextView) findViewById(R.id.tv_first_open_loading);
		RLChooseTheme = (RelativeLayout) findViewById(R.id.RL_choose_theme);
		tvFirstOpenSkip = (TextView) findViewById(R.id.tv_first_open_skip);
		ivFirstOpenWelcome = (ImageView) findViewById(R.id.iv_first_open_welcome);
		tvFirstOpenWelcome = (TextView) findViewById(R.id.tv_first_open_welcome);
		tvFirstOpenSettings = (TextView) findViewById(R.id.tv_first_open_settings);
		tvFirstOpenNext = (TextView) findViewById(R.id.tv_first_open_next);
		LLFirstOpenGreen = (LinearLayout) findViewById(R.id.LL_first_open_green);
		LLFirstOpenBlue = (LinearLayout) findViewById(R.id.LL_first_open_blue);
		LLFirstOpenTurquoise = (LinearLayout) findViewById(R.id.LL_first_open_turquoise);
		LLFirstOpenPurple = (LinearLayout) findViewById(R.id.LL_first_open_purple);
		LLFirstOpenBrown = (LinearLayout) findViewById(R.id.LL_first_open_brown);
		LLFirstOpenPink = (LinearLayout) findViewById(R.id.LL_first_open_pink);
		LLFirstOpenOrange = (LinearLayout) findViewById(R.id.LL_first_open_orange);
		LLFirstOpenDailyWord = (LinearLayout) findViewById(R.id.LL_first_open_daily_word);
		tvFirstOpenDailyWordNo = (TextView) findViewById(R.id.tv_first_open_daily_word_no);
		tvFirstOpenDailyWordYes = (TextView) findViewById(R.id.tv_first_open_daily_word_yes);
		LLFirstOpenTeachings = (LinearLayout) findViewById(R.id.LL_first_open_teachings);
		tvFirstOpenTeachingsNo = (TextView) findViewById(R.id.tv_first_open_teachings_no);
		tvFirstOpenTeachingsYes = (TextView) findViewById(R.id.tv_first_open_teachings_yes);
		tvFirstOpenAdsOk = (TextView) findViewById(R.id.tv_first_open_ads_ok);
		tvFirstOpenFinishClose = (TextView) findViewById(R.id.tv_first_open_finish_close);
		ivProfile = (ImageView) findViewById(R.id.iv_profile);
		cat1 = (LinearLayout) findViewById(R.id.layout_item1);
		cat2 = (LinearLayout) findViewById(R.id.layout_item2);
		cat3 = (LinearLayout) findViewById(R.id.layout_item3);
		cat4 = (LinearLayout) findViewById(R.id.layout_item4);
		cat5 = (LinearLayout) findViewById(R.id.layout_item5);
		cat6 = (LinearLayout) findViewById(R.id.layout_item6);
		LLDailyWord = (LinearLayout) findViewById(R.id.LL_daily_word);
		LLShareFB = (LinearLayout) findViewById(R.id.LL_share_fb);
		RLDailyWord = (RelativeLayout) findViewById(R.id.RL_daily_word);
		btn_favo = (ImageView) findViewById(R.id.btn_favo);
		menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
		menuClose = (ImageView) findViewById(R.id.btn_menu_close);
		freeFromAds = (TextView) findViewById(R.id.txt_free_from_ads);
		appClose = (ImageView) findViewById(R.id.share_fb_close);
		RLShareFB = (RelativeLayout) findViewById(R.id.RL_share_fb);

		header = (RelativeLayout) findViewById(R.id.main_header);
		drawerMenu = (RelativeLayout) findViewById(R.id.cat_layout_menu);
		// The close-menu button starts hidden and not clickable; the drawer is opened through
		// menuOpen in layoutMenu.
		menuClose.setVisibility(View.INVISIBLE);
		menuClose.setClickable(false);
		menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
		menuBg.setVisibility(View.INVISIBLE);
		btn_about = (ImageView) findViewById(R.id.btn_about);
		btnAdFree = (ImageView) findViewById(R.id.btn_ad_free);
		btnApps = (ImageView) findViewById(R.id.btn_apps);
		btnSettings = (ImageView) findViewById(R.id.btn_settings);

		// Night mode darkens the main background and loading overlay and switches their texts to
		// white; settingsChanged repeats this and also handles the day case.
		if(!SettingsActivity.dayMode){
			mainLayout.setBackgroundColor(getResources().getColor(R.color.background_dark));
			freeFromAds.setTextColor(getResources().getColor(R.color.text_whitecolor));
			RLLoading.setBackgroundColor(getResources().getColor(R.color.background_dark));
			tvLoadingProgress.setTextColor(getResources().getColor(R.color.text_whitecolor));
		}

		// With ads turned off, the "free from ads" label is shown.
		if (!AdFreeActivity.adsVisible)
		{
			freeFromAds.setVisibility(View.VISIBLE);
		}

		// First creation in this process: the loading overlay stays up and navigation views are
		// disabled so no tile can be tapped before initialisation ends.
		if(!searchInitialised) {
			RLLoading.setVisibility(View.VISIBLE);
            menuOpen.setEnabled(false);
            cat1.setEnabled(false);
            cat2.setEnabled(false);
            cat3.setEnabled(false);
            cat4.setEnabled(false);
            cat5.setEnabled(false);
            cat6.setEnabled(false);
            ivProfile.setEnabled(false);
			// The 10 ms delay lets onCreate return and the overlay draw before the work thread
			// starts.
			final Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Search.getInstance and Reader.getInstance are called on a worker thread, so
					// whatever work they do stays off the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Search.getInstance(getAssets());
                            Reader.getInstance((Activity)mContext);
							// View changes must happen on the main thread, so the result is posted
							// back to the main looper.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									// First launch ever: the overlay is swapped for the welcome
									// wizard, the permission dialog is shown, and navigation views
									// stay disabled until the wizard is skipped or finished.
									if(firstOpen){
                                        confirmPermission((Activity)mContext);
										RLLoading.setVisibility(View.GONE);
										pbFirstOpen.setVisibility(View.GONE);
										tvFirstOpenLoading.setVisibility(View.GONE);
										RLFirstOpen.setVisibility(View.VISIBLE);
										// Teachings tile and share banner are hidden during the
										// wizard; the skip and close handlers bring them back.
										cat6.setVisibility(View.GONE);
										RLShareFB.setVisibility(View.GONE);
										// Written as soon as the wizard appears, so a user who
										// leaves mid-wizard will not see it again on the next
										// launch.
										prefs.edit().putBoolean("first_open", false).apply();
										firstOpen = false;
										// Tablets get a stored font size of 15 on first launch.
										if(getResources().getBoolean(R.bool.isTab)){
											prefs.edit().putInt("fontSize",15).apply();
										}
									} else {
										// A normal launch clears the "ad shown" mark, so one
										// interstitial can appear again this session, then fades
										// the overlay out and re-enables navigation.
										prefs.edit().putBoolean("ads_showed", false).apply();
										adsShowed = false;
										Animation fadeOut = AnimationUtils.loadAnimation(Category_Activity.this, R.anim.alpha_out);
										// fillAfter keeps the faded state once the animation ends.
										fadeOut.setFillAfter(true);
										RLLoading.startAnimation(fadeOut);
                                        menuOpen.setEnabled(true);
                                        cat1.setEnabled(true);
                                        cat2.setEnabled(true);
                                        cat3.setEnabled(true);
                                        cat4.setEnabled(true);
                                        cat5.setEnabled(true);
                                        cat6.setEnabled(true);
                                        ivProfile.setEnabled(true);
										RLLoading.setVisibility(View.GONE);
									}
								}
							});
							// Set on the worker thread after the main-thread callback is posted,
							// not after it runs.
							searchInitialised = true;
						}
					}).start();
				}
			}, 10);
		}

		layoutMenu();

		// Runs on each onCreate, so every creation of this activity counts as a launch for the
		// rate prompt, including the one the wizard starts.
		Category_Activity.app_launched(this);

		// The profile icon opens the bookmark, note and poem selection screen.
		ivProfile.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settings = new Intent(getApplicationContext(), Bookmark_Note_SelectPoem_Activity.class);
				startActivity(settings);
			}
		});

		// Each drawer button starts its screen and then closes the left drawer so it is shut when
		// the user comes back.
		btnSettings.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
				startActivity(settings);
				drawer_layout.closeDrawer(Gravity.LEFT);
			}
		});

		btnApps.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent apps = new Intent(getApplicationContext(), AppsActivity.class);
				startActivity(apps);
				drawer_layout.closeDrawer(Gravity.LEFT);
			}
		});

		btnAdFree.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent adfree = new Intent(getApplicationContext(), AdFreeActivity.class);
				startActivity(adfree);
				drawer_layout.closeDrawer(Gravity.LEFT);
			}
		});

		btn_about.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent about = new Intent(getApplicationContext(), AboutActivity.class);
				startActivity(about);
				drawer_layout.closeDrawer(Gravity.LEFT);

			}
		});

		btn_favo.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentfav = new Intent(getApplicationContext(), Favorite_Activity.class);
				startActivity(intentfav);
				drawer_layout.closeDrawer(Gravity.LEFT);

			}
		});

		// Online only; uses the installed Facebook app through BaseFBActivity when checkFBExists
		// finds it, otherwise opens the web share page in a browser; any exception shows an error
		// toast.
		RLShareFB.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInternetOn(mContext))
				{
					try
					{
						final String SHARE_TITLE = "Szent Biblia 20 fordításban és témakereső!";
						final String SHARE_TEXT = "20 Bibliafordítás, tanítások, témakereső közel 1000 témával, jegyzetek, könyvjelző, igevers kiemelő, biztonsági mentés, napi ige, 7 színsémában használható az alkalmazás, éjszakai mód és még sok más.";

						if (BaseFBActivity.checkFBExists(mContext))
						{
							BaseFBActivity.shareOnFB(SHARE_TITLE, SHARE_TEXT, "http://apps.example/android_game/temakereso/redirectiontoplaystore.php");
						} else {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://apps.example/android_game/temakereso/redirectiontoplaystore.php")));
						}

					} catch (Exception e) {
						Utils.showToast(Category_Activity.this, "Valami hiba történt és nem sikerült megosztani.");
					}

				} else {
					Toast.makeText(Category_Activity.this, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
				}
			}
		});

		// Hides the share banner and stores "share_fb_visible" as false; the next onCreate reads
		// that and keeps the banner hidden.
		appClose.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefs.edit().putBoolean("share_fb_visible", false).apply();
				RLShareFB.setVisibility(View.GONE);
			}
		});

		// Each tile shows its interstitial only when ads are enabled, that ad has finished loading
		// and no ad was shown this session; otherwise it opens its screen at once, so a slow or
		// failed ad load never blocks navigation.
		cat1.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (AdFreeActivity.adsVisible && mInterstitialAd.isLoaded() && !adsShowed)
				{
					mInterstitialAd.show();
				}
				else
				{
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryJesus_Activity.class);
					startActivity(intentlist);
				}
			}
		});

		cat2.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (AdFreeActivity.adsVisible && mInterstitialAd2.isLoaded() && !adsShowed)
				{
					mInterstitialAd2.show();
				}
				else
				{
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryHistory_Activity.class);
					startActivity(intentlist);
				}
			}
		});

		cat3.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (AdFreeActivity.adsVisible && mInterstitialAd3.isLoaded() && !adsShowed)
				{
					mInterstitialAd3.show();
				}
				else
				{
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryPeople_Activity.class);
					startActivity(intentlist);
				}
			}
		});

		cat4.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (AdFreeActivity.adsVisible && mInterstitialAd4.isLoaded() && !adsShowed)
				{
					mInterstitialAd4.show();
				}
				else
				{
					Intent intentlist = new Intent(getApplicationContext(), SubCategoryAnimals_Activity.class);
					startActivity(intentlist);
				}
			}
		});

		cat5.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (AdFreeActivity.adsVisible && mInterstitialAd5.isLoaded() && !adsShowed)
				{
					mInterstitialAd5.show();
				}
				else
				{
					// Same rule as the other tiles, but the bible tile goes straight to the
					// reader.
					Intent intentlist = new Intent(getApplicationContext(), ReaderBible_Activity.class);
					startActivity(intentlist);
				}
			}
		});

		cat6.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (AdFreeActivity.adsVisible && mInterstitialAd6.isLoaded() && !adsShowed)
				{
					mInterstitialAd6.show();
				}
				else
				{
					Intent teachings = new Intent(getApplicationContext(), SubCategoryTeachings_Activity.class);
					startActivity(teachings);
				}
			}
		});

		// Skipping leaves the wizard's remaining choices at their stored defaults, re-enables
		// navigation, shows the share banner, and starts a new instance of this activity.
		tvFirstOpenSkip.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
                menuOpen.setEnabled(true);
                cat1.setEnabled(true);
                cat2.setEnabled(true);
                cat3.setEnabled(true);
                cat4.setEnabled(true);
                cat5.setEnabled(true);
                cat6.setEnabled(true);
                ivProfile.setEnabled(true);
				RLShareFB.setVisibility(View.VISIBLE);
				RLFirstOpen.setVisibility(View.GONE);
				prefs.edit().putBoolean("first_open", false).apply();
                firstOpen = false;
				// The new instance rereads every preference in its onCreate; because
				// searchInitialised is already true, it shows no loading overlay.
				Intent home = new Intent(getApplicationContext(), Category_Activity.class);
				startActivity(home);
				final ProgressDialog dialog = new ProgressDialog(mContext);
				dialog.setMessage(getString(R.string.loading_progress));
				dialog.setCancelable(false);
				dialog.setInverseBackgroundForced(false);
				dialog.show();
				// After 2000 ms, the teachings tile is shown if that setting is on, and the
				// blocking progress dialog is dismissed.
				Handler handler = new Handler();
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if(SettingsActivity.teachings){
							cat6.setVisibility(View.VISIBLE);
                        }
						dialog.dismiss();
					}
				};
				handler.postDelayed(runnable, 2000);
			}
		});

		// Step 1 of the wizard: switches the text to theme selection and shows the colour choices
		// and a progress bar at 0%.
		tvFirstOpenNext.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_layout_theme_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_layout_theme_choose));
				tvFirstOpenNext.setVisibility(View.GONE);
				RLChooseTheme.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.choose_color);
				pbFirstOpen.setVisibility(View.VISIBLE);
				tvFirstOpenLoading.setVisibility(View.VISIBLE);
				pbFirstOpen.setProgress(0);
				tvFirstOpenLoading.setText("0%");
            }
		});

		// Each colour button stores its name under "selectedColor" and moves to the daily-word
		// step at 25%; the stored name must match a case in layout(), or the green defaults apply.
		LLFirstOpenGreen.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_daily_word_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_daily_word_description));
				prefs.edit().putString("selectedColor", "green").apply();
				RLChooseTheme.setVisibility(View.GONE);
				LLFirstOpenDailyWord.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.daily_word);
				pbFirstOpen.setProgress(25);
				tvFirstOpenLoading.setText("25%");
			}
		});

		LLFirstOpenBlue.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_daily_word_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_daily_word_description));
				prefs.edit().putString("selectedColor", "blue").apply();
				RLChooseTheme.setVisibility(View.GONE);
				LLFirstOpenDailyWord.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.daily_word);
				pbFirstOpen.setProgress(25);
				tvFirstOpenLoading.setText("25%");
			}
		});

		LLFirstOpenTurquoise.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_daily_word_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_daily_word_description));
				prefs.edit().putString("selectedColor", "turquoise").apply();
				RLChooseTheme.setVisibility(View.GONE);
				LLFirstOpenDailyWord.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.daily_word);
				pbFirstOpen.setProgress(25);
				tvFirstOpenLoading.setText("25%");
			}
		});

		LLFirstOpenPurple.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_daily_word_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_daily_word_description));
				prefs.edit().putString("selectedColor", "purple").apply();
				RLChooseTheme.setVisibility(View.GONE);
				LLFirstOpenDailyWord.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.daily_word);
				pbFirstOpen.setProgress(25);
				tvFirstOpenLoading.setText("25%");
			}
		});

		LLFirstOpenBrown.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_daily_word_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_daily_word_description));
				prefs.edit().putString("selectedColor", "brown").apply();
				RLChooseTheme.setVisibility(View.GONE);
				LLFirstOpenDailyWord.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.daily_word);
				pbFirstOpen.setProgress(25);
				tvFirstOpenLoading.setText("25%");
			}
		});

		LLFirstOpenPink.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_daily_word_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_daily_word_description));
				prefs.edit().putString("selectedColor", "pink").apply();
				RLChooseTheme.setVisibility(View.GONE);
				LLFirstOpenDailyWord.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.daily_word);
				pbFirstOpen.setProgress(25);
				tvFirstOpenLoading.setText("25%");
			}
		});

		LLFirstOpenOrange.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_daily_word_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_daily_word_description));
				prefs.edit().putString("selectedColor", "orange").apply();
				RLChooseTheme.setVisibility(View.GONE);
				LLFirstOpenDailyWord.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.daily_word);
				pbFirstOpen.setProgress(25);
				tvFirstOpenLoading.setText("25%");
			}
		});

		// Daily-word answer, either button: stores "daily_word_visible" and moves to the teachings
		// step at 50%.
		tvFirstOpenDailyWordNo.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_teachings_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_teachings_description));
				prefs.edit().putBoolean("daily_word_visible", false).apply();
				LLFirstOpenDailyWord.setVisibility(View.GONE);
				LLFirstOpenTeachings.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.teachings);
				pbFirstOpen.setProgress(50);
				tvFirstOpenLoading.setText("50%");
			}
		});

		tvFirstOpenDailyWordYes.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_teachings_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_teachings_description));
				prefs.edit().putBoolean("daily_word_visible", true).apply();
				LLFirstOpenDailyWord.setVisibility(View.GONE);
				LLFirstOpenTeachings.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.teachings);
				pbFirstOpen.setProgress(50);
				tvFirstOpenLoading.setText("50%");
			}
		});

		// Teachings answer, either button: stores "teachings_visible" and moves to the ads notice
		// at 75%.
		tvFirstOpenTeachingsNo.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_ads_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_ads_description));
				prefs.edit().putBoolean("teachings_visible", false).apply();
				LLFirstOpenTeachings.setVisibility(View.GONE);
				tvFirstOpenAdsOk.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.ads);
				pbFirstOpen.setProgress(75);
				tvFirstOpenLoading.setText("75%");
			}
		});

		tvFirstOpenTeachingsYes.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_ads_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_ads_description));
				prefs.edit().putBoolean("teachings_visible", true).apply();
				LLFirstOpenTeachings.setVisibility(View.GONE);
				tvFirstOpenAdsOk.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.ads);
				pbFirstOpen.setProgress(75);
				tvFirstOpenLoading.setText("75%");
			}
		});

		// The ads step stores nothing; it only moves on to the finish screen at 100%.
		tvFirstOpenAdsOk.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				tvFirstOpenWelcome.setText(getString(R.string.first_open_finish_title));
				tvFirstOpenSettings.setText(getString(R.string.first_open_finish_description));
				tvFirstOpenAdsOk.setVisibility(View.GONE);
				tvFirstOpenFinishClose.setVisibility(View.VISIBLE);
				ivFirstOpenWelcome.setImageResource(R.drawable.done);
				pbFirstOpen.setProgress(100);
				tvFirstOpenLoading.setText("100%");
			}
		});

		// Same ending as skip, except "first_open" is not written again here, since it was already
		// stored when the wizard appeared.
		tvFirstOpenFinishClose.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Close first_open layout
                menuOpen.setEnabled(true);
                ivProfile.setEnabled(true);
                cat1.setEnabled(true);
                cat2.setEnabled(true);
                cat3.setEnabled(true);
                cat4.setEnabled(true);
                cat5.setEnabled(true);
                cat6.setEnabled(true);
				RLShareFB.setVisibility(View.VISIBLE);
				RLFirstOpen.setVisibility(View.GONE);
				Intent home = new Intent(getApplicationContext(), Category_Activity.class);
				startActivity(home);
				final ProgressDialog dialog = new ProgressDialog(mContext);
				dialog.setMessage(getString(R.string.loading_progress));
				dialog.setCancelable(false);
				dialog.setInverseBackgroundForced(false);
				dialog.show();
				Handler handler = new Handler();
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if(SettingsActivity.teachings){
							cat6.setVisibility(View.VISIBLE);
						}
						dialog.dismiss();
					}
				};
				handler.postDelayed(runnable, 2000);
			}
		});

		// Builds the daily-word card text: the citation wrapped in opening and closing
		// quotation-mark entities, then a line break and the passage in small type inside
		// parentheses.
		RandomCitation.Citation randomCitation = RandomCitation.getInstance(this,prefs).getRandomCitation();

		textviewIdezet = (TextView) findViewById(R.id.textviewIdezet);

		textviewIdezet.setText(
				Html.fromHtml(
						"&#8222;" + randomCitation.getText() + "&#8221;<br>&nbsp;<small>(" +
						randomCitation.getPassage() + ")"));

		// Applies the stored visibility of the daily word, teachings tile and share banner;
		// settingsChanged repeats the first two on each resume.
		if(!SettingsActivity.dailyWord){
			RLDailyWord.setVisibility(View.GONE);
        }
        if(!SettingsActivity.teachings){
			cat6.setVisibility(View.GONE);
        }
		if(!shareFB){
			RLShareFB.setVisibility(View.GONE);
        } else {
			RLShareFB.setVisibility(View.VISIBLE);
        }
		// Colours the header, drawer and tiles to match the theme colour loaded above.
		layout();

		// The consent check runs until its request once succeeds. "gdpr_hidden" is written when the
		// consent information arrives; after a failed request the next start asks again.
		if(!prefs.getBoolean("gdpr_hidden",false) ){
			checkContentStatus(this);
		}
}

	private void getPermissions(Activity activity){
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
	}


	/**
	 * True when an active network exists and is connected or connecting; with no active network
	 * (null info) the result is false.
	 */
	public static boolean isInternetOn(Context mycontext) {
		ConnectivityManager cm = (ConnectivityManager) mycontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if(netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Rate reminder: adds 1 to the stored launch count, records the first-launch time once, and
	 * may show the dialog; after a yes or no answer "dontshowagain" stops all of this.
	 */
	public static void app_launched(Context mContext) {
		// Keeps its counters in a separate "apprater" file, not in the main preferences.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false) ) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first-launch time was stored yet, so the current time becomes the start of
		// the waiting period.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Both conditions must hold. Example: 3 days is 3*24*60*60*1000 = 259,200,000 ms,
			// which fits in an int; the second launch asks only if at least that much time has
			// passed since the first.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// Applies the counter updates whether or not the dialog was shown; the dialog's buttons
		// reuse the same editor later to add the "dontshowagain" flag.
		editor.apply();
	}

	/**
	 * Builds a three-button dialog; a null editor just skips saving the answer.
	 */
	public static void showRateDialog(final Context mContext, final Editor editor) {

		AlertDialog.Builder RateDialog = new AlertDialog.Builder(mContext);
		RateDialog.setTitle(mContext.getString(R.string.please_rate_us));
		RateDialog.setMessage(mContext.getString(R.string.please_rate_us_message));
		RateDialog.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.apply();
				}
			}
		});

		// "Remind me later" writes nothing, so the dialog can show again on any later launch that
		// still meets the count and time conditions.
		RateDialog.setNeutralButton(mContext.getString(R.string.remind_me_later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Yes stores "dontshowagain", then opens the store app page; if no app can handle the
		// market link, it falls back to the web page for the same package.
		RateDialog.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.apply();
				}
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				} catch (ActivityNotFoundException anfe) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
				}
			}
		});

		// The dialog is built every time but shown only while online.
		if (isInternetOn(mContext)) {
			 RateDialog.show();

		}

	}

	/**
	 * Attaches the open-drawer action to the menu button; it is called from onCreate after the
	 * views are found.
	 */
	private void layoutMenu() {
		menuOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer_layout.openDrawer(Gravity.LEFT);
			}
		});
	}

	/**
	 * Back asks before leaving, and volume keys trigger a reapply of the full-screen flags.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(mContext.getString(R.string.exit_confirm_title));
			alertDialog.setMessage(mContext.getString(R.string.exit_confirm_message));
			alertDialog.setCancelable(false);
			// The positive button carries the "don't exit" label and only closes the dialog.
			alertDialog.setPositiveButton(mContext.getString(R.string.exit_no), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			// Exiting clears the "ad shown" mark and brings up the home screen; the activity is
			// sent to the background rather than finished.
			alertDialog.setNegativeButton(mContext.getString(R.string.exit_yes), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					prefs.edit().putBoolean("ads_showed", false).apply();
					adsShowed = false;
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homeIntent);
				}
			});

			alertDialog.show();
			// Handled here, so the activity does not also go back behind the question.
			return true;
		}
		else
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Restore full screen after the volume keys bring up the system UI
			mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
		}

		// Volume keys also reach here, so the system still changes the volume.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reapplies the same system UI flags set in onCreate; run after focus changes and volume key
	 * presses.
	 */
	private Runnable decor_view_settings = new Runnable() {

		@Override
		public void run() {
			// Set your view to FullScreen Again
			getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			);
		}
	};

	/**
	 * When focus comes back (for example after a dialog or the system bars appear), full screen is
	 * restored through the handler.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// When the window gains focus, hide the system UI.
		if (hasFocus) {
			mSoftButtonsHandler.post(decor_view_settings);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Maps the stored theme name to a dark colour for the header and drawer and a tile background
	 * drawable. For example, "purple" gives purple_dark and main_cate_item_purple; an unknown or
	 * unmatched name keeps the green values set before the switch.
	 */
	public void layout()
	{
		int themeColorI = R.color.green_dark;
		int themeColorCate = R.drawable.main_cate_item_green;
		switch (SettingsActivity.themeColor)
		{
			case "blue":
			{
				themeColorI = R.color.blue_dark;
				themeColorCate = R.drawable.main_cate_item_blue;
				break;
			}
			case "green":
			{
				themeColorI = R.color.green_dark;
				themeColorCate = R.drawable.main_cate_item_green;
				break;
			}
			case "turquoise":
			{
				themeColorI = R.color.turquoise_dark;
				themeColorCate = R.drawable.main_cate_item_turquoise;
				break;
			}
			case "purple":
			{
				themeColorI = R.color.purple_dark;
				themeColorCate = R.drawable.main_cate_item_purple;
				break;
			}
			case "brown":
			{
				themeColorI = R.color.brown_dark;
				themeColorCate = R.drawable.main_cate_item_brown;
				break;
			}
			case "pink":
			{
				themeColorI = R.color.pink_dark;
				themeColorCate = R.drawable.main_cate_item_pink;
				break;
			}
			case "orange":
			{
				themeColorI = R.color.orange_dark;
				themeColorCate = R.drawable.main_cate_item_orange;
				break;
			}
		}
		// The same drawable goes on the daily-word card, all six tiles and the share banner.
		header.setBackgroundColor(getResources().getColor(themeColorI));
		drawerMenu.setBackgroundColor(getResources().getColor(themeColorI));
		LLDailyWord.setBackgroundResource(themeColorCate);
		cat1.setBackgroundResource(themeColorCate);
		cat2.setBackgroundResource(themeColorCate);
		cat3.setBackgroundResource(themeColorCate);
		cat4.setBackgroundResource(themeColorCate);
		cat5.setBackgroundResource(themeColorCate);
		cat6.setBackgroundResource(themeColorCate);
		LLShareFB.setBackgroundResource(themeColorCate);
	}

	/**
	 * Rereads the teachings, daily-word and theme settings from prefs, then restyles the screen.
	 * dayMode is not reread here; whatever value SettingsActivity.dayMode holds at that moment is
	 * used.
	 */
	private void settingsChanged() {

		SettingsActivity.teachings = prefs.getBoolean("teachings_visible", true);
		SettingsActivity.dailyWord = prefs.getBoolean("daily_word_visible", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

		// Both branches are set explicitly, so a setting turned back on in another screen makes
		// the view visible again.
		if(!SettingsActivity.dailyWord){
			RLDailyWord.setVisibility(View.GONE);
		} else {
			RLDailyWord.setVisibility(View.VISIBLE);
		}
		if(!SettingsActivity.teachings){
			cat6.setVisibility(View.GONE);
		} else {
			cat6.setVisibility(View.VISIBLE);
		}
		// Unlike onCreate, this also handles day mode, so switching back from night mode restores
		// the light colours.
		if (!SettingsActivity.dayMode)
		{
			mainLayout.setBackgroundColor(getResources().getColor(R.color.background_dark));
			freeFromAds.setTextColor(getResources().getColor(R.color.text_whitecolor));
			RLLoading.setBackgroundColor(getResources().getColor(R.color.background_dark));
			tvLoadingProgress.setTextColor(getResources().getColor(R.color.text_whitecolor));
		}
		else
		{
			mainLayout.setBackgroundColor(getResources().getColor(R.color.background));
			freeFromAds.setTextColor(getResources().getColor(R.color.text_black));
			RLLoading.setBackgroundColor(getResources().getColor(R.color.background));
			tvLoadingProgress.setTextColor(getResources().getColor(R.color.text_black));
		}
		layout();
	}

	/**
	 * The consent form is shown only when the request location is in the EEA or unknown. A failed
	 * update leaves the form unshown until the next start.
	 */
	private void checkContentStatus(final Activity context) {
		ConsentInformation consentInformation = ConsentInformation.getInstance(context);
		// The consent update is requested for the publisher id stored in string resources.
		String[] publisherIds = {context.getResources().getString(R.string.admob_publisher_id)};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// The flag is stored before the location check, so later starts skip the check
				// even when no form was needed.
				prefs.edit().putBoolean("gdpr_hidden",true).apply();
				ConsentInformation consentInformation = ConsentInformation.getInstance(context);
				// Consent.showConsentForm is called only for requests located in the EEA or of
				// unknown location.
				boolean isEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
				if (isEeaOrUnknown) {
					Consent.showConsentForm(context);
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {

			}
		});
	}
}
