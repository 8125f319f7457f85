/*
 * Lists an order's foods with each cost in an editable field, so a price can be typed in. One
 * position chosen at construction gets focus when its row is bound, with the cursor after the last
 * digit, and that row's EditText is kept for getFocusedEditText.
 */
package vn.fenvivan.gxodriver.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.gxodriver.R;

public class OrderFoodEditAdapter extends RecyclerView.Adapter<OrderFoodEditAdapter.FoodViewHolder> {
    private List<Food> foods;
    private Context context;
    private EditText focusedEditText;
    /**
     * Position of the row whose cost field takes focus; a position outside the list means no field
     * is ever focused.
     */
    private int focusPosition;

    public OrderFoodEditAdapter(Context context, int focusPosition, List<Food> foods) {
        this.context = context;
        this.focusPosition = focusPosition;
        this.foods = foods;
    }

    @Override
    public FoodViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_food_edit, parent, false);
        return new FoodViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(FoodViewHolder holder, int i) {
        Long foodCost = foods.get(i).getFoodCost();
        holder.tvFoodQuantity.setText(String.valueOf(foods.get(i).getQuantity()));
        // The cost is written as plain digits, not as formatted currency, so it can be edited
        // directly.
        holder.edtFoodCost.setText(foodCost + "");
        holder.tvFoodName.setText(foods.get(i).getFoodName());
        // Example: focusPosition 2 and a cost of 15000 focus the third row's field and put the
        // cursor at index 5, after "15000". The field is recorded only when that row binds.
        if (i == focusPosition) {
            focusedEditText = holder.edtFoodCost;
            holder.edtFoodCost.requestFocus();
            holder.edtFoodCost.setSelection(String.valueOf(foodCost).length());
        }
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns null until the row at focusPosition has been bound.
     */
    public EditText getFocusedEditText() {
        return focusedEditText;
    }

    static class FoodViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgFood;
        TextView tvFoodName;
        EditText edtFoodCost;
        TextView tvFoodQuantity;

        FoodViewHolder(View itemView) {
            super(itemView);
            imgFood = (CircleImageView) itemView.findViewById(R.id.imageView);
            tvFoodName = (TextView) itemView.findViewById(R.id.tvName);
            edtFoodCost = (EditText) itemView.findViewById(R.id.edtFoodCost);
            tvFoodQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
        }
    }
}
