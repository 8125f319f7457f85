/*
 * Shows one past booking: its route on a map, addresses, fare, distance and status, plus a
 * breakdown dialog for food, shopping and courier bookings. onCreate reads the booking id and
 * creates a DriverHistoryDetailPresenter. Once the base class reports a location,
 * onLocationProvided shows loading, requests the map asynchronously and asks the presenter for the
 * details. The presenter answers through the DriverHistoryDetailView methods here: onMapDraw draws
 * the markers and route, onInfoLoaded fills the panel, and onFoodsLoaded, onLoadGoodList or
 * onItemsLoaded wires the detail button. onMapDraw depends on mMap, which only onMapReady sets.
 */
package vn.fenvivan.gxodriver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.general.utils.Animator;
import vn.fenvivan.general.utils.HtmlColorProvider;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.general.utils.PolylineDrawer;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.adapter.order.OrderShoppingAdapter;
import vn.fenvivan.gxodriver.adapter.order.RecyclerViewFoodAdapter;
import vn.fenvivan.gxodriver.base.BaseLocationActivity;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.mvp.presenter.DriverHistoryDetailPresenter;
import vn.fenvivan.gxodriver.mvp.view.DriverHistoryDetailView;

public class HistoryDetailActivity extends BaseLocationActivity implements DriverHistoryDetailView, OnMapReadyCallback {

    private Context mContext;

    private TextView tvBookingId;

    private TextView tvBookingStatus;

    private TextView tvNotesToRider;

    private TextView tvTotalText;

    private TextView tvAddressFrom;

    private TextView tvAddressTo;

    private TextView tvTotal;

    private TextView tvDistance;

    private TextView tvUserName;

    private FloatingActionButton btnCallUser;

    private TextView btnViewBookingDetail;

    private ImageView imgBookingType;

    private ImageView imgSwipeUp;

    private View viewBookingDetail;

    /**
     * Null until onMapReady runs; onMapDraw dereferences it to add markers, the camera move and
     * the route.
     */
    private GoogleMap mMap;

    private DriverHistoryDetailPresenter presenter;

    /**
     * Taken from the TRADING_ID extra; null when the launching intent does not carry that key.
     */
    private String bookingId;

    @Override
    protected void initView() {
        // Reuses the booking screen's layout; it must be set before the view lookups below.
        setContentView(R.layout.activity_booking_backup);
        super.initView();

        toolbar.setTitle(R.string.History_details);

        tvBookingId = findViewById(R.id.tvBookingId);
        tvBookingStatus = findViewById(R.id.tvBookingStatus);

        // Controls that act on a live booking (directions, calling the user, cancelling) are
        // hidden, since this screen only displays a past booking.
        findViewById(R.id.btnDirection).setVisibility(View.GONE);

        viewBookingDetail = findViewById(R.id.viewBookingDetail);
        tvNotesToRider = findViewById(R.id.tvNotesToRider);
        tvTotalText = findViewById(R.id.tvTotalText);
        tvAddressFrom = findViewById(R.id.tvAddressFrom);
        tvAddressTo = findViewById(R.id.tvAddressTo);
        tvTotal = findViewById(R.id.tvTotal);
        tvDistance = findViewById(R.id.tvDistance);
        tvUserName = findViewById(R.id.tvUserName);
        imgBookingType = findViewById(R.id.imgBookingType);

        imgSwipeUp = findViewById(R.id.imgSwipeUp);

        tvUserName = findViewById(R.id.tvUserName);
        btnCallUser = findViewById(R.id.btnCallUser);
        btnViewBookingDetail = findViewById(R.id.btnViewBookingDetails);

        btnCallUser.setVisibility(View.GONE);
        // The detail panel stays hidden until onInfoLoaded makes it visible.
        viewBookingDetail.setVisibility(View.GONE);
        findViewById(R.id.btnCancelBooking).setVisibility(View.GONE);
    }

