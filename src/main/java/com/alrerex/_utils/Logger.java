/*
 * Static wrappers around android.util.Log that write every message under one fixed tag and can be
 * switched off through a single constant flag.
 */
package com.alrerex._utils;

import android.util.Log;

/**
 * Manager class for logging.
 *
 */
public final class Logger {
    static final String TAG = "Biblia temakereso";
    /**
     * Compile-time constant, so setting it to false turns every guarded Log call into dead code.
     */
    static final boolean enabled = true;

    public static void E(String s) {
        if (enabled) {
            Log.e(TAG, s);
        }
    }

    public static void D(String s) {
        if (enabled) {
            Log.d(TAG, s);
        }
    }

    public static void I(String s) {
        if (enabled) {
            Log.i(TAG, s);
        }
    }

    /**
     * The varargs overloads join each argument's string form with a leading space, so I("a", 3)
     * logs " a 3" and a null argument prints as null; a single String argument picks the
     * non-varargs overload instead.
     */
    public static void I(Object... s) {
        if (enabled) {
            String sLog = "";
            for (int i = 0; i < s.length; i++) {
                sLog += " " + s[i];
            }
            Log.i(TAG, sLog);
        }
    }

    public static void D(Object... s) {
        if (enabled) {
            String sLog = "";
            for (int i = 0; i < s.length; i++) {
                sLog += " " + s[i];
            }
            Log.d(TAG, sLog);
        }
    }

    public static void E(Object... s) {
        if (enabled) {
            String sLog = "";
            for (int i = 0; i < s.length; i++) {
                sLog += " " + s[i];
            }
            Log.e(TAG, sLog);
        }
    }
}
