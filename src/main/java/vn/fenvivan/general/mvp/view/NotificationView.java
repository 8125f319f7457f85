/*
 * Callback for loaded notifications; failures arrive through the inherited onConnectionFail.
 */
package vn.fenvivan.general.mvp.view;

import java.util.List;

import vn.fenvivan.general.pojo.gson.GoNotificationRoot;

public interface NotificationView extends ConnectionView {

    void onLoadNotifications(List<GoNotificationRoot.Loadnotify> notifications);
}
