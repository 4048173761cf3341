/*
 * Reports whether the package com.facebook.katana is installed, by asking the PackageManager for
 * its application info and treating NameNotFoundException as absent.
 */
package com.alrerex._utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class FacebookDetection {
    public static boolean checkFBExists(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
