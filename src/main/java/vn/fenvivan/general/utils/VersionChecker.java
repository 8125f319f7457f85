package vn.fenvivan.general.utils;

import android.content.Context;

import vn.fenvivan.general.helper.GoVersionChecker;

public class VersionChecker {

    public static String getInstalledVersion(Context context) {
        return GoVersionChecker.getInstalledVersion(context);
    }

    /**
     * True when the installed version is at least the required one.
     */
    public static boolean isUpToDate(Context context, String requiredVersion) {
        return GoVersionChecker.isUpToDate(getInstalledVersion(context), requiredVersion);
    }
}
