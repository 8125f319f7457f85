/*
 * Changes the driver's password. changePassword reads the driver token saved at login, hashes both
 * the old and new passwords with MD5 on a background thread, and PUTs them as JSON. onPostExecute
 * reads the error flag and message from the reply. On success it also replaces the stored
 * account_password with the new hash, so the saved credentials match the new password. An empty or
 * unparsable reply is reported as a connection failure.
 */
package vn.fenvivan.gxodriver.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import vn.fenvivan.general.utils.HttpUtils2;
import vn.fenvivan.general.utils.MD5;
import vn.fenvivan.gxodriver.mvp.view.PasswordView;
import vn.fenvivan.gxodriver.pojo.gson.ChangePasswordRequest;
import vn.fenvivan.gxodriver.pojo.gson.ChangePasswordResponse;

public class PasswordPresenter {

    private static final String TAG = "PasswordPresenter";
    private PasswordView view;
    private Context context;

    public PasswordPresenter(PasswordView view) {
        // The view must also be a Context, because preferences are read through it. Otherwise
        // construction throws ClassCastException.
        this.context = (Context) view;
        this.view = view;
    }

    public void changePassword(final String email, final String oldPassword, final String newPassword) {
        final String url = "https://api.driverservice.example/api/driver/change/password";
        Log.d(TAG, "URL: " + url);

        // This is the token a successful login saved as driver_token. When none is saved, an empty
        // token is sent.
        final String token = PreferenceManager.getDefaultSharedPreferences(context).
                getString("driver_token", "");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
                changePasswordRequest.setEmail(email);
                // Hashing happens here inside doInBackground, so callers pass plain passwords, not
                // hashes.
                changePasswordRequest.setOldPassword(MD5.encrypt(oldPassword));
                changePasswordRequest.setNewPassword(MD5.encrypt(newPassword));
                changePasswordRequest.setToken(token);

                String json = new Gson().toJson(changePasswordRequest);

                String response = HttpUtils2.requestHttpPUT(url, json);
                Log.d(TAG, "Reponse: " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                // A null or empty response, or JSON that Gson cannot parse, falls through to
                // onConnectionFailed.
                if (response != null && !response.equals("")) {
                    try {
                        Gson gson = new Gson();
                        final ChangePasswordResponse changePasswordResponse = gson.fromJson(response, ChangePasswordResponse.class);

                        boolean error = changePasswordResponse.getError();
                        String msg = changePasswordResponse.getMsg();

                        if (!error) {
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putString("account_password", MD5.encrypt(newPassword))
                                    .apply();
                            view.onChangePasswordSuccess();
                        } else {
                            view.onChangePasswordError(msg);
                        }
                        // Returning after either callback means onConnectionFailed is reached only
                        // by the failure paths.
                        return;

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                view.onConnectionFailed();
            }
        }.execute();
    }
}
