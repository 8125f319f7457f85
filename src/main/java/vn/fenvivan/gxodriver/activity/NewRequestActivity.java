/*
 * Shows one incoming booking to the driver on a full screen, with a countdown, accept and skip
 * buttons, and a price breakdown that depends on the service type. The JSON from the launching
 * intent goes to NewRequestPresenter, and the NewRequestView callbacks (onLoadData,
 * onBookingAccepted, onBookingCancelled, onConnectionFail) then drive the screen.
 * DriverStatusPresenter reports offline, inprocess or online as the request moves along. The
 * countdown lives in static fields of FirebaseDatabasePresenter, which this screen reads and
 * resets; each ACTION_UPDATE_COUNTDOWN_TIME broadcast redraws it, and the screen closes once it
 * reads zero. Accepting saves the booking ids, notifies the user and hands over to
 * BookingActivity; leaving any other way after data has loaded sends a skip notice from onDestroy.
 */
package vn.fenvivan.gxodriver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import vn.fenvivan.general.helper.LanguageHelper;
import vn.fenvivan.general.helper.ServerConfiguration;
import vn.fenvivan.general.pojo.gson.DriverReceiveData;
import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.general.utils.PhoneHelper;
import vn.fenvivan.general.utils.TouchEffect;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.adapter.order.OrderFoodAdapter;
import vn.fenvivan.gxodriver.adapter.order.OrderShoppingAdapter;
import vn.fenvivan.gxodriver.base.BaseLocationActivity;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.mvp.presenter.DriverStatusPresenter;
import vn.fenvivan.gxodriver.mvp.presenter.FirebaseDatabasePresenter;
import vn.fenvivan.gxodriver.mvp.presenter.NewRequestPresenter;
import vn.fenvivan.gxodriver.mvp.view.DriverStatusView;
import vn.fenvivan.gxodriver.mvp.view.NewRequestView;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

public class NewRequestActivity extends BaseLocationActivity implements DriverStatusView, NewRequestView {

    /**
     * Broadcast action that onStart registers for; each time it arrives, the screen re-reads the
     * shared countdown value and redraws it.
     */
    public static final String ACTION_UPDATE_COUNTDOWN_TIME = "vn.fenvivan.gxodriver.ACTION_UPDATE_COUNTDOWN_TIME";
    private static final String TAG = "NewRequestActivity";
    /**
     * Set true at the very start of onCreate and false at the end of onDestroy, so it tells
     * whether an instance of this screen currently exists.
     */
    public static boolean isActive;

    /**
     * Created once per activity, registered in onStart and unregistered in onStop, so countdown
     * updates reach the screen only while it is started.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCountdown();
        }
    };

    private TextView tvNewRequest;
    private TextView tvTotalText;
    private TextView tvTotal;
    private TextView tvDistance;
    private TextView tvAddressFrom;
    private TextView tvAddressTo;
    private View btnConfirm;
    private View btnSkip;
    private TextView tvCountDown;
    private CircularProgressBar pbCountDown;
    private ImageView imgService;
    private ImageView imgPaymentMethod;
    private LinearLayout llCourier;
    private TextView tvPromotion;
    private LinearLayout llFoods;
    private LinearLayout llShopItems;
    private TextView tvEstimatedCost;
    private TextView tvFoodPaymentCost;

    private NewRequestPresenter presenter;
    private DriverStatusPresenter driverStatusPresenter;
    private Context context;
    /**
     * The request on offer. It stays null until onLoadData runs, which is why onDestroy checks it
     * before sending the skip notice.
     */
    private DriverReceiveData.Data data;
    /**
     * Starts as the request's base cost in onLoadData; food and shopping requests add their
     * payment cost and service charge on top.
     */
    private long totalCost;
    private String driverToken;
    /**
     * Set only in onBookingAccepted, before the activity finishes, so onDestroy can tell an
     * accepted request from a skipped or expired one.
     */
    private boolean isAccepted;
    private NotificationManager notificationManager;

