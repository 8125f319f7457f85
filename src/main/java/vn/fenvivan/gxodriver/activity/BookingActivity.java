/*
 * Runs the driver's screen for one active booking on a full-screen map: it loads the booking
 * through BookingPresenter, draws pickup and drop-off markers and the route from the driver's
 * location, and shows one action button and slider at a time for the current driver status. The
 * flow is accept or start, then arrived, then bought (food "F" and shopping "S") or arriving
 * (other types), then finish or cancel. Each step calls the presenter, whose callback re-enters
 * onChangeBookingStatusSuccess to redraw the panel. The receipt, rating and success dialogs end a
 * booking; the cancel broadcast, cancel dialog and driver-status update end a cancelled one.
 */
package vn.fenvivan.gxodriver.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bvhloc.slider.SlideToActView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import vn.fenvivan.general.pojo.ShoppingItem;
import vn.fenvivan.general.pojo.gson.DriverReceiveData;
import vn.fenvivan.general.pojo.gson.Food;
import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.FragmentNavigator;
import vn.fenvivan.general.utils.MarkerAnimator;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.general.utils.PhoneHelper;
import vn.fenvivan.general.utils.SystemHelper;
import vn.fenvivan.general.utils.TextWatcherProvider;
import vn.fenvivan.general.widget.EndingEditText;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.base.BaseFullMapsActivity;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.fragment.DeliveryFragment;
import vn.fenvivan.gxodriver.fragment.FoodFragment;
import vn.fenvivan.gxodriver.fragment.ReceiptDialogFragment;
import vn.fenvivan.gxodriver.fragment.ShoppingFragment;
import vn.fenvivan.gxodriver.fragment.TransportFragment;
import vn.fenvivan.gxodriver.mvp.presenter.BookingPresenter;
import vn.fenvivan.gxodriver.mvp.presenter.DriverStatusPresenter;
import vn.fenvivan.gxodriver.mvp.view.DriverStatusView;
import vn.fenvivan.gxodriver.mvp.view.InboxView;
import vn.fenvivan.gxodriver.utils.app.AppHelper;

