/*
 * Shows a toolbar screen of editable cost rows for a booking, focuses the row at a given position,
 * and on the save menu item validates the rows and sends an update with the driver token. The
 * position travels through the fragment arguments into onCreate. onCreateView builds the list and
 * the save handler, and onViewCreated sets the title and schedules the focus. Subclasses fill the
 * list after calling super.onViewCreated and pick the update kind through isUpdatingFood.
 */
package vn.fenvivan.gxodriver.fragment.edit;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import vn.fenvivan.general.utils.SystemHelper;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.fragment.BookingFragment;
import vn.fenvivan.gxodriver.widget.edit.EditList;

public class EditFragment extends BookingFragment {
    /**
     * Subclass factories reach this key only by copying the bundle that newInstance builds.
     */
    private static final String ARG_POSITION = "ARG_POSITION";
    /**
     * Index of the row to focus once the view is shown; it stays 0 when no arguments were set.
     */
    protected int position;
    protected EditList editList;

    public static EditFragment newInstance(int position) {
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit, container, false);
        initView(view);
        editList = view.findViewById(R.id.editList);

        // Create menu save
        toolbar.inflateMenu(R.menu.edit_menu);
        // toolbar, context and bookingActivity are inherited from BookingFragment; the listener
        // handles every menu item, not only save.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Hide keyboard
                SystemHelper.hideKeyboard(context);
                // When validation fails nothing is sent, though the keyboard is still hidden and
                // the click still counts as handled.
                if (editList.validated()) {
                    bookingActivity.showLoading();
                    editList.update(bookingActivity.driverToken, isUpdatingFood(), new EditList.UpdateCallback() {
                        @Override
                        public void onSuccess(long paymentId) {
                            bookingActivity.dismissLoading();
                            FragmentManager manager = bookingActivity.getSupportFragmentManager();
                            // Popping with a null name and the inclusive flag clears every back
                            // stack entry, leaving this screen before the payment change is
                            // announced with the id from the server callback.
                            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            bookingActivity.notifyPaymentChanged(paymentId);
                            Toast.makeText(context, R.string.Update_successfully, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFail() {
                            // Only the loading dialog is dismissed, so the rows keep their edits
                            // and save can be pressed again.
                            bookingActivity.dismissLoading();
                            Toast.makeText(context, R.string.dialog_connection_fail, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(R.string.Cost_edit);

        // The posted runnable runs after the subclass onViewCreated, which continues after this
        // super call, has added the rows that getItem reads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                editList.getItem(position).focus();
            }
        }, 300);
    }

    /**
     * Passed to EditList.update; this base returns true and ShoppingEditFragment overrides it to
     * return false.
     */
    protected boolean isUpdatingFood() {
        return true;
    }
}