    private void initBottomSheet() {
        // Skips all sheet setup when the layout has no viewBookingDetail view.
        if (viewBookingDetail != null) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(viewBookingDetail);
            if (behavior != null) {
                // Starts fully expanded; the callback below only reacts to later state changes.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            case BottomSheetBehavior.STATE_EXPANDED:
                                // Expanded: the swipe hint is hidden and its blink animation
                                // stopped.
                                imgSwipeUp.setVisibility(View.GONE);
                                imgSwipeUp.clearAnimation();
                                break;
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                // Collapsed: the hint is shown blinking so the user can swipe the
                                // sheet back up.
                                imgSwipeUp.setVisibility(View.VISIBLE);
                                imgSwipeUp.startAnimation(Animator.blinkAnimation());

                                DisplayMetrics displaymetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                int metrics = displaymetrics.heightPixels;
                                // Peek height is a quarter of the screen height, truncated to int:
                                // a 1920 px tall display gives 480 px, and 1366 px gives 341 px
                                // (341.5 truncated).
                                behavior.setPeekHeight((int) (metrics * 0.25));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same activity instance is later passed to the presenter and to ConnectionFailDialog.
        mContext = this;
        super.onCreate(savedInstanceState);

        presenter = new DriverHistoryDetailPresenter(mContext);

        bookingId = getIntent().getStringExtra("TRADING_ID");

        // The id is shown right away, before any detail data arrives.
        tvBookingId.setText(bookingId);
    }

    @Override
    protected void onLocationProvided() {
        // The loading state shown here is dismissed in onInfoLoaded or once the route polyline is
        // drawn.
        showLoading();
        // The map request is asynchronous and the detail load starts right after it, so the map
        // and the presenter's answers can arrive in either order.
        initMap();
        presenter.loadHistoryDetail(bookingId);
    }

    private void initMap() {
        // The layout must contain a SupportMapFragment with id mMap; both the cast and getMapAsync
        // depend on it.
        SupportMapFragment fMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mMap);
        fMap.getMapAsync(HistoryDetailActivity.this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    @Override
    public void onMapDraw(String directionsUrl, final CameraUpdate cameraUpdate, MarkerOptions markerFrom, MarkerOptions markerTo) {
        // Markers are added at once, but the camera move waits for the map to finish loading so
        // the update is applied to a laid-out map.
        mMap.addMarker(markerFrom);
        mMap.addMarker(markerTo);
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.moveCamera(cameraUpdate);
            }
        });

