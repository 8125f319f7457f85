/*
 * Returns the installed version name through GoVersionChecker, as
 * VersionChecker.getInstalledVersion does.
 */
package vn.fenvivan.general.utils;

import android.content.Context;

import vn.fenvivan.general.helper.GoVersionChecker;

public class VersionManager {

    public static String getVersionName(Context context) {
        return GoVersionChecker.getInstalledVersion(context);
    }
}