    /**
     * Applies language and layout before super.initView and the findViewById calls, because the
     * views looked up here exist only after setContentView has run. LanguageHelper.config reads
     * the context field, so that field must already be assigned when this runs.
     */
    @Override
    protected void initView() {
        LanguageHelper.config(context);
        setContentView(R.layout.activity_new_request);
        super.initView();
        tvNewRequest = (TextView) findViewById(R.id.text_new_request);
        tvTotalText = (TextView) findViewById(R.id.tvTotalText);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvAddressFrom = (TextView) findViewById(R.id.tvAddressFrom);
        tvAddressTo = (TextView) findViewById(R.id.tvAddressTo);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnSkip = findViewById(R.id.btnSkip);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        pbCountDown = (CircularProgressBar) findViewById(R.id.pbTimerCountDown);
        imgService = (ImageView) findViewById(R.id.imgService);
        imgPaymentMethod = (ImageView) findViewById(R.id.imgPaymentMethod);
        TouchEffect.addAlpha(btnConfirm);
        TouchEffect.addAlpha(btnSkip);

        llCourier = (LinearLayout) findViewById(R.id.llCourier);

        llFoods = (LinearLayout) findViewById(R.id.llFoods);
        llShopItems = (LinearLayout) findViewById(R.id.llShopItems);
        tvEstimatedCost = (TextView) findViewById(R.id.tvEstimatedCost);
        tvFoodPaymentCost = (TextView) findViewById(R.id.tvFoodPaymentCost);
        tvPromotion = (TextView) findViewById(R.id.tvPromotion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isActive and context are set before super.onCreate, so both are already in place if the
        // base class calls initView from there.
        isActive = true;
        context = this;
        super.onCreate(savedInstanceState);
        // The loading indicator stays up until onLoadData or onConnectionFail dismisses it.
        showLoading();
        String json = getIntent().getStringExtra("JSON_DATA");

        // If no token is stored, both presenters receive an empty string.
        driverToken = PreferenceManager.getDefaultSharedPreferences(context).getString("driver_token", "");
        driverStatusPresenter = new DriverStatusPresenter(this, driverToken);
        presenter = new NewRequestPresenter(context, driverToken);
        // Parses the request sent with the launching intent under JSON_DATA; the parsed request
        // comes back through onLoadData.
        presenter.getSocketData(json);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting needs GPS. With GPS off, only a dialog appears and the countdown keeps
                // running.
                if (isGPSTurnedOn()) {
                    showLoading();
                    // The countdown is read at the moment of the tap, so a tap after it reaches
                    // zero sends no accept.
                    checkTime(FirebaseDatabasePresenter.countdownTime);
                } else {
                    showDialogGPSTurnedOff();
                }
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping calls onFinish on the shared timer directly instead of waiting for the
                // time to run out.
                showLoading();
                FirebaseDatabasePresenter.countDownTimer.onFinish();
            }
        });
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This registration pairs with unregisterReceiver in onStop; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(broadcastReceiver, new IntentFilter(ACTION_UPDATE_COUNTDOWN_TIME));
        // If the countdown ran out while the screen was not started, the screen closes at once
        // instead of showing an expired request.
        if (FirebaseDatabasePresenter.countdownTime == 0) {
            finish();
        }
        // Keeps the display on while the offer is visible, so the countdown stays readable.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * At zero, closes the screen. Otherwise it shows the whole seconds left and the percentage of
     * the configured rider countdown that remains. Example: countdownTime 15500 with a configured
     * value of 30 shows 15 on screen and sets 15 * 100 / 30 = 50 percent, because each integer
     * division drops the fraction.
     */
    private void updateCountdown() {
        if (FirebaseDatabasePresenter.countdownTime == 0) {
            // Clears the loading indicator left by the accept or skip button before the screen
            // closes.
            dismissLoading();
            finish();
        } else {
            tvCountDown.setText(String.valueOf(FirebaseDatabasePresenter.countdownTime / 1000L));
            int duration = new ServerConfiguration(context).getRiderCountdown();
            int percent = (int) (FirebaseDatabasePresenter.countdownTime / 1000L * 100L / duration);
            pbCountDown.setProgressWithAnimation(percent, 1000);
        }
    }

    /**
     * Accepts only while time remains; at zero or below nothing is sent. Cancelling the timer and
     * zeroing the shared value stops further ticks, and the zero also keeps onDestroy from calling
     * onFinish on an accepted request.
     */
    private void checkTime(long time) {
        if (time > 0) {
            presenter.acceptBooking(data);
            FirebaseDatabasePresenter.countDownTimer.cancelTimer();
            FirebaseDatabasePresenter.countdownTime = 0;
        }
    }

    /**
     * Back is swallowed, so the screen leaves only through accept, skip, expiry or cancellation.
     */
    @Override
    public void onBackPressed() {
        // disable
    }

    /**
     * Fills the screen from the parsed request. The service type picks the icon, colours, labels,
     * total and detail dialog; distance, addresses, promotion label and payment icon follow for
     * every type.
     */
    @Override
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void onLoadData(DriverReceiveData.Data data) {
        dismissLoading();
        // The driver status is switched to offline only while the offer is still live.
        if (FirebaseDatabasePresenter.countdownTime > 0) {
            driverStatusPresenter.updateDriverStatus("offline");
        }
        this.data = data;

        Log.d("sdb", "onLoadData: " + data.getId());

        // Draws the countdown at once instead of waiting for the next broadcast.
        updateCountdown();

        // Fades the banner from fully visible to invisible over 300 ms after a 200 ms delay, then
        // reverses without end, so it blinks.
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setStartOffset(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        tvNewRequest.startAnimation(anim);

        // totalCost is reset from the base cost on every call, so a repeated call does not add the
        // extras twice.
        totalCost = data.getCost();
        // Type codes C, T, F and S select courier, transport, food and shopping; any other code
        // leaves the service views as the layout has them.
        switch (data.getType()) {
            case "C":
                imgService.setImageResource(R.drawable.ic_delivery_language_selector);
                tvNewRequest.setText(getString(R.string.text_new_delivery_request));
                tvNewRequest.setBackgroundColor(ContextCompat.getColor(context, R.color.delivery_color));
                tvTotalText.setText(getText(R.string.upcase_transport_delivery_fare));

                llCourier.setVisibility(View.VISIBLE);
                llCourier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap inflates a fresh dialog, so putting the amount in front of the
                        // label's layout text never stacks on an earlier prefix.
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_courier,
                                (ViewGroup) findViewById(R.id.dialog_courier));
                        TextView tvNameFrom = (TextView) view.findViewById(R.id.tvNameFrom);
                        TextView tvPhoneFrom = (TextView) view.findViewById(R.id.tvPhoneFrom);
                        TextView tvNameTo = (TextView) view.findViewById(R.id.tvNameTo);
                        TextView tvPhoneTo = (TextView) view.findViewById(R.id.tvPhoneTo);
                        TextView tvItem = (TextView) view.findViewById(R.id.tvItem);

                        TextView tvServiceCharge = (TextView) view.findViewById(R.id.tvServiceCharge);
                        tvServiceCharge.setText(NumberFormatter.formatCurrency(data.getCourierData().getFee()) + " " + tvServiceCharge.getText().toString());
                        TextView tvDeliveryCost = (TextView) view.findViewById(R.id.tvDeliveryCost);
                        // Courier requests add no extras, so the delivery cost and the total both
                        // show the base cost.
                        tvDeliveryCost.setText(NumberFormatter.formatCurrency(totalCost) + " " + tvDeliveryCost.getText().toString());
                        TextView tvDialogTotal = (TextView) view.findViewById(R.id.tvTotal);
                        tvDialogTotal.setText(NumberFormatter.formatCurrency(totalCost) + " " + tvDialogTotal.getText().toString());

                        String nameFrom = data.getCourierData().getFromName();
                        String nameTo = data.getCourierData().getToName();
                        String item = data.getCourierData().getItemToDeliver();

                        tvNameFrom.setText(nameFrom);
                        tvPhoneFrom.setText(data.getCourierData().getFromPhone());
                        tvNameTo.setText(nameTo);
                        tvPhoneTo.setText(data.getCourierData().getToPhone());
                        tvItem.setText(item);

                        // Tapping either phone number passes it to PhoneHelper.dial.
                        tvPhoneFrom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneHelper helper = new PhoneHelper(context);
                                helper.dial(data.getCourierData().getFromPhone());
                            }
                        });
                        tvPhoneTo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneHelper helper = new PhoneHelper(context);
                                helper.dial(data.getCourierData().getToPhone());
                            }
                        });
                        // The dialog cannot be cancelled, so only btnDismiss closes it.
                        final AlertDialog dialog = new AlertDialog.Builder(context)
                                .setView(view)
                                .setTitle(null)
                                .setCancelable(false).create();
                        view.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

                break;
            case "T":
                imgService.setImageResource(R.drawable.ic_transport_language_selector);
                tvNewRequest.setBackgroundColor(ContextCompat.getColor(context, R.color.transport_color));
                tvNewRequest.setText(getString(R.string.text_new_transport_request));
                tvTotalText.setText(getText(R.string.upcase_transport_delivery_fare));
                break;
            case "F":
                imgService.setImageResource(R.drawable.ic_food_language_selector);
                tvNewRequest.setBackgroundColor(ContextCompat.getColor(context, R.color.food_color));
                tvNewRequest.setText(getString(R.string.text_new_fooding_request));
                tvTotalText.setText(getText(R.string.upcase_total));
                llFoods.setVisibility(View.VISIBLE);
                // Example: base cost 20000, food payment 100000 and service charge 5000 give a
                // total of 125000.
                final long foodingPaymentCost = data.getFoodingData().getFoodingPaymentCost();
                final long foodingServiceCharge = data.getFoodingData().getServiceCharge();
                totalCost += foodingPaymentCost + foodingServiceCharge;
                llFoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_food_list,
                                (ViewGroup) findViewById(R.id.dialog_food_list));
                        RecyclerView rvFoods = (RecyclerView) view.findViewById(R.id.listFood);
                        TextView tvDialogFoodPayment = (TextView) view.findViewById(R.id.tvFoodingPaymentCost);
                        rvFoods.setHasFixedSize(true);
                        rvFoods.setLayoutManager(new LinearLayoutManager(context));
                        tvDialogFoodPayment.setText(NumberFormatter.formatCurrency(foodingPaymentCost) + " " + tvDialogFoodPayment.getText().toString());
                        TextView tvServiceCharge = (TextView) view.findViewById(R.id.tvServiceCharge);
                        tvServiceCharge.setText(NumberFormatter.formatCurrency(foodingServiceCharge) + " " + tvServiceCharge.getText().toString());
                        TextView tvDeliveryCost = (TextView) view.findViewById(R.id.tvDeliveryCost);
                        // The delivery line in the dialog comes from the food data's own cost
                        // field, not from totalCost or the base cost.
                        tvDeliveryCost.setText(NumberFormatter.formatCurrency(data.getFoodingData().getFoodingCost().longValue()) + " " + tvDeliveryCost.getText().toString());
                        TextView tvDialogTotal = (TextView) view.findViewById(R.id.tvTotal);
                        tvDialogTotal.setText(NumberFormatter.formatCurrency(totalCost) + " " + tvDialogTotal.getText().toString());

                        rvFoods.setAdapter(new OrderFoodAdapter(data.getFoodingData().getFoods(), false));
                        final AlertDialog dialog = new AlertDialog.Builder(context)
                                .setView(view)
                                .setTitle(null)
                                .setCancelable(false).create();
                        view.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The call and edit buttons in this layout are hidden, so the dialog shows
                        // only the list and the amounts.
                        View btnCallRestaurant = view.findViewById(R.id.btnCallRestaurant);
                        btnCallRestaurant.setVisibility(View.GONE);
                        View btnEdit = view.findViewById(R.id.btnEdit);
                        btnEdit.setVisibility(View.GONE);
                        dialog.show();
                    }
                });
                // The food payment amount also appears on the main screen, so it can be read
                // without opening the dialog.
                tvFoodPaymentCost.setText(getString(R.string.activity_new_request_foodpayment)
                        + NumberFormatter.formatCurrency(data.getFoodingData().getFoodingPaymentCost().longValue())
                        + " " + getString(R.string.money_unit));
                break;
            case "S":
                imgService.setImageResource(R.drawable.ic_shopping_language_selector);
                tvNewRequest.setBackgroundColor(ContextCompat.getColor(context, R.color.shopping_color));
                tvNewRequest.setText(getString(R.string.text_new_shopping_request));
                tvTotalText.setText(getText(R.string.upcase_total));

                llShopItems.setVisibility(View.VISIBLE);

                tvEstimatedCost.setText(getString(R.string.activity_new_request_estimatedcost)
                        + NumberFormatter.formatCurrency(data.getShoppingData().getShoppingPaymentCost().longValue())
                        + " " + getString(R.string.money_unit));
                // Same sum as for food: payment cost plus service charge on top of the base cost.
                final long shoppingPaymentCost = data.getShoppingData().getShoppingPaymentCost();
                final long shoppingServiceCharge = data.getShoppingData().getServiceCharge();
                totalCost += shoppingPaymentCost + shoppingServiceCharge;
                llShopItems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shopping_list,
                                (ViewGroup) findViewById(R.id.dialog_shopping_list));
                        RecyclerView rvItems = (RecyclerView) view.findViewById(R.id.listItems);
                        TextView tvShoppingPaymentCost = (TextView) view.findViewById(R.id.tvShoppingPaymentCost);
                        rvItems.setLayoutManager(new LinearLayoutManager(context));
                        rvItems.setHasFixedSize(true);
                        tvShoppingPaymentCost.setText(NumberFormatter.formatCurrency(shoppingPaymentCost) + " " + tvShoppingPaymentCost.getText().toString());
                        TextView tvServiceCharge = (TextView) view.findViewById(R.id.tvServiceCharge);
                        tvServiceCharge.setText(NumberFormatter.formatCurrency(shoppingServiceCharge) + " " + tvServiceCharge.getText().toString());
                        TextView tvDeliveryCost = (TextView) view.findViewById(R.id.tvDeliveryCost);
                        tvDeliveryCost.setText(NumberFormatter.formatCurrency(data.getShoppingData().getShoppingCost().longValue()) + " " + tvDeliveryCost.getText().toString());
                        TextView tvDialogTotal = (TextView) view.findViewById(R.id.tvTotal);
                        tvDialogTotal.setText(NumberFormatter.formatCurrency(totalCost) + " " + tvDialogTotal.getText().toString());

                        rvItems.setAdapter(new OrderShoppingAdapter(data.getShoppingData().getGoodlist(), false));
                        final AlertDialog dialog = new AlertDialog.Builder(context)
                                .setView(view)
                                .setTitle(null)
                                .setCancelable(false)
                                .create();
                        view.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        View btnEdit = view.findViewById(R.id.btnEdit);
                        btnEdit.setVisibility(View.GONE);
                        dialog.show();
                    }
                });
                break;
            default:
                break;
        }
        // Runs after the switch, so the total includes any food or shopping extras.
        tvTotal.setText(NumberFormatter.formatCurrency(totalCost) + " " + getString(R.string.money_unit));
        tvDistance.setText(NumberFormatter.roundOneDigitsAfterDot(data.getDistance().doubleValue()) + " " + getString(R.string.distance_unit));

        String from = data.getFrom();
        String to = data.getTo();
        tvAddressFrom.setText(from);
        tvAddressTo.setText(to);

        // A null and an empty coupon id both count as no coupon. Only a coupon raises the
        // promotion label to full opacity; otherwise it keeps the alpha from the layout.
        boolean hasCoupon = data.getCouponId() != null && !data.getCouponId().equals("");
        if (hasCoupon) {
            tvPromotion.setAlpha(1);
        }
        // Cash and MoMo each get their own icon; any other method keeps the layout's image.
        switch (data.getPaymentMethod()) {
            case Constant.METHOD_CASH:
                imgPaymentMethod.setImageResource(R.drawable.ic_payment_method_cash);
                break;
            case Constant.METHOD_MOMO:
                imgPaymentMethod.setImageResource(R.drawable.ic_payment_method_momo);
                break;
            default:
                break;
        }
    }

    /**
     * Common failure path for presenter errors and failed status updates: it clears the loading
     * indicator and shows the connection dialog.
     */
    @Override
    public void onConnectionFail() {
        dismissLoading();
        ConnectionFailDialog.show(context);
    }

    @Override
    public void onBookingAccepted() {
        // Set first, so that the finish below, when it reaches onDestroy, does not also send a
        // skip notice.
        isAccepted = true;
        dismissLoading();

        Log.d("sdb", "executeWithLocalData: running...");

        // The booking ids are written to preferences before updateBookingId is called, because
        // that call receives only the context.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("CURRENT_BOOKING_ID", data.getId())
                .putString("CURRENT_BOOKING_USER_ID", data.getUserId()).apply();

        FirebaseDatabaseService.updateBookingId(context);
        presenter.notifyToUser(data, "accept", currentLocation);
        FirebaseDatabaseService.updateLocationListener(context, true);

        Intent intent = new Intent(context, BookingActivity.class);
        intent.putExtra("EXTRA_FIRST_LAUNCH", true);
        startActivity(intent);
        finish();

        // These requests run after finish() because finish only schedules the close; they still
        // run within this call.
        presenter.updateBookingNote("accept");
        driverStatusPresenter.updateDriverStatus("inprocess");

    }

    @Override
    public void onDriverBlock() {
        // do nothing
    }

    /**
     * Puts the driver back online and shows a dialog that only its OK button can close, and OK
     * also closes the screen.
     */
    @Override
    public void onBookingCancelled() {
        driverStatusPresenter.updateDriverStatus("online");
        dismissLoading();
        new AlertDialog.Builder(context).setTitle(getString(R.string.dialog_title_oops))
                .setMessage(getString(R.string.message_cancel_booking))
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }


    /**
     * Any failed status update is shown as a connection failure.
     */
    @Override
    public void onDriverStatusUpdate(Boolean success) {
        if (!success) {
            onConnectionFail();
        }
    }

    @Override
    protected void onDestroy() {
        // Sends the skip notice only when the request was never accepted and had loaded; a screen
        // closed before onLoadData sends nothing.
        if (!isAccepted) {
            if (data != null) {
                presenter.notifyToUser(data, "skip", currentLocation);
            }
        }
        // Removes every notification this app has posted.
        notificationManager.cancelAll();
        // If the screen is destroyed while time remains, the shared timer's onFinish is triggered
        // now, as the skip button does, instead of waiting for the time to run out.
        if (FirebaseDatabasePresenter.countdownTime > 0) {
            if (FirebaseDatabasePresenter.countDownTimer != null) {
                FirebaseDatabasePresenter.countDownTimer.onFinish();
            }
        }
        isActive = false;
        super.onDestroy();
    }
}
