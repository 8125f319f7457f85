/*
 * Shows the details of a shopping order, with its list of items. newInstance merges the parent's
 * base arguments with this order's amounts, note, items and customer phone, and onCreate reads
 * them back into inherited fields and the item list. onCreateView reuses the food order layout,
 * then relabels the cost heading, sets up the list and hides the call-restaurant button, which has
 * no restaurant phone to use. onViewCreated binds the items to an adapter whose taps open an edit
 * screen.
 */
package vn.fenvivan.gxodriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.utils.FragmentNavigator;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.adapter.order.OrderShoppingAdapter;
import vn.fenvivan.gxodriver.fragment.edit.ShoppingEditFragment;

public class ShoppingFragment extends BuyFragment {

    private static final String ARG_ITEMS = "ARG_ITEMS";
    private static final String ARG_SHOPPING_COST = "ARG_SHOPPING_COST";
    private static final String ARG_TOTAL = "ARG_TOTAL";
    private static final String ARG_ORIGINAL = "ARG_ORIGINAL";
    private static final String ARG_FARE = "ARG_FARE";
    private static final String ARG_NOTE = "ARG_NOTE";
    private static final String ARG_SERVICE_CHARGE = "ARG_SERVICE_CHARGE";
    private static final String ARG_USER_PHONE = "ARG_USER_PHONE";

    private List<ShoppingItem> items;

    public ShoppingFragment() {
        // Required empty public constructor
    }

    public static ShoppingFragment newInstance(
            String orderCode, String note, long fare, long original, long total,
            long shoppingCost, long serviceCharge, int paymentMethod,
            List<ShoppingItem> items, String userPhone,
            boolean editOrder, boolean isHistory) {

        ShoppingFragment fragment = new ShoppingFragment();

        Bundle args = new Bundle();
        // Parent arguments are merged first, so same-named keys written below replace them.
        args.putAll(BuyFragment.newInstance(orderCode, paymentMethod, editOrder, isHistory).getArguments());
        args.putString(ARG_NOTE, note);
        args.putLong(ARG_FARE, fare);
        args.putLong(ARG_ORIGINAL, original);
        args.putLong(ARG_TOTAL, total);
        args.putLong(ARG_SHOPPING_COST, shoppingCost);
        args.putLong(ARG_SERVICE_CHARGE, serviceCharge);
        // The cast throws ClassCastException unless the list is Serializable at runtime; null is
        // stored as null.
        args.putSerializable(ARG_ITEMS, (Serializable) items);
        args.putString(ARG_USER_PHONE, userPhone);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the inherited fields keep their values and items stays null.
        if (getArguments() != null) {
            note = getArguments().getString(ARG_NOTE);
            fare = getArguments().getLong(ARG_FARE);
            original = getArguments().getLong(ARG_ORIGINAL);
            total = getArguments().getLong(ARG_TOTAL);
            // The shopping cost fills the inherited payment field, the same field FoodFragment
            // uses for its food cost.
            payment = getArguments().getLong(ARG_SHOPPING_COST);
            serviceCharge = getArguments().getLong(ARG_SERVICE_CHARGE);
            items = (List<ShoppingItem>) getArguments().getSerializable(ARG_ITEMS);
            userPhone = getArguments().getString(ARG_USER_PHONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The food order layout is shared, so its food-specific parts are adjusted below after
        // initView binds the common views.
        View v = inflater.inflate(R.layout.fragment_food, container, false);

        initView(v);

        // Set text view title
        TextView tvBuyText = (TextView) v.findViewById(R.id.tvBuyText);
        tvBuyText.setText(R.string.colon_Shopping_cost);

        // Set RecyclerView layout
        rvItems = (RecyclerView) v.findViewById(R.id.rvItems);
        rvItems.setLayoutManager(new LinearLayoutManager(context));
        rvItems.setNestedScrollingEnabled(false);

        // Shopping orders carry no restaurant phone, so the button bound by initView is hidden.
        btnCallRestaurant.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inherited editable flag is passed to the adapter with the item list.
        OrderShoppingAdapter adapter = new OrderShoppingAdapter(items, editable);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The edit screen receives the tapped index and the same list, and finds the item
                // by position.
                ShoppingEditFragment shoppingEditFragment = ShoppingEditFragment.newInstance(position, items);
                FragmentNavigator.goTo(ShoppingFragment.this, shoppingEditFragment);
            }
        });

        rvItems.setAdapter(adapter);
    }

}
