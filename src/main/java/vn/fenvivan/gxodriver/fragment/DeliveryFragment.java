/*
 * Delivery-details screen built on DetailsFragment. newInstance packs the base arguments plus
 * note, fare, original and total amounts and the sender's and receiver's names and phones;
 * onCreate unpacks them into inherited and own fields. onCreateView inflates fragment_delivery,
 * binds views and wires one dial button per party, and onViewCreated lets the base class fill the
 * shared price and payment views before it sets the names and phones.
 */
package vn.fenvivan.gxodriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.fenvivan.general.utils.PhoneHelper;
import vn.fenvivan.gxodriver.R;

public class DeliveryFragment extends DetailsFragment {
    /**
     * Argument keys of this class; the base class uses its own separate keys, so both sets share
     * one bundle.
     */
    private static final String ARG_NOTE = "ARG_NOTE";
    private static final String ARG_FARE = "ARG_FARE";
    private static final String ARG_ORIGINAL = "ARG_ORIGINAL";
    private static final String ARG_TOTAL = "ARG_TOTAL";

    private static final String ARG_NAMEFROM = "ARG_NAMEFROM";
    private static final String ARG_NAMETO = "ARG_NAMETO";
    private static final String ARG_PHONEFROM = "ARG_PHONEFROM";
    private static final String ARG_PHONETO = "ARG_PHONETO";

    private LinearLayout lnlFare;
    private TextView tvNameFrom;
    private TextView tvPhoneFrom;
    private FloatingActionButton btnCallFrom;
    private TextView tvNameTo;
    private TextView tvPhoneTo;
    private FloatingActionButton btnCallTo;

    private String nameFrom;
    private String nameTo;
    private String phoneFrom;
    private String phoneTo;

    public static DeliveryFragment newInstance(String bookingId,
                                               String note, long fare, long original, long total, int paymentMethod,
                                               String nameFrom, String nameTo, String phoneFrom, String phoneTo, boolean isHistory) {
        DeliveryFragment fragment = new DeliveryFragment();
        Bundle args = new Bundle();
        // Base arguments are copied from a temporary DetailsFragment so the base onCreate can read
        // them back.
        args.putAll(DetailsFragment.newInstance(bookingId, paymentMethod, isHistory).getArguments());
        args.putString(ARG_NOTE, note);
        args.putLong(ARG_FARE, fare);
        args.putLong(ARG_ORIGINAL, original);
        args.putLong(ARG_TOTAL, total);
        args.putString(ARG_NAMEFROM, nameFrom);
        args.putString(ARG_NAMETO, nameTo);
        args.putString(ARG_PHONEFROM, phoneFrom);
        args.putString(ARG_PHONETO, phoneTo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate reads payment method, history flag and booking id; everything else is
        // read here.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // note, fare, original and total are inherited fields that
            // DetailsFragment.onViewCreated later renders.
            note = getArguments().getString(ARG_NOTE);
            fare = getArguments().getLong(ARG_FARE);
            original = getArguments().getLong(ARG_ORIGINAL);
            total = getArguments().getLong(ARG_TOTAL);
            nameFrom = getArguments().getString(ARG_NAMEFROM);
            nameTo = getArguments().getString(ARG_NAMETO);
            phoneFrom = getArguments().getString(ARG_PHONEFROM);
            phoneTo = getArguments().getString(ARG_PHONETO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_delivery, container, false);

        // Binds the shared detail views; DetailsFragment.onViewCreated writes to them, so this
        // call must come before the view is returned.
        initView(view);

        lnlFare = (LinearLayout) view.findViewById(R.id.lnlFare);
        tvNameFrom = (TextView) view.findViewById(R.id.tvNameFrom);
        tvPhoneFrom = (TextView) view.findViewById(R.id.tvPhoneFrom);
        btnCallFrom = (FloatingActionButton) view.findViewById(R.id.btnCallFrom);
        tvNameTo = (TextView) view.findViewById(R.id.tvNameTo);
        tvPhoneTo = (TextView) view.findViewById(R.id.tvPhoneTo);
        btnCallTo = (FloatingActionButton) view.findViewById(R.id.btnCallTo);

        btnCallFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read when the button is clicked, from the value set in onCreate.
                new PhoneHelper(context).dial(phoneFrom);
            }
        });

        btnCallTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneHelper(context).dial(phoneTo);
            }
        });

        // History mode hides phone numbers and both call buttons, leaving only the names.
        if (isHistory) {
            tvPhoneFrom.setVisibility(View.GONE);
            tvPhoneTo.setVisibility(View.GONE);
            btnCallFrom.setVisibility(View.GONE);
            btnCallTo.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base call fills booking id, note, amounts and payment method before the delivery
        // fields are set.
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(R.string.title_delivery_info);

        tvNameFrom.setText(nameFrom);
        tvNameTo.setText(nameTo);
        tvPhoneFrom.setText(phoneFrom);
        tvPhoneTo.setText(phoneTo);

        // Equal fare and original means no discount: this hides the fare row, and the base class
        // already hides the promotion row. For example, original 30000 and fare 30000 hide both,
        // while fare 25000 keeps them visible.
        if (fare == original) {
            lnlFare.setVisibility(View.GONE);
        }
    }
}
