/*
 * Shows a dialog that breaks down an order's charges and lets the driver confirm or postpone. Two
 * factories build the argument bundle, the longer one reusing the shorter and adding the purchase
 * amount and service charge; onCreate copies the bundle into fields. onCreateView inflates the
 * layout and binds views and buttons, onViewCreated fills in amounts and the payment method, and
 * onStart widens the window. Both buttons and every dismissal report through confirmCallback, so
 * setConfirmCallback has to be called before the dialog can be confirmed or dismissed.
 */
package vn.fenvivan.gxodriver.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.gxodriver.R;

public class ReceiptDialogFragment extends DialogFragment {

    private static final String ARG_FARE = "ARG_FARE";
    private static final String ARG_ORIGINAL = "ARG_ORIGINAL";
    private static final String ARG_TOTAL = "ARG_TOTAL";
    private static final String ARG_PAYMENT = "ARG_PAYMENT";
    private static final String ARG_SERVICE_CHARGE = "ARG_SERVICE_CHARGE";
    private static final String ARG_PAYMENT_METHOD = "ARG_PAYMENT_METHOD";

    private long fare;
    private long original;
    private long total;
    private long payment;
    private long serviceCharge;
    private int paymentMethod;

    private TextView tvFare;
    private TextView tvPromotion;
    private TextView tvTotal;
    private TextView tvBuy;
    private TextView tvServiceCharge;
    private View vgBuy;
    private ImageView imgPaymentMethod;
    private TextView tvMethodName;

    private ConfirmCallback confirmCallback;

    public ReceiptDialogFragment() {

    }

    /**
     * Payment and service charge are not stored here, so onCreate reads them as 0 and
     * onViewCreated hides the purchase section.
     */
    public static ReceiptDialogFragment newInstance(long fare, long original,
                                                    long total, int paymentMethod) {

        ReceiptDialogFragment fragment = new ReceiptDialogFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_FARE, fare);
        args.putLong(ARG_ORIGINAL, original);
        args.putLong(ARG_TOTAL, total);
        args.putInt(ARG_PAYMENT_METHOD, paymentMethod);

        fragment.setArguments(args);

        return fragment;
    }

    public static ReceiptDialogFragment newInstance(long fare, long original,
                                                    long total, int paymentMethod,
                                                    long payment, long serviceCharge) {

        ReceiptDialogFragment fragment = new ReceiptDialogFragment();

        Bundle args = new Bundle();
        // A temporary fragment is built only to borrow its bundle, so both factories write the
        // shared keys the same way.
        args.putAll(newInstance(fare, original, total, paymentMethod).getArguments());
        args.putLong(ARG_PAYMENT, payment);
        args.putLong(ARG_SERVICE_CHARGE, serviceCharge);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every amount stays 0 and the payment method stays 0.
        if (getArguments() != null) {
            fare = getArguments().getLong(ARG_FARE);
            original = getArguments().getLong(ARG_ORIGINAL);
            total = getArguments().getLong(ARG_TOTAL);
            payment = getArguments().getLong(ARG_PAYMENT);
            serviceCharge = getArguments().getLong(ARG_SERVICE_CHARGE);
            paymentMethod = getArguments().getInt(ARG_PAYMENT_METHOD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dialog_receipt, container, false);

        initView(v);

        return v;
    }

    private void initView(View v) {
        tvFare = (TextView) v.findViewById(R.id.tvFare);
        tvPromotion = (TextView) v.findViewById(R.id.tvPromotion);
        tvTotal = (TextView) v.findViewById(R.id.tvTotal);
        tvBuy = (TextView) v.findViewById(R.id.tvBuy);
        tvServiceCharge = (TextView) v.findViewById(R.id.tvServiceCharge);
        vgBuy = v.findViewById(R.id.vgBuy);
        View btnConfirm = v.findViewById(R.id.btnComfirm);
        View btnLater = v.findViewById(R.id.btnLater);
        imgPaymentMethod = (ImageView) v.findViewById(R.id.imgPaymentMethod);
        tvMethodName = (TextView) v.findViewById(R.id.tvMethodName);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog itself; closing it after confirming is left
                // to the callback.
                confirmCallback.onConfirmCallback();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() leads to onDismiss, which is where onLater is reported.
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            // A window feature must be requested before the dialog's content is set, so the title
            // bar is removed here rather than in onStart.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sets the width of the dialog to 95% of the screen's width
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The product is truncated toward zero, e.g. a 1080 px wide screen gives 1026 px and 1081
        // px gives 1026 px as well.
        int width = (int) (metrics.widthPixels * 0.95);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window is sized in onStart because the dialog and its window exist by then.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set details
        tvFare.setText(getCurrencyText(original));
        // The promotion is the gap between the two, e.g. original 50000 and fare 40000 gives
        // 10000, shown as "- " plus the formatted 10000.
        long promotion = original - fare;
        String promotionText = getCurrencyText(promotion);
        // Only a positive promotion gets the minus sign; 0 is shown plain, and a negative value is
        // shown as the formatter prints it.
        promotionText = promotion > 0 ? "- " + promotionText : promotionText;
        tvPromotion.setText(promotionText);
        tvTotal.setText(getCurrencyText(total));

        // The section is hidden only when both are 0; if either is nonzero both rows show, e.g.
        // payment 0 with service charge 5000 shows a purchase of 0.
        if (payment == 0 && serviceCharge == 0) {
            vgBuy.setVisibility(View.GONE);
        } else {
            tvBuy.setText(getCurrencyText(payment));
            tvServiceCharge.setText(getCurrencyText(serviceCharge));
        }

        // Any other method leaves the icon and label as the layout defines them.
        switch (paymentMethod) {
            case Constant.METHOD_CASH:
                imgPaymentMethod.setImageResource(R.drawable.ic_payment_method_cash);
                tvMethodName.setText(R.string.Pay_by_cash);
                break;
            case Constant.METHOD_MOMO:
                imgPaymentMethod.setImageResource(R.drawable.ic_payment_method_momo);
                tvMethodName.setText(R.string.Pay_with_MOMO);
                break;
            default:
        }

    }

    protected String getCurrencyText(long money) {
        // Formatting uses the hosting activity, so it needs the fragment to be attached.
        return NumberFormatter.getCurrencyString(getActivity(), money);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after the callback closes the dialog following a
        // confirm.
        confirmCallback.onLater();
    }

    /**
     * Implemented by the caller to learn which way the dialog ended.
     */
    public interface ConfirmCallback {
        void onConfirmCallback();

        void onLater();
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }
}
