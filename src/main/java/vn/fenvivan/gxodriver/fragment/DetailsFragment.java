/*
 * Base details screen for a booking: newInstance stores booking id, payment method and history
 * flag as arguments, onCreate reads them back, initView binds the shared views, and onViewCreated
 * renders booking id, note, original price, discount, total and payment method. Subclasses set
 * note, fare, original and total before onViewCreated runs and reuse getCurrencyText for their own
 * amounts.
 */
package vn.fenvivan.gxodriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.gxodriver.R;

public class DetailsFragment extends BookingFragment {
    private static final String ARG_PAYMENT_METHOD = "ARG_PAYMENT_METHOD";
    private static final String ARG_IS_HISTORY = "ARG_IS_HISTORY";
    private static final String ARG_BOOKING_ID = "ARG_BOOKING_ID";
    /**
     * Prices rendered by onViewCreated: the discount shown is original minus fare, and total is
     * shown as is. This class never assigns them, so they stay zero unless a subclass does.
     */
    protected String note;
    protected long fare;
    protected long original;
    protected long total;
    protected TextView tvNote;
    protected TextView tvFare;
    protected TextView tvPromotion;
    protected TextView tvTotal;
    /**
     * Set from the arguments; subclasses use it to hide call buttons and phone numbers.
     */
    protected boolean isHistory;
    private ViewGroup vgNote;
    private ImageView imgPaymentMethod;
    private TextView tvMethodName;
    private TextView tvBookingId;
    private int paymentMethod;
    private String bookingId;

    public static DetailsFragment newInstance(String bookingId, int paymentMethod, boolean isHistory) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAYMENT_METHOD, paymentMethod);
        args.putBoolean(ARG_IS_HISTORY, isHistory);
        args.putString(ARG_BOOKING_ID, bookingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paymentMethod = getArguments().getInt(ARG_PAYMENT_METHOD);
            isHistory = getArguments().getBoolean(ARG_IS_HISTORY);
            bookingId = getArguments().getString(ARG_BOOKING_ID);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        vgNote = (ViewGroup) view.findViewById(R.id.vgNote);
        tvNote = (TextView) view.findViewById(R.id.tvNote);
        tvFare = (TextView) view.findViewById(R.id.tvFare);
        tvPromotion = (TextView) view.findViewById(R.id.tvPromotion);
        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        imgPaymentMethod = (ImageView) view.findViewById(R.id.imgPaymentMethod);
        tvMethodName = (TextView) view.findViewById(R.id.tvMethodName);
        tvBookingId = (TextView) view.findViewById(R.id.tvBookingId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvBookingId.setText(bookingId);

        // A null or empty note hides the whole note group instead of showing empty text.
        if (note == null || note.equals("")) {
            vgNote.setVisibility(View.GONE);
        } else {
            tvNote.setText(note);
        }

        tvFare.setText(getCurrencyText(original));

        // The discount is original minus fare: original 50000 and fare 40000 give 10000, shown
        // with a leading minus. A zero or negative difference gets no sign.
        long promotionPrice = original - fare;
        String promotionText = getCurrencyText(promotionPrice);
        if (promotionPrice > 0) promotionText = "- " + promotionText;

        tvPromotion.setText(promotionText);

        tvTotal.setText(getCurrencyText(total));

        // With no discount the promotion row is hidden entirely.
        if (original == fare) {
            view.findViewById(R.id.lnlPromotion).setVisibility(View.GONE);
        }

        // Only METHOD_CASH and METHOD_MOMO are mapped; any other value leaves the icon and label
        // as they were inflated.
        switch (paymentMethod) {
            case Constant.METHOD_CASH:
                imgPaymentMethod.setImageResource(R.drawable.ic_payment_method_cash);
                tvMethodName.setText(R.string.Pay_by_cash);
                break;

            case Constant.METHOD_MOMO:
                imgPaymentMethod.setImageResource(R.drawable.ic_payment_method_momo);
                tvMethodName.setText(R.string.Pay_with_MOMO);
                break;
        }
    }

    /**
     * Formats through NumberFormatter using this fragment's context.
     */
    protected String getCurrencyText(long amount) {
        return NumberFormatter.getCurrencyString(context, amount);
    }
}
