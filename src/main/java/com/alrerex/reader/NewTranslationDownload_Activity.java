/*
 * Shows a full-screen, themed list of Bible translations that can be downloaded, once storage read
 * and write permission is held. onCreate loads saved preferences into static settings on other
 * classes, sets up the window and views, colors the header and then checks permissions. A grant,
 * whether already held or given after the explanation dialog, leads to addTranslationsToLWFromNet;
 * a refusal closes the screen. The list text is fetched through an Observable subscribed on a new
 * thread and parsed on the main thread into adapter rows. A handler re-applies immersive system UI
 * flags when focus returns or a volume key is pressed.
 */
package com.alrerex.reader;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alrerex._urls.HttpValueGetCallback;
import com.alrerex._urls.VolleyHttpConnect;
import com.alrerex._utils.Logger;
import com.alrerex._utils.Utils;
import com.alrerex.adapters.ListAdapterNewTranslations;
import com.alrerex.storybook.AdFreeActivity;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewTranslationDownload_Activity extends Activity{

    /**
     * Reassigned in every onCreate; being static, it keeps pointing at the last loaded preferences
     * after this activity is gone.
     */
    public static SharedPreferences prefs;

    private Handler mSoftButtonsHandler = new Handler();
    /**
     * Applies the same immersive flag set as onCreate. It is posted through mSoftButtonsHandler
     * from onKeyDown and onWindowFocusChanged, so the bars are hidden again after those events.
     */
    private Runnable decorRunnable = new Runnable()  {
        @Override
        public void run() {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };

    /**
     * Holds the current instance from onCreate onward. It is cast to Activity for the permission
     * dialog and the adapter, so it must be set before checkForPhonePermission runs.
     */
    public static Context mContext;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int MY_PERMISSIONS_STORAGE = 101;

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until setContentView and bind have
     * both run.
     */
    @Bind(R.id.listViewTranslations) ListView listViewTranslations;
    private RelativeLayout RLMain;
    private RelativeLayout RLActivityReaderHeader;
    private ImageView btn_backiconlist;
    private TextView tvTranslationsTitle;

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //címsor elrejtése
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //beállítások betöltése
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        // Set before the preference reads and before any dialog or adapter code, all of which go
        // through mContext.
        mContext = this;
        // Defaults when nothing is saved: ads visible, day mode on and the green theme. appTheme
        // reads dayMode and themeColor, so these must load before it runs.
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        // Window features must be requested before setContentView; this repeats the request made
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window decorView = getWindow();

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.getDecorView().setSystemUiVisibility(flags);

        //rakjuk elő a megfelelő layoutot és akkor csináljuk a gombokat
        setContentView(R.layout.activity_newtranslation_download);
        // Must follow setContentView, otherwise the bound list view cannot be found in the layout.
        ButterKnife.bind(this);
        RLMain = (RelativeLayout) findViewById(R.id.RL_activity_reader_main);
        RLActivityReaderHeader = (RelativeLayout) findViewById(R.id.RL_activity_reader_header);
        btn_backiconlist = (ImageView) findViewById(R.id.btn_backiconlist);
        tvTranslationsTitle = (TextView)findViewById(R.id.tv_translations_title);

        btn_backiconlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTranslationDownload_Activity.this.finish();
            }
        });
        // Needs RLMain, RLActivityReaderHeader and the bound list, so it runs only after all views
        // are looked up.
        appTheme();

        // Runs last because the granted path fills listViewTranslations and tvTranslationsTitle,
        // which must already exist.
        checkForPhonePermission(this);
    }

    ////////////////////////////////////////////////////////////FORDÍTÁSOK////////////////////////////////////////////////////////////

    private void checkForPhonePermission(Activity context) {

        // Both storage permissions must be granted to skip the dialog; if either is missing, the
        // user is asked first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            addTranslationsToLWFromNet();
        } else {
            confirmPermission((Activity)mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE as the first
        // entry in the request. An empty result array, as when the request is interrupted, closes
        // the activity.
        if(requestCode == MY_PERMISSIONS_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addTranslationsToLWFromNet();
            } else {
                finish();
            }
        }
    }

    /**
     * The dialog cannot be cancelled and has one button, so leaving it always triggers the system
     * permission request.
     */
    private void confirmPermission(final Activity activity) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(mContext.getString(R.string.permission_confirm_title));
        alertDialog.setMessage(mContext.getString(R.string.permission_confirm_message));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(mContext.getString(R.string.permission_close), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_STORAGE);
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Without a connection only a toast is shown and no loader appears. Otherwise the loader
     * dialog opens here and is hidden in onNext or onError; onCompleted does nothing.
     */
    public void addTranslationsToLWFromNet() {

        if(Utils.isInternetOn(this)) {
            Logger.E(this.toString());
            Utils.showLoaderDialog("", getString(R.string.please_wait), mContext);

            // Wraps the callback-based HTTP call: the callback emits one result and then
            // completes. An exception thrown while starting the request is passed to onError
            // instead of crashing the worker thread.
            Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {

                    try{
                        VolleyHttpConnect http = new VolleyHttpConnect((NewTranslationDownload_Activity.this));
                        http.get("https://bible-downloads.example/android_game/temakereso/bible_new/bibleversions2.txt", null, null, new HttpValueGetCallback<String>() {
                            @Override
                            public void gotValueBack(String result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        });

                    }catch(Exception e){
                        subscriber.onError(e);
                    }
                }
            });

            // Subscribing starts the work on a new thread; observeOn moves delivery to the main
            // thread so onNext and onError can touch views and show toasts.
            observable
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Utils.showToast(NewTranslationDownload_Activity.this, "ERROR nincs version file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            // A body equal to the literal "ERR" is treated as a failure; any other
                            // text is parsed, including an empty one.
                            if(!s.equals("ERR")) {
                                String itemsn[] = s.split("\n");

                                ArrayList<String[]> items = new ArrayList<String[]>();
                                // The two built-in translations always head the list as
                                // three-field rows with empty second and third fields, while
                                // parsed rows have five fields, so the adapter must accept both
                                // lengths.
                                items.add(new String[]{getString(R.string.translation_default_bible1) + "<br><small>" + getString(R.string.alapertelmezett), "", ""});
                                items.add(new String[]{getString(R.string.translation_default_bible2) + "<br><small>" + getString(R.string.alapertelmezett), "", ""});

                                for (String item : itemsn) {
                                    // The pipe is escaped because split takes a regex. Java drops
                                    // trailing empty strings, so "a|b|c|d|e" gives 5 parts and is
                                    // kept, while "a|b|c|d|" gives 4 and is skipped, as is a blank
                                    // line. Fields after the fifth are ignored.
                                    String item_parts[] = item.split("\\|");
                                    if (item_parts.length < 5) {
                                        continue;
                                    }
                                    String item_name = item_parts[0];
                                    String item_url = item_parts[1];
                                    String item_lastno = item_parts[2];
                                    String item_size = item_parts[3];
                                    String item_desc = item_parts[4];
                                    items.add(new String[]{item_name, item_url, item_lastno, item_size, item_desc});
                                }
                                ListAdapterNewTranslations listViewAdapter = new ListAdapterNewTranslations((Activity) mContext, items);
                                listViewTranslations.setAdapter(listViewAdapter);
                                listViewAdapter.notifyDataSetChanged();

                                // The count includes the two built-in rows, so a file with three
                                // valid lines shows 5.
                                tvTranslationsTitle.setText(getString(R.string.translation_header_title) + " (" + listViewTranslations.getAdapter().getCount() + ")");
                                Utils.hideLoaderDialog();
                            }else{
                                Utils.showToast(NewTranslationDownload_Activity.this, "ERROR nincs ver file");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        }else {
            Utils.showToast(this, getString(R.string.no_internet));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() { super.onStart(); }

    @Override
    public void onStop() { super.onStop(); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Delayed by 10 ms, so the flags are applied after the key press has been handled;
            // returning super's result keeps normal volume behaviour.
            mSoftButtonsHandler.postDelayed(decorRunnable, 10);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus re-applies the flags; losing focus leaves the window as it is.
        if (hasFocus) {
            mSoftButtonsHandler.post(decorRunnable);
        }
    }

    @SuppressWarnings("deprecation")
    private void appTheme() {

        // An unknown or misspelled themeColor value falls through every branch below and keeps
        // this green default.
        int themeColorDark = R.color.green_dark;

        // Night mode darkens only the main layout and the list; in day mode the layout colors stay
        // as defined in XML.
        if(SettingsActivity.dayMode == false) {
            RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
            listViewTranslations.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        if(SettingsActivity.themeColor.equals("green")) {
            themeColorDark = R.color.green_dark;
        }else if(SettingsActivity.themeColor.equals("blue")) {
            themeColorDark = R.color.blue_dark;
        }else if(SettingsActivity.themeColor.equals("turquoise")) {
            themeColorDark = R.color.turquoise_dark;
        }else if(SettingsActivity.themeColor.equals("purple")) {
            themeColorDark = R.color.purple_dark;
        }else if(SettingsActivity.themeColor.equals("brown")) {
            themeColorDark = R.color.brown_dark;
        }else if(SettingsActivity.themeColor.equals("pink")) {
            themeColorDark = R.color.pink_dark;
        }else if(SettingsActivity.themeColor.equals("orange")) {
            themeColorDark = R.color.orange_dark;
        }

        // Only the header takes the theme color; getColor without a theme is the deprecated call
        // the annotation covers.
        RLActivityReaderHeader.setBackgroundColor(getResources().getColor(themeColorDark));
    }

    ////////////////////////////////////////////////////////////STATIC////////////////////////////////////////////////////////////

    public static void start(Activity c) {

        // Opens the screen from any activity with no extras; everything it needs is loaded in
        // onCreate.
        Intent intent = new Intent(c, NewTranslationDownload_Activity.class);
        c.startActivity(intent);
    }
}
