package vn.fenvivan.gxodriver.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.receiver.GPSNotify;
import vn.fenvivan.gxodriver.receiver.GPSReceiver;

/**
 * Abstract class chứa tất cả mọi thứ liên quan đến vị trí cũng như sự kiện GPS
 */
public abstract class BaseLocationActivity
        extends BasePermissionActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GPSNotify {

    // Tham chiếu GoogleApiClient để kết nối dịch vụ vị trí của Google (LocationServices)
    private GoogleApiClient googleApiClient;
    /**
     * Null until a last-known location or the first GPS update arrives.
     */
    protected Location currentLocation;

    private LocationManager locationManager;
    protected LatLng currentLatLng;

    /**
     * Tạo dịch vụ để khởi tạo GoogleApiClient để sử dụng các GoogleService sau này
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the client once per instance. It is connected in onStart and disconnected in
        // onStop.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Hàm này sẽ được tự động gọi khi Activity đã sẵn sàng.
     */
    @Override
    protected void onStart() {
        // Static hook: GPS state changes go to whichever activity started most recently.
        GPSReceiver.gpsNotify = this;
        // Must be set before isGPSTurnedOn() is called. Calling that method before the first
        // onStart fails on a null manager.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the client is not connected, so no location flow starts until a later
        // onStart with GPS on. That happens, for example, when returning from the settings screen.
        if (!isGPSTurnedOn()) {
            showDialogGPSTurnedOff();
        } else {
            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The updates asked for in onConnected stop here; the next onStart connects and asks again.
        locationManager.removeUpdates(this);
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The static hook lets go of this screen once it is gone.
        if (GPSReceiver.gpsNotify == this) {
            GPSReceiver.gpsNotify = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGPSStateChanged() {
        // Only reacts to GPS being turned off. Turning it back on is handled by the next onStart.
        if (!isGPSTurnedOn()) {
            showDialogGPSTurnedOff();
        }
    }

    /**
     * Hàm này kiểm tra GPS đang bật hay tắt
     * @return TRUE nếu GPS đang hoạt động được
     */
    protected boolean isGPSTurnedOn() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Hiện Dialog hỏi người dùng có chịu bật GPS lên không. Nếu user đồng ý thì sẽ chuyển đến màn hình setting GPS,
     * còn không thì màn hình hiện tại sẽ bị đóng vì không thể thiếu GPS được.
     */
    protected void showDialogGPSTurnedOff() {
        // Checked again so callers need not check; no dialog appears if GPS is already on.
        if (!isGPSTurnedOn()) {
            GOAlertDialog.show(context,
                    context.getString(R.string.GPS), context.getString(R.string.gpsrequestdialog_message),
                    context.getString(R.string.gpsrequestdialog_enablegps), context.getString(R.string.cancel), new GOAlertDialog.OnAlertDialogShowing() {
                        @Override
                        public void onPositiveExecute() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeExecute() {
                            // Refusing GPS closes the screen, because it cannot work without a
                            // location.
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Permissions are asked only after the client connects, so getLastLocation below has a
        // connected client.
        requestRuntimePermissions(
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new OnPermissionsLisnener() {
                    @Override
                    public void onPermissionGranted() {
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // GPS updates arrive at most every 5000 ms and only after at least 5 m of
                        // movement.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, BaseLocationActivity.this);
                        // May return null. onLocationProvided() is still called, so subclasses
                        // must handle a null currentLocation.
                        currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                        if (currentLocation != null) {
                            currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                        }
                        onLocationProvided();
                    }

                    @Override
                    public void onPermissionDenied() {
                        // Denying location permission closes the screen.
                        finish();
                    }
                });
    }

    /**
     * Sự kiện này được gọi mỗi lần có sự thay đổi vị trí
     * @param location được cung cấp bởi LocationManager
     */
    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the previous position; currentLatLng is kept in step.
        this.currentLocation = location;
        if (currentLocation != null) {
            currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onProviderDisabled(String s) {}

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Forwards connection failure to the onLocationFailed() hook, which does nothing by
        // default.
        onLocationFailed();
    }

    protected void onLocationFailed() {}

    @Override
    public void onConnectionSuspended(int i) {}

    /**
     * Sự kiện được gọi sau khi được cấp quyền vị trí và lấy vị trí gần nhất. Tại đây, bạn có thể kiểm tra biến currentLocation có null hay không
     */
    protected void onLocationProvided() {

    }
}