        // Fetches the route from directionsUrl. On success only the polyline is used; the address,
        // distance and duration values passed back are ignored.
        PolylineDrawer.drawPath(directionsUrl, new PolylineDrawer.Callback() {
            @Override
            public void onPathDrawn(PolylineOptions lines, String firstAddress, long distance, String stringDuration, long duration) {
                mMap.addPolyline(lines);
                dismissLoading();
            }

            @Override
            public void onFail() {
                // A failed route fetch reports through the same failure dialog as the other load
                // errors.
                onConnectionFail();
            }
        });
    }

    @Override
    public void onLoadUserInfo(String userId, String userName, String userAvatar, float rating) {
        // Only the name is displayed; the user id, avatar and rating are not used on this screen.
        tvUserName.setText(userName);

    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onInfoLoaded(String bookingType, String bookingAddressFrom, String bookingAddressTo, String distance, double totalCost, boolean isCancelled, String cancelReason, String notesToRider) {
        dismissLoading();
        viewBookingDetail.setVisibility(View.VISIBLE);
        Log.d("sdb", bookingType);
        // The icon set follows the saved LANGUAGE preference. Locale.US.toString() is "en_US" and
        // selects the plain icons; Locale.UK.toString() is "en_GB" and selects the _vn icons. Any
        // other value, including the empty default, leaves the icon as the layout set it.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("LANGUAGE", "");
        if (language.equals(Locale.US.toString())) {
            // Only the codes T, F, S and C have icons; any other code leaves the image unchanged.
            switch (bookingType) {
                case "T":
                    imgBookingType.setImageResource(R.drawable.ic_transport);
                    break;
                case "F":
                    imgBookingType.setImageResource(R.drawable.ic_food);
                    break;
                case "S":
                    imgBookingType.setImageResource(R.drawable.ic_shopping);
                    break;
                case "C":
                    imgBookingType.setImageResource(R.drawable.ic_delivery);
                    break;
            }
        } else if (language.equals(Locale.UK.toString())) {
            switch (bookingType) {
                case "T":
                    imgBookingType.setImageResource(R.drawable.ic_transport_vn);
                    break;
                case "F":
                    imgBookingType.setImageResource(R.drawable.ic_food_vn);
                    break;
                case "S":
                    imgBookingType.setImageResource(R.drawable.ic_shopping_vn);
                    break;
                case "C":
                    imgBookingType.setImageResource(R.drawable.ic_delivery_vn);
                    break;
            }
        }
        // C and T label the amount as the transport/delivery fare, while F and S label it as the
        // total. The detail button appears for C, F and S. Notes appear only for F and T, and only
        // when they are non-blank. An unknown type changes none of these views.
        switch (bookingType) {
            case "C":
                btnViewBookingDetail.setVisibility(View.VISIBLE);
                tvTotalText.setText(getText(R.string.upcase_transport_delivery_fare));
                tvNotesToRider.setVisibility(View.GONE);
                break;
            case "F":
                tvTotalText.setText(getText(R.string.upcase_total));
                btnViewBookingDetail.setVisibility(View.VISIBLE);
                // Null, empty or whitespace-only notes hide the view.
                tvNotesToRider.setVisibility(notesToRider != null && !notesToRider.trim().equalsIgnoreCase("") ? View.VISIBLE : View.GONE);

                // The text is set even when the view is hidden. &#160; keeps a non-breaking space
                // after the label's colon.
                tvNotesToRider.setText(HtmlColorProvider.getMulticolorText(new String[]{context.getString(R.string.colon_Notes_to_rider) + ":&#160;", notesToRider},
                        new int[]{ContextCompat.getColor(context, R.color.colorPrimaryText), ContextCompat.getColor(context, R.color.colorRed500)}), TextView.BufferType.SPANNABLE);
                break;
            case "S":
                tvTotalText.setText(getText(R.string.upcase_total));
                btnViewBookingDetail.setVisibility(View.VISIBLE);
                tvNotesToRider.setVisibility(View.GONE);
                break;
            case "T":
                tvTotalText.setText(getText(R.string.upcase_transport_delivery_fare));
                btnViewBookingDetail.setVisibility(View.GONE);
                tvNotesToRider.setVisibility(notesToRider != null && !notesToRider.trim().equalsIgnoreCase("") ? View.VISIBLE : View.GONE);
                tvNotesToRider.setText(HtmlColorProvider.getMulticolorText(new String[]{context.getString(R.string.colon_Notes_to_rider) + ":&#160;", notesToRider},
                        new int[]{ContextCompat.getColor(context, R.color.colorPrimaryText), ContextCompat.getColor(context, R.color.colorRed500)}), TextView.BufferType.SPANNABLE);
                break;
        }

        tvAddressFrom.setText(bookingAddressFrom);
        tvAddressTo.setText(bookingAddressTo);
        // Formatted with the default locale's grouping before the money unit, e.g. 25000.0 shows
        // as "25,000" in an English locale.
        tvTotal.setText(NumberFormat.getInstance().format(totalCost) + " " + getString(R.string.money_unit));
        // distance arrives as a string; a null or non-numeric value makes Double.parseDouble
        // throw, and the status below is then never set.
        tvDistance.setText(NumberFormatter.roundOneDigitsAfterDot(Double.parseDouble(distance)) + " " + getString(R.string.distance_unit));

        // The status depends only on isCancelled; cancelReason is not displayed.
        if (isCancelled) {
            tvBookingStatus.setText(context.getString(R.string.status_cancelled));
            tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed500));
        } else {
            tvBookingStatus.setText(context.getString(R.string.status_completed));
            tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen500));
        }


    }

    @Override
    public void onFoodsLoaded(final List<Food> foods, final long foodingCost, final long servicePrice, final long delivery, final long total, int paymentChanged) {
        // Only installs the click handler. The dialog is rebuilt on every tap from the values
        // captured here, and a later call replaces this handler.
        btnViewBookingDetail.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Inflated fresh on each tap, so each amount is put in front of the layout's
                // original text once instead of stacking up when the dialog is reopened.
                View viewFoodList = LayoutInflater.from(context).inflate(R.layout.dialog_food_list,
                        (ViewGroup) findViewById(R.id.dialog_food_list));

                TextView tvFoodingPaymentCost = viewFoodList.findViewById(R.id.tvFoodingPaymentCost);
                // Each amount goes before the text the layout already holds, so 45000 becomes
                // "45,000 " followed by that text. Food and service costs use NumberFormat, while
                // delivery and total use NumberFormatter.formatCurrency.
                tvFoodingPaymentCost.setText(NumberFormat.getInstance().format(foodingCost) + " " + tvFoodingPaymentCost.getText().toString());

                TextView tvServiceCharge = viewFoodList.findViewById(R.id.tvServiceCharge);
                tvServiceCharge.setText(NumberFormat.getInstance().format(servicePrice) + " " + tvServiceCharge.getText().toString());

                TextView tvDeliveryCost = viewFoodList.findViewById(R.id.tvDeliveryCost);
                tvDeliveryCost.setText(NumberFormatter.formatCurrency(delivery) + " " + tvDeliveryCost.getText().toString());

                TextView tvTotal = viewFoodList.findViewById(R.id.tvTotal);
                tvTotal.setText(NumberFormatter.formatCurrency(total) + " " + tvTotal.getText().toString());

                RecyclerView rvListFood = viewFoodList.findViewById(R.id.listFood);
                rvListFood.setHasFixedSize(true);
                rvListFood.setLayoutManager(new LinearLayoutManager(context));
                rvListFood.setAdapter(new RecyclerViewFoodAdapter(foods));
                // Any positive paymentChanged shows the updated marker; zero or a negative value
                // leaves it as the layout defines it.
                if (paymentChanged > 0) {
                    viewFoodList.findViewById(R.id.tvUpdated).setVisibility(View.VISIBLE);
                }

                // Not cancelable, so the back key and outside taps do not close it; btnDismiss is
                // the way out.
                final AlertDialog dialog = new AlertDialog.Builder(context).setView(viewFoodList).setTitle(null)
                        .setCancelable(false)
                        .create();

                viewFoodList.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The restaurant call and edit actions are hidden on this screen.
                viewFoodList.findViewById(R.id.btnCallRestaurant).setVisibility(View.GONE);
                viewFoodList.findViewById(R.id.btnEdit).setVisibility(View.GONE);
                dialog.show();
            }
        });
    }

    @Override
    public void onLoadGoodList(final List<ShoppingItem> shoppingItems, final long shoppingCost, final long serviceCharge, final long delivery, final long total, int paymentChanged) {
        // Shopping version of onFoodsLoaded: the same dialog is rebuilt on each tap, and the items
        // are listed with OrderShoppingAdapter.
        btnViewBookingDetail.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                View viewFoodList = LayoutInflater.from(context).inflate(R.layout.dialog_shopping_list,
                        (ViewGroup) findViewById(R.id.dialog_shopping_list));

                TextView tvShoppingPaymentCost = viewFoodList.findViewById(R.id.tvShoppingPaymentCost);
                // Shopping and service amounts use NumberFormat; delivery and total below use
                // NumberFormatter.formatCurrency, each placed before the layout's own text.
                tvShoppingPaymentCost.setText(NumberFormat.getInstance().format(shoppingCost) + " " + tvShoppingPaymentCost.getText().toString());

                TextView tvServiceCharge = viewFoodList.findViewById(R.id.tvServiceCharge);
                tvServiceCharge.setText(NumberFormat.getInstance().format(serviceCharge) + " " + tvServiceCharge.getText().toString());

                TextView tvDeliveryCost = viewFoodList.findViewById(R.id.tvDeliveryCost);
                tvDeliveryCost.setText(NumberFormatter.formatCurrency(delivery) + " " + tvDeliveryCost.getText().toString());

                TextView tvTotal = viewFoodList.findViewById(R.id.tvTotal);
                tvTotal.setText(NumberFormatter.formatCurrency(total) + " " + tvTotal.getText().toString());

                RecyclerView rvListFood = viewFoodList.findViewById(R.id.listItems);
                rvListFood.setLayoutManager(new LinearLayoutManager(context));
                rvListFood.setHasFixedSize(true);
                rvListFood.setAdapter(new OrderShoppingAdapter(shoppingItems, false));
                if (paymentChanged > 0) {
                    viewFoodList.findViewById(R.id.tvUpdated).setVisibility(View.VISIBLE);
                }

                final AlertDialog dialog = new AlertDialog.Builder(context).setView(viewFoodList).setTitle(null)
                        .setCancelable(false)
                        .create();

                viewFoodList.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Unlike the food dialog, only the edit action is hidden here.
                viewFoodList.findViewById(R.id.btnEdit).setVisibility(View.GONE);
                dialog.show();
            }
        });
    }

    @Override
    public void onItemsLoaded(final String courierItem, final String nameFrom, final String phoneFrom, final String nameTo, final String phoneTo, final long sevicePrice, final long total) {
        // Courier bookings show sender and recipient names and phones, the item text and the
        // charges; this dialog has no paymentChanged marker.
        btnViewBookingDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View viewFoodList = LayoutInflater.from(context).inflate(R.layout.dialog_courier,
                        (ViewGroup) findViewById(R.id.dialog_courier));
                TextView tvNameFrom = viewFoodList.findViewById(R.id.tvNameFrom);
                TextView tvPhoneFrom = viewFoodList.findViewById(R.id.tvPhoneFrom);
                TextView tvNameTo = viewFoodList.findViewById(R.id.tvNameTo);
                TextView tvPhoneTo = viewFoodList.findViewById(R.id.tvPhoneTo);
                TextView tvItem = viewFoodList.findViewById(R.id.tvItem);
                TextView tvServiceCharge = viewFoodList.findViewById(R.id.tvServiceCharge);
                tvServiceCharge.setText(NumberFormatter.formatCurrency(sevicePrice) + " " + tvServiceCharge.getText().toString());
                // Example: a total of 30000 with a service charge of 5000 gives a delivery cost of
                // 25000, which is passed to formatCurrency.
                TextView tvDeliveryCost = viewFoodList.findViewById(R.id.tvDeliveryCost);
                // The total is the delivery cost and the service charge together.
                tvDeliveryCost.setText(NumberFormatter.formatCurrency(total - sevicePrice) + " " + tvDeliveryCost.getText().toString());
                TextView tvTotal = viewFoodList.findViewById(R.id.tvTotal);
                tvTotal.setText(NumberFormatter.formatCurrency(total) + " " + tvTotal.getText().toString());

                tvNameFrom.setText(nameFrom);
                tvPhoneFrom.setText(phoneFrom);
                tvNameTo.setText(nameTo);
                tvPhoneTo.setText(phoneTo);
                tvItem.setText(courierItem);

                final AlertDialog dialog = new AlertDialog.Builder(context).setView(viewFoodList).setTitle(null)
                        .setCancelable(false)
                        .create();

                viewFoodList.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onConnectionFail() {
        // Shows the shared failure dialog using mContext, the activity itself.
        ConnectionFailDialog.show(mContext);
    }
}
