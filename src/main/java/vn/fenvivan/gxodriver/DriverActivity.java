/*
 * Main map screen for a signed-in driver: a drawer menu, an online/offline switch (imsStatus) and
 * a sliding statistics panel. Each onResume asks DriverDetailPresenter for the driver's details,
 * and the view callbacks then fill the menu, save the profile to default SharedPreferences, warn
 * about the cost balance and set the switch. Tapping the switch flips it at once and sends the new
 * status through DriverStatusPresenter; onDriverStatusUpdate flips it back if the request fails.
 * The child shown by imsStatus is the shared online/offline state, and initSocketConnection turns
 * it into starting or stopping FirebaseDatabaseService plus a saved IS_RIDER_OFFLINE flag.
 */
package vn.fenvivan.gxodriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import vn.fenvivan.general.SupportActivity;
import vn.fenvivan.general.activeandroid.UnseenNotification;
import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.NumberFormatter;
import vn.fenvivan.general.utils.VersionManager;
import vn.fenvivan.gxodriver.activity.BookingActivity;
import vn.fenvivan.gxodriver.activity.ChangePasswordActivity;
import vn.fenvivan.gxodriver.activity.HistoryActivity;
import vn.fenvivan.gxodriver.activity.InformationActivity;
import vn.fenvivan.gxodriver.activity.NotificationActivity;
import vn.fenvivan.gxodriver.activity.StatisticsActivity;
import vn.fenvivan.gxodriver.base.BaseFullMapsActivity;
import vn.fenvivan.gxodriver.dialog.ConnectionFailDialog;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.dialog.WarningDriverCostDialog;
import vn.fenvivan.gxodriver.helper.LanguageHelper;
import vn.fenvivan.gxodriver.mvp.presenter.DriverDetailPresenter;
import vn.fenvivan.gxodriver.mvp.presenter.DriverStatusPresenter;
import vn.fenvivan.gxodriver.mvp.view.DriverDetailView;
import vn.fenvivan.gxodriver.mvp.view.DriverStatusView;
import vn.fenvivan.gxodriver.pojo.gson.DriverDetailResponse;
import vn.fenvivan.gxodriver.service.FirebaseDatabaseService;

public class DriverActivity extends BaseFullMapsActivity implements DriverDetailView, DriverStatusView {

    private static final String TAG = "DriverActivity";

    /**
     * Set to this activity in onCreate before super.onCreate, so it is already non-null for
     * anything that runs during the base class's creation.
     */
    private Context mContext;

    //Control
    private ImageSwitcher imsStatus;
    private ImageSwitcher imsExpand;
    private ImageView ivExpand;
    private SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * Overlay shown while the driver is offline. It starts hidden in initView, and onInboxLoaded
     * and onDriverStatusUpdate keep it in step with the switch.
     */
    private View viewOffline;

    //ListNavigator
    private DrawerLayout drawerLayout;
    private View lnlNotifications;
    private View lnlHistory;
    private View lnlLanguage;
    private View btnChangePassword;
    private TextView tvUnseen;

    //Version
    private TextView tvVersion;

    //statistic
    private TextView tvTodayIncome;
    private TextView tvDefaultCash;
    private View lnlStatistical;
    private TextView tvAcceptance;
    private TextView tvVote;
    private TextView tvCancellation;

    //Promotion
    private View btnPromotion;

    private ImageView imgDriverAvatar;

    private DriverDetailPresenter presenter;
    private DriverStatusPresenter driverStatusPresenter;

    /**
     * Session token read from the "driver_token" preference in onCreate, or "" when none is
     * stored. It is passed to both presenters and to SupportActivity, and onLogoutSuccess empties
     * the stored copy.
     */
    private String driverToken;
    /**
     * These are child indices of imsStatus: 0 is the online image and 1 the offline one.
     */
    private final int RIDER_ON = 0;
    private final int RIDER_OFF = 1;

