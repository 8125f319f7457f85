/*
 * Shows each DriverAccount in a pick list as a single row holding its email.
 */
package vn.fenvivan.gxodriver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.mvp.model.DriverAccount;

public class ListAccountAdapter extends ArrayAdapter<DriverAccount> {
    public ListAccountAdapter(Context context, List<DriverAccount> objects) {
        super(context, R.layout.list_item_choose_account, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DriverAccount account = getItem(position);
        // The context given to the constructor must be an Activity, since its layout inflater is
        // taken from it; any other Context fails the cast.
        Activity activity = (Activity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated on every call with no parent, so convertView is never reused.
        View rowView = inflater.inflate(R.layout.list_item_choose_account, null, true);
        TextView tvAccountName = (TextView) rowView.findViewById(R.id.tvAccountName);
        tvAccountName.setText(account.getAccountEmail());
        return rowView;
    }
}
