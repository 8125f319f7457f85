/*
 * Order-details screen built on DetailsFragment: it adds an editable flag to the base arguments,
 * wires the call and edit buttons, and shows payment and service charge as currency text. The edit
 * button starts hidden, and history mode hides both call buttons.
 */
package vn.fenvivan.gxodriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vn.fenvivan.general.utils.PhoneHelper;
import vn.fenvivan.gxodriver.R;

public class BuyFragment extends DetailsFragment {
    private static final String ARG_EDITABLE = "ARG_EDITABLE";

    protected TextView tvBuy;
    protected TextView tvServiceCharge;
    protected RecyclerView rvItems;
    protected Button btnCallUser;
    protected Button btnCallRestaurant;
    protected ImageView btnEdit;
    /**
     * Amounts rendered through getCurrencyText; payment is also handed to showPaymentEdit by the
     * edit button.
     */
    protected long payment;
    protected long serviceCharge;
    protected boolean editable;
    protected String userPhone;

    public static BuyFragment newInstance(String bookingId, int paymentMethod, boolean isHistory, boolean editable) {
        BuyFragment fragment = new BuyFragment();
        Bundle args = new Bundle();
        // A throwaway DetailsFragment is created only to reuse its argument packing, so the base
        // onCreate finds booking id, payment method and history flag under its own keys.
        args.putAll(DetailsFragment.newInstance(bookingId, paymentMethod, isHistory).getArguments());
        args.putBoolean(ARG_EDITABLE, editable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base class reads its own arguments in super.onCreate; only the editable flag is read
        // here.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            editable = getArguments().getBoolean(ARG_EDITABLE);
        }
    }

    @Override
    protected void initView(View view) {
        // super.initView binds the shared detail views first; the layout must also contain every
        // id looked up below.
        super.initView(view);
        tvBuy = (TextView) view.findViewById(R.id.tvBuy);
        tvServiceCharge = (TextView) view.findViewById(R.id.tvServiceCharge);
        btnCallUser = (Button) view.findViewById(R.id.btnCallUser);
        btnCallRestaurant = (Button) view.findViewById(R.id.btnCallRestaurant);
        btnEdit = (ImageView) view.findViewById(R.id.btnEdit);
        rvItems = (RecyclerView) view.findViewById(R.id.rvItems);

        rvItems.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the list scrolls together with its enclosing layout.
        rvItems.setNestedScrollingEnabled(false);

        btnCallUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever userPhone holds at the moment of the click.
                new PhoneHelper(context).dial(userPhone);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookingActivity.showPaymentEdit(payment);
            }
        });

        tvBuy.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        btnEdit.setVisibility(View.GONE);

        if (isHistory) {
            btnCallUser.setVisibility(View.GONE);
            btnCallRestaurant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super.onViewCreated fills the shared views (booking id, note, prices, payment method)
        // before the title and amounts are set.
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(R.string.Order_details);
        tvBuy.setText(getCurrencyText(payment));
        tvServiceCharge.setText(getCurrencyText(serviceCharge));
    }
}