    /**
     * Refreshes the unseen-notification badge whenever a "NOTIFICATION_RECEIVED" broadcast
     * arrives. It is registered only between onResume and onPause.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void initView() {
        // The layout must be set before super.initView, because views are looked up against it;
        // toolbar is used further down, so it must be bound by the time super.initView returns.
        setContentView(R.layout.activity_driver);
        super.initView();

        tvUnseen = (TextView) findViewById(R.id.tvUnseen);
        imgDriverAvatar = (ImageView) findViewById(R.id.imgDriverAvatar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        imsStatus = (ImageSwitcher) findViewById(R.id.imsStatus);

        // init views
        viewOffline = findViewById(R.id.viewOffline);
        viewOffline.setVisibility(View.GONE);

        imsExpand = (ImageSwitcher) findViewById(R.id.imsExpand);
        ivExpand = (ImageView) findViewById(R.id.ivExpand);
        ivExpand.setImageResource(R.drawable.bg_main_bottom);

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_Bottom);
        // Only the settled states change the handle image. Intermediate states such as DRAGGING
        // leave the last image in place, so it switches only when the panel fully opens or fully
        // closes.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    ivExpand.setImageResource(R.drawable.bg_main_bottom_expanded);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    ivExpand.setImageResource(R.drawable.bg_main_bottom);
                }
            }
        });

        //statistic
        tvAcceptance = (TextView) findViewById(R.id.tvAcceptance);
        tvVote = (TextView) findViewById(R.id.tvVote);
        tvCancellation = (TextView) findViewById(R.id.tvCancellation);

        toolbar.setNavigationIcon(R.drawable.ic_menu_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        //Menu
        // statistics
        tvDefaultCash = (TextView) findViewById(R.id.tvDefaultCash);
        tvTodayIncome = (TextView) findViewById(R.id.tvTodayIncome);
        lnlNotifications = findViewById(R.id.lnlNotification);
        lnlHistory = findViewById(R.id.lnlHistory);
        lnlStatistical = findViewById(R.id.lnlStatistical);
        lnlLanguage = findViewById(R.id.lnlLanguage);
        tvVersion = (TextView) findViewById(R.id.tvVersion);

        btnChangePassword = findViewById(R.id.btnChangePassword);
        btnPromotion = findViewById(R.id.btnPromotion);

        // hide test server text view
        findViewById(R.id.tvServerTest).setVisibility(View.GONE);

        // set listener
        findViewById(R.id.btnSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                // The support screen receives the token as the "TOKEN" extra.
                Intent intent = new Intent(context, SupportActivity.class);
                intent.putExtra("TOKEN", driverToken);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // imsStatus and the other views are used right after this call, so the views must be bound
        // during super.onCreate.
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        driverToken = preferences.getString("driver_token", "");

        driverStatusPresenter = new DriverStatusPresenter(this, driverToken);
        presenter = new DriverDetailPresenter(mContext);

        // Optimistic toggle: the switch shows the new state and is disabled before the server
        // answers. onDriverStatusUpdate re-enables it and reverts it on failure. Example: offline
        // (child 1) → tap → child 0 shown, "online" sent; if the update fails, the switch goes
        // back to child 1.
        imsStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                imsStatus.setEnabled(false);
                if (imsStatus.getDisplayedChild() == RIDER_OFF) {
                    imsStatus.setDisplayedChild(RIDER_ON);
                    driverStatusPresenter.updateDriverStatus("online");
                } else {
                    imsStatus.setDisplayedChild(RIDER_OFF);
                    driverStatusPresenter.updateDriverStatus("offline");
                }
            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(context, ChangePasswordActivity.class));
            }
        });

        btnPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Promotion has no screen yet; the button only shows a toast.
                Toast.makeText(context, R.string.toast_promotion_updating, Toast.LENGTH_SHORT).show();
            }
        });

        lnlNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(DriverActivity.this, NotificationActivity.class));
            }
        });

        lnlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(DriverActivity.this, HistoryActivity.class));
            }
        });

        lnlStatistical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                Intent intent = new Intent(DriverActivity.this, StatisticsActivity.class);
                startActivity(intent);
            }
        });

        lnlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogLanguage();
            }
        });

        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the dialog closes only through Yes or No. Yes starts the
                // logout request, which ends in onLogoutSuccess or onLogoutFail.
                new AlertDialog.Builder(DriverActivity.this)
                        .setCancelable(false)
                        .setMessage(getString(R.string.dialog_logout))
                        .setPositiveButton(getString(R.string.upcase_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                showLoading();
                                presenter.driverLogout(driverToken);
                            }
                        }).setNegativeButton(getString(R.string.upcase_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });

        // Appends the installed version name to the label text already in the layout.
        String version = tvVersion.getText().toString() + " " + VersionManager.getVersionName(context);
        tvVersion.setText(version);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnseenCount();
            }
        };
    }

    /**
     * Applies the switch state outside the UI. Online (child 0) starts FirebaseDatabaseService;
     * any other child stops it. It then saves IS_RIDER_OFFLINE as true only for child 1. It must
     * run after the switch has reached its final state, which is why both status callbacks call it
     * last.
     */
    private void initSocketConnection() {
        if (imsStatus.getDisplayedChild() == RIDER_ON) {
            FirebaseDatabaseService.start(context);
        } else {
            FirebaseDatabaseService.stop(context);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("IS_RIDER_OFFLINE", imsStatus.getDisplayedChild() == RIDER_OFF).apply();
    }


    @Override
    protected void onMapReady() {
        // Sets the inherited isServiceRequested flag once the map is ready; nothing here draws on
        // the map.
        isServiceRequested = true;
    }

    private void addHeatMap() {
        List<LatLng> list = Arrays.asList(
                new LatLng(10.860095, 106.627527),
                new LatLng(10.864046, 106.629748),
                new LatLng(10.857687, 106.639250),
                new LatLng(10.847117, 106.607430),
                new LatLng(10.860912, 106.622604),
                new LatLng(10.846099, 106.639464),
                new LatLng(10.867367, 106.618150),
                new LatLng(10.861949, 106.624557),
                new LatLng(10.868777, 106.609506),
                new LatLng(10.865898, 106.609952),
                new LatLng(10.857717, 106.611755),
                new LatLng(10.852047, 106.619914)
        );

        HeatmapTileProvider mProvider = new HeatmapTileProvider.Builder()
                .data(list)
                .gradient(new Gradient(
                        new int[]{Color.rgb(255, 225, 0), Color.rgb(255, 0, 0)},
                        new float[]{0.08F, 1.2F}))
                .radius(50)
                .opacity(0.65)
                .build();

        mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mProvider));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        registerReceiver(broadcastReceiver, new IntentFilter("NOTIFICATION_RECEIVED"));

