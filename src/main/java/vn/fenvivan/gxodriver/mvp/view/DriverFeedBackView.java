/*
 * Receives a driver's feedback items as an ArrayList, or a connection failure.
 */
package vn.fenvivan.gxodriver.mvp.view;

import java.util.ArrayList;

import vn.fenvivan.general.pojo.DriverFeedBackItem;

public interface DriverFeedBackView {
    void onConnectionFail();
    void onLoadFeedBackSuccess(ArrayList<DriverFeedBackItem> arrayList);
}
