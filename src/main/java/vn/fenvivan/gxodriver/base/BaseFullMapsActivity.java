package vn.fenvivan.gxodriver.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import vn.fenvivan.gxodriver.R;

/**
 * Builds the map only after a location attempt. Subclasses get onMapReady() once both the map and
 * a current position exist.
 */
public abstract class BaseFullMapsActivity
        extends BaseLocationActivity
        implements OnMapReadyCallback {

    protected GoogleMap mMap;
    protected boolean isServiceRequested;

    @Override
    protected void onLocationProvided() {
        // No map setup while a service request is under way, so the map is not rebuilt.
        if (!isServiceRequested) {
            initMap();
        }
    }

    /**
     * Phương thức này dùng để khởi tạo Bản đồ Google Maps. Sau đó, đăng ký để nhận được sự kiện vừa tải xong bản đồ để có thể setting map
     */
    private void initMap() {
        showLoading();
        // The layout must contain a SupportMapFragment with id mMap, or this line fails.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mMap);
        mapFragment.getMapAsync(this);
    }

    /**
     * Sự kiện được gọi khi map đã load xong
     *
     * @param googleMap mMap tự động trả về
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Without either location permission this returns silently. Loading stays visible and
        // onMapReady() is never called.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap = googleMap;
        mMap.setMyLocationEnabled(true);
        // With no position yet, this re-runs every 300 ms until a location arrives or the screen
        // is finished.
        if (currentLocation !=null && mMap != null) {
            Double lat = currentLocation.getLatitude();
            Double lng = currentLocation.getLongitude();
            currentLatLng = new LatLng(lat, lng);
            // Zoom 15 centres the camera closely on the rider.
            CameraUpdate myLocation = CameraUpdateFactory.newLatLngZoom(currentLatLng, 15);
            mMap.moveCamera(myLocation);
            dismissLoading();

            onMapReady();
        } else {
            // Chưa có vị trí hiện tại: thử lại sau 300ms
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        onMapReady(mMap);
                    }
                }
            }, 300);
        }
    }

    /**
     * Phương thức sẽ được gọi khi map đã được load và nhận được vị trí hiện tại của nhân viên
     */
    protected abstract void onMapReady();
}
