/*
 * Turns a list of UserFeedbackItem into feedback rows with stars, sender name, time and comment
 * text. The constructor's list is shared with the base adapter and also sizes the list, and each
 * row view carries a ViewHolder tag so later calls skip the child lookups and only set new values.
 */
package vn.fenvivan.gxodriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.pojo.gson.UserFeedbackItem;

public class UserFeedBackAdapter extends ArrayAdapter<UserFeedbackItem> {

    public Context mContext;
    private ArrayList<UserFeedbackItem> model;
    private static final int resId = R.layout.list_item_feedback;

    @Override
    public int getCount() {
        // Size of the same list the base adapter holds, so positions passed to getView stay within
        // getItem's range.
        return model.size();
    }

    public UserFeedBackAdapter(Context context, ArrayList<UserFeedbackItem> data) {
        super(context, R.layout.list_item_feedback, data);
        mContext = context;
        model = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserFeedbackItem feed = getItem(position);
        ViewHolder viewHolder;
        // First use of a row: inflate with the parent for layout params but without attaching,
        // then store the four child views on the tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.list_item_feedback, parent, false);
            viewHolder.rtRatingStar = (RatingBar) convertView.findViewById(R.id.rtRatingStar);
            viewHolder.tvFromUser = (TextView) convertView.findViewById(R.id.tvFromUser);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // parseFloat turns a vote such as "3" into 3.0 stars; a null vote throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        viewHolder.rtRatingStar.setRating(Float.parseFloat(feed.getVote()));
        viewHolder.tvFromUser.setText(feed.getFrom());
        viewHolder.tvTime.setText(feed.getTime());
        viewHolder.tvComment.setText(feed.getComment());
        return convertView;
    }

    // view lookup cache
    private class ViewHolder {
        RatingBar rtRatingStar;
        TextView tvFromUser;
        TextView tvTime;
        TextView tvComment;
    }
}
