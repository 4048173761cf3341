/*
 * Covers the home screen from a fresh install onward: the first-start wizard and its storage
 * prompt, the loading overlay, the tiles, profile icon and drawer items, the daily word, the share
 * banner, the rate and consent dialogs and the exit question. Preferences written through prefs()
 * before a start decide which path home takes, and several tests start home more than once to see
 * what a later launch does with what an earlier one stored. The static helpers switch the network
 * off and read back what the tests compare: the titles of shown dialogs and the header colour.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alrerex.AppTestSupport;
import com.alrerex.animals.SubCategoryAnimals_Activity;
import com.alrerex.history.SubCategoryHistory_Activity;
import com.alrerex.jesus.SubCategoryJesus_Activity;
import com.alrerex.people.SubCategoryPeople_Activity;
import com.alrerex.reader.Bookmark_Note_SelectPoem_Activity;
import com.alrerex.reader.ReaderBible_Activity;
import com.alrerex.teachings.SubCategoryTeachings_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the first start, the tiles and the drawer, the daily word and the prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Turns the network off by clearing the shadowed active network; it stays off until a test
     * sets a network again.
     */
    private static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Collects the titles of alert dialogs that Robolectric recorded as shown and that are still
     * showing; other dialog types are skipped, and a null title is added as the text null.
     */
    private static List<String> dialogTitles() {
        List<String> titles = new ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
            }
        }
        return titles;
    }

    private static int headerColor(Activity home) {
        // Expects the header background to be a plain colour drawable; any other drawable makes
        // the cast throw.
        return ((ColorDrawable) home.findViewById(R.id.main_header).getBackground()).getColor();
    }

    @Test
    public void theFirstStartAsksForStorageAndWalksThroughTheWizardWhoseChoicesShowOnHome() {
        // With gdpr_hidden set, the only dialog expected at first start is the storage permission
        // prompt.
        prefs().edit().putBoolean("gdpr_hidden", true).apply();
        Category_Activity home = startHomeAsNewProcess();
        assertEquals(View.VISIBLE, home.findViewById(R.id.RL_first_open).getVisibility());
        assertEquals(List.of(string(R.string.permission_confirm_title)), dialogTitles());
        // While the wizard shows, the first tile is disabled, and it is enabled again once the
        // wizard closes.
        assertFalse(home.findViewById(R.id.layout_item1).isEnabled());

        // Wizard steps in order: next, blue theme, no daily word, teachings shown, ads
        // acknowledged; the loading label must read 100% before the finish button is tapped.
        tap(home, R.id.tv_first_open_next);
        tap(home, R.id.LL_first_open_blue);
        tap(home, R.id.tv_first_open_daily_word_no);
        tap(home, R.id.tv_first_open_teachings_yes);
        tap(home, R.id.tv_first_open_ads_ok);
        assertEquals("100%", ((TextView) home.findViewById(R.id.tv_first_open_loading)).getText().toString());
        tap(home, R.id.tv_first_open_finish_close);
        assertEquals(View.GONE, home.findViewById(R.id.RL_first_open).getVisibility());
        assertTrue(home.findViewById(R.id.layout_item1).isEnabled());

        // Closing the wizard starts a new home screen that applies the answers: blue header, no
        // daily word and the teachings tile shown.
        Category_Activity chosen = next(home, Category_Activity.class);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.blue_dark), headerColor(chosen));
        assertEquals(View.GONE, chosen.findViewById(R.id.RL_daily_word).getVisibility());
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.layout_item6).getVisibility());

        // Skip keeps what was chosen so far and opens home as well.
        prefs().edit().putBoolean("first_open", true).apply();
        // With first_open set again, a new process shows the wizard; skipping after picking orange
        // keeps orange, opens home and clears first_open.
        Category_Activity skipping = startHomeAsNewProcess();
        tap(skipping, R.id.tv_first_open_next);
        tap(skipping, R.id.LL_first_open_orange);
        tap(skipping, R.id.tv_first_open_skip);
        assertEquals(View.GONE, skipping.findViewById(R.id.RL_first_open).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.orange_dark), headerColor(next(skipping, Category_Activity.class)));
        assertFalse(prefs().getBoolean("first_open", true));
    }

    @Test
    public void aLaterStartFadesTheLoadingAwayAndEnablesTheTiles() {
        // With ads_showed set, this start counts as a later one; the flag is used up, so it reads
        // false afterwards even though the default is true.
        prefs().edit().putBoolean("ads_showed", true).apply();
        Category_Activity home = startHome();
        assertEquals(View.GONE, home.findViewById(R.id.RL_loading).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.RL_first_open).getVisibility());
        // Every tile and the profile icon must be enabled once the loading overlay is gone.
        for (int tile : new int[]{R.id.layout_item1, R.id.layout_item2, R.id.layout_item3, R.id.layout_item4, R.id.layout_item5, R.id.layout_item6, R.id.iv_profile}) {
            assertTrue(home.findViewById(tile).isEnabled());
        }
        assertFalse(prefs().getBoolean("ads_showed", true));

        // Once the loading is gone, a finger reaches the tiles, the profile icon and the menu.
        touch(home, R.id.layout_item1);
        next(home, SubCategoryJesus_Activity.class);
        touch(home, R.id.iv_profile);
        next(home, Bookmark_Note_SelectPoem_Activity.class);
        touch(home, R.id.btn_menu_open);
        // The drawer slides open as the screen is drawn.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Each poll redraws the whole window onto an off-screen canvas the size of the drawer,
        // moving the slide on until the left drawer reports open.
        Canvas screen = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            home.getWindow().getDecorView().draw(screen);
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
    }

    @Test
    public void eachTileTheProfileIconAndEachDrawerItemOpenTheirScreens() {
        Category_Activity home = startHome();
        // Pairs of view id and expected screen class; each tap must start that screen from the
        // same home screen.
        Object[][] targets = {
                {R.id.layout_item1, SubCategoryJesus_Activity.class}, {R.id.layout_item2, SubCategoryHistory_Activity.class},
                {R.id.layout_item3, SubCategoryPeople_Activity.class}, {R.id.layout_item4, SubCategoryAnimals_Activity.class},
                {R.id.layout_item5, ReaderBible_Activity.class}, {R.id.layout_item6, SubCategoryTeachings_Activity.class},
                {R.id.iv_profile, Bookmark_Note_SelectPoem_Activity.class}, {R.id.btn_settings, SettingsActivity.class},
                {R.id.btn_apps, AppsActivity.class}, {R.id.btn_ad_free, AdFreeActivity.class},
                {R.id.btn_about, AboutActivity.class}, {R.id.btn_favo, Favorite_Activity.class}};
        for (Object[] target : targets) {
            tap(home, (Integer) target[0]);
            // The pairs are held as Objects, so the class needs an unchecked cast back to an
            // Activity type.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) target[1];
            next(home, screen);
        }

        // The About item of a screen's menu opens the About screen too.
        SubCategoryAnimals_Activity animals = Robolectric.buildActivity(SubCategoryAnimals_Activity.class).setup().get();
        // The menu item goes straight to onOptionsItemSelected, with no menu inflated.
        animals.onOptionsItemSelected(new RoboMenuItem(R.id.About));
        next(animals, AboutActivity.class);
    }

    @Test
    public void theDailyWordShowsAndHidesWithItsSetting() {
        Category_Activity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.RL_daily_word).getVisibility());
        String quote = ((TextView) home.findViewById(R.id.textviewIdezet)).getText().toString();
        // The quote text is passed as the failure message, so a mismatch shows what was displayed.
        assertTrue(quote, quote.startsWith("„") && quote.contains("\n"));

        tap(home, R.id.btn_settings);
        SettingsActivity settings = next(home, SettingsActivity.class);
        // One tap turns the daily word off from its shown state; a home screen created afterwards
        // must hide it.
        tap(settings, R.id.cbDailyWord);
        Robolectric.buildActivity(Category_Activity.class).setup();
        // The checked home screen is built fresh, so it reads the stored setting when it is
        // created.
        Category_Activity again = Robolectric.buildActivity(Category_Activity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.RL_daily_word).getVisibility());
    }

    @Test
    public void theShareBannerOpensTheWebSharerNeedsTheInternetAndStaysClosedOnceClosed() {
        Category_Activity home = startHome();
        tap(home, R.id.RL_share_fb);
        // Online, the banner starts a view intent whose address is the web sharer with a URL
        // parameter.
        Intent sharer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sharer.getAction());
        assertTrue(sharer.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));

        offline();
        tap(home, R.id.RL_share_fb);
        // Offline, the same tap shows the no-internet toast.
        assertEquals(string(R.string.no_internet), toast());

        // Closing hides the banner and the choice is stored, so a later home keeps it hidden.
        tap(home, R.id.share_fb_close);
        assertEquals(View.GONE, home.findViewById(R.id.RL_share_fb).getVisibility());
        Category_Activity later = startHome();
        assertEquals(View.GONE, later.findViewById(R.id.RL_share_fb).getVisibility());
    }

    @Test
    public void theRatePromptComesFromTheSecondLaunchOnlineOnceThreeDaysHavePassed() {
        String rate = string(R.string.please_rate_us);
        // Neither the first nor the second start shows the rate prompt while the first launch date
        // is recent.
        startHome();
        assertFalse(dialogTitles().contains(rate));
        startHome();
        assertFalse(dialogTitles().contains(rate));

        android.content.SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Moves the stored first launch back four days in milliseconds, 4 × 24 × 60 × 60 × 1000 =
        // 345600000; the long literal keeps the sum in the type of currentTimeMillis.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).apply();
        // Even with the days passed, a start without a network shows no prompt.
        offline();
        startHome();
        assertFalse(dialogTitles().contains(rate));

        // Sets a connected Wi-Fi network; with days passed and a network, the next start must show
        // the prompt.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        startHome();
        assertTrue(dialogTitles().contains(rate));
    }

    @Test
    public void backAsksBeforeLeaving() {
        Category_Activity home = startHome();
        // A full back press, down then up, sent through dispatchKeyEvent must raise the exit
        // question.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.exit_confirm_title), shadowOf(question).getTitle().toString());
        // The positive button keeps the app open: nothing is started and home is not finishing.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        // onKeyDown alone raises the question too; its negative button starts an intent in the
        // launcher home category.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theConsentFormShowsOnce() {
        prefs().edit().putBoolean("first_open", false).apply();
        // A start without a network cannot ask; the next one does.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline start.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startHomeAsNewProcess();
        // The consent dialog is recognised by its title text.
        assertFalse(dialogTitles().contains("Hozzájárulás"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        startHomeAsNewProcess();
        assertTrue(dialogTitles().contains("Hozzájárulás"));
        // Clearing the recorded dialogs lets the last check see only what the third start showed,
        // where consent must not appear again.
        ShadowDialog.reset();
        startHomeAsNewProcess();
        assertFalse(dialogTitles().contains("Hozzájárulás"));
    }
}
