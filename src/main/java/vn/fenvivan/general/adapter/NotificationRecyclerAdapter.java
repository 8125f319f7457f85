/*
 * Shows a list of notification records as tappable rows in a RecyclerView. Each bind loads the
 * record's image with Picasso, sets its title and its message rendered from HTML, and sets the
 * row's opacity by whether the record's id is in the unseen-id list. Both lists are kept by
 * reference, so after changing them or calling setUnseenNotifications the host must call a notify
 * method before rows on screen change. Taps are resolved to the current adapter position and item
 * and passed to the optional OnItemClickListener.
 */
package vn.fenvivan.general.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import asia.covisoft.general.R;

import com.squareup.picasso.Picasso;

import java.util.List;

import vn.fenvivan.general.pojo.gson.GoNotificationRoot;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GoNotificationRoot.Loadnotify> notificationList;
    private List<Long> unseenNotifications;
    public OnItemClickListener onItemClickListener;

    public NotificationRecyclerAdapter(Context context, List<GoNotificationRoot.Loadnotify> notificationList, List<Long> unseenNotifications) {
        this.context = context;
        this.notificationList = notificationList;
        this.unseenNotifications = unseenNotifications;
    }

    /**
     * Swaps the whole id list that onBindViewHolder checks; no rows are refreshed here, so bound
     * rows keep their old opacity until they are rebound.
     */
    public void setUnseenNotifications(List<Long> seenNotifications) {
        this.unseenNotifications = seenNotifications;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NotificationViewHolder.
        NotificationViewHolder notificationHolder = (NotificationViewHolder) holder;
        final GoNotificationRoot.Loadnotify item = getItem(position);

        Picasso.with(context).load(item.getNotifyUrlImage()).fit().into(notificationHolder.imgType);
        notificationHolder.tvNotificationTitle.setText(item.getNotifyTitleName());
        notificationHolder.tvNotificationMessage.setText(Html.fromHtml(item.getNotifyMessage()));

        // Both branches set alpha because holders are recycled: without the else, a dimmed row
        // reused for an unseen record would stay at 0.5. E.g. with unseen ids [3, 7], record 7
        // shows at 1 and record 4 at 0.5.
        if (unseenNotifications.contains(item.getNotifyId())) {
            notificationHolder.rootView.setAlpha(1f);
        } else {
            notificationHolder.rootView.setAlpha(0.5f);
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    private GoNotificationRoot.Loadnotify getItem(int position) {
        return notificationList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GoNotificationRoot.Loadnotify item);
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgType;
        private TextView tvNotificationTitle;
        private TextView tvNotificationMessage;
        private View rootView;

        NotificationViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;

            tvNotificationTitle = (TextView) rootView.findViewById(R.id.tvNotificationTitle);
            tvNotificationMessage = (TextView) rootView.findViewById(R.id.tvNotificationMessage);
            imgType = (ImageView) rootView.findViewById(R.id.imgType);
            // The listener is set once per holder, not per bind, so the position is read when the
            // tap happens rather than captured at bind time.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A row being removed or rebound has no position yet: the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    GoNotificationRoot.Loadnotify item = getItem(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position,item);
                    }
                }
            });
        }
    }
}
