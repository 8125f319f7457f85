/*
 * Shows each Food of an order in the shared order-item row: quantity, price with the money unit,
 * and name.
 */
package vn.fenvivan.gxodriver.adapter.order;

import java.util.List;

import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.gxodriver.R;

public class OrderFoodAdapter extends OrderItemAdapter {
    private List<Food> foods;

    public OrderFoodAdapter(List<Food> foods, boolean editable) {
        this.foods = foods;
        this.editable = editable;
    }

    /**
     * Nothing is changed per holder, so the quantity view stays visible.
     */
    @Override
    protected void initViewHolder(ItemViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        Long foodCost = foods.get(i).getFoodCost();
        holder.tvQuantity.setText(String.valueOf(foods.get(i).getQuantity()));
        // A null cost is shown as 0; context is the one stored by the base onCreateViewHolder,
        // which runs before any holder is bound.
        String strFoodCost = NumberFormatter.formatCurrency(foodCost != null ? foodCost : 0) + " " + context.getString(R.string.money_unit);
        holder.tvPrice.setText(strFoodCost);
        holder.tvName.setText(foods.get(i).getFoodName());
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }
}
