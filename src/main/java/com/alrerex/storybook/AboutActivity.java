/*
 * Shows the About screen, coloured from the saved settings. It copies the day/night and theme
 * preferences into the SettingsActivity statics, switches to full screen and inflates the layout.
 * It then writes the package's version name into the version label and wires the back button to
 * finish. Last it colours the header and, in night mode only, the background and text.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hu.alrerex.szentbiblia.R;

/**
 * The About screen: the app's name and version, coloured by the theme and day or night mode.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView at the end of setup, otherwise
        // the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        // These statics are set before the colouring at the end of onCreate uses them. On a first
        // run the defaults give day mode and green.
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about);

        // If the lookup fails, the version stays empty and the label is still shown.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package.
        }
        TextView tvVersion = (TextView) findViewById(R.id.tv_about_version);
        // The version is passed as a format argument and fills the about_version string's
        // placeholder.
        tvVersion.setText(getString(R.string.about_version, version));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.main_header).setBackgroundColor(getResources().getColor(SettingsActivity.themeColorDark()));
        // Day mode keeps the layout's own colours, so only night mode overrides them.
        if (!SettingsActivity.dayMode) {
            findViewById(R.id.RL_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
            ((TextView) findViewById(R.id.tv_about_name)).setTextColor(getResources().getColor(R.color.text_whitecolor));
            tvVersion.setTextColor(getResources().getColor(R.color.text_whitecolor));
        }
    }
}
