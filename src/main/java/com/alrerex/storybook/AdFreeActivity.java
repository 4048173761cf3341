/*
 * Redeems a promotion code that removes the ads. On create it reads the "visible" preference into
 * adsVisible. If the ads are already off, it swaps the code form for the thanks view. The
 * promotion button checks the connection and shows a loader. It then URL-encodes the trimmed code
 * into the [CODE] slot of Urls.GET_PCODE and starts Urls.AsyncGET with that address. The context,
 * preferences and both views are kept in static fields that each onCreate overwrites.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alrerex._urls.Urls;
import com.alrerex._utils.Utils;

import hu.alrerex.szentbiblia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Removes the ads with a promotion code, which the server checks (Urls.AsyncGET). With the ads
 * already off it opens on the thanks view.
 */
public class AdFreeActivity extends Activity {

    /** Whether ads are shown; every screen reads it from the "visible" preference. */
    public static boolean adsVisible = true;
    /**
     * Static, so it always holds the context of the most recently created instance.
     */
    public static Context mContext;
    public static SharedPreferences prefs;
    public static View scrollViewContent;
    public static View thanksForPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Assigned before the preference reads below, which use it.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_free);

        scrollViewContent = findViewById(R.id.sv_ad_free_content);
        thanksForPurchase = findViewById(R.id.LL_thanks_for_purchase);
        // With ads off the code form is hidden, so no second code can be entered.
        if (!adsVisible) {
            scrollViewContent.setVisibility(View.GONE);
            thanksForPurchase.setVisibility(View.VISIBLE);
        }
        if (!SettingsActivity.dayMode) {
            findViewById(R.id.RL_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous click listener can capture it.
        final EditText promotionCode = (EditText) findViewById(R.id.et_promotion_code);
        findViewById(R.id.btn_promotion_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast appears, and no loader is opened.
                if (Utils.isInternetOn(mContext)) {
                    Utils.showLoaderDialog("", getString(R.string.please_wait), mContext);
                    // The code is trimmed, then encoded. Example: " ab c " becomes "ab c", then
                    // "ab+c", which replaces [CODE] in the address.
                    try {
                        new Urls.AsyncGET().execute(Urls.GET_PCODE.replace("[CODE]",
                                URLEncoder.encode(promotionCode.getText().toString().trim(), "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        // No request was started, so the loader opened just before is closed here.
                        Utils.hideLoaderDialog();
                    }
                } else {
                    Utils.showToast(mContext, getString(R.string.no_internet));
                }
            }
        });
    }
}
