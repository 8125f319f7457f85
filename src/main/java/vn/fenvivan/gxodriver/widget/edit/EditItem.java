/*
 * One row of an editable price list, built from either a Food (quantity shown) or a ShoppingItem
 * (quantity hidden). A money watcher on the price field compares each parsed amount with the
 * source's original price and keeps an EditRequestItem only while they differ, which EditList
 * collects through getEditItem. isEmpty and getPrice work on the raw field text for validation and
 * totals.
 */
package vn.fenvivan.gxodriver.widget.edit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.general.utils.SystemHelper;
import vn.fenvivan.general.utils.TextWatcherProvider;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.pojo.gson.edit_request.EditRequestItem;

public class EditItem extends LinearLayout {

    private EditText edtFoodCost;
    private TextView tvQuantity, tvName;
    private ImageView imgBackgroud;
    private Food food;
    private ShoppingItem item;

    /**
     * Stays null until the price differs from the original, and goes back to null when the
     * original value is typed again.
     */
    private EditRequestItem editItem;

    public EditItem(Context context, Food food) {
        super(context);

        this.food = food;

        View mainView = inflate(context, R.layout.list_item_food_edit, this);

        initView(mainView);
        initValue(food);
    }

    public EditItem(Context context, ShoppingItem item) {
        super(context);

        this.item = item;

        View mainView = inflate(context, R.layout.list_item_food_edit, this);

        initView(mainView);
        initValue(item);
    }

    private void initView(View mainView) {

        tvQuantity = (TextView) mainView.findViewById(R.id.tvQuantity);
        tvName = (TextView) mainView.findViewById(R.id.tvName);
        edtFoodCost = (EditText) mainView.findViewById(R.id.edtFoodCost);
        imgBackgroud = (ImageView) mainView.findViewById(R.id.imgBackground);

        TextWatcherProvider.addMoneyWatcher(edtFoodCost, new TextWatcherProvider.MoneyCallback() {
            @Override
            public void onMoneyCallback(long money) {
                // Only one of food and item is set, depending on the constructor; the new item
                // carries that source's id and the parsed amount, so an original of 30000 retyped
                // as 35000 yields an item holding 35000.
                if (food != null) {
                    if (money != food.getFoodCost())
                        editItem = new EditRequestItem(food.getItemId(), money);
                    else editItem = null;
                } else if (item != null) {
                    if (money != item.getPrice())
                        editItem = new EditRequestItem(item.getItemId(), money);
                    else
                        editItem = null;
                }
            }
        });

        edtFoodCost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    imgBackgroud.setAlpha(0.8f);
                else imgBackgroud.setAlpha(0.4f);
            }
        });
    }

    private void initValue(Food food) {
        tvQuantity.setText("" + food.getQuantity());
        tvName.setText(food.getFoodName());
        edtFoodCost.setText("" + food.getFoodCost());
    }

    private void initValue(ShoppingItem food) {
        tvQuantity.setVisibility(GONE);
        tvName.setText(food.getName());
        edtFoodCost.setText("" + food.getPrice());
    }

    public EditRequestItem getEditItem() {
        return editItem;
    }

    public boolean isEmpty() {
        // A blank field also moves focus and the keyboard to this row, so validation leads the
        // user to the first empty price.
        if (getText().equals("")) {
            focus();
            return true;
        }
        return false;
    }

    public long getPrice() {
        if (getText().equals("")) {
            return 0;
        }
        // Thousands commas are stripped before parsing, so "35,000" gives 35000; any other
        // non-digit text makes parseLong throw NumberFormatException.
        return Long.parseLong(getText().replace(",", ""));
    }

    private String getText() {
        return edtFoodCost.getText().toString();
    }

    public void focus() {
        SystemHelper.showKeyboard(getContext(), edtFoodCost);
    }
}
