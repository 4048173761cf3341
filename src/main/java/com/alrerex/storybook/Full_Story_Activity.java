/*
 * Shows a list of stories as swipeable pages, each drawn as generated HTML in a WebView, with
 * buttons to mark a story as favourite, copy or share its full text, and go home. Each story field
 * arrives as a parallel string array in the launching Intent, and one page index selects the same
 * story in every array. The start page is found by matching the POSITION extra against the id
 * array. A database handler decides the favourite icon, both at start and on each page change.
 * Stored preferences set ads, day or night colours, theme colour and text size, and the window is
 * kept in sticky immersive fullscreen.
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
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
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

import com.alrerex._utils.Utils;
import com.alrerex.favorite.DatabaseHandler;
import com.alrerex.favorite.Pojo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hu.alrerex.szentbiblia.R;

import java.util.List;

import static com.alrerex.storybook.AdFreeActivity.adsVisible;
import static com.alrerex.storybook.SettingsActivity.dayMode;
import static com.alrerex.storybook.SettingsActivity.themeColor;

/**
 * Activity that owns the pager, the header buttons and the favourite state of the page being
 * shown.
 */
public class Full_Story_Activity extends Activity {
    /**
     * Assigned again on every onCreate. The pager adapter reads the fontSize setting from it each
     * time it builds a page.
     */
    public static SharedPreferences prefs;
    public static Context mContext;
    public DatabaseHandler db;

    /**
     * Id of the page most recently selected, toggled, added or removed. onPageSelected, the
     * favourite button, AddtoFav and RemoveFav each overwrite it.
     */
    String Story_Id;

    /**
     * These fields are filled only by AddtoFav, just before they are handed to the database as one
     * favourite row.
     */
    String Story_Chron;
    String Story_Title;
    String Story_Sub_Title;
    String Story_Des;
    String Story_Passages;

    String Story_Des2;
    String Story_Passages2;
    String Story_Des3;
    String Story_Passages3;
    String Story_Des4;
    String Story_Passages4;

    /**
     * Parallel arrays taken from the Intent extras. The adapter's page count is the length of the
     * description array, so every other array read by page index must be at least that long. Only
     * the subtitle array is checked for null.
     */
    String[] allArrayStorylisid;
    String[] allArrayStorylisChron;
    String[] allArrayStorylisttitle;
    String[] allArrayStorySubtitle;
    String[] allArrayStorylistdes;
    String[] allArrayStorylistpassages;

    /**
     * Entries in the second to fourth sections may be null. The copy and share buttons replace
     * null entries with empty strings inside these arrays, so a later AddtoFav for that page
     * stores empty strings instead of nulls.
     */
    String[] allArrayStorylistdes2;
    String[] allArrayStorylistpassages2;
    String[] allArrayStorylistdes3;
    String[] allArrayStorylistpassages3;
    String[] allArrayStorylistdes4;
    String[] allArrayStorylistpassages4;

    Bitmap bgr;
    int position;

    private ImageView btnBackfull, btnShare, btnAddfavo, btnCopy, btnHome;
    private TextView fileTree;

    ViewPager viewpagermain;
    /**
     * WebView of the page the adapter built last. Each instantiateItem call overwrites it, and
     * both back paths load a blank page into it before leaving.
     */
    WebView webview;


    private DrawerLayout drawer_layout;
    private RelativeLayout RLHeadersection, RLMain;

    private ImageView menuOpen, menuClose;
    private RelativeLayout storyMenu, menuBg;
    private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
    /**
     * Holds the POSITION extra while the start page is located. The favourite button later reuses
     * it for the current page index.
     */
    private int currentPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature request must come before setContentView. It is requested again below,
        // which is still before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Private preference file that holds ads, day mode, theme colour and font size.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);

        mContext = this;

        // Copies stored settings into static fields of the settings and ad-free screens. The
        // defaults are ads shown, day mode and green.
        adsVisible = prefs.getBoolean("visible", true);
        dayMode = prefs.getBoolean("light", true);
        themeColor = prefs.getString("selectedColor", "green");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stops the screen from dimming while a story is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the status and navigation bars in sticky immersive mode. The same flags are
        // applied again by decor_view_settings when focus returns or a volume key is pressed.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.full_story_activity);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        fileTree = (TextView) findViewById(R.id.filetree);
        btnBackfull = (ImageView) findViewById(R.id.btn_backicondetails);
        btnAddfavo = (ImageView) findViewById(R.id.btn_favadd);
        btnCopy = (ImageView) findViewById(R.id.btn_copy);
        btnShare = (ImageView) findViewById(R.id.btn_share);
        btnHome = (ImageView) findViewById(R.id.btn_home);

        menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
        menuClose = (ImageView) findViewById(R.id.btn_menu_close);
        // The close button starts hidden and cannot be clicked. storyMenu wires only the open
        // button, which opens the drawer.
        menuClose.setVisibility(View.INVISIBLE);
        menuClose.setClickable(false);

        storyMenu = (RelativeLayout) findViewById(R.id.layout_menu);
        menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
        // The menu background starts hidden.
        menuBg.setVisibility(View.INVISIBLE);

        RLHeadersection = (RelativeLayout) findViewById(R.id.RL_headersection);
        RLMain = (RelativeLayout) findViewById(R.id.RL_main);

        bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
        menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

        // Night mode darkens only the outer layout here. Each page sets its own colours in
        // instantiateItem.
        if (!dayMode) {
            RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        storyMenu();

        //Initializing...
        Intent i = getIntent();
        // Without a POSITION extra this is 0, so the page whose id is "0" is looked for.
        currentPosition = i.getIntExtra("POSITION", 0);
        allArrayStorylisid = i.getStringArrayExtra("StoryId");
        allArrayStorylisChron = i.getStringArrayExtra("StoryChron");
        allArrayStorylisttitle = i.getStringArrayExtra("StoryTitle");
        allArrayStorySubtitle = i.getStringArrayExtra("StorySubTitle");
        allArrayStorylistdes = i.getStringArrayExtra("StoryDes");
        allArrayStorylistpassages = i.getStringArrayExtra("StoryPassages");
        allArrayStorylistdes2 = i.getStringArrayExtra("StoryDes2");
        allArrayStorylistpassages2 = i.getStringArrayExtra("StoryPassages2");
        allArrayStorylistdes3 = i.getStringArrayExtra("StoryDes3");
        allArrayStorylistpassages3 = i.getStringArrayExtra("StoryPassages3");
        allArrayStorylistdes4 = i.getStringArrayExtra("StoryDes4");
        allArrayStorylistpassages4 = i.getStringArrayExtra("StoryPassages4");

        viewpagermain = (ViewPager) findViewById(R.id.story_viewpager);
        MyPagerAdapter adapter = new MyPagerAdapter();
        viewpagermain.setAdapter(adapter);
        boolean found = false;
        int j1 = 0;
        // Picks the id whose text equals the digits of POSITION. If no id matches, the pager stays
        // on item 0.
        for (int i1 = 0; i1 < allArrayStorylisid.length; i1++) {
            // For example, POSITION 12 and ids {"10","11","12"} match at index 2, so the pager
            // opens on its third page.
            if (allArrayStorylisid[i1].equals(String.valueOf(currentPosition))) {

                found = true;
                j1 = i1;
                break;
            }
        }
        if (found) {
            // Must run after setAdapter, since the pager can only move to a page its adapter
            // reports.
            viewpagermain.setCurrentItem(j1);
        }

        //**********************Hook DB********************//

        db = new DatabaseHandler(this);
        // Runs after setCurrentItem and before the page change listener is attached, so the
        // initial page never reaches onPageSelected. This call is what sets the first favourite
        // icon and header.
        FirstFav();

        //**********************check for Internet********************//
        if (adsVisible && Utils.isInternetOn(mContext)) {
            // An ad is requested only when ads are enabled and a connection is present. Otherwise
            // the ad view is removed from the layout.
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        //**********************Back Button********************//
        btnBackfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks the last built WebView so its content stops before the activity is left.
                webview.loadUrl("about:blank");
                onBackPressed();
            }
        });

        //**********************Page Change Listeners********************//
        viewpagermain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the header subtitle and the favourite icon for the shown page, using
                // the same lookup as FirstFav. If a row is returned whose id differs from the page
                // id, the icon is left as it was.
                int currentItem = viewpagermain.getCurrentItem();
                Story_Id = allArrayStorylisid[currentItem];
                fileTree.setText(allArrayStorySubtitle != null ? allArrayStorySubtitle[currentItem] : "");
                List<Pojo> pojolist = db.getFavRow(Story_Id);
                if (pojolist.size() == 0) {
                    btnAddfavo.setImageResource(R.drawable.favourite);
                } else if (pojolist.get(0).getSId().equals(Story_Id)) {
                    btnAddfavo.setImageResource(R.drawable.addedfavourite);
                }
            }
        });

        //**********************Home Button********************//
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the category screen on top of this one. This activity stays on the back
                // stack.
                Intent home = new Intent(Full_Story_Activity.this, Category_Activity.class);
                startActivity(home);
            }
        });

        //**********************ADD and Remove Button********************//

        btnAddfavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favourite. No row for the page means add it. A first row with the
                // same id means remove it. Any other result changes nothing.
                currentPosition = viewpagermain.getCurrentItem();
                Story_Id = allArrayStorylisid[currentPosition];
                List<Pojo> pojolist = db.getFavRow(Story_Id);
                if (pojolist.size() == 0) {
                    AddtoFav(currentPosition);
                } else if (pojolist.get(0).getSId().equals(Story_Id)) {
                    RemoveFav(currentPosition);
                }
            }
        });

        //*******************************Copy To Clipboard*****************************************//
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The copy text is the title, a colon, then each description followed by its
                // passages, for all four sections. For example, title "A", description "x",
                // passages "y" and null later sections give "A:xy".
                int first = viewpagermain.getCurrentItem();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                if (allArrayStorylistdes2[first] == null) {
                    allArrayStorylistdes2[first] = "";
                }
                if (allArrayStorylistpassages2[first] == null) {
                    allArrayStorylistpassages2[first] = "";
                }
                if (allArrayStorylistdes3[first] == null) {
                    allArrayStorylistdes3[first] = "";
                }
                if (allArrayStorylistpassages3[first] == null) {
                    allArrayStorylistpassages3[first] = "";
                }
                if (allArrayStorylistdes4[first] == null) {
                    allArrayStorylistdes4[first] = "";
                }
                if (allArrayStorylistpassages4[first] == null) {
                    allArrayStorylistpassages4[first] = "";
                }

                ClipboardManager clipboard = (ClipboardManager) Full_Story_Activity.this.getSystemService(CLIPBOARD_SERVICE);
                // Later sections were turned into empty strings above, so they add nothing to the
                // text instead of the word null.
                ClipData clip = ClipData.newPlainText("label", allArrayStorylisttitle[first] + ":" + allArrayStorylistdes[first] + allArrayStorylistpassages[first] + allArrayStorylistdes2[first] + allArrayStorylistpassages2[first] + allArrayStorylistdes3[first] + allArrayStorylistpassages3[first] + allArrayStorylistdes4[first] + allArrayStorylistpassages4[first]);
                clipboard.setPrimaryClip(clip);
                // Confirms the copy with a long toast.
                Toast.makeText(getApplicationContext(), mContext.getString(R.string.copy_successful), Toast.LENGTH_LONG).show();

            }
        });

        //**********************Share Button********************//
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same text as the copy button. It is sent as plain text through an
                // ACTION_SEND intent, which the system resolves to a receiving app.
                int first = viewpagermain.getCurrentItem();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                if (allArrayStorylistdes2[first] == null) {
                    allArrayStorylistdes2[first] = "";
                }
                if (allArrayStorylistpassages2[first] == null) {
                    allArrayStorylistpassages2[first] = "";
                }
                if (allArrayStorylistdes3[first] == null) {
                    allArrayStorylistdes3[first] = "";
                }
                if (allArrayStorylistpassages3[first] == null) {
                    allArrayStorylistpassages3[first] = "";
                }
                if (allArrayStorylistdes4[first] == null) {
                    allArrayStorylistdes4[first] = "";
                }
                if (allArrayStorylistpassages4[first] == null) {
                    allArrayStorylistpassages4[first] = "";
                }

                sendIntent.putExtra(Intent.EXTRA_TEXT, allArrayStorylisttitle[first] + ":" + allArrayStorylistdes[first] + allArrayStorylistpassages[first] + allArrayStorylistdes2[first] + allArrayStorylistpassages2[first] + allArrayStorylistdes3[first] + allArrayStorylistpassages3[first] + allArrayStorylistdes4[first] + allArrayStorylistpassages4[first]);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Maps the stored colour name to its dark colour resource. An unknown name keeps
        // green_dark.
        int themeColorDark = R.color.green_dark;

        if (themeColor.equals("green")) {
            themeColorDark = R.color.green_dark;
        } else if (themeColor.equals("blue")) {
            themeColorDark = R.color.blue_dark;
        } else if (themeColor.equals("turquoise")) {
            themeColorDark = R.color.turquoise_dark;
        } else if (themeColor.equals("purple")) {
            themeColorDark = R.color.purple_dark;
        } else if (themeColor.equals("brown")) {
            themeColorDark = R.color.brown_dark;
        } else if (themeColor.equals("pink")) {
            themeColorDark = R.color.pink_dark;
        } else if (themeColor.equals("orange")) {
            themeColorDark = R.color.orange_dark;
        }

        // The header and the side menu both take the dark theme colour.
        RLHeadersection.setBackgroundColor(getResources().getColor(themeColorDark));
        storyMenu.setBackgroundColor(getResources().getColor(themeColorDark));
    }

    /**
     * Volume keys schedule a restore of immersive mode. Back blanks the WebView and leaves. In
     * both cases the key is still passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing the volume keys brings the system bars back, so immersive mode is restored
        // 10 ms later.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same sequence as the back icon: blank the last built WebView, then leave.
            webview.loadUrl("about:blank");
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reapplies the immersive flags each time the window gains focus, for example after a dialog
     * or another app covered it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }

    /**
     * Wires the menu icon to slide the drawer in from the right edge.
     */
    private void storyMenu() {
        menuOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawer_layout.openDrawer(Gravity.RIGHT);

            }
        });

    }

    /**
     * Reads every field of the story at the given page index into the Story fields and saves them
     * as one favourite row. It then shows a toast and switches the icon to the added state. The
     * caller checks first that no row exists for this id.
     */
    public void AddtoFav(int position) {

        Story_Id = allArrayStorylisid[position];
        Story_Chron = allArrayStorylisChron[position];
        Story_Title = allArrayStorylisttitle[position];
        Story_Sub_Title = allArrayStorySubtitle[position];

        Story_Des = allArrayStorylistdes[position];
        Story_Passages = allArrayStorylistpassages[position];

        Story_Des2 = allArrayStorylistdes2[position];
        Story_Passages2 = allArrayStorylistpassages2[position];

        Story_Des3 = allArrayStorylistdes3[position];
        Story_Passages3 = allArrayStorylistpassages3[position];

        Story_Des4 = allArrayStorylistdes4[position];
        Story_Passages4 = allArrayStorylistpassages4[position];

        // The constructor argument order must match what Pojo expects: id, chron, title, subtitle,
        // then description and passages for each of the four sections.
        db.AddtoFavorite(new Pojo(Story_Id, Story_Chron, Story_Title, Story_Sub_Title, Story_Des, Story_Passages, Story_Des2, Story_Passages2, Story_Des3, Story_Passages3, Story_Des4, Story_Passages4));
        Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
        btnAddfavo.setImageResource(R.drawable.addedfavourite);
    }

    /**
     * Deletes the favourite row for the page's id, using a Pojo that carries only the id. It then
     * shows a toast and restores the plain icon.
     */
    public void RemoveFav(int position) {
        Story_Id = allArrayStorylisid[position];
        db.RemoveFav(new Pojo(Story_Id));
        Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
        btnAddfavo.setImageResource(R.drawable.favourite);
    }

    /**
     * Sets the favourite icon and the header for the page shown when the activity starts.
     */
    public void FirstFav() {
        // Reads the page the pager settled on after the start page was set. It sets the subtitle
        // header, or an empty string when no subtitles were passed. The icon is then chosen by the
        // database row for that id.
        int first = viewpagermain.getCurrentItem();
        fileTree.setText(allArrayStorySubtitle != null ? allArrayStorySubtitle[first] : "");
        String Story_Id = allArrayStorylisid[first];
        List<Pojo> pojolist = db.getFavRow(Story_Id);
        if (pojolist.size() == 0) {
            btnAddfavo.setImageResource(R.drawable.favourite);
        } else if (pojolist.get(0).getSId().equals(Story_Id)) {
            btnAddfavo.setImageResource(R.drawable.addedfavourite);
        }
    }

    /**
     * Builds one inflated layout per story page. The inflated view itself is the key the pager
     * stores for that page.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        Activity context = Full_Story_Activity.this;

        public MyPagerAdapter() {
            // Takes the inflater of the enclosing activity, so pages inflate with its context and
            // theme.
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The page count follows the description array alone.
            return allArrayStorylistdes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page belongs to a key only when it is that same view, because instantiateItem
            // returns the inflated view as the key.
            return view.equals(object);
        }

        /**
         * Inflates a page, colours it for day or night mode, and loads one HTML document. The
         * document has a title line and four sections, each a bold passage heading followed by its
         * description. The WebView is stored in the activity field.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String bodyColor = "#000000";

            String lineHeight = "20px";
            String txtFontSize = "20px";

            // A stored size n from 0 to 20 gives a font size of 10+n px and a line height of 18+n
            // px. For example, the default 5 gives 15px and 23px. Any other value keeps 20px for
            // both.
            int fontSize = prefs.getInt("fontSize", 5);

            switch (fontSize) {
                case 0:
                    lineHeight = "18px";
                    txtFontSize = "10px";
                    break;
                case 1:
                    lineHeight = "19px";
                    txtFontSize = "11px";
                    break;
                case 2:
                    lineHeight = "20px";
                    txtFontSize = "12px";
                    break;
                case 3:
                    lineHeight = "21px";
                    txtFontSize = "13px";
                    break;
                case 4:
                    lineHeight = "22px";
                    txtFontSize = "14px";
                    break;
                case 5:
                    lineHeight = "23px";
                    txtFontSize = "15px";
                    break;
                case 6:
                    lineHeight = "24px";
                    txtFontSize = "16px";
                    break;
                case 7:
                    lineHeight = "25px";
                    txtFontSize = "17px";
                    break;
                case 8:
                    lineHeight = "26px";
                    txtFontSize = "18px";
                    break;
                case 9:
                    lineHeight = "27px";
                    txtFontSize = "19px";
                    break;
                case 10:
                    lineHeight = "28px";
                    txtFontSize = "20px";
                    break;
                case 11:
                    lineHeight = "29px";
                    txtFontSize = "21px";
                    break;
                case 12:
                    lineHeight = "30px";
                    txtFontSize = "22px";
                    break;
                case 13:
                    lineHeight = "31px";
                    txtFontSize = "23px";
                    break;
                case 14:
                    lineHeight = "32px";
                    txtFontSize = "24px";
                    break;
                case 15:
                    lineHeight = "33px";
                    txtFontSize = "25px";
                    break;
                case 16:
                    lineHeight = "34px";
                    txtFontSize = "26px";
                    break;
                case 17:
                    lineHeight = "35px";
                    txtFontSize = "27px";
                    break;
                case 18:
                    lineHeight = "36px";
                    txtFontSize = "28px";
                    break;
                case 19:
                    lineHeight = "37px";
                    txtFontSize = "29px";
                    break;
                case 20:
                    lineHeight = "38px";
                    txtFontSize = "30px";
                    break;
            }

            // Inflated without attaching. The view is added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.activity_show, container, false);
            assert imageLayout != null;
            RelativeLayout RLShowActivityMain = (RelativeLayout) imageLayout.findViewById(R.id.RL_show_activity_main);

            webview = (WebView) imageLayout.findViewById(R.id.webView1);
            WebSettings webSettings = webview.getSettings();
            // JavaScript is turned on for the page content, which may include an embedded frame.
            webSettings.setJavaScriptEnabled(true);

            TextView txttitle = (TextView) imageLayout.findViewById(R.id.text_storytitle);
            txttitle.setText(allArrayStorylisttitle[position]);

            // Day mode uses black body text on the light background. Night mode uses white text on
            // the dark background. The same colours are set on the outer layout, the title and the
            // WebView.
            if (dayMode) {
                bodyColor = "#000000";
                RLShowActivityMain.setBackgroundColor(getResources().getColor(R.color.background));
                txttitle.setTextColor(getResources().getColor(R.color.text_black));
                webview.setBackgroundColor(getResources().getColor(R.color.background));
            } else if (!dayMode) {
                bodyColor = "#ffffff";
                RLShowActivityMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
                txttitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
                webview.setBackgroundColor(getResources().getColor(R.color.background_dark));
            }

            // Pinch zoom works, but the on-screen zoom buttons are hidden.
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(false);
            webview.getSettings().setDefaultTextEncodingName("UTF-8");

            String mimeType = "text/html;charset=UTF-8";
            String encoding = "utf-8";
            String htmlText = allArrayStorylistdes[position];
            String htmlTextPassages = allArrayStorylistpassages[position];
            String htmlText2 = allArrayStorylistdes2[position];
            String htmlTextPassages2 = allArrayStorylistpassages2[position];

            String htmlText3 = allArrayStorylistdes3[position];
            String htmlTextPassages3 = allArrayStorylistpassages3[position];

            String htmlText4 = allArrayStorylistdes4[position];
            String htmlTextPassages4 = allArrayStorylistpassages4[position];

            // Null sections become empty strings only in these locals. The arrays keep their nulls
            // here.
            if (htmlTextPassages2 == null) {
                htmlTextPassages2 = "";
            }
            if (htmlText2 == null) {
                htmlText2 = "";
            }
            if (htmlTextPassages3 == null) {
                htmlTextPassages3 = "";
            }

            if (htmlText3 == null) {
                htmlText3 = "";
            }
            if (htmlTextPassages4 == null) {
                htmlTextPassages4 = "";
            }
            if (htmlText4 == null) {
                htmlText4 = "";
            }

            // Stays empty unless the id prefix check below adds an extra block after the first
            // section.
            String youtubeDesc = "";
            // Stories with ids starting with "72" hold a video address
            if (allArrayStorylisid[position].startsWith("72")) {
                // The first description is used as the frame's source address and shown at full
                // width. A fixed block of text with a linked image follows it.
                htmlText = "<iframe src='" + htmlText + "' frameborder='0' width='100%' allowfullscreen></iframe>";
                youtubeDesc = "" + "<br><br>Ha szeretnél értesülni a friss tanításokról, akkor iratkozz fel a YouTube csatornánkra. A csatorna megnyitásához kattints az alábbi" +
                        " ikonra, majd keresd a feliratkozás gombot:<br>" +
                        "<a href='https://www.youtube.com/channel/example-channel'><img src='subscribe' height='45px' width='147px'/></a>";
            } else if (allArrayStorylisid[position].startsWith("71")) {

            }
            // Both templates share the same structure. They differ only in the heading colour of
            // each section and in the body colour chosen above.
            if (dayMode) {
                String text = "<html><head>"
                        + "<style type=\"text/css\">body{color: "
                        + bodyColor + "; "
                        + "line-height:" + lineHeight + "; "
                        + "font-size:" + txtFontSize
                        + ";}"
                        + "</style></head>"
                        + "<body>"
                        + "<div style='color:#497c3b'><b>" + htmlTextPassages + "</b></div>" + htmlText + youtubeDesc
                        + "<br><br><div style='color:#497c3b'><b>" + htmlTextPassages2 + "</b></div>"
                        + htmlText2
                        + "<br><br><div style='color:#497c3b'><b>" + htmlTextPassages3 + "</b></div>"
                        + htmlText3
                        + "<br><br><div style='color:#497c3b'><b>" + htmlTextPassages4 + "</b></div>"
                        + htmlText4
                        + "<br><br>"
                        + "<br><br>"
                        + "</body></html>";
                // With this base, relative resource names in the HTML, such as the image in the
                // extra block, are looked up among the app's drawable resources.
                webview.loadDataWithBaseURL("file:///android_res/drawable/", text, mimeType, encoding, null);
            } else {
                String text = "<html><head>"
                        + "<style type=\"text/css\">body{color: "
                        + bodyColor + "; "
                        + "line-height:" + lineHeight + "; "
                        + "font-size:" + txtFontSize
                        + ";}"
                        + "</style></head>"
                        + "<body>"
                        + "<div style='color:#ffcf10'><b>" + htmlTextPassages + "</b></div>" + htmlText + youtubeDesc
                        + "<br><br><div style='color:#ffcf10'><b>" + htmlTextPassages2 + "</b></div>"
                        + htmlText2
                        + "<br><br><div style='color:#ffcf10'><b>" + htmlTextPassages3 + "</b></div>"
                        + htmlText3
                        + "<br><br><div style='color:#ffcf10'><b>" + htmlTextPassages4 + "</b></div>"
                        + htmlText4
                        + "<br><br>"
                        + "<br><br>"
                        + "</body></html>";
                webview.loadDataWithBaseURL("file:///android_res/drawable/", text, mimeType, encoding, null);
            }

            (container).addView(imageLayout, 0);
            // The pager's page is added at index 0 of the container and returned as the key for
            // isViewFromObject and destroyItem.
            return imageLayout;
        }

        /**
         * Removes a page's view when the pager drops it. The object is the view returned by
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Handler created on the activity's thread. It runs the immersive reset posted from onKeyDown
     * and onWindowFocusChanged.
     */
    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Reapplies the hidden status and navigation bars. Setting the same flag twice in a bitwise OR
     * changes nothing.
     */
    private Runnable decor_view_settings = new Runnable() {
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

    /**
     * Inflates the main menu resource and returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
