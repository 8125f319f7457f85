/*
 * Keeps the ids of notifications the user has not opened as ActiveAndroid rows, one id per row in
 * a table keyed by "_id". insert adds a row and broadcasts NOTIFICATION_RECEIVED so listeners can
 * refresh. delete removes a row when a notification is viewed, and clear prunes ids that no longer
 * appear in a server list. count, getAll and getAllIds read the stored set.
 */
package vn.fenvivan.general.activeandroid;

import android.content.Context;
import android.content.Intent;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import vn.fenvivan.general.pojo.gson.GoNotificationRoot;
import vn.fenvivan.general.prefs.BroadcastFilter;

@Table(id = "_id", name = "UnseenNotification")
public class UnseenNotification extends Model {
    public static final String COL_NOFICATION_ID = "COL_NOFICATION_ID";
    @Column(name = COL_NOFICATION_ID)
    private long notificationId;

    /**
     * ActiveAndroid needs a no-argument constructor to build rows from query results.
     */
    public UnseenNotification() {
    }

    public UnseenNotification(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public static int count() {
        // Counts rows, not distinct ids, so an id stored twice counts twice.
        return new Select().from(UnseenNotification.class).count();
    }

    public static List<UnseenNotification> getAll() {
        return new Select().from(UnseenNotification.class).execute();
    }

    public static List<Long> getAllIds() {
        List<UnseenNotification> unseenNotifications = new Select().from(UnseenNotification.class).execute();
        List<Long> unseenIds = new ArrayList<>();
        for (UnseenNotification unseenNotification : unseenNotifications) {
            unseenIds.add(unseenNotification.getNotificationId());
        }
        return unseenIds;
    }

    public static void insert(Context context, long id) {
        // Each call saves a new row, even for an id already stored, and then broadcasts the
        // change.
        new UnseenNotification(id).save();
        Intent notificationChanges = new Intent(BroadcastFilter.NOTIFICATION_RECEIVED);
        context.sendBroadcast(notificationChanges);
    }

    public static boolean delete(long id) {
        // executeSingle returns only the first matching row, so where an id has several rows, one
        // call removes one of them and reports true.
        UnseenNotification notificationToDelete = new Select().from(UnseenNotification.class).where(COL_NOFICATION_ID + " = " + id).executeSingle();
        if (notificationToDelete != null) {
            notificationToDelete.delete();
            return true;
        }
        return false;
    }

    /**
     * Keeps only rows whose id is in the given list. For example, with stored ids 1, 2, 3 and a
     * list of 2, 3, 4, row 1 is deleted and 4 is not added. An empty list deletes every row.
     */
    public static void clear(List<GoNotificationRoot.Loadnotify> list) {
        List<Long> idList = new ArrayList<>();
        for (GoNotificationRoot.Loadnotify notification : list) {
            idList.add(notification.getNotifyId());
        }
        List<UnseenNotification> all = UnseenNotification.getAll();

        for (UnseenNotification unseenNotification : all) {
            if (!idList.contains(unseenNotification.getNotificationId()))
                unseenNotification.delete();
        }
    }
}
