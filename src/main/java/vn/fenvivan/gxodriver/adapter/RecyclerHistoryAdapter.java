/*
 * Binds trip history entries to RecyclerView rows; the items list, the item-taking
 * onBindViewHolder hook and onItemClickListener come from BaseRecyclerAdapter. Each row shows
 * date, from and to addresses, a rounded distance with its unit on the next line, a coloured
 * status word and an icon chosen by the first letter of the trip id. Row clicks go out through the
 * inherited listener with the clicked position.
 */
package vn.fenvivan.gxodriver.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.base.BaseRecyclerAdapter;
import vn.fenvivan.gxodriver.pojo.gson.UserHistoryItem;

public class RecyclerHistoryAdapter extends BaseRecyclerAdapter<UserHistoryItem> {
    private Context context;

    public RecyclerHistoryAdapter(Context context) {
        this.context = context;
        // Starts with an empty items list rather than null.
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // getItemLayout supplies the layout, so changing it there changes every row.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, UserHistoryItem item) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.tvDatetime.setText(item.getTradingDate());
        viewHolder.tvAddressFrom.setText(item.getTradingFrom());
        viewHolder.tvAddressTo.setText(item.getTradingTo());
        // The distance is text parsed to a double, passed through
        // NumberFormatter.roundOneDigitsAfterDot, and the unit string is put on a second line;
        // text that is not a number makes parseDouble throw NumberFormatException.
        viewHolder.tvDistance.setText(NumberFormatter.roundOneDigitsAfterDot(Double.parseDouble(item.getTradingDistance())) + "\n" + context.getString(R.string.distance_unit));
        // Only "success", "cancel" and "inprocess" are matched; success is green, cancel and
        // in-process are both red, and any other status leaves the text and colour untouched. A
        // null status throws, since a String switch calls hashCode.
        switch (item.getTradingStatus()) {
            case "success": {
                viewHolder.tvBookingStatus.setText(context.getString(R.string.status_completed));
                viewHolder.tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen500));
                break;
            }
            case "cancel": {
                viewHolder.tvBookingStatus.setText(context.getString(R.string.status_cancelled));
                viewHolder.tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed500));
                break;
            }
            case "inprocess": {
                viewHolder.tvBookingStatus.setText(context.getString(R.string.status_inprocessing));
                viewHolder.tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed500));
                break;
            }
        }
        // The first character of the trading id selects the icon: C delivery, T transport, F food,
        // S shopping; other letters leave the icon unchanged, and an empty id makes substring
        // throw.
        switch (item.getTradingId().substring(0, 1)) {
            case "C": {
                viewHolder.imgType.setImageResource(R.drawable.history_ic_delivery);
                break;
            }
            case "T": {
                viewHolder.imgType.setImageResource(R.drawable.history_ic_transport);
                break;
            }
            case "F": {
                viewHolder.imgType.setImageResource(R.drawable.history_ic_food);
                break;
            }
            case "S": {
                viewHolder.imgType.setImageResource(R.drawable.history_ic_shopping);
                break;
            }
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_history;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDatetime;
        private TextView tvAddressFrom;
        private TextView tvAddressTo;
        private TextView tvBookingStatus;
        private TextView tvDistance;
        private ImageView imgType;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            tvDatetime = (TextView) itemView.findViewById(R.id.tvDatetime);
            tvBookingStatus = (TextView) itemView.findViewById(R.id.tvBookingStatus);
            tvAddressFrom = (TextView) itemView.findViewById(R.id.tvAddressFrom);
            tvAddressTo = (TextView) itemView.findViewById(R.id.tvAddressTo);
            imgType = (ImageView) itemView.findViewById(R.id.imgType);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click with a null AdapterView and id 0; getAdapterPosition gives
                    // the holder's current position, which can differ from the one it was bound at
                    // after the data changes.
                    onItemClickListener.onItemClick(null, itemView, getAdapterPosition(), 0);
                }
            });
        }
    }

    /**
     * Redraws every row by notifying that the whole data set changed.
     */
    public void setBottomProgress(boolean hasMore) {
        this.notifyDataSetChanged();
    }
}
