/*
 * Fills a list with feedback rows, each showing a star rating, the sender, a time and a comment
 * from a DriverFeedBackItem. The list handed to the constructor is both the base adapter's data
 * and the source of the count, so rows and count follow the same list. Each row view keeps its
 * looked-up child views in a ViewHolder tag, and getView only rebinds the values.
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

import vn.fenvivan.general.pojo.DriverFeedBackItem;
import vn.fenvivan.gxodriver.R;

public class DriverFeedBackAdapter extends ArrayAdapter<DriverFeedBackItem> {

    public Context mContext;
    private ArrayList<DriverFeedBackItem> model;
    private static final int resId = R.layout.list_item_feedback;

    @Override
    public int getCount() {
        // Counts the list passed to the constructor; the base adapter keeps the same list, so
        // getItem and this count agree.
        return model.size();
    }

    public DriverFeedBackAdapter(Context context, ArrayList<DriverFeedBackItem> data) {
        super(context, R.layout.list_item_feedback, data);
        mContext = context;
        model = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DriverFeedBackItem feed = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse: one is inflated and its child views
        // are cached in the tag; otherwise the tag stored on that first pass is read back.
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

        // The vote arrives as text, so "4.5" becomes 4.5 stars; text that is not a number makes
        // parseFloat throw NumberFormatException.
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
