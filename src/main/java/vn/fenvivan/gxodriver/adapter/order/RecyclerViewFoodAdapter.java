/*
 * Displays an order's foods in a read-only list whose rows hold a picture loaded by Picasso, the
 * name, the quantity and a cost grouped for the device locale. The list is kept by reference, so
 * changes to it show once the adapter is notified.
 */
package vn.fenvivan.gxodriver.adapter.order;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.List;

import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.gxodriver.R;

public class RecyclerViewFoodAdapter extends RecyclerView.Adapter<RecyclerViewFoodAdapter.FoodViewHolder> {

    List<Food> listFood;

    public RecyclerViewFoodAdapter(List<Food> listFood) {
        this.listFood = listFood;
    }

    public static class FoodViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgFood;
        TextView tvFoodName;
        TextView tvFoodCost;
        TextView tvFoodQuantity;

        public FoodViewHolder(View itemView) {
            super(itemView);
            imgFood = (CircleImageView) itemView.findViewById(R.id.imageView);
            tvFoodName = (TextView) itemView.findViewById(R.id.tvName);
            tvFoodCost = (TextView) itemView.findViewById(R.id.tvPrice);
            tvFoodQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
        }
    }

    @Override
    public FoodViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_food, parent, false);
        FoodViewHolder viewHolder = new FoodViewHolder(view);
        return viewHolder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(FoodViewHolder holder, int i) {
        // getInstance uses the default locale, so a cost of 25000 reads "25,000" in an English
        // locale and "25.000" in a Vietnamese one.
        NumberFormat nf = NumberFormat.getInstance();
        // The cost is turned into text and back into a Double. A null cost shows as 0.
        Long cost = listFood.get(i).getFoodCost();
        Double foodCost = Double.parseDouble(String.valueOf(cost != null ? cost : 0));

        // fit() scales the image to the view's measured size, and the food icon is shown instead
        // when loading fails.
        Picasso.with(holder.imgFood.getContext())
                .load(listFood.get(i).getFoodImage())
                .fit()
                .error(R.drawable.ic_food_colored_96px)
                .into(holder.imgFood);
        holder.tvFoodName.setText(listFood.get(i).getFoodName());
        holder.tvFoodQuantity.setText(String.valueOf(listFood.get(i).getQuantity()));
        // The money unit string resource follows the number after one space.
        holder.tvFoodCost.setText(nf.format(foodCost) + " " + holder.tvFoodCost.getContext().getString(R.string.money_unit));

    }

    @Override
    public int getItemCount() {
        return listFood.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
