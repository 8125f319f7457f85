/*
 * Edit screen filled with one EditItem per Food, sending updates in the food mode inherited from
 * EditFragment. The factory copies the base position argument and adds the food list, onCreate
 * reads the list back, and onViewCreated appends the rows after the base class has scheduled the
 * focus.
 */
package vn.fenvivan.gxodriver.fragment.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.gxodriver.widget.edit.EditItem;

public class FoodEditFragment extends EditFragment {
    private static final String ARG_FOODS = "ARG_FOODS";
    private List<Food> foods;

    public static FoodEditFragment newInstance(int position, List<Food> foods) {
        FoodEditFragment fragment = new FoodEditFragment();
        EditFragment baseFragment = EditFragment.newInstance(position);
        Bundle args = new Bundle();
        args.putAll(baseFragment.getArguments());
        // The cast needs the caller's list to be a Serializable implementation such as ArrayList,
        // otherwise it throws ClassCastException.
        args.putSerializable(ARG_FOODS, (Serializable) foods);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            foods = (List<Food>) getArguments().getSerializable(ARG_FOODS);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Food food : foods) {
            editList.addView(new EditItem(context, food));
        }
    }
}
