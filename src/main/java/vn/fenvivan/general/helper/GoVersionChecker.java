/*
 * Asks a server for the latest app version and a block of limit and timing settings, stores those
 * settings through ServerConfiguration, and reports through VersionCallback whether the installed
 * version is current. checkUser and checkDriver differ only in the query string appended to the
 * URL. A missing data block, any zero setting, a JSON error or a non-numeric version part each end
 * in onCheckingFail. isUpToDate compares dot-separated numeric parts from left to right.
 */
package vn.fenvivan.general.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.utils.HttpUtils2;

public class GoVersionChecker {

    public interface VersionCallback {
        void onUpToDate();

        void onNewVersionAvaiable(String link, String lastestVersion, String changelog);

        void onCheckingFail();
    }


    public static String getInstalledVersion(Context context) {
        // Fallback when the package lookup fails; it parses as four zero parts, so isUpToDate
        // treats it as older than any version with a nonzero part.
        String installedVersion = "0.0.0.0";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installedVersion = pInfo.versionName;
            Log.e("VersionChecker", "Installed version: " + installedVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installedVersion;
    }

    public static void checkUser(Context context, VersionCallback callback) {
        check(context, "?type=user", callback);
    }

    public static void checkDriver(Context context, VersionCallback callback) {
        check(context, "", callback);
    }

    private static void check(Context context, String type, VersionCallback callback) {
        HttpUtils2.executeHttpGET("https://www.rides.example/app/version/android" + type, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {

            }

            @Override
            public void onResponse(String result, long time) {
                String installedVersion = getInstalledVersion(context);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        callback.onCheckingFail();
                        return;
                    }

                    long limit = data.optLong(ServerConfiguration.FOOD_LIMIT, 0);
                    int userCountDown = data.optInt(ServerConfiguration.USER_COUNTDOWN, 0);
                    int riderCountDown = data.optInt(ServerConfiguration.RIDER_COUNTDOWN, 0);
                    int userWait = data.optInt(ServerConfiguration.USER_WAIT, 0);
                    int riderWait = data.optInt(ServerConfiguration.RIDER_WAIT, 0);
                    // A zero in any of the five settings, whether the field is absent or sent as
                    // 0, rejects the whole response before anything is stored.
                    if(limit == 0 || userCountDown == 0 || riderCountDown == 0 || userWait == 0 || riderWait == 0){
                        callback.onCheckingFail();
                        return ;
                    }
                    // Saved before the version comparison, so the settings are kept even when a
                    // malformed version string later throws and the check reports failure.
                    new ServerConfiguration(context)
                            .setFoodLimit(limit)
                            .setUserCountdown(userCountDown)
                            .setRiderCountdown(riderCountDown)
                            .setUserWait(userWait)
                            .setRiderWait(riderWait);

                    String lastestVersion = json.optString("version");
                    String url = json.optString("download_url");
                    String changelog = "";

                    if (isUpToDate(installedVersion, lastestVersion)) {
                        callback.onUpToDate();
                    } else {
                        callback.onNewVersionAvaiable(url, lastestVersion, changelog);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A version that is missing or has a part that is not a number fails the check.
                    e.printStackTrace();
                    callback.onCheckingFail();
                }
            }

            @Override
            public void onConnectionFail(long time) {
                callback.onCheckingFail();
            }
        });

    }

    private static String getLastestVersion(String result) {
        String[] tmp = result.split("itemprop=\"softwareVersion\">");
        if (tmp.length > 1) {
            return tmp[1].split("(<)")[0].trim();
        }
        return "";
    }

    /**
     * Compares part by part, treating a missing trailing part as 0, and returns at the first
     * difference; equal versions count as up to date. Example: 1.2 against 1.2.0 pads to equal
     * parts and returns true, 1.2.9 against 1.10 returns false at the second part because 2 < 10,
     * and 2.0 against 1.9.9 returns true at the first part. A part that is not a plain integer,
     * such as in 1.2-beta, throws NumberFormatException to the caller.
     */
    public static boolean isUpToDate(String installedVersion, String lastestVersion) {
        String left[] = installedVersion.split("\\.");
        String right[] = lastestVersion.split("\\.");

        for (int i = 0, l = Math.max(left.length, right.length); i < l; i++) {
            int a = i < left.length ? Integer.parseInt(left[i]) : 0;
            int b = i < right.length ? Integer.parseInt(right[i]) : 0;

            if (a < b) {
                return false;
            }

            if (a > b) {
                return true;
            }
        }

        return true;
    }

}