        // The loading indicator and the unclickable switch stay in place until the detail
        // callbacks arrive. onInboxLoaded makes the switch clickable again, and onDriverRateLoaded
        // or onConnectionFail dismisses the loading indicator.
        showLoading();
        imsStatus.setClickable(false);
        presenter.getDriverInfo(driverToken);

        // Runs on every resume, so the badge also reflects notifications that were seen in other
        // screens.
        updateUnseenCount();
    }

    private void updateUnseenCount() {
        // Shows the count only when it is positive; zero hides the badge instead of showing "0".
        int unseenCount = UnseenNotification.count();
        if (unseenCount > 0) {
            tvUnseen.setText(String.valueOf(unseenCount));
            tvUnseen.setVisibility(View.VISIBLE);
        } else {
            tvUnseen.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Asks both presenters to stop their pending work, so no view callbacks arrive for a
        // destroyed activity.
        stopAllAsyncTask();
    }

    private void stopAllAsyncTask() {
        driverStatusPresenter.stopUpdateDriverStatus();
        presenter.stopAllAsyncTask();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLoadDriverDetail(DriverDetailResponse driverDetailResponse) {
        // A null response or a missing driverinfo is handled like a network failure.
        if (driverDetailResponse != null && driverDetailResponse.getDriverinfo() != null) {

            // A blocked account is let through only while its status is "inprocess", so a trip
            // already under way is not cut off. Otherwise the dialog closes the activity and
            // nothing below runs. getStatus() must be non-null here.
            if (driverDetailResponse.getDriverinfo().isBlocked()
                    && !driverDetailResponse.getDriverinfo().getStatus().equals("inprocess")) {
                showDialogBlocked();
                return;
            }

            final String driverId = driverDetailResponse.getDriverinfo().getDriverId();
            final String driverFullName = driverDetailResponse.getDriverinfo().getFullName();
            final String driverEmail = driverDetailResponse.getDriverinfo().getEmail();
            final String driverPhone = driverDetailResponse.getDriverinfo().getPhoneNumber();
            final String driverRating = driverDetailResponse.getDriverinfo().getRating();
            final String driverAvatar = driverDetailResponse.getDriverinfo().getAvatarImage();
            String cost = driverDetailResponse.getDriverinfo().getCost();
            String todayIncome = driverDetailResponse.getDriverinfo().getTodayIncome();
            final String bikeName = driverDetailResponse.getDriverinfo().getBikeType();
            final String bikeNumber = driverDetailResponse.getDriverinfo().getBikeNumber();

            // The click listener is set again on every load, so the information screen always gets
            // the latest values captured in these final locals. driverRating must parse as a float
            // when the button is tapped, or Float.parseFloat throws NumberFormatException.
            findViewById(R.id.btnInformation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawerLayout.closeDrawers();
                    InformationActivity.start(context, driverAvatar, driverFullName, bikeName, bikeNumber, driverEmail, driverPhone, Float.parseFloat(driverRating));
                }
            });

            // cost and todayIncome must be whole-number strings; a null, empty or decimal value
            // makes Long.parseLong throw NumberFormatException.
            tvDefaultCash.setText(NumberFormatter.formatCurrency(Long.parseLong(cost)) + " " + getString(R.string.money_unit));
            tvTodayIncome.setText(getString(R.string.menu_cash_description) + " " + NumberFormatter.formatCurrency(Long.parseLong(todayIncome)) + " " + getString(R.string.money_unit));

            // Skips Picasso for a null or empty URL, so the layout's default avatar remains; a
            // failed load shows ic_avatar_user_500px.
            if (driverAvatar != null && !driverAvatar.equals("")) {
                Picasso.with(context)
                        .load(driverAvatar)
                        .fit()
                        .error(R.drawable.ic_avatar_user_500px)
                        .into(imgDriverAvatar);
            }

            // Caches the profile for other screens. apply() updates the in-memory preferences at
            // once, so the next call can already read the new DRIVER_ID.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("DRIVER_ID", driverId)
                    .putString("DRIVER_NAME", driverFullName)
                    .putString("DRIVER_EMAIL", driverEmail)
                    .putString("DRIVER_PHONE", driverPhone)
                    .putString("DRIVER_RATING", driverRating)
                    .putString("DRIVER_AVATAR", driverAvatar)
                    .putString("BIKE_MODEL", bikeName)
                    .putString("BIKE_LICENSE", bikeNumber)
                    .apply();

            FirebaseDatabaseService.updateDriverId(context);

            // Both bounds are inclusive. A cost equal to WARNING_MIN_COST or WARNING_MAX_COST gets
            // only the warning. A cost below the minimum also stops FirebaseDatabaseService. A
            // cost above the maximum shows no dialog.
            if (Long.parseLong(cost) >= Constant.WARNING_MIN_COST && (Long.parseLong(cost) <= Constant.WARNING_MAX_COST)) {
                WarningDriverCostDialog.showWarningCost(context);
            } else if (Long.parseLong(cost) < Constant.WARNING_MIN_COST) {
                FirebaseDatabaseService.stop(context);
                WarningDriverCostDialog.showWarningNotEnoughCost(context);
            }

        } else {
            onConnectionFail();
        }
    }

    /**
     * status must be non-null, since equals and the string switch both throw NullPointerException
     * on null.
     */
    @Override
    public void onInboxLoaded(String status) {
        imsStatus.setClickable(true);
        imsStatus.setEnabled(true);

        if (status.equals("inprocess")) {
            // Location listening is turned on only for a trip in progress.
            FirebaseDatabaseService.updateLocationListener(context, true);
        } else {
            FirebaseDatabaseService.updateLocationListener(context, false);
        }

        // Online is the default child, so any status other than the three cases below leaves the
        // switch online and then starts the service in initSocketConnection.
        imsStatus.setDisplayedChild(RIDER_ON);
        switch (status) {
            case "inprocess":
                Animation myFadeInAnimation = new AlphaAnimation(1, 0);

                myFadeInAnimation.setDuration(300);
                myFadeInAnimation.setStartOffset(200);
                myFadeInAnimation.setInterpolator(new LinearInterpolator());
                myFadeInAnimation.setRepeatCount(Animation.INFINITE);
                myFadeInAnimation.setRepeatMode(Animation.REVERSE);
                // The switch stays disabled and the method returns before initSocketConnection, so
                // the service state is left as it is while BookingActivity handles the trip.
                imsStatus.setEnabled(false);

                startActivity(new Intent(this, BookingActivity.class));
                return;
            case "online":
                // Being online without a trip clears any leftover current-booking ids.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("CURRENT_BOOKING_ID", "")
                        .putString("CURRENT_BOOKING_USER_ID", "")
                        .apply();
                break;
            case "offline":
                imsStatus.setDisplayedChild(RIDER_OFF);
                viewOffline.setVisibility(View.VISIBLE);
                break;
        }
        initSocketConnection();
        imsStatus.setEnabled(true);
    }

    @Override
    public void onDriverRateLoaded(String acceptanceRate, String voteRate, String cancelRate) {
        tvAcceptance.setText(acceptanceRate);
        tvVote.setText(voteRate);
        tvCancellation.setText(cancelRate);
        dismissLoading();
        // The Handler uses the main looper, because this runs on the UI thread. The 500 ms delay
        // lets the panel expand after the rates have been drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }, 500);
    }

    @Override
    public void onDriverStatusUpdate(Boolean isUpdated) {
        // Runs on success and failure alike, so the switch disabled in the click handler is always
        // released.
        imsStatus.setEnabled(true);
        dismissLoading();
        if (!isUpdated) {
            // revert the switch to the state before the failed update
            imsStatus.setDisplayedChild(imsStatus.getDisplayedChild() == RIDER_ON ? RIDER_OFF : RIDER_ON);
            onConnectionFail();
        }
        // Runs after any revert, so the overlay matches the state the server accepted: hidden only
        // when child 0 is shown.
        viewOffline.setVisibility(imsStatus.getDisplayedChild() == RIDER_ON ? View.GONE : View.VISIBLE);
        initSocketConnection();
    }

    @Override
    public void onDriverBlock() {
        dismissLoading();
        imsStatus.setEnabled(true);
        showDialogBlocked();
    }

    /**
     * The only button finishes the activity, so a blocked driver cannot stay on this screen.
     */
    private void showDialogBlocked() {
        GOAlertDialog.show(context, getString(R.string.title_notice),
                getString(R.string.login_account_locked),
                getString(R.string.confirm), null,
                new GOAlertDialog.OnAlertDialogShowing() {
                    @Override
                    public void onPositiveExecute() {
                        DriverActivity.this.finish();
                    }

                    @Override
                    public void onNegativeExecute() {

                    }
                });
    }

    @Override
    public void onConnectionFail() {
        dismissLoading();
        // Showing a dialog while the activity's window is already gone, for example after finish,
        // throws BadTokenException. It is caught so a late network callback cannot crash the app.
        try {
            ConnectionFailDialog.show(mContext);
        } catch (WindowManager.BadTokenException weException) {
            weException.printStackTrace();
        }
    }

    @Override
    public void onLogoutSuccess() {
        dismissLoading();
        // Clears stored credentials, the token and DRIVER_ID before the other cleanup. apply()
        // makes the empty values readable at once, so updateDriverId runs after the clear.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_email", "")
                .putString("account_password", "")
                .putString("account_phone", "")
                .putString("driver_token", "")
                .putString("DRIVER_ID", "")
                .apply();
        FirebaseDatabaseService.updateDriverId(context);
        FirebaseDatabaseService.stop(context);
        // Returns to MainActivity and finishes, so Back cannot return to the signed-in screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onLogoutFail() {
        dismissLoading();
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.dialog_logout_fail))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it ask for
        // confirmation before finishing.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle(getString(R.string.dialog_title_exit))
                    .setMessage(getString(R.string.dialog_message_exit))
                    .setPositiveButton(getString(R.string.upcase_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void showDialogLanguage() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_language, (ViewGroup) ((Activity) context).findViewById(R.id.dialog_language));
        LinearLayout lnlEnglish = (LinearLayout) view.findViewById(R.id.lnlEnglish);
        LinearLayout lnlVietnamese = (LinearLayout) view.findViewById(R.id.lnlVietnamese);
        TextView tvEnglish = (TextView) view.findViewById(R.id.tvEnglish);
        TextView tvVietnamese = (TextView) view.findViewById(R.id.tvVietnamese);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Highlights the saved choice. With no saved "LANGUAGE" (default ""), or any other value,
        // neither row is highlighted.
        String lang = preferences.getString("LANGUAGE", "");
        if (lang.equals("en_US")) {
            lnlEnglish.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tvEnglish.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        } else if (lang.equals("en_GB")) {
            lnlVietnamese.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tvVietnamese.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        lnlEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguage("en_US");
            }
        });
        lnlVietnamese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguage("en_GB");
            }
        });

        new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Saves the choice and calls LanguageHelper.config, then finishes and starts a new
     * DriverActivity. The new instance builds its views again from onCreate.
     */
    private void updateLanguage(String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LANGUAGE", language).apply();
        LanguageHelper.config(context);
        finish();
        startActivity(new Intent(context, DriverActivity.class));
    }
}
