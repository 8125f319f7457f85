/*
 * Shows a centered TextView with the page number that newInstance stored in the fragment's
 * arguments; no layout file is inflated.
 */
package vn.fenvivan.gxodriver.demoui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the statistics pager: its page number.
 */
public class DemoUi_statistics_Fragment extends Fragment {

    private static final String ARG_PAGE = "ARG_PAGE";

    public static DemoUi_statistics_Fragment newInstance(int page) {
        DemoUi_statistics_Fragment fragment = new DemoUi_statistics_Fragment();
        Bundle args = new Bundle();
        // Arguments, unlike constructor fields, are restored when Android recreates the fragment,
        // so the page survives that.
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        // getArguments is set only when the fragment comes from newInstance.
        view.setText(String.valueOf(getArguments().getInt(ARG_PAGE)));
        return view;
    }
}
