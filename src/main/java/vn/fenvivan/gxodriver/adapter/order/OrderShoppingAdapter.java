/*
 * Shows the shopping items of an order in the shared order-item row, with a name and a price.
 */
package vn.fenvivan.gxodriver.adapter.order;

import android.view.View;

import java.util.List;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.utils.NumberFormatter;

public class OrderShoppingAdapter extends OrderItemAdapter {
    private List<ShoppingItem> items;

    public OrderShoppingAdapter(List<ShoppingItem> items, boolean editable) {
        this.items = items;
        this.editable = editable;

    }

    @Override
    protected void initViewHolder(ItemViewHolder holder) {
        // Hides quantity once per holder, since these rows bind no quantity.
        holder.tvQuantity.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        String name = items.get(i).getName();
        holder.tvName.setText(name);
        // Formats the price with NumberFormatter and appends a fixed " VND" suffix rather than the
        // money_unit string.
        String price = NumberFormatter.formatCurrency(items.get(i).getPrice()) + " VND";
        holder.tvPrice.setText(price);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
