package vn.fenvivan.gxodriver.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.activity.BookingActivity;

/**
 * A screen of booking details opened over BookingActivity's map. Its toolbar's back arrow closes
 * it.
 */
public class BookingFragment extends Fragment {

    protected Context context;
    protected BookingActivity bookingActivity;
    protected Toolbar toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        bookingActivity = (BookingActivity) getActivity();
    }

    /**
     * Binds the toolbar of the fragment's view; the view takes all touches so none reach the map.
     */
    protected void initView(View view) {
        view.setClickable(true);
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
        }
    }
}
