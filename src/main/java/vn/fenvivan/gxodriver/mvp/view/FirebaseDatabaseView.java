/*
 * Takes a string-keyed map of driver info for a location update.
 */
package vn.fenvivan.gxodriver.mvp.view;

import java.util.Map;

public interface FirebaseDatabaseView {
    void updateFirebaseLocation(Map<String, Object> driverInfo);
}
