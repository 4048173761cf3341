/*
 * Static helpers shared by the app: clipboard copy, toasts, integer preferences in one private
 * SharedPreferences file, a connectivity check, accent-insensitive text helpers, and a single
 * app-wide loader dialog. The dialog lives in one static field, so show and hide calls must be
 * paired; a second show while one is open does nothing, and the first hide closes it for every
 * caller.
 */
package com.alrerex._utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.alrerex.storybook.AdFreeActivity;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * This class contains useful, commonly used static methods.
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Utils {
    /**
     * Name of the SharedPreferences file used by loadIntValue and saveIntValue.
     */
    private static String savedprefs = "Biblia_temakereso";
    // Need handler for callbacks to the UI thread
    static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies a text to the clipboard
     */
    @SuppressLint("NewApi")
    public static boolean copyToClipboard(Context context, String text) {
        boolean isSuccessful = false;
        try {
            // Below Honeycomb only the older android.text.ClipboardManager exists; newer releases
            // use ClipData through android.content.ClipboardManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied text", text);
                clipboard.setPrimaryClip(clip);
            }

            // Reached only if nothing threw; any failure, such as a null clipboard service, leaves
            // the result false.
            isSuccessful = true;
        } catch (Exception ex) {
        }
        return isSuccessful;
    }

    /**
     * Displays a toast message in UI thread
     */
    public static void hint(final Context context, final String s) {
        // Posting to the main-looper handler lets callers on any thread show the toast.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Hides a loading dialog
     */
    public static void hideLoaderDialog(Context ctx) {
        // ctx must be an Activity; while it is finishing the dialog is left as is and the field
        // keeps its reference.
        if (!((Activity) ctx).isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Loads an integer preference
     */
    public static int loadIntValue(Context ctx, String sName, int def) {
        SharedPreferences settings = ctx.getSharedPreferences(savedprefs, Context.MODE_PRIVATE);
        return settings.getInt(sName, def);
    }

    /**
     * Saves an integer preference
     */
    public static void saveIntValue(Context ctx, String sName, int iValue) {
        SharedPreferences settings = ctx.getSharedPreferences(savedprefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(sName, iValue);
        // apply writes to disk asynchronously, but the new value is visible to loadIntValue at
        // once.
        editor.apply();
    }

    /**
     * Normalizes a string: lowercases it and removes the accents.
     */
    public static String normalize(String s) {
        // NFD splits each accented letter into its base letter and combining marks, which the
        // regex then removes; e.g. Árvíz becomes árvíz, then arviz.
        return Normalizer
                .normalize(s.toLowerCase(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * returns current date in format YearMonthDay
     */
    public static String getDateWithPrefixes() {
        final Calendar c = Calendar.getInstance();
        // Eight zero-padded digits in year, month, day order, in the device time zone, so the
        // strings sort chronologically.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return df.format(c.getTime());
    }

    // Loader dialog

    private static ProgressDialog dialog;

    /**
     * Displays loader dialog
     */
    public static void showLoaderDialog(String sHead, String sMess,
                                        Context c) {
        // Only one dialog exists at a time; nested show calls reuse the open one.
        if (dialog == null) {
            if (!((Activity) c).isFinishing()) {
                // Indeterminate and not cancelable, so the user cannot dismiss it and code must
                // call hideLoaderDialog.
                dialog = ProgressDialog.show(c,
                        sHead,
                        sMess,
                        true, false);
                dialog.show();
            }
        }
    }

    /**
     * Hides loader dialog when it is not needed anymore
     */
    public static void hideLoaderDialog() {
        // Unlike the Context overload, this dismisses regardless of the Activity's state; Urls
        // uses this one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Toast message overload 1
     */
    public static void toast(Context ctx, String s) {
        // ctx is ignored; the toast uses AdFreeActivity.mContext, so that field must be set.
        Toast.makeText(AdFreeActivity.mContext, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Toast message overload 2
     */
    public static void showToast(final Context c, final String s) {
        // Toast.makeText needs a Looper thread, so call this from the main thread or use hint.
        Toast.makeText(c, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns if client is connected to the internet
     */
    public static boolean isInternetOn(Context c) {

        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * This method tests if a character is a lowercase unaccented vowel
     */
    public static boolean isVowel(char c) {
        String str = "aeiou";
        // Concatenating with an empty string turns the char into a one-character String for
        // contains; only the five lowercase unaccented vowels match.
        return str.contains(c + "");
    }

    /**
     * This method tests if a character is a lowercase unaccented consonant
     */
    public static boolean isConsanant(char c) {
        String cons = "bcdfghjklmnpqrstvwxyz";
        // y counts as a consonant; uppercase and accented letters return false.
        return cons.contains(c + "");
    }

    /**
     * Builds a regex pattern from a string that matches its letters in either case, vowels also with accents.
     */
    public static String generateAccentPatternFromString(String searchString) {
        // Example: ab becomes ([aAáÁ][bB]); the input is lowercased first, so AB gives the same
        // pattern.
        String retval = "(";
        searchString = searchString.toLowerCase();
        char ch;
        for (int i = 0; i < searchString.length(); i++) {
            ch = searchString.charAt(i);
            switch (ch) {
                case 'a':
                    retval += "[aA" + "áÁ" + "]";
                    break;
                case 'e':
                    retval += "[eE" + "éÉ" + "]";
                    break;
                case 'i':
                    retval += "[iI" + "íÍ" + "]";
                    break;
                case 'o':
                    retval += "[oO" + "óöőÖ" + "]";
                    break;
                case 'u':
                    retval += "[uU" + "úüű" + "]";
                    break;
                default:
                    if (isConsanant(ch)) {
                        retval += "[" + ch+ (ch+"").toUpperCase() + "]";
                    } else {
                        // Other characters, digits, spaces and regex metacharacters alike, are
                        // copied unescaped, so a dot still matches any character.
                        retval += ch;
                    }

                    break;
            }

        }
        // The whole pattern is wrapped in one capturing group.
        retval += ")";

        return retval;
    }


}
