/*
 * Shows the details of a transport booking: a name, a phone number and the from and to addresses,
 * along with the fare. newInstance merges the parent's base arguments (order code, payment method,
 * edit flag) with these values, and onCreate reads them into inherited fields and this class's own
 * strings. onCreateView binds the booking views and hides the phone when the inherited isHistory
 * flag is set. onViewCreated sets the toolbar title, fills in the texts and hides the fare row
 * when there is no discount.
 */
package vn.fenvivan.gxodriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.fenvivan.gxodriver.R;

public class TransportFragment extends DetailsFragment {

    private static final String ARG_NAME = "ARG_NAME";
    private static final String ARG_PHONE = "ARG_PHONE";
    private static final String ARG_ADDRESS_FROM = "ARG_ADDRESS_FROM";
    private static final String ARG_ADDRESS_TO = "ARG_ADDRESS_TO";
    private static final String ARG_TOTAL = "ARG_TOTAL";
    private static final String ARG_ORIGINAL = "ARG_ORIGINAL";
    private static final String ARG_FARE = "ARG_FARE";
    private static final String ARG_NOTE = "ARG_NOTE";

    private String name;
    private String phone;
    private String addressFrom;
    private String addressTo;

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddressFrom;
    private TextView tvAddressTo;
    private LinearLayout lnlFare;


    public TransportFragment() {
        // Required empty public constructor
    }

    public static TransportFragment newInstance(
            String orderCode, String note, long fare, long original, long total,
            int paymentMethod, String name, String phone, String addressFrom,
            String addressTo, boolean editOrder) {

        TransportFragment fragment = new TransportFragment();

        Bundle args = new Bundle();
        // No history flag is passed to the parent factory, so isHistory comes from the parent's
        // own handling.
        args.putAll(DetailsFragment.newInstance(orderCode, paymentMethod, editOrder).getArguments());
        args.putString(ARG_NOTE, note);
        args.putLong(ARG_FARE, fare);
        args.putLong(ARG_ORIGINAL, original);
        args.putLong(ARG_TOTAL, total);
        args.putString(ARG_NAME, name);
        args.putString(ARG_PHONE, phone);
        args.putString(ARG_ADDRESS_FROM, addressFrom);
        args.putString(ARG_ADDRESS_TO, addressTo);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the strings stay null and the inherited amounts keep their values.
        if (getArguments() != null) {
            note = getArguments().getString(ARG_NOTE);
            fare = getArguments().getLong(ARG_FARE);
            original = getArguments().getLong(ARG_ORIGINAL);
            total = getArguments().getLong(ARG_TOTAL);
            name = getArguments().getString(ARG_NAME);
            phone = getArguments().getString(ARG_PHONE);
            addressFrom = getArguments().getString(ARG_ADDRESS_FROM);
            addressTo = getArguments().getString(ARG_ADDRESS_TO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transport, container, false);

        initView(v);

        // Init View
        lnlFare = (LinearLayout) v.findViewById(R.id.lnlFare);
        // These views are looked up after initView, so they come from the same inflated layout.
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvPhone = (TextView) v.findViewById(R.id.tvPhone);
        tvAddressFrom = (TextView) v.findViewById(R.id.tvAddressFrom);
        tvAddressTo = (TextView) v.findViewById(R.id.tvAddressTo);

        // check is history
        if (isHistory) {
            // hide phone
            tvPhone.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set title
        toolbar.setTitle(R.string.Booking_information);
        // A null string passed to setText shows empty text.
        tvName.setText(name);
        // The phone is filled in even when its view was hidden for history orders.
        tvPhone.setText(phone);
        tvAddressFrom.setText(addressFrom);
        tvAddressTo.setText(addressTo);

        // Equal values mean no discount, e.g. fare 30000 and original 30000 hide the row, while
        // original 35000 with fare 30000 keeps it visible.
        if (fare == original) {
            lnlFare.setVisibility(View.GONE);
        }
    }
}
