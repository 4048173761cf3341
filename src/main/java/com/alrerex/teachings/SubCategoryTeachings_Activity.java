/*
 * Shows a small list of teaching subcategories read from a bundled XML asset and opens a follow-up
 * screen when an entry is tapped. Tapping row 0 opens a text list, and tapping row 1 opens a video
 * list, but only when the device is online. onCreate first loads saved preferences into static
 * fields that other screens read, then builds the views and listeners and then fills the list
 * through parseXML. A search field and an options panel with three checkboxes build SearchParams
 * for the shared Search singleton, whose callback either opens the result list or shows a toast. A
 * Runnable that hides the system bars is run at creation and run again whenever the window regains
 * focus or a volume key is pressed.
 */
package com.alrerex.teachings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerex._utils.Utils;
import com.alrerex._utils.search.BibleCateg;
import com.alrerex._utils.search.Search;
import com.alrerex._utils.search.SearchParams;
import com.alrerex._utils.search.XmlTeachingsDescription;
import com.alrerex.adapters.Teaching_Adapter;
import com.alrerex.item.Item_Category;
import com.alrerex.search.SearchListTeaching_Activity;
import com.alrerex.storybook.AboutActivity;
import com.alrerex.storybook.AdFreeActivity;
import com.alrerex.storybook.Category_Activity;
import com.alrerex.storybook.SettingsActivity;
import com.alrerex.xmlhandler.SubCategory_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Activity for the teachings entry screen; its static prefs and mContext are reassigned on every
 * onCreate, so they always point to the most recently created instance.
 */
public class SubCategoryTeachings_Activity extends AppCompatActivity {

    /**
     * Despite its name this is a ListView, the main list of subcategories; it is disabled while
     * the search options panel is open.
     */
    ListView gridview;
    /**
     * Static context used by the listeners below for toasts, dialogs and starting activities; it
     * is set early in onCreate, before any listener can fire.
     */
    public static Context mContext;
    /**
     * Rows parsed from the asset XML; the tapped position indexes straight into this list, so its
     * order must match the adapter's order.
     */
    ArrayList<Item_Category> itemsList;

    private TextView fileTree;
    /**
     * Extras taken from the launching intent; onCreate stores them, and the list itself comes from
     * a fixed asset path.
     */
    String id, catName;

    private LinearLayout LLSearchOptions;
    private LinearLayout LLIgehelyekben;
    private CheckBox cbCimekben;
    private CheckBox cbIgehelyekben;
    private CheckBox cbTartalomban;
    private RelativeLayout RLSubcategoryMain;

    private ImageView btnInfo, btnbacklist;
    private RelativeLayout RLSubCatMainHeader;

    /**
     * Private preferences file shared by the whole app, holding theme, day mode, ad visibility and
     * the search checkbox states.
     */
    public static SharedPreferences prefs;

    /**
     * Posts decor_view_settings on the main thread so the system bars are hidden again after they
     * have appeared.
     */
    private Handler mSoftButtonsHandler = new Handler();
    private ImageView searchButton;

    Teaching_Adapter adaptercategory;

