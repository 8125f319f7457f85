/*
 * Builds and shows the details of a food order, with a list of ordered foods and a button to call
 * the restaurant. newInstance starts from the parent's base arguments (order code, payment method,
 * edit and history flags) and adds this order's money amounts, note, food list and phone numbers.
 * onCreate copies them into fields this class inherits and into its own list and phone field.
 * onCreateView inflates the layout and wires the call button. onViewCreated then binds the food
 * list, which onCreate has already loaded, to an adapter whose taps open an edit screen.
 */
package vn.fenvivan.gxodriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.general.utils.FragmentNavigator;
import vn.fenvivan.general.utils.PhoneHelper;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.adapter.order.OrderFoodAdapter;
import vn.fenvivan.gxodriver.fragment.edit.FoodEditFragment;

public class FoodFragment extends BuyFragment {

    private static final String ARG_FOODS = "ARG_FOODS";
    private static final String ARG_FOOD_COST = "ARG_FOOD_COST";
    private static final String ARG_TOTAL = "ARG_TOTAL";
    private static final String ARG_ORIGINAL = "ARG_ORIGINAL";
    private static final String ARG_FARE = "ARG_FARE";
    private static final String ARG_NOTE = "ARG_NOTE";
    private static final String ARG_SERVICE_CHARGE = "ARG_SERVICE_CHARGE";
    private static final String ARG_USER_PHONE = "ARG_USER_PHONE";
    private static final String ARG_RESTAURANT_PHONE = "ARG_RESTAURANT_PHONE";

    private List<Food> foods;
    private String restaurantPhone;


    public FoodFragment() {
        // Required empty public constructor
    }

    public static FoodFragment newInstance(
            String orderCode, String note, long fare, long original, long total,
            long foodCost, long serviceCharge, int paymentMethod, List<Food> foods,
            String userPhone, String restaurantPhone,
            boolean editOrder, boolean isHistory) {

        FoodFragment fragment = new FoodFragment();

        Bundle args = new Bundle();
        // The parent's bundle is merged first, so any key written below with the same name
        // replaces the parent's value.
        args.putAll(BuyFragment.newInstance(orderCode, paymentMethod, editOrder, isHistory).getArguments());
        args.putString(ARG_NOTE, note);
        args.putLong(ARG_FARE, fare);
        args.putLong(ARG_ORIGINAL, original);
        args.putLong(ARG_TOTAL, total);
        args.putLong(ARG_FOOD_COST, foodCost);
        args.putLong(ARG_SERVICE_CHARGE, serviceCharge);
        // The list must really be Serializable at runtime or this cast throws ClassCastException;
        // a null list passes the cast and is stored as null.
        args.putSerializable(ARG_FOODS, (Serializable) foods);
        args.putString(ARG_USER_PHONE, userPhone);
        args.putString(ARG_RESTAURANT_PHONE, restaurantPhone);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, the inherited fields keep their current values and foods and
        // restaurantPhone stay null.
        if (getArguments() != null) {
            note = getArguments().getString(ARG_NOTE);
            fare = getArguments().getLong(ARG_FARE);
            original = getArguments().getLong(ARG_ORIGINAL);
            total = getArguments().getLong(ARG_TOTAL);
            // The food cost goes into the inherited payment field, the same field ShoppingFragment
            // uses for its shopping cost.
            payment = getArguments().getLong(ARG_FOOD_COST);
            serviceCharge = getArguments().getLong(ARG_SERVICE_CHARGE);
            // Unchecked cast; a missing key yields null, which is then handed to the adapter.
            foods = (List<Food>) getArguments().getSerializable(ARG_FOODS);
            userPhone = getArguments().getString(ARG_USER_PHONE);
            restaurantPhone = getArguments().getString(ARG_RESTAURANT_PHONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food, container, false);

        initView(v);

        btnCallRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty number shows a toast instead of dialing, so the dialer is never
                // opened with nothing to call.
                if (restaurantPhone == null || restaurantPhone.equals("")) {
                    Toast.makeText(context, R.string.toast_no_restaurant_phone, Toast.LENGTH_LONG).show();
                } else {
                    PhoneHelper phoneHelper = new PhoneHelper(context);

                    phoneHelper.dial(restaurantPhone);
                }
            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inherited editable flag is passed to the adapter along with the list.
        OrderFoodAdapter adapter = new OrderFoodAdapter(foods, editable);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The edit screen gets the tapped index and the same list, so it finds the food by
                // position in that list.
                FoodEditFragment foodEditFragment = FoodEditFragment.newInstance(position, foods);
                FragmentNavigator.goTo(FoodFragment.this, foodEditFragment);
            }
        });

        rvItems.setAdapter(adapter);
    }
}
