/*
 * Drives the screens reached from the home drawer through Robolectric, starting each test from a
 * home screen built by the shared test support and reaching each screen by tapping its drawer
 * button. The settings test flips every checkbox, the sort radio, the font size and the theme,
 * then checks that a reopened settings screen and the stored preferences show each change.
 * Choosing a theme or night mode restarts the settings screen, so each later step works on the
 * screen that the restart started. The other tests check the store links against the network
 * state, a refused promotion code and the About texts.
 */
package com.alrerex.storybook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrerex.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of the home drawer: settings, apps, ad-free and About. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTestSupport {

    /**
     * Home screen of the current test; each test sets it before calling openSettings, which reads
     * it.
     */
    private Category_Activity home;

    /**
     * Taps the settings button on home and returns the settings screen that tap started, so home
     * must already be set.
     */
    private SettingsActivity openSettings() {
        tap(home, R.id.btn_settings);
        return next(home, SettingsActivity.class);
    }

    /**
     * Reads one checkbox of the settings screen; the id must name a CheckBox, or the cast throws.
     */
    private static boolean checked(SettingsActivity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    /**
     * Native graphics make drawing the theme sample into a bitmap produce real pixels that can be
     * compared below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachSettingIsSavedAndShownWhenTheScreenReopens() {
        home = startHome();
        SettingsActivity settings = openSettings();
        int[] boxes = {R.id.cbDailyWord, R.id.cbTeachings, R.id.cbCimekben, R.id.cbIgehelyekben, R.id.cbTartalomban,
                R.id.cbEkezetes, R.id.cb_bible_ekezetes, R.id.cb_bible_show_numbers, R.id.cb_bible_in_newline};
        // Each box's state is recorded before its tap, so the later check expects the opposite
        // state without relying on any default.
        boolean[] before = new boolean[boxes.length];
        for (int i = 0; i < boxes.length; i++) {
            before[i] = checked(settings, boxes[i]);
            tap(settings, boxes[i]);
        }
        tap(settings, R.id.radio_chron);
        ((SeekBar) settings.findViewById(R.id.seekbarFontSize)).setProgress(12);
        assertEquals("22sp", ((TextView) settings.findViewById(R.id.tvFontsize)).getText().toString());

        tap(settings, R.id.layout_theme_section);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.theme_popup).getVisibility());
        // Picking purple replaces the settings screen: the old one is finishing and a new one is
        // started, so later checks read the new screen.
        tap(settings, R.id.LL_purple);
        SettingsActivity purple = next(settings, SettingsActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals(View.VISIBLE, purple.findViewById(R.id.theme_popup_purple_tick).getVisibility());
        assertEquals(string(R.string.settings_theme_popup_purple), ((TextView) purple.findViewById(R.id.tv_selected_theme_color)).getText().toString());
        View sample = purple.findViewById(R.id.selected_theme_color_sample);
        // The sample is drawn into a bitmap of its own size; only the centre pixels of it and of
        // the purple drawable are compared, so the differing sizes of the two do not matter.
        Bitmap shown = Bitmap.createBitmap(sample.getWidth(), sample.getHeight(), Bitmap.Config.ARGB_8888);
        sample.draw(new Canvas(shown));
        Bitmap chosen = BitmapFactory.decodeResource(purple.getResources(), R.drawable.cate_item_purple);
        assertEquals(chosen.getPixel(chosen.getWidth() / 2, chosen.getHeight() / 2), shown.getPixel(sample.getWidth() / 2, sample.getHeight() / 2));

        // Night mode restarts the screen again; the reopened screen must still show every earlier
        // change, which shows they were stored and not only held in the views.
        tap(purple, R.id.checkBox_night_mode);
        SettingsActivity reopened = next(purple, SettingsActivity.class);
        assertTrue(checked(reopened, R.id.checkBox_night_mode));
        // Night mode is stored as light set to false; the default true makes a missing key fail
        // the check.
        assertFalse(prefs().getBoolean("light", true));
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(!before[i], checked(reopened, boxes[i]));
        }
        assertTrue(((RadioButton) reopened.findViewById(R.id.radio_chron)).isChecked());
        assertEquals(12, ((SeekBar) reopened.findViewById(R.id.seekbarFontSize)).getProgress());
        // The theme is stored by its name; the empty default makes a missing key fail.
        assertEquals("purple", prefs().getString("selectedColor", ""));
    }

    @Test
    public void anAppRowOpensItsStorePageOnlineAndSaysNoInternetOffline() {
        home = startHome();
        tap(home, R.id.btn_apps);
        AppsActivity apps = next(home, AppsActivity.class);
        tap(apps, R.id.LL_wordsearch);
        // Online, the row tap must start an activity whose data is the store page of that app.
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals("market://details?id=us.alrerex.biblewordsearch", store.getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline for the rest of this test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(apps, R.id.LL_puzzle);
        // Offline, nothing is started and a toast gives the reason instead.
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals(string(R.string.no_internet), toast());
    }

    @Test
    public void aPromotionCodeIsSentAndRefused() {
        home = startHome();
        tap(home, R.id.btn_ad_free);
        AdFreeActivity adFree = next(home, AdFreeActivity.class);
        ((EditText) adFree.findViewById(R.id.et_promotion_code)).setText("AJANDEK2026");
        tap(adFree, R.id.btn_promotion_code);
        // The code is answered later, so the test waits until some toast appears before reading
        // its text.
        waitFor(() -> toast() != null);
        assertEquals(string(R.string.promotion_code_invalid), toast());
        // After a refusal the ad-free content stays on screen and the visible preference is not
        // switched to false.
        assertEquals(View.VISIBLE, adFree.findViewById(R.id.sv_ad_free_content).getVisibility());
        assertTrue(prefs().getBoolean("visible", true));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        home = startHome();
        tap(home, R.id.btn_about);
        AboutActivity about = next(home, AboutActivity.class);
        // Both About texts are compared as fixed strings.
        assertEquals("Szent Biblia", ((TextView) about.findViewById(R.id.tv_about_name)).getText().toString());
        assertEquals("Verzió: 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }
}
