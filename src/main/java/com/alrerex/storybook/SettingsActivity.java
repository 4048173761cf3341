/*
 * Shows the settings screen and keeps every option it offers in one private SharedPreferences
 * file, which supplies the screen's starting state and receives each change. onCreate loads the
 * main flags and theme colour into public static fields. It then sets up a full-screen immersive
 * window, binds the views, attaches listeners that write straight to the preferences, and tints
 * the screen for night mode and the chosen theme. Changes that alter this screen's own look (theme
 * colour, night mode) store the value and restart the activity with its own intent, so onCreate
 * runs again on the new values; the other options only write their key. The immersive flags are
 * re-applied through a Handler when the window regains focus or a volume key is pressed.
 */
package com.alrerex.storybook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import hu.alrerex.szentbiblia.R;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and kept static, so it stays null until this activity has been created at
     * least once.
     */
    public static SharedPreferences prefs;
    public static Context mContext;
    /**
     * Startup copies of stored preferences, loaded only in onCreate. The listeners below write the
     * preferences but do not update these fields, so the fields reflect a change only after
     * onCreate runs again. Their initial true values match the defaults passed to getBoolean.
     */
    public static boolean sortByAbc = true;
    public static boolean dayMode = true;
    public static boolean dailyWord = true;
    public static boolean teachings = true;
    /**
     * One of the seven colour keys stored under "selectedColor". It is null until onCreate has
     * loaded it.
     */
    public static String themeColor;

    /** The dark shade of the chosen theme colour, which colours the screens' headers. */
    public static int themeColorDark() {
        // Any value outside the six listed falls to default: for example "red" gives green_dark,
        // the same as "green". themeColor must be loaded first, because a switch on a null String
        // throws NullPointerException.
        switch (themeColor) {
            case "blue":
                return R.color.blue_dark;
            case "turquoise":
                return R.color.turquoise_dark;
            case "purple":
                return R.color.purple_dark;
            case "brown":
                return R.color.brown_dark;
            case "pink":
                return R.color.pink_dark;
            case "orange":
                return R.color.orange_dark;
            default:
                return R.color.green_dark;
        }
    }

    private ImageView back;
    /**
     * The two ordering choices, restored from and written to the "abc" key.
     */
    public RadioButton radioAbc;
    public RadioButton radioCron;
    private CheckBox checkBoxNightMode;

    /**
     * Each checkbox persists its state under a key equal to its own field name, for example
     * cbCimekben under "cbCimekben". The daily-word and teachings boxes also write a second key.
     */
    private CheckBox cbDailyWord;
    private CheckBox cbTeachings;
    private CheckBox cbCimekben;
    private CheckBox cbIgehelyekben;
    private CheckBox cbTartalomban;
    private CheckBox cbEkezetes;
    private CheckBox cbBibleEkezetes;
    private CheckBox cb_bible_in_newline;
    private CheckBox cb_bible_show_numbers;
    private TextView tvFontsize;
    private SeekBar seekbarFontSize;
    private RelativeLayout mainHeader;
    private RelativeLayout sepLayout;
    private RelativeLayout sepLayoutTheme;
    private RelativeLayout sepOrder;
    private RelativeLayout sepSearch;
    private RelativeLayout sepBibleSearch;
    /**
     * Tapping this row shows the theme popup; the popup and its backdrop are always shown or
     * hidden together.
     */
    private RelativeLayout selectedTheme;
    private RelativeLayout themePopup;
    private RelativeLayout bgThemePopup;

    /**
     * One tile per colour in the theme popup. Each tile stores its colour key and restarts the
     * screen.
     */
    private LinearLayout themeGreen;
    private LinearLayout themeBlue;
    private LinearLayout themeTurquoise;
    private LinearLayout themePurple;
    private LinearLayout themeBrown;
    private LinearLayout themePink;
    private LinearLayout themeOrange;
    private ImageView themeSample;

    private TextView popupTitle;
    private TextView popupGreen;
    private TextView popupBlue;
    private TextView popupTurquoise;
    private TextView popupPurple;
    private TextView popupBrown;
    private TextView popupPink;
    private TextView popupOrange;

    /**
     * onCreate makes only the tick matching themeColor visible; the other ticks keep the
     * visibility set in the layout.
     */
    private ImageView themePopupGreenTick;
    private ImageView themePopupBlueTick;
    private ImageView themePopupTurquoiseTick;
    private ImageView themePopupPurpleTick;
    private ImageView themePopupBrownTick;
    private ImageView themePopupPinkTick;
    private ImageView themePopupOrangeTick;

    private RelativeLayout settingsMain;
    private TextView titleDailyWord;
    private TextView titleTeachings;
    private TextView titleDaymode;
    private TextView titleLayoutTheme;
    private TextView selectedThemeColor;
    private TextView tvSelectedThemeColor;
    private TextView tvSettingsFontSize;
    private TextView tvBibleInNewLine;
    private TextView searchTitle;
    private TextView searchPassage;
    private TextView searchContent;
    private TextView searchAccent;
    private TextView tvBibleSearchAccent;
    private TextView tvBibleIndexShow;

    // Re-applies the immersive system UI flags after the system bars reappear
    private Handler mSoftButtonsHandler = new Handler();

    /**
     * Applies the same flag set that onCreate applies. It is kept as a Runnable so the key and
     * focus callbacks can post it to the Handler rather than repeating the flags.
     */
    private Runnable decor_view_settings = new Runnable() {
        // The flags are constants from newer API levels that are inlined at compile time; this
        // annotation silences the lint warning about that.
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

    /**
     * Closes the screen directly, the same call the header back arrow makes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set. Requesting it ahead of
        // super.onCreate and setContentView removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A missing key, as on first launch, yields ABC ordering, day mode, daily word and
        // teachings shown, and green. These defaults have to match the ones used by the restore
        // code further down.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", MODE_PRIVATE);
        sortByAbc = prefs.getBoolean("abc", true);
        dayMode = prefs.getBoolean("light", true);
        dailyWord = prefs.getBoolean("daily_word_visible", true);
        teachings = prefs.getBoolean("teachings_visible", true);
        themeColor = prefs.getString("selectedColor", "green");

        // Holds a static reference to the most recently created instance of this screen.
        mContext = this;
        // Copies the ad flag from the same preferences file into another class's static field,
        // with visible as the default.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);

        final View decorView;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen window flag hides the status bar; the system UI flags below also hide the
        // navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keep the screen on while this activity is displayed
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        decorView = getWindow().getDecorView();
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The findViewById calls below only work after the layout has been set here.
        setContentView(hu.alrerex.szentbiblia.R.layout.activity_settings);

        settingsMain = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.settings);
        checkBoxNightMode = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.checkBox_night_mode);
        back = (ImageView) findViewById(hu.alrerex.szentbiblia.R.id.btn_back);
        themeSample = (ImageView) findViewById(hu.alrerex.szentbiblia.R.id.selected_theme_color_sample);
        radioAbc = (RadioButton) findViewById(hu.alrerex.szentbiblia.R.id.radio_abc);
        radioCron = (RadioButton) findViewById(hu.alrerex.szentbiblia.R.id.radio_chron);
        tvFontsize = (TextView) findViewById(hu.alrerex.szentbiblia.R.id.tvFontsize);
        seekbarFontSize = (SeekBar) findViewById(hu.alrerex.szentbiblia.R.id.seekbarFontSize);
        // Progress is restored before the listener is attached, so this setProgress call neither
        // fires onProgressChanged nor writes the value back. The default of 5 is shown as "15sp".
        seekbarFontSize.setProgress(prefs.getInt("fontSize", 5));
        refreshFontSize(tvFontsize);

        seekbarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Fires on every progress change, whether or not the user caused it, since fromUser is
            // ignored, and the new value is persisted at once. refreshFontSize then re-reads the
            // key, which apply() has already placed in memory. Example: dragging to 8 stores 8 and
            // shows "18sp".
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                prefs.edit().putInt("fontSize", progress).apply();
                refreshFontSize(tvFontsize);
            }
        });

        mainHeader = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.main_header);
        sepLayout = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.layout);
        sepLayoutTheme = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.layout_theme);
        sepOrder = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.order);
        sepSearch = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.search);
        sepBibleSearch = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.search_bible);
        selectedTheme = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.layout_theme_section);
        themePopup = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.theme_popup);
        bgThemePopup = (RelativeLayout) findViewById(hu.alrerex.szentbiblia.R.id.bg_theme_popup);
        themeGreen = (LinearLayout) findViewById(hu.alrerex.szentbiblia.R.id.LL_green);
        themeBlue = (LinearLayout) findViewById(hu.alrerex.szentbiblia.R.id.LL_blue);
        themeTurquoise = (LinearLayout) findViewById(hu.alrerex.szentbiblia.R.id.LL_turquoise);
        themePurple = (LinearLayout) findViewById(hu.alrerex.szentbiblia.R.id.LL_purple);
        themeBrown = (LinearLayout) findViewById(hu.alrerex.szentbiblia.R.id.LL_brown);
        themePink = (LinearLayout) findViewById(hu.alrerex.szentbiblia.R.id.LL_pink);
        themeOrange = (LinearLayout) findViewById(hu.alrerex.szentbiblia.R.id.LL_orange);
        tvSelectedThemeColor = (TextView) findViewById(hu.alrerex.szentbiblia.R.id.tv_selected_theme_color);
        tvSettingsFontSize = (TextView) findViewById(R.id.tv_settings_font_size);
        tvBibleInNewLine = (TextView) findViewById(R.id.tv_bible_in_newline);
        titleDailyWord = (TextView) findViewById(R.id.tv_daily_word);
        titleTeachings =  (TextView) findViewById(R.id.tv_teachings);
        titleDaymode =  (TextView) findViewById(R.id.tv_title_daymode);
        titleLayoutTheme =  (TextView) findViewById(R.id.tv_layout_theme);
        selectedThemeColor = (TextView) findViewById(R.id.tv_selected_theme_color);
        searchTitle = (TextView) findViewById(R.id.tv_search_title);
        searchPassage = (TextView) findViewById(R.id.tv_search_passage);
        searchContent = (TextView) findViewById(R.id.tv_search_content);
        searchAccent = (TextView) findViewById(R.id.tv_search_accent);
        tvBibleSearchAccent = (TextView) findViewById(R.id.tv_bible_search_accent);
        tvBibleIndexShow = (TextView) findViewById(R.id.tv_bible_index_show);
        popupTitle = (TextView) findViewById(R.id.tv_popup_title);
        popupGreen = (TextView) findViewById(R.id.tv_popup_green);
        popupBlue = (TextView) findViewById(R.id.tv_popup_blue);
        popupTurquoise = (TextView) findViewById(R.id.tv_popup_turquoise);
        popupPurple = (TextView) findViewById(R.id.tv_popup_purple);
        popupBrown = (TextView) findViewById(R.id.tv_popup_brown);
        popupPink = (TextView) findViewById(R.id.tv_popup_pink);
        popupOrange = (TextView) findViewById(R.id.tv_popup_orange);
        themePopupGreenTick = (ImageView) findViewById(R.id.theme_popup_green_tick);
        themePopupBlueTick = (ImageView) findViewById(R.id.theme_popup_blue_tick);
        themePopupTurquoiseTick = (ImageView) findViewById(R.id.theme_popup_turquoise_tick);
        themePopupPurpleTick = (ImageView) findViewById(R.id.theme_popup_purple_tick);
        themePopupBrownTick = (ImageView) findViewById(R.id.theme_popup_brown_tick);
        themePopupPinkTick = (ImageView) findViewById(R.id.theme_popup_pink_tick);
        themePopupOrangeTick = (ImageView) findViewById(R.id.theme_popup_orange_tick);

        // A stored "abc" of true checks the alphabetical button; false checks the chronological
        // one.
        if (sortByAbc) {
            radioAbc.setChecked(true);
        } else if (!sortByAbc) {
            radioCron.setChecked(true);
        } else {
            radioAbc.setChecked(true);
        }

        // The checkbox means night mode, so it is the inverse of dayMode: "light" true leaves the
        // box unchecked.
        if (dayMode) {
            checkBoxNightMode.setChecked(false);
        } else if (!dayMode) {
            checkBoxNightMode.setChecked(true);
        }

        // The header arrow behaves the same as the system back key.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();

            }
        });

        cbDailyWord = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.cbDailyWord);
        cbTeachings = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.cbTeachings);
        cbCimekben = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.cbCimekben);
        cbIgehelyekben = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.cbIgehelyekben);
        cbTartalomban = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.cbTartalomban);
        cbEkezetes = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.cbEkezetes);
        cbBibleEkezetes = (CheckBox) findViewById(hu.alrerex.szentbiblia.R.id.cb_bible_ekezetes);
        cb_bible_in_newline = (CheckBox) findViewById(R.id.cb_bible_in_newline);
        cb_bible_show_numbers = (CheckBox) findViewById(R.id.cb_bible_show_numbers);

        // Click listeners fire only on user taps, not on the setChecked calls further down, so
        // restoring the state does not rewrite the preferences. The box state is stored twice,
        // under "cbDailyWord" and "daily_word_visible". This screen restores the box from the
        // latter, through dailyWord.
        cbDailyWord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbDailyWord", cbDailyWord.isChecked()).apply();
                if (cbDailyWord.isChecked()) {
                    prefs.edit().putBoolean("daily_word_visible", true).apply();
                } else {
                    prefs.edit().putBoolean("daily_word_visible", false).apply();
                }
            }
        });

        // Same pattern as the daily-word box: the state is stored under "cbTeachings" and
        // "teachings_visible", and the box is restored from "teachings_visible".
        cbTeachings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbTeachings", cbTeachings.isChecked()).apply();
                if (cbTeachings.isChecked()) {
                    prefs.edit().putBoolean("teachings_visible", true).apply();
                } else {
                    prefs.edit().putBoolean("teachings_visible", false).apply();
                }
            }
        });

        // Shows the backdrop and the popup. They are hidden again only when a colour tile is
        // tapped.
        selectedTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bgThemePopup.setVisibility(View.VISIBLE);
                themePopup.setVisibility(View.VISIBLE);
            }
        });

        // Each colour tile hides the popup, stores its key and restarts. The seven tiles differ
        // only in the string they store, which must match a case in themeColorDark and in the
        // branches at the end of onCreate.
        themeGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "green").apply();
                finish();
                // Restarting with the same intent runs onCreate again, which re-reads
                // "selectedColor" and recolours the header, separators, swatch and tick. apply()
                // updates the in-memory preferences at once, so the new instance sees the value
                // even before the disk write completes.
                startActivity(getIntent());
            }
        });

        themeBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "blue").apply();
                finish();
                startActivity(getIntent());
            }
        });

        themeTurquoise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "turquoise").apply();
                finish();
                startActivity(getIntent());
            }
        });

        themePurple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "purple").apply();
                finish();
                startActivity(getIntent());
            }
        });

        themeBrown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "brown").apply();
                finish();
                startActivity(getIntent());
            }
        });

        themePink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "pink").apply();
                finish();
                startActivity(getIntent());
            }
        });

        themeOrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgThemePopup.setVisibility(View.INVISIBLE);
                themePopup.setVisibility(View.INVISIBLE);
                prefs.edit().putString("selectedColor", "orange").apply();
                finish();
                startActivity(getIntent());
            }
        });

        // The remaining boxes only persist their key. Nothing on this screen depends on them, so
        // no restart is needed.
        cb_bible_in_newline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cb_bible_in_newline", cb_bible_in_newline.isChecked()).apply();
            }
        });

        cbCimekben.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbCimekben", cbCimekben.isChecked()).apply();
            }
        });

        cbIgehelyekben.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbIgehelyekben", cbIgehelyekben.isChecked()).apply();
            }
        });

        cbTartalomban.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbTartalomban", cbTartalomban.isChecked()).apply();
            }
        });

        cbEkezetes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbEkezetes", cbEkezetes.isChecked()).apply();
            }
        });

        cbBibleEkezetes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cbBibleEkezetes", cbBibleEkezetes.isChecked()).apply();
            }
        });

        cb_bible_show_numbers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("cb_bible_show_numbers", cb_bible_show_numbers.isChecked()).apply();
            }
        });

        // Restored from the startup copies rather than from "cbDailyWord" or "cbTeachings", so the
        // key written under "daily_word_visible" and "teachings_visible" decides what is shown.
        if (dailyWord) {
            cbDailyWord.setChecked(true);
        } else {
            cbDailyWord.setChecked(false);
        }

        if (teachings) {
            cbTeachings.setChecked(true);
        } else {
            cbTeachings.setChecked(false);
        }

        // These defaults set a fresh install's state: the first three boxes and show_numbers start
        // checked, while the two Ekezetes boxes and in_newline start unchecked.
        cbCimekben.setChecked(prefs.getBoolean("cbCimekben", true));
        cbIgehelyekben.setChecked(prefs.getBoolean("cbIgehelyekben", true));
        cbTartalomban.setChecked(prefs.getBoolean("cbTartalomban", true));
        cbEkezetes.setChecked(prefs.getBoolean("cbEkezetes", false));
        cbBibleEkezetes.setChecked(prefs.getBoolean("cbBibleEkezetes", false));
        cb_bible_show_numbers.setChecked(prefs.getBoolean("cb_bible_show_numbers", true));
        cb_bible_in_newline.setChecked(prefs.getBoolean("cb_bible_in_newline", false));

        // Only night mode recolours anything here: the background turns dark and every label,
        // radio and popup entry turns white. Day mode keeps the colours set in the layout, which
        // is why toggling night mode restarts the screen instead of recolouring in place.
        if (!dayMode) {
            settingsMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
            titleDailyWord.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleDailyWord.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleTeachings.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleDaymode.setTextColor(getResources().getColor(R.color.text_whitecolor));
            titleLayoutTheme.setTextColor(getResources().getColor(R.color.text_whitecolor));
            selectedThemeColor.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvSettingsFontSize.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvBibleInNewLine.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvFontsize.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchPassage.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchContent.setTextColor(getResources().getColor(R.color.text_whitecolor));
            searchAccent.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvBibleSearchAccent.setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvBibleIndexShow.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupGreen.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupBlue.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupTurquoise.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupPurple.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupBrown.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupPink.setTextColor(getResources().getColor(R.color.text_whitecolor));
            popupOrange.setTextColor(getResources().getColor(R.color.text_whitecolor));
            radioAbc.setTextColor(getResources().getColor(R.color.text_whitecolor));
            radioCron.setTextColor(getResources().getColor(R.color.text_whitecolor));
            // The popup also gets a night background so its white text stays readable.
            themePopup.setBackgroundResource(R.drawable.theme_popup_nightmode);
        }


        // The green defaults mean a stored value outside the seven known keys still yields a
        // complete colour set. In that case no tick is made visible.
        int themeColorLight = R.color.green;
        int themeColorDark = R.color.green_dark;
        int themeColorCate = R.drawable.cate_item_green;
        String themeSelectedColor = getString(R.string.settings_theme_popup_green);

        // Each branch picks the light separator colour, the dark header colour, the swatch
        // drawable and the localized name, and reveals that colour's tick. For example, "purple"
        // gives purple, purple_dark and cate_item_purple.
        if (themeColor.equals("green")) {
            themeColorLight = R.color.green;
            themeColorDark = R.color.green_dark;
            themeColorCate = R.drawable.cate_item_green;
            themeSelectedColor = getString(R.string.settings_theme_popup_green);
            themePopupGreenTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("blue")) {
            themeColorLight = R.color.blue;
            themeColorDark = R.color.blue_dark;
            themeColorCate = R.drawable.cate_item_blue;
            themeSelectedColor = getString(R.string.settings_theme_popup_blue);
            themePopupBlueTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("turquoise")) {
            themeColorLight = R.color.turquoise;
            themeColorDark = R.color.turquoise_dark;
            themeColorCate = R.drawable.cate_item_turquoise;
            themeSelectedColor = getString(R.string.settings_theme_popup_turquoise);
            themePopupTurquoiseTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("purple")) {
            themeColorLight = R.color.purple;
            themeColorDark = R.color.purple_dark;
            themeColorCate = R.drawable.cate_item_purple;
            themeSelectedColor = getString(R.string.settings_theme_popup_purple);
            themePopupPurpleTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("brown")) {
            themeColorLight = R.color.brown;
            themeColorDark = R.color.brown_dark;
            themeColorCate = R.drawable.cate_item_brown;
            themeSelectedColor = getString(R.string.settings_theme_popup_brown);
            themePopupBrownTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("pink")) {
            themeColorLight = R.color.pink;
            themeColorDark = R.color.pink_dark;
            themeColorCate = R.drawable.cate_item_pink;
            themeSelectedColor = getString(R.string.settings_theme_popup_pink);
            themePopupPinkTick.setVisibility(View.VISIBLE);
        } else if (themeColor.equals("orange")) {
            themeColorLight = R.color.orange;
            themeColorDark = R.color.orange_dark;
            themeColorCate = R.drawable.cate_item_orange;
            themeSelectedColor = getString(R.string.settings_theme_popup_orange);
            themePopupOrangeTick.setVisibility(View.VISIBLE);
        }

        // The dark shade goes to the header; the light shade goes to the section separators below.
        mainHeader.setBackgroundColor(getResources().getColor(themeColorDark));
        themeSample.setBackgroundResource(themeColorCate);
        sepLayout.setBackgroundColor(getResources().getColor(themeColorLight));
        sepLayoutTheme.setBackgroundColor(getResources().getColor(themeColorLight));
        sepOrder.setBackgroundColor(getResources().getColor(themeColorLight));
        sepSearch.setBackgroundColor(getResources().getColor(themeColorLight));
        sepBibleSearch.setBackgroundColor(getResources().getColor(themeColorLight));
        // Shows the localized name of the current colour next to the swatch.
        tvSelectedThemeColor.setText(themeSelectedColor);
    }

    /**
     * Maps a stored value p in the range 0 to 20 to (10 + p)sp, for example 0 to "10sp" and 20 to
     * "30sp"; any other value leaves the label unchanged. It reads the stored preference rather
     * than the SeekBar, so it must run after the value has been written.
     */
    private void refreshFontSize(TextView tvFontSize) {
        switch (prefs.getInt("fontSize", 5)) {
            case 0:
                tvFontSize.setText("10sp");
                break;
            case 1:
                tvFontSize.setText("11sp");
                break;
            case 2:
                tvFontSize.setText("12sp");
                break;
            case 3:
                tvFontSize.setText("13sp");
                break;
            case 4:
                tvFontSize.setText("14sp");
                break;
            case 5:
                tvFontSize.setText("15sp");
                break;
            case 6:
                tvFontSize.setText("16sp");
                break;
            case 7:
                tvFontSize.setText("17sp");
                break;
            case 8:
                tvFontSize.setText("18sp");
                break;
            case 9:
                tvFontSize.setText("19sp");
                break;
            case 10:
                tvFontSize.setText("20sp");
                break;
            case 11:
                tvFontSize.setText("21sp");
                break;
            case 12:
                tvFontSize.setText("22sp");
                break;
            case 13:
                tvFontSize.setText("23sp");
                break;
            case 14:
                tvFontSize.setText("24sp");
                break;
            case 15:
                tvFontSize.setText("25sp");
                break;
            case 16:
                tvFontSize.setText("26sp");
                break;
            case 17:
                tvFontSize.setText("27sp");
                break;
            case 18:
                tvFontSize.setText("28sp");
                break;
            case 19:
                tvFontSize.setText("29sp");
                break;
            case 20:
                tvFontSize.setText("30sp");
                break;
        }
    }

    /**
     * Not called from this class; its public View-taking form matches what a layout onClick
     * attribute invokes. It reads the box after the toggle: checked means night, so "light" is
     * stored as the inverse. Both branches restart so that onCreate re-applies or drops the dark
     * recolouring.
     */
    public void nightModeClick(View view) {
        if (checkBoxNightMode.isChecked()) {
            prefs.edit().putBoolean("light", false).apply();
            finish();
            startActivity(getIntent());
        } else {
            prefs.edit().putBoolean("light", true).apply();
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a volume key, the immersive flags are posted again with a 10 ms delay, restoring
        // full screen if the press brought system UI up. Returning super's result keeps the key's
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained, so the flags are re-applied each time this window comes
        // back to the front.
        if (hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }

    /**
     * Not called from this class; like nightModeClick, it has the form a layout onClick attribute
     * needs.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_abc:
                // Only the newly checked button writes, with "abc" true meaning alphabetical
                // order. The value reaches sortByAbc on the next onCreate, not immediately.
                if (checked)
                    prefs.edit().putBoolean("abc", true).apply();
                break;
            case R.id.radio_chron:
                if (checked)
                    prefs.edit().putBoolean("abc", false).apply();
                break;
        }
    }
}
