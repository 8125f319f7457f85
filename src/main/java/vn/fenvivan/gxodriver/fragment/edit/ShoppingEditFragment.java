/*
 * Edit screen with one EditItem per ShoppingItem; it overrides isUpdatingFood to false so saving
 * sends the non-food update. Its arguments combine the base position with the item list, which
 * onCreate reads back and onViewCreated turns into rows.
 */
package vn.fenvivan.gxodriver.fragment.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.gxodriver.widget.edit.EditItem;

public class ShoppingEditFragment extends EditFragment {
    private static final String ARG_ITEMS = "ARG_ITEMS";
    private List<ShoppingItem> items;

    public static ShoppingEditFragment newInstance(int position, List<ShoppingItem> items) {
        ShoppingEditFragment fragment = new ShoppingEditFragment();
        EditFragment baseFragment = EditFragment.newInstance(position);
        Bundle args = new Bundle();
        // Copying the base bundle carries the position key and value without this class needing
        // the private key name.
        args.putAll(baseFragment.getArguments());
        // The cast needs the caller's list to be a Serializable implementation, otherwise it
        // throws ClassCastException.
        args.putSerializable(ARG_ITEMS, (Serializable) items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = (List<ShoppingItem>) getArguments().getSerializable(ARG_ITEMS);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (ShoppingItem item : items) {
            editList.addView(new EditItem(context, item));
        }
    }

    @Override
    protected boolean isUpdatingFood() {
        return false;
    }
}
