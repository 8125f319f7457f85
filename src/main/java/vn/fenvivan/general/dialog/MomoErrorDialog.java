/*
 * Builds payment error dialogs from static methods. show titles the dialog with the error code, or
 * with a separate over-limit title and message, and reports the user's choice through Callback;
 * showLimitError explains the payment limit with only a close button. Message text goes into the
 * layout's tvMessage inside an OnShowListener, since the view inflated from the layout id exists
 * only once the dialog is shown.
 */
package vn.fenvivan.general.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

import asia.covisoft.general.R;

import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.NumberFormatter;

public class MomoErrorDialog {

    public static void show(final Context context, int errorCode, final Callback callback) {
        // E.g. code 12 gives the error title followed by " 12"; the over-limit code replaces that
        // with its own title.
        String title = context.getString(R.string.dialog_momo_error_title) + " " + errorCode;
        if (errorCode == Constant.MOMO_ERROR_OVER_LIMIT) {
            title = context.getString(R.string.Over_limit);
        }

        // Not cancelable, so the user can leave only through a button, and each button calls the
        // callback; callback must therefore be non-null.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(R.layout.dialog_momo_error)
                .setCancelable(false)
                .setPositiveButton(R.string.Try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onTryAgain();
                    }
                })
                .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onCancel();
                    }
                })
                .create();

        // Other codes keep whatever text the layout gives tvMessage.
        if (errorCode == Constant.MOMO_ERROR_OVER_LIMIT) {
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    TextView textView = (TextView) alertDialog.findViewById(R.id.tvMessage);
                    if (textView != null) {
                        textView.setText(R.string.dialog_momo_error_message_over_limit);
                    }
                }
            });
        }

        alertDialog.show();
    }

    public static void showLimitError(final Context context) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.Wrong_limit)
                .setView(R.layout.dialog_momo_error)
                .setPositiveButton(R.string.up_close, null)
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                TextView textView = (TextView) alertDialog.findViewById(R.id.tvMessage);
                String limit = NumberFormatter.formatCurrency(Constant.MOMO_PAYMENT_LIMIT) + " " + context.getString(R.string.money_unit);
                // The formatted limit and money unit, wrapped in <b>, replace the "$1$"
                // placeholder, then Html.fromHtml turns the tags into bold styling.
                String message = context.getString(R.string.dialog_momo_error_message_limit).replace("$1$", "<b>" + limit + "</b>");
                if (textView != null) {
                    textView.setText(Html.fromHtml(message));
                }
            }
        });

        alertDialog.show();
    }

    public interface Callback {
        void onTryAgain();
        void onCancel();
    }
}