public class BookingActivity extends BaseFullMapsActivity
        implements InboxView, OnMapReadyCallback, DriverStatusView {
    /**
     * Intent extra that asks for the note dialog on the first load of a transport ("T") booking.
     * onGetCurrentBooking writes it back as false after use, so a later reload of the same booking
     * does not show the dialog again.
     */
    public static final String EXTRA_FIRST_LAUNCH = "EXTRA_FIRST_LAUNCH";

    /**
     * Pickup and drop-off markers added in onGetCurrentBooking. onDriverJourneyDrawn then moves
     * one of them to the last point of the drawn route.
     */
    protected Marker mkrFrom, mkrTo;
    protected BookingPresenter presenter;
    protected String bookingId;
    protected View btnViewBookingDetails;
    protected ExpandableLayout eplBookingInfo;
    protected View btnExpand;

    /**
     * Read from the "driver_token" preference in onCreate, with "" as the default, and passed to
     * both presenters.
     */
    public String driverToken;

    private Context mContext;
    private View viewSlider;
    private View viewButton;
    private ImageView imgBookingType;
    /**
     * Hidden buttons that hold each status action. The sliders only forward to them through
     * performClick, so a button press and a completed slide run the same code. The btnStart view
     * is hidden by every visibility change in this class.
     */
    private Button btnStart, btnImHere, btnPickup, btnBought, btnComplete;
    private SlideToActView slrImHere, slrPickUp, slrBought, slrComplete;
    /**
     * Lower-case booking kind chosen from the bookingType letter in onGetCurrentBooking, for
     * example "F" gives "food".
     */
    private String subtractBookingType;
    private String userPhone;
    private TextView tvAddressFrom, tvAddressTo, tvTotal, tvDistance;
    private Polyline pllJourney;
    private Marker mkrDriver;
    /**
     * Stay null when the booking's coordinates are zero (see onGetCurrentBooking). When a location
     * is null, the direction button does nothing for the statuses that would target it.
     */
    private LatLng fromLatLng, toLatLng;
    private View vgFrom, vgTo;
    /**
     * Single upper-case letter taken from the booking type string: "F", "C", "T" or "S". Switches
     * across the class key the icon, the button labels, the detail fragment, the receipt overload
     * and the next status on it.
     */
    private String bookingType;
    private ImageView imgvExpand;
    private View btnDirection;
    private TextView tvPromotion;
    private TextView tvUserName;
    private View btnCallUser;
    private FloatingActionButton btnCancelBooking;
    private ReceiptDialogFragment receiptDialog;
    /**
     * Booking record kept from onGetCurrentBooking and passed back to every presenter call that
     * changes status, wallet or rating.
     */
    private DriverReceiveData.Data data;
    private String note;
    private long deliveryCost;
    private long totalCost;
    private long originalCost;
    private String addressFrom;
    private String addressTo;
    private int paymentMethod;
    /**
     * Item payment and service charge from onFoodingLoad or onShoppingLoad. They feed the longer
     * receipt overload for "F" and "S" and the base of notifyPaymentChanged.
     */
    private long paymentCost, serviceChargeCost;
    /**
     * Passed to the food and shopping detail fragments. onChangeBookingStatusSuccess sets it true
     * outside history mode and false again once a METHOD_MOMO booking reaches arriving or bought.
     */
    private boolean editable;
    private AlertDialog successDialog;
    /**
     * Empty until the booking loads. While it is empty, no status switch matches, and
     * onLocationChanged skips checkAutoPerform.
     */
    private String driverStatus = "";
    /**
     * Kept as a field so onPaymentChanged can close it when the presenter reports success.
     */
    private AlertDialog paymentEditDialog;

    /**
     * Registered only between onStart and onStop for the "BOOKING_STATUS_CANCEL" action. Any such
     * broadcast closes this screen without checking which booking it names.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Layout inflated by initView. It must contain every view id looked up there.
     */
    protected int getLayoutId() {
        return R.layout.activity_booking;
    }

    /**
     * Gates the active-booking behaviour. When it returns true, initView wires no action
     * listeners, location updates are ignored, the booking is never editable, the camera is moved
     * to the route, and back navigation may leave the screen. This class returns false.
     */
    protected boolean isHistory() {
        return false;
    }

    @Override
    protected void initView() {
        // The content view must be set before super.initView and the findViewById calls below.
        // Otherwise those lookups, including the toolbar the base class prepares, would find
        // nothing.
        setContentView(getLayoutId());
        super.initView();
        toolbar.setNavigationIcon(null);

        viewSlider = findViewById(R.id.viewSlider);
        viewButton = findViewById(R.id.viewButton);

        slrImHere = (SlideToActView) findViewById(R.id.slrImHere);
        slrPickUp = (SlideToActView) findViewById(R.id.slrPickUp);
        slrBought = (SlideToActView) findViewById(R.id.slrBought);
        slrComplete = (SlideToActView) findViewById(R.id.slrComplete);

        // All sliders and action buttons start hidden. onChangeBookingStatusSuccess reveals the
        // one pair that fits the loaded status.
        slrImHere.setVisibility(View.GONE);
        slrPickUp.setVisibility(View.GONE);
        slrBought.setVisibility(View.GONE);
        slrComplete.setVisibility(View.GONE);

        btnViewBookingDetails = findViewById(R.id.btnViewBookingDetails);
        btnDirection = findViewById(R.id.btnDirection);

        tvAddressFrom = (TextView) findViewById(R.id.tvAddressFrom);
        tvAddressTo = (TextView) findViewById(R.id.tvAddressTo);

        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvDistance = (TextView) findViewById(R.id.tvDistance);

        vgFrom = findViewById(R.id.vgFrom);
        vgTo = findViewById(R.id.vgTo);

        imgBookingType = (ImageView) findViewById(R.id.imgBookingType);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnImHere = (Button) findViewById(R.id.btnImHere);
        btnPickup = (Button) findViewById(R.id.btnPickup);
        btnBought = (Button) findViewById(R.id.btnBought);
        btnComplete = (Button) findViewById(R.id.btnCompleteOrder);
        btnStart.setVisibility(View.GONE);
        btnImHere.setVisibility(View.GONE);
        btnPickup.setVisibility(View.GONE);
        btnBought.setVisibility(View.GONE);
        btnComplete.setVisibility(View.GONE);

        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvPromotion = (TextView) findViewById(R.id.tvPromotion);

        btnCallUser = findViewById(R.id.btnCallUser);
        btnCancelBooking = (FloatingActionButton) findViewById(R.id.btnCancelBooking);

        imgvExpand = (ImageView) findViewById(R.id.imgvExpand);
        btnExpand = findViewById(R.id.btnExpand);
        eplBookingInfo = (ExpandableLayout) findViewById(R.id.eplBookingInfo);

        // Starts collapsed without animation. onLoadUserInfo expands it once the customer is
        // known, and the listener turns the arrow from 0 to 180 degrees as the fraction goes from
        // 0 to 1.
        eplBookingInfo.setExpanded(false, false);
        eplBookingInfo.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                imgvExpand.setRotation(expansionFraction * 180);
            }
        });
        btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eplBookingInfo.toggle();
            }
        });

        if (!isHistory()) {
            findViewById(R.id.fabMyLocation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentLocation comes from the base maps activity.
                    presenter.animateMyLocation(currentLocation);
                }
            });
            btnDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatLng wayPoint = null;
                    // Before pickup the driver navigates to fromLatLng, and after pickup or
                    // purchase to toLatLng. For example, a waypoint at 10.77, 106.7 builds the URI
                    // "google.navigation:q=10.77,106.7", sent as a view intent restricted to the
                    // Google Maps app package. Finish, cancel and unknown statuses leave the
                    // waypoint null, and no intent is sent.
                    switch (driverStatus) {
                        case "accept":
                        case "start":
                        case "arrived":
                            wayPoint = fromLatLng;
                            break;
                        case "bought":
                        case "arriving":
                            wayPoint = toLatLng;
                            break;
                    }
                    if (wayPoint != null) {
                        String waypointPath = "google.navigation:q=" + wayPoint.latitude + "," + wayPoint.longitude;
                        Uri uri = Uri.parse(waypointPath);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    }
                }
            });

            btnImHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For food and shopping bookings, the order details open at the same moment,
                    // so the driver can see the items on arriving at the seller.
                    switch (bookingType) {
                        case "F":
                        case "S":
                            btnViewBookingDetails.performClick();
                            break;
                    }
                    showLoading();
                    // The presenter reports back through onChangeBookingStatusSuccess, which moves
                    // the panel to the arrived step.
                    presenter.updateBookingStatus(data, "inprocess", "arrived");
                }
            });

            btnPickup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    // Picking up goes through updateWallet rather than updateBookingStatus. The
                    // success callback onWalletUpdated picks the next status from bookingType, not
                    // from the string passed here.
                    presenter.updateWallet(driverToken, bookingId, data, "arriving");
                }
            });

            btnBought.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    presenter.updateWallet(driverToken, bookingId, data, "bought");
                }
            });

            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes any open cancel dialog before the receipt, so the two cannot be
                    // confirmed together.
                    presenter.dismissDialogCancel();
                    showDialogComplete();
                }
            });
            btnCancelBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showDialogCancel();
                }
            });

            slrImHere.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView view) {
                    btnImHere.performClick();
                }
            });

            slrPickUp.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView view) {
                    btnPickup.performClick();
                }
            });

            slrBought.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView view) {
                    btnBought.performClick();
                }
            });

            slrComplete.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView view) {
                    btnComplete.performClick();
                }
            });
            // While the complete slider finishes its animation, the details, call and cancel
            // controls are disabled so the driver cannot start another flow. They are enabled
            // again and the cancel dialog is closed when the animation ends.
            slrComplete.setOnSlideToActAnimationEventListener(new SlideToActView.OnSlideToActAnimationEventListener() {
                @Override
                public void onSlideCompleteAnimationStarted(SlideToActView view, float threshold) {
                    btnViewBookingDetails.setEnabled(false);
                    btnCallUser.setEnabled(false);
                    btnCancelBooking.setEnabled(false);
                }

                @Override
                public void onSlideCompleteAnimationEnded(SlideToActView view) {
                    btnViewBookingDetails.setEnabled(true);
                    btnCallUser.setEnabled(true);
                    btnCancelBooking.setEnabled(true);
                    presenter.dismissDialogCancel();
                }

                @Override
                public void onSlideResetAnimationStarted(SlideToActView view) {

                }

                @Override
                public void onSlideResetAnimationEnded(SlideToActView view) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate, so it is ready for anything the base class runs
        // during creation. The presenter is built only after super.onCreate, once context is
        // available for reading preferences.
        mContext = this;
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(
                    getString(R.string.title_activity_order));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        driverToken = preferences.getString("driver_token", "");
        presenter = new BookingPresenter(mContext, driverToken);
    }

    @Override
    public void onCancelling(CharSequence reason) {
        showLoading();
        presenter.updateBookingStatus(data, "cancel", "cancel", String.valueOf(reason));
    }

    @Override
    protected void onMapReady() {
        // Loading starts here because onGetCurrentBooking draws markers on mMap, which must
        // already exist.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        showLoading();
        presenter.getBookingInfo(bookingId);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onGetCurrentBooking(DriverReceiveData.Data data, String date, String addressFrom,
                                    String addressTo, String distance, long deliveryCost, long totalCost,
                                    MarkerOptions fromMarker, MarkerOptions toMarker, String note,
                                    boolean hasCoupon, long costBeforePromotion, int paymentMethod) {
        /** booking data for next view */
        this.data = data;
        this.totalCost = totalCost;
        this.deliveryCost = deliveryCost;
        this.originalCost = costBeforePromotion;
        this.bookingId = data.getId();
        this.note = note;
        this.addressFrom = addressFrom;
        this.addressTo = addressTo;
        this.paymentMethod = paymentMethod;

        // ve 2 marker
        mkrFrom = mMap.addMarker(fromMarker);
        mkrTo = mMap.addMarker(toMarker);

        // isServiceRequested is a flag declared by the base activity.
        isServiceRequested = true;

        // Coordinates arrive as strings, and Double.parseDouble throws if any of them is missing
        // or not numeric.
        double fromLat = Double.parseDouble(data.getFromLat());
        double fromLong = Double.parseDouble(data.getFromLong());
        double toLat = Double.parseDouble(data.getToLat());
        double toLong = Double.parseDouble(data.getToLong());
        driverStatus = data.getDriverStatus();
        // Only the first character of the type is kept and upper-cased, so a type of "food" gives
        // "F". An empty type string would make substring throw.
        bookingType = data.getType().substring(0, 1).toUpperCase();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String languageToLoad = settings.getString("LANGUAGE", "");

        // Picks the icon for the booking kind. Any letter other than the four listed leaves the
        // icon from the layout.
        switch (bookingType) {
            case "F":
                imgBookingType.setImageResource(R.drawable.ic_food_language_selector);
                break;
            case "C":
                imgBookingType.setImageResource(R.drawable.ic_delivery_language_selector);
                break;
            case "T":
                imgBookingType.setImageResource(R.drawable.ic_transport_language_selector);
                break;
            case "S":
                imgBookingType.setImageResource(R.drawable.ic_shopping_language_selector);
                break;
        }
        // Relabels the buttons per kind. Transport keeps the layout's default labels. Each slider
        // then copies its button's text, so both show the same wording.
        switch (bookingType) {
            case "F":
                this.subtractBookingType = "food";
                btnImHere.setText(getText(R.string.ARRIVED_RESTAURANT));
                btnBought.setText(getText(R.string.BOUGHT_FOOD));
                break;
            case "C":
                this.subtractBookingType = "delivery";
                btnImHere.setText(getText(R.string.RECEIVE_PACKAGE));
                btnPickup.setText(getText(R.string.DELIVER));
                break;
            case "T":
                this.subtractBookingType = "transport";
                break;
            case "S":
                this.subtractBookingType = "shopping";
                btnImHere.setText(getText(R.string.ARRIVED_SHOP));
                btnBought.setText(getText(R.string.BOUGHT_SHOPPING));
                break;
        }
        slrImHere.setText(btnImHere.getText().toString());
        slrPickUp.setText(btnPickup.getText().toString());
        slrBought.setText(btnBought.getText().toString());

        // A coordinate pair counts as missing when either value is exactly 0. In that case the
        // LatLng stays null, and routes and camera moves to that end get a null target.
        if (fromLat != 0 && fromLong != 0) {
            fromLatLng = new LatLng(fromLat, fromLong);
        }
        if (toLat != 0 && toLong != 0) {
            toLatLng = new LatLng(toLat, toLong);
        }

        tvAddressFrom.setText(addressFrom);
        tvAddressTo.setText(addressTo);
        tvTotal.setText(NumberFormatter.formatCurrency(totalCost) + " " + getString(R.string.money_unit));
        // The distance string is parsed as a double and rounded by NumberFormatter before the unit
        // is added.
        tvDistance.setText(NumberFormatter.roundOneDigitsAfterDot(Double.parseDouble(distance)) + " " + getString(R.string.distance_unit));
        // Sends the loaded status through the same handler used after each action, so the initial
        // panel, camera and route match the booking's current step.
        onChangeBookingStatusSuccess(driverStatus);

        if (hasCoupon)
            tvPromotion.setAlpha(1);

        // Draws the first route immediately from the last known location, instead of waiting for
        // the next location update.
        updateRealTimeLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));

        if (getIntent().getBooleanExtra(EXTRA_FIRST_LAUNCH, false)
                && bookingType.equals("T")) {
            showNoteDialog(note);
            getIntent().putExtra(EXTRA_FIRST_LAUNCH, false);
        }
    }

    /**
     * An empty or null note gives a toast instead of an empty dialog.
     */
    private void showNoteDialog(String note) {
        if (note == null || note.equals("")) {
            Toast.makeText(context, R.string.toast_no_note, Toast.LENGTH_LONG).show();
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.Note)
                    .setMessage(note)
                    .setPositiveButton(R.string.Close, null)
                    .show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The base class runs first, since it may update the location fields read below.
        super.onLocationChanged(location);
        if (!isHistory()) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            /* Rotate */
            if (mkrDriver != null) {
                MarkerAnimator.rotateMarker(mkrDriver, currentLatLng);
                MarkerAnimator.animateMarker(mMap, mkrDriver, currentLatLng);
            }
            // checkAutoPerform runs only after a booking status is loaded. The route is then
            // redrawn toward the target for the current status.
            if (!driverStatus.equals("")) {
                checkAutoPerform();
            }
            updateRealTimeLocation(currentLatLng);
        }
    }

    private void updateRealTimeLocation(LatLng location) {
        // Routes to the pickup point until the driver reaches it, and to the drop-off after
        // arriving or bought. Other statuses draw nothing new.
        switch (driverStatus) {
            case "accept":
            case "start":
            case "arrived":
                presenter.drawDriverJourney(location, fromLatLng);
                break;
            case "arriving":
            case "bought":
                presenter.drawDriverJourney(location, toLatLng);
                break;
        }
    }

    @Override
    public void onDriverJourneyDrawn(CameraUpdate cameraUpdate, PolylineOptions polylineOptions) {
        // The callback can arrive after the screen loses its context. In that case nothing is
        // drawn.
        if (context != null) {
            // dua camera ve vi tri user
            if (isHistory()) {
                mMap.moveCamera(cameraUpdate);
            }

            // The previous route is removed before the new one is added, so only one route line is
            // on the map at a time.
            if (pllJourney != null)
                pllJourney.remove();

            pllJourney = mMap.addPolyline(polylineOptions);
            pllJourney.setStartCap(new RoundCap());
            pllJourney.setEndCap(new RoundCap());

            // A route with fewer than two points is still drawn, but no marker is moved.
            if (polylineOptions.getPoints().size() < 2)
                return;

            // The last point of the drawn route is taken as the driver's position. The marker of
            // the current target, mkrFrom before pickup and mkrTo after, is moved there. For
            // example, status "start" maps to position 1 and moves mkrFrom.
            LatLng driverLatLng = polylineOptions.getPoints().get(
                    polylineOptions.getPoints().size() - 1);
            int movingMarkerPosition = -1;
            switch (driverStatus) {
                case "accept":
                    movingMarkerPosition = 0;
                    break;
                case "start":
                    movingMarkerPosition = 1;
                    break;
                case "arrived":
                    movingMarkerPosition = 2;
                    break;
                case "arriving":
                    movingMarkerPosition = 3;
                    break;
                case "bought":
                    movingMarkerPosition = 4;
                    break;
            }
            switch (movingMarkerPosition) {
                case 0:
                    mkrFrom.setPosition(driverLatLng);
                    break;
                case 1:
                    mkrFrom.setPosition(driverLatLng);
                    break;
                case 2:
                    mkrFrom.setPosition(driverLatLng);
                    break;
                case 3:
                    mkrTo.setPosition(driverLatLng);
                    break;
                case 4:
                    mkrTo.setPosition(driverLatLng);
                    break;
            }
        }
    }

    @Override
    public void onConnectionFail() {
        dismissLoading();
        ConnectionFailDialog.show(mContext);
    }

    @Override
    public void onLoadUserInfo(String userId, final String userFullName, final String userPhone,
                               String userRating, String userAvatar) {
        // The phone number is kept in a field because the food and shopping detail fragments read
        // it later.
        this.userPhone = userPhone;
        tvUserName.setText(userFullName);

        btnCallUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneHelper(mContext).dial(userPhone);
            }
        });
        // Sets the transport detail view as the default. onFoodingLoad, onShoppingLoad and
        // onCourierLoaded replace this listener, so whichever callback runs last decides which
        // fragment opens.
        btnViewBookingDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransportFragment transportFragment = TransportFragment.newInstance(bookingId, note, totalCost, originalCost, totalCost, paymentMethod, userFullName, userPhone, addressFrom, addressTo, isHistory());
                FragmentNavigator.goTo(BookingActivity.this, transportFragment);
            }
        });
        // show overview panel
        eplBookingInfo.expand();
    }

    @Override
    public void onFoodingLoad(final List<Food> listFood, final long foodingPaymentCost, final long serviceCharge,
                              final long deliveryCost, final long totalCost, final int paymentChangedCount, final String restaurantPhone) {
        // The food payment and service charge are stored for the receipt and for
        // notifyPaymentChanged. The listener opens the food fragment with the current editable
        // flag.
        paymentCost = foodingPaymentCost;
        serviceChargeCost = serviceCharge;
        btnViewBookingDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodFragment foodFragment = FoodFragment.newInstance(bookingId, note, deliveryCost, originalCost, totalCost, foodingPaymentCost, serviceCharge, paymentMethod, listFood, userPhone, restaurantPhone, isHistory(), editable);
                FragmentNavigator.goTo(BookingActivity.this, foodFragment);
            }
        });
    }

    @Override
    public void onShoppingLoad(final List<ShoppingItem> listItem, final long shoppingPaymentCost,
                               final long serviceCharge, final long deliveryCost, final long totalCost, final int paymentChangedCount) {
        // Same as the food case, but the listener opens the shopping fragment with the item list.
        paymentCost = shoppingPaymentCost;
        serviceChargeCost = serviceCharge;
        btnViewBookingDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingFragment shoppingFragment = ShoppingFragment.newInstance(bookingId, note, deliveryCost, originalCost, totalCost, shoppingPaymentCost, serviceCharge, paymentMethod, listItem, userPhone, isHistory(), editable);
                FragmentNavigator.goTo(BookingActivity.this, shoppingFragment);
            }
        });
    }

    /**
     * Opens a dialog for editing the item payment, starting from currentPayment. Input is limited
     * to 7 characters and formatted by the money watcher.
     */
    public void showPaymentEdit(final long currentPayment) {
        final EndingEditText editText = new EndingEditText(context);
        TextWatcherProvider.addMoneyWatcher(editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setHint(R.string.Input_payment);
        editText.setText(String.valueOf(currentPayment));
        editText.setSelection(String.valueOf(currentPayment).length());
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        paymentEditDialog = new AlertDialog.Builder(context)
                .setView(editText)
                .setTitle(R.string.dialog_payment_edit)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The confirm handler is attached only after the dialog is shown. It replaces the default
        // handler, so invalid input keeps the dialog open instead of closing it.
        paymentEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnConfirm = paymentEditDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newPayment = editText.getText().toString();
                        // Commas from the money formatting are removed before parsing, so "12,000"
                        // becomes 12000. Empty input, a lone "-", and values of zero or below put
                        // focus back on the field and keep the dialog open.
                        if (newPayment.length() > 0 && !newPayment.equals("-")) {
                            long payment = Long.parseLong(newPayment.replace(",", ""));
                            if (payment > 0) {
                                paymentEditDialog.dismiss();
                                // onBackPressed pops the detail fragment that opened this dialog.
                                // The loading indicator then covers the request until the
                                // presenter reports back.
                                onBackPressed();
                                showLoading();
                                presenter.updatePayment(bookingId, currentPayment, payment);
                                return;
                            }
                        }
                        editText.requestFocus();
                    }
                });
            }
        });

        paymentEditDialog.show();
    }

    /**
     * @param payment new payment
     */
    public void notifyPaymentChanged(long payment) {
        // The change is measured against paymentCost, the item payment last loaded by
        // onFoodingLoad or onShoppingLoad.
        presenter.notifyPaymentChanged(paymentCost, payment);
    }

    @Override
    public void onPaymentChanged() {
        if (paymentEditDialog != null) {
            paymentEditDialog.dismiss();
        }
        Toast.makeText(context, R.string.toast_payment_changed, Toast.LENGTH_LONG).show();
        // Reloads the booking after the change, so totals and fragments are rebuilt from fresh
        // data.
        presenter.getBookingInfo(null);
    }

    @Override
    public void onChangeBookingStatusSuccess(String status) {
        dismissLoading();
        driverStatus = status;
        if (!isHistory()) editable = true;

        btnStart.setVisibility(View.GONE);
        btnImHere.setVisibility(View.GONE);
        btnBought.setVisibility(View.GONE);
        btnPickup.setVisibility(View.GONE);
        btnComplete.setVisibility(View.GONE);
        slrImHere.setVisibility(View.GONE);
        slrPickUp.setVisibility(View.GONE);
        slrBought.setVisibility(View.GONE);
        slrComplete.setVisibility(View.GONE);
        vgFrom.setVisibility(View.GONE);
        vgTo.setVisibility(View.GONE);

        // visible from or to state
        switch (driverStatus) {
            case "accept":
            case "start":
            case "arrived":
                vgFrom.setVisibility(View.VISIBLE);
                break;
            // After pickup, a METHOD_MOMO booking can no longer be edited or cancelled. The cancel
            // button is dimmed to 0.4 alpha and stops taking clicks.
            case "arriving":
            case "bought":
                vgTo.setVisibility(View.VISIBLE);
                if (paymentMethod == Constant.METHOD_MOMO) {
                    editable = false;
                    btnCancelBooking.setAlpha(0.4f);
                    btnCancelBooking.setClickable(false);
                }
                break;
            case "finish":
            case "cancel":
                vgFrom.setVisibility(View.VISIBLE);
                vgTo.setVisibility(View.VISIBLE);
                break;
        }

        switch (driverStatus) {
            case "accept":
            case "start":
                btnImHere.setVisibility(View.VISIBLE);
                slrImHere.setVisibility(View.VISIBLE);

                // The camera frames the driver and the pickup point. In the arriving and bought
                // case below, it frames the drop-off instead.
                presenter.animateCamera(currentLatLng, fromLatLng);
                break;
            case "arrived":
                // At arrived, food and shopping bookings offer the bought step, and the others
                // offer the pickup step.
                if (bookingType.equals("F") || bookingType.equals("S")) {
                    btnBought.setVisibility(View.VISIBLE);
                    slrBought.setVisibility(View.VISIBLE);
                } else {
                    btnPickup.setVisibility(View.VISIBLE);
                    slrPickUp.setVisibility(View.VISIBLE);
                }
                break;
            case "arriving":
            case "bought":
                btnComplete.setVisibility(View.VISIBLE);
                slrComplete.setVisibility(View.VISIBLE);

                presenter.animateCamera(currentLatLng, toLatLng);
                break;
            // Finish clears the stored booking and notifications, then shows the success dialog,
            // which returns to the main screen.
            case "finish":
                clearNotification();
                showSuccessDialog();
                break;
            case "cancel":
                showLoading();
                // Cancel sets the driver back online. Its result comes to onDriverStatusUpdate,
                // which leaves this screen on success.
                new DriverStatusPresenter(this, driverToken).updateDriverStatus("online");
                break;
        }

        checkAutoPerform();

        // The route is redrawn from the last known location for the new status.
        updateRealTimeLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
    }

    private void clearNotification() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Clears the stored current booking ids to empty strings and cancels all of this app's
        // notifications, so nothing points to the finished booking.
        preferences.edit().putString("CURRENT_BOOKING_ID", "")
                .putString("CURRENT_BOOKING_USER_ID", "")
                .apply();

        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void showSuccessDialog() {
        // A new success dialog is built only if none exists, or if the old one is closed and the
        // activity is not finishing. This stops repeated finish callbacks from stacking dialogs
        // and timers.
        if (successDialog == null || (!successDialog.isShowing() && !isFinishing())) {
            successDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(R.layout.dialog_success)
                    .show();
            // The dialog cannot be dismissed by the user. After 3000 ms the app restarts to its
            // main screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToMain();
                }
            }, 3000L);
        }
    }
    private void backToMain() {
        new AppHelper(context).restartToMain();
    }

    @Override
    public void onCourierLoaded(String item, final String nameFrom, final String phoneFrom,
                                final String nameTo, final String phoneTo, final long totalCost) {
        // For courier ("C") bookings, the details button opens the delivery fragment with both
        // parties' names and phones. totalCost here is this callback's value, not the field.
        btnViewBookingDetails.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                DeliveryFragment deliveryFragment = DeliveryFragment.newInstance(bookingId,
                        note, totalCost, originalCost, totalCost, paymentMethod, nameFrom,
                        nameTo, phoneFrom, phoneTo, isHistory());
                FragmentNavigator.goTo(BookingActivity.this, deliveryFragment);
            }
        });
    }

    @Override
    public void onInboxEmpty() {
        // Any exception while building or showing the dialog is printed and ignored. Pressing OK
        // closes this screen.
        try {
            dismissLoading();
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.dialog_title_oops))
                    .setMessage(getString(R.string.dialog_message_booking_empty))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialogComplete() {
        // Only one receipt is open at a time. The callbacks set receiptDialog back to null, so a
        // later attempt can open a new one.
        if (receiptDialog == null) {
            // Courier and transport receipts use the shorter overload. Food and shopping add the
            // item payment and service charge stored from onFoodingLoad or onShoppingLoad.
            switch (bookingType) {
                case "C":
                case "T":
                    receiptDialog = ReceiptDialogFragment.newInstance(deliveryCost, originalCost, totalCost, paymentMethod);
                    break;
                case "F":
                case "S":
                    receiptDialog = ReceiptDialogFragment.newInstance(deliveryCost, originalCost, totalCost, paymentMethod, paymentCost, serviceChargeCost);
                    break;
            }
            final ReceiptDialogFragment.ConfirmCallback confirmCallback = new ReceiptDialogFragment.ConfirmCallback() {
                @Override
                public void onConfirmCallback() {
                    showDialogVoteUser();
                    receiptDialog = null;
                }

                // Choosing later resets the complete slider, so the driver can slide again.
                @Override
                public void onLater() {
                    slrComplete.resetSlider();
                    receiptDialog = null;
                }
            };
            receiptDialog.setConfirmCallback(confirmCallback);
            try {
                // If the fragment cannot be shown and throws IllegalStateException, the same reset
                // as onLater runs, so the slider does not stay stuck at the end.
                receiptDialog.show(getFragmentManager(), receiptDialog.getClass().getSimpleName());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                confirmCallback.onLater();
            }
        }
    }

    private void showDialogVoteUser() {
        final AlertDialog voteUserDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(R.layout.dialog_driver_vote_user)
                .create();
        voteUserDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // A one-element array holds the rating, so the anonymous listeners below can
                // change and read it.
                final float[] numStars = {0};
                final RatingBar ratingBar;
                final EditText edtComment;
                final Button btnOK;

                ratingBar = (RatingBar) voteUserDialog.findViewById(R.id.userRating);
                edtComment = (EditText) voteUserDialog.findViewById(R.id.edtCmtForDriver);
                btnOK = (Button) voteUserDialog.findViewById(R.id.btnOK);

                numStars[0] = ratingBar.getRating();
                btnOK.setTextColor(Color.GRAY);
                // OK stays greyed and unclickable until the comment is not empty.
                btnOK.setClickable(false);

                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                        // A whole-star rating from 1 to 5 fills the comment with that rating's
                        // preset text. Setting the text fires onTextChanged, which enables OK. The
                        // cursor then moves to the end of the new text.
                        numStars[0] = rating;
                        if (numStars[0] == 1) {
                            edtComment.setText(getString(R.string.vote_start_1));
                        } else if (numStars[0] == 2) {
                            edtComment.setText(getString(R.string.vote_start_2));
                        } else if (numStars[0] == 3) {
                            edtComment.setText(getString(R.string.vote_start_3));
                        } else if (numStars[0] == 4) {
                            edtComment.setText(getString(R.string.vote_start_4));
                        } else if (numStars[0] == 5) {
                            edtComment.setText(getString(R.string.vote_start_5));
                        }

                        edtComment.setSelection(Integer.parseInt(edtComment.getText().toString().length() + ""));
                    }
                });

                edtComment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) {
                            btnOK.setTextColor(Color.GRAY);
                            btnOK.setClickable(false);
                        } else {
                            btnOK.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
                            btnOK.setClickable(true);

                            btnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A comment with no stars is refused with a toast. Otherwise
                                    // the rating is cut to an int and sent with the comment. The
                                    // presenter's success callback, onVoteComplete, finishes the
                                    // booking.
                                    if (numStars[0] == 0) {
                                        Toast.makeText(mContext, getString(R.string.error_rating_empty),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        voteUserDialog.dismiss();
                                        showLoading();
                                        edtComment.setError(null);
                                        int numOfStars = (int) numStars[0];
                                        presenter.voteComplete(data, numOfStars, edtComment.getText().toString());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        });
        voteUserDialog.show();
    }

    @Override
    public void onBackPressed() {
        SystemHelper.hideKeyboard(context);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (isHistory()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("BOOKING_STATUS_CANCEL");
        registerReceiver(mMessageReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onMomoError(final int errorCode) {
    }

    @Override
    public void onWalletUpdated() {
        onChangeBookingStatusSuccess(bookingType.equals("F")
                || bookingType.equals("S") ?
                "bought" : "arriving");
    }

    @Override
    public void onDriverBlock() {

    }

    @Override
    public void onDriverStatusUpdate(Boolean status) {
        // Going back online clears the booking and restarts to the main screen. A failure shows
        // the connection-fail dialog instead.
        if (status) {
            clearNotification();
            backToMain();
        } else {
            onConnectionFail();
        }
    }

    @Override
    public void onCameraUpdate(CameraUpdate cameraUpdate) {
        mMap.animateCamera(cameraUpdate);
    }

    @Override
    public void onVoteComplete() {
        // A submitted rating is the last step of a booking, so the shared status handler runs with
        // "finish".
        onChangeBookingStatusSuccess("finish");
    }

    private void checkAutoPerform() {
    }
}
