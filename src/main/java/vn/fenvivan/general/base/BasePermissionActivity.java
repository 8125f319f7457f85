/*
 * Checks which of the asked permissions are missing, may show an explanation dialog first, then
 * asks for only those and reports one yes-or-no answer. The listener waits in a field between
 * requestRuntimePermissions() and onRequestPermissionsResult(), which takes it back and clears it.
 * A second request made before the answer replaces the field, so only the newer listener hears.
 */
package vn.fenvivan.general.base;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The listener hears onPermissionGranted() at once when everything
 * is already granted, otherwise after the user answers: granted only if every permission was.
 */
public class BasePermissionActivity extends BaseGPSRequestActivity {

    private static final int REQUEST_PERMISSIONS = 7001;

    private OnPermissionsLisnener permissionsListener;

    protected void requestRuntimePermissions(String[] permissions, OnPermissionsLisnener listener) {
        requestRuntimePermissions(permissions, null, listener);
    }

    /**
     * The explanation, when given, is shown first if the system says the user should see why.
     */
    protected void requestRuntimePermissions(final String[] permissions, String explanation, OnPermissionsLisnener listener) {
        // Only missing permissions are asked for, so an empty array leads straight to
        // onPermissionGranted().
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One permission that wants a rationale is enough to show the explanation for the
                // whole group.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        permissionsListener = listener;
        // The dialog cannot be cancelled, so OK, which sends the request, is its only way out.
        if (explanation != null && explain) {
            new AlertDialog.Builder(this)
                    .setMessage(explanation)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BasePermissionActivity.this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionsListener == null) {
            return;
        }
        OnPermissionsLisnener listener = permissionsListener;
        // The listener is cleared before the call, so a repeated result is ignored and the
        // listener may start a new request.
        permissionsListener = null;
        // An empty result array counts as denied, and a single refused permission turns the answer
        // false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public interface OnPermissionsLisnener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