    /**
     * Applies immersive-sticky fullscreen with a stable, hidden-navigation layout; the flags are
     * reset by the system when bars appear, which is why this is run again later rather than only
     * once.
     */
    private Runnable decor_view_settings = new Runnable() {
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * Holds the most recently tapped row; it is kept as a field, but it is only read inside the
     * click handler that sets it.
     */
    private Item_Category objLatestBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The preferences must be loaded before the static settings below and before the checkbox
        // states are restored.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;

        // Copies the saved settings into other activities' static fields. The defaults are ads
        // visible, a "green" theme and light mode when nothing has been saved yet.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        SettingsActivity.dayMode = prefs.getBoolean("light", true);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Run once directly, since onWindowFocusChanged re-applies the flags only when focus is
        // gained later.
        decor_view_settings.run();

        setContentView(R.layout.activity_subcategory);

        ImageView btnSearchOptions = (ImageView) findViewById(R.id.btnSearchOptions);
        btnSearchOptions.setVisibility(View.VISIBLE);
        // Toggles the search options panel. This listener reads LLSearchOptions, which is assigned
        // further down, and that works because a click can only arrive after onCreate returns.
        btnSearchOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is hidden, the list is disabled so taps pass no further, and the
                // panel fades in after a 10 ms post. Otherwise the list is enabled again and the
                // panel fades out and becomes GONE.
                if (!LLSearchOptions.isShown()) {
                    gridview.setEnabled(false);
                    LLSearchOptions.postDelayed(new Runnable() {
                                                    public void run() {
                                                        Animation animAlphaIn = AnimationUtils.loadAnimation(SubCategoryTeachings_Activity.this, R.anim.alpha_search_in);
                                                        LLSearchOptions.startAnimation(animAlphaIn);
                                                        LLSearchOptions.setVisibility(View.VISIBLE);
                                                    }
                                                }
                            , 10);
                } else {
                    gridview.setEnabled(true);
                    LLSearchOptions.postDelayed(new Runnable() {
                                                    public void run() {
                                                        Animation animAlphaOut = AnimationUtils.loadAnimation(SubCategoryTeachings_Activity.this, R.anim.alpha_out);
                                                        LLSearchOptions.startAnimation(animAlphaOut);
                                                        LLSearchOptions.setVisibility(View.GONE);
                                                    }
                                                }
                            , 10);
                }
            }
        });

        LLSearchOptions = (LinearLayout) findViewById(R.id.LLSearchOptions);
        LLIgehelyekben = (LinearLayout) findViewById(R.id.ll_igehelyekben);
        // This options row starts hidden, so only the other two checkboxes are offered in the
        // panel.
        LLIgehelyekben.setVisibility(View.GONE);
        cbCimekben = (CheckBox) findViewById(R.id.cbCimekben);
        cbIgehelyekben = (CheckBox) findViewById(R.id.cbIgehelyekben);
        cbTartalomban = (CheckBox) findViewById(R.id.cbTartalomban);

        // Each of these two checkboxes defaults to checked the first time. The middle one always
        // starts unchecked, whatever value was stored for it.
        cbCimekben.setChecked(prefs.getBoolean("cbCimekben", true));
        cbIgehelyekben.setChecked(false);
        cbTartalomban.setChecked(prefs.getBoolean("cbTartalomban", true));

        // Each checkbox listener saves its new state at once with apply(), which writes
        // asynchronously, so the choice is kept for the next visit.
        cbCimekben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("cbCimekben", cbCimekben.isChecked()).apply();
            }
        });
        cbIgehelyekben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("cbIgehelyekben", cbIgehelyekben.isChecked()).apply();
            }
        });
        cbTartalomban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("cbTartalomban", cbTartalomban.isChecked()).apply();
            }
        });

        final EditText edittextSearch = (EditText) findViewById(R.id.edittextSearch);
        edittextSearch.setVisibility(View.VISIBLE);
        // Pressing Enter in the field runs the same search as the search button below.
        edittextSearch.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // If the event is a key-up event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

                    // The length check uses trimmed text, so "  ab " counts as 2 characters and is
                    // rejected with a toast. The query passed to Search keeps the untrimmed text.
                    if (edittextSearch.getText().toString().trim().length() < 3) {
                        hideSoftKeyboard();
                        Utils.showToast(mContext, getString(R.string.note_minimum_characters));
                    } else {
                        // The fourth flag comes from the "cbEkezetes" preference, defaulting to
                        // false; it is not set anywhere on this screen.
                        SearchParams searchParams = new SearchParams(cbCimekben.isChecked(), cbIgehelyekben.isChecked(), cbTartalomban.isChecked(), prefs.getBoolean("cbEkezetes", false));
                        Search.getInstance(SubCategoryTeachings_Activity.this).search(BibleCateg.Teachings, edittextSearch.getText().toString(), searchParams, new Search.SearchCallbackTeachings() {
                            @Override
                            public void gotTeachingsResults(BibleCateg categ, String searchString, SearchParams searchParams, Set<XmlTeachingsDescription> xmls) {
                                // Results arrive as a Set, so they are copied to a list and sorted
                                // by XmlTeachingsDescription's natural order before being passed
                                // as parcelable extras, along with the query and its params.
                                if (xmls.size() != 0) {
                                    ArrayList<XmlTeachingsDescription> xmlsReal = new ArrayList<>(xmls);
                                    Collections.sort(xmlsReal);
                                    Intent intent = new Intent(getApplicationContext(), SearchListTeaching_Activity.class);
                                    intent.putParcelableArrayListExtra("xmls", xmlsReal);
                                    intent.putExtra("search", searchString);
                                    intent.putExtra("searchParams", searchParams);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                                } else {
                                    Toast.makeText(SubCategoryTeachings_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    // Returning true consumes the Enter key-up in both cases, so the EditText does
                    // not also handle it.
                    return true;
                }
                return false;
            }
        });

        RLSubcategoryMain = (RelativeLayout) findViewById(R.id.RL_subcategory_main);
        RLSubCatMainHeader = (RelativeLayout) findViewById(R.id.RL_subcat_main_header);

        gridview = (ListView) findViewById(R.id.main_listview);
        btnInfo = (ImageView) findViewById(R.id.btn_favo);
        btnInfo.setImageResource(R.drawable.icon_info_white);
        btnbacklist = (ImageView) findViewById(R.id.btn_backiconlist);

        searchButton = (ImageView) findViewById(R.id.search_button);

        // set file path text view
        fileTree = (TextView) findViewById(R.id.filetree);
        fileTree.setVisibility(View.GONE);

        // In night mode only the main background is darkened; the header colour comes from the
        // theme switch at the end of onCreate.
        if (!SettingsActivity.dayMode)
            RLSubcategoryMain.setBackgroundColor(getResources().getColor(R.color.background_dark));

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same rule as the Enter path: at least 3 non-space characters, or the keyboard is
                // hidden and a toast is shown instead of searching.
                if (edittextSearch.getText().toString().trim().length() < 3) {
                    hideSoftKeyboard();
                    Utils.showToast(mContext, getString(R.string.note_minimum_characters));
                } else {
                    SearchParams searchParams = new SearchParams(cbCimekben.isChecked(), cbIgehelyekben.isChecked(), cbTartalomban.isChecked(), prefs.getBoolean("cbEkezetes", false));
                    Search.getInstance(SubCategoryTeachings_Activity.this).search(BibleCateg.Teachings, edittextSearch.getText().toString(), searchParams, new Search.SearchCallbackTeachings() {
                        @Override
                        public void gotTeachingsResults(BibleCateg categ, String searchString, SearchParams searchParams, Set<XmlTeachingsDescription> xmls) {
                            // An empty result set gives a short "no result" toast, and no screen
                            // is opened.
                            if (xmls.size() != 0) {
                                ArrayList<XmlTeachingsDescription> xmlsReal = new ArrayList<>(xmls);
                                Collections.sort(xmlsReal);
                                Intent intent = new Intent(getApplicationContext(), SearchListTeaching_Activity.class);
                                intent.putParcelableArrayListExtra("xmls", xmlsReal);
                                intent.putExtra("search", searchString);
                                intent.putExtra("searchParams", searchParams);
                                startActivity(intent);
                                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                            } else {
                                Toast.makeText(SubCategoryTeachings_Activity.this, mContext.getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // Both extras are read before parseXML, although the parse reads a fixed asset path and
        // does not use either of them.
        id = getIntent().getStringExtra("id");
        catName = getIntent().getStringExtra("catName");
        parseXML();

        // Back opens the category screen as a new activity instead of finishing this one, which
        // matches what the hardware back key does in onKeyDown.
        btnbacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(SubCategoryTeachings_Activity.this, Category_Activity.class);
                startActivity(back);
            }
        });

        // Shows a non-cancelable dialog with the teachings info text and three buttons; the
        // neutral and negative buttons open external web pages through ACTION_VIEW, and the
        // positive button closes the dialog.
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory = LayoutInflater.from(mContext);
                View view = factory.inflate(R.layout.translation_version_alert, null);
                TextView textview = (TextView) view.findViewById(R.id.textmsg);
                textview.setText(getString(R.string.teachings_info));
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle("Tanítások");
                alertDialog.setView(view);
                // Because the dialog is not cancelable, touching outside it or pressing back does
                // not close it; the close button must be used.
                alertDialog.setCancelable(false);
                alertDialog.setNeutralButton(mContext.getString(R.string.teachings_youtube), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID")));
                    }
                });
                alertDialog.setNegativeButton(mContext.getString(R.string.teachings_website), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://teachings.example/index.php/tanulmanyok")));
                    }
                });
                alertDialog.setPositiveButton(mContext.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // The position selects the target screen: 0 opens the text list and 1 opens the video
        // list. Any other position does nothing, so rows added to the XML beyond the second need a
        // new case here.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                objLatestBean = itemsList.get(arg2);
                // getCatId and getCatName are passed to the next screen as its "id" and "catName"
                // extras.
                String list = objLatestBean.getCatId().toString();
                String catname = objLatestBean.getCatName().toString();

                switch (arg2) {
                    case 0:
                        Intent intentlist = new Intent(getApplicationContext(), SubCategoryTeachingsWord_Activity.class);
                        intentlist.putExtra("id", list);
                        intentlist.putExtra("catName", catname);
                        startActivity(intentlist);
                        overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                        break;
                    case 1:
                        // The video screen opens only when Category_Activity reports a connection;
                        // otherwise a long toast is shown and the user stays here.
                        if (Category_Activity.isInternetOn(mContext)) {
                            intentlist = new Intent(getApplicationContext(), SubCategoryTeachingsYoutube_Activity.class);
                            intentlist.putExtra("id", list);
                            intentlist.putExtra("catName", catname);
                            startActivity(intentlist);
                            overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                        } else {
                            Toast.makeText(SubCategoryTeachings_Activity.this, mContext.getString(R.string.no_internet_youtube), Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });

        // Green values are preloaded, so an unknown saved themeColor falls back to the green
        // header, panel background and icon. For example, "blue" selects blue_dark,
        // advanced_search_options_blue and advanced_search_blue.
        int themeColorDark = R.color.green_dark, themeColorSearch = R.drawable.advanced_search_options_green, themeColorSearchIcon = R.drawable.advanced_search_green;
        if (SettingsActivity.themeColor.equals("green")) {
            themeColorDark = R.color.green_dark;
            themeColorSearch = R.drawable.advanced_search_options_green;
            themeColorSearchIcon = R.drawable.advanced_search_green;
        } else if (SettingsActivity.themeColor.equals("blue")) {
            themeColorDark = R.color.blue_dark;
            themeColorSearch = R.drawable.advanced_search_options_blue;
            themeColorSearchIcon = R.drawable.advanced_search_blue;
        } else if (SettingsActivity.themeColor.equals("turquoise")) {
            themeColorDark = R.color.turquoise_dark;
            themeColorSearch = R.drawable.advanced_search_options_turquoise;
            themeColorSearchIcon = R.drawable.advanced_search_turquoise;
        } else if (SettingsActivity.themeColor.equals("purple")) {
            themeColorDark = R.color.purple_dark;
            themeColorSearch = R.drawable.advanced_search_options_purple;
            themeColorSearchIcon = R.drawable.advanced_search_purple;
        } else if (SettingsActivity.themeColor.equals("brown")) {
            themeColorDark = R.color.brown_dark;
            themeColorSearch = R.drawable.advanced_search_options_brown;
            themeColorSearchIcon = R.drawable.advanced_search_brown;
        } else if (SettingsActivity.themeColor.equals("pink")) {
            themeColorDark = R.color.pink_dark;
            themeColorSearch = R.drawable.advanced_search_options_pink;
            themeColorSearchIcon = R.drawable.advanced_search_pink;
        } else if (SettingsActivity.themeColor.equals("orange")) {
            themeColorDark = R.color.orange_dark;
            themeColorSearch = R.drawable.advanced_search_options_orange;
            themeColorSearchIcon = R.drawable.advanced_search_orange;
        }
        // The three chosen resources are applied last, after every view has been looked up.
        RLSubCatMainHeader.setBackgroundColor(getResources().getColor(themeColorDark));
        LLSearchOptions.setBackgroundResource(themeColorSearch);
        btnSearchOptions.setImageResource(themeColorSearchIcon);
    }

    /**
     * Closes the soft keyboard for the focused view; it is used before showing the too-short-query
     * toast so the message stays visible.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // nothing to hide when no view has focus
        if (getCurrentFocus() == null) {
            return;
        }
        // The window token of the focused view identifies which input session to hide; the 0 flag
        // means no extra options.
        inputMethodManager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Volume keys can bring the system bars back, so the immersive flags are re-applied 10 ms
     * later. Back opens the category screen. In every case the key is then passed to the
     * superclass as well.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Posting with a delay rather than running at once lets the volume key handling
                // finish before the flags are set again.
                mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
                break;
            case KeyEvent.KEYCODE_BACK:
                Intent back = new Intent(this, Category_Activity.class);
                startActivity(back);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning from a dialog or another app makes the bars visible again, so on regaining focus
     * the immersive flags are posted once more.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }

    /**
     * Parses the asset file with a SAX parser, and SubCategory_XMLHandler collects the rows. Any
     * exception is logged and not rethrown, and the adapter is still created afterwards with
     * whatever itemsList holds.
     */
    private void parseXML() {
        try {
            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
            xr.setContentHandler(myXMLHandler);
            // The asset path is fixed, so this screen shows the same subcategories whatever id it
            // was started with.
            xr.parse(new InputSource(getAssets().open("teachings/subcategory7.xml")));
            itemsList = myXMLHandler.getItemsList();
        } catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e);
        }
        // The adapter wraps itemsList directly, and the item click handler indexes into the same
        // list by position.
        adaptercategory = new Teaching_Adapter(SubCategoryTeachings_Activity.this, R.layout.teachings_main_subcategory_item, itemsList);
        gridview.setAdapter(adaptercategory);
    }

    /**
     * Inflates the shared main menu; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only the About entry is handled: it opens AboutActivity with the same fade transition as the
     * other screens. Every item is then also passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.About:
                Intent intentabout = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intentabout);
                overridePendingTransition(R.anim.hold, R.anim.alpha_in);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
