// Stand-in for the app's backend: its data, kept in memory and seeded from
// stubs/backend/data/seed.json. JSON keys are the snake_case of the field names.
package stub.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class State {

    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public App app;
    public Fare fare;
    public List<Driver> drivers = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Place> places = new ArrayList<>();
    public Map<String, List<Item>> menu = new HashMap<>();
    public List<Booking> bookings = new ArrayList<>();
    public int nextBooking;
    public List<Province> provinces = new ArrayList<>();
    public String terms;
    public List<Rider> riders = new ArrayList<>();
    /** The text messages the backend would send, as "phone: text"; no SMS gateway exists here. */
    public List<String> sms = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    /** The feedback mails drivers sent: "token: text". */
    public List<String> mails = new ArrayList<>();

    public static final class Notification {
        public long notifyId;
        public String notifyTitleName;
        public String notifyUrlImage;
        public String notifyMessage;
        public String notifyContent;
        public String notifyTime;
        public int daysAgo;
    }

    /** What a customer said of a driver. */
    public static final class Feedback {
        public String driverId;
        public String from;
        public String vote;
        public String comment;
        public String time;
        public int daysAgo;
    }

    public static final class Province {
        public int provinceId;
        public String provinceName;
    }

    /** A driver registering online, keyed by phone number; status none, new, wait or active. */
    public static final class Rider {
        public String phoneNumber;
        public String status;
        public String token;
        public String code;
        public boolean verified;
        public String fullname;
        public String birthDay;
        public String email;
        public String identityCard;
        public String bikeType;
        public String bikeNumber;
        public int provinceId;
        public String referralCode;
        /** Each image type's front and back as base64 JPEGs (the avatar has a front only). */
        public Map<String, String[]> images = new HashMap<>();
    }

    public Rider rider(String phoneNumber) {
        for (Rider rider : riders) {
            if (rider.phoneNumber.equals(phoneNumber)) {
                return rider;
            }
        }
        return null;
    }

    public Rider riderByToken(String token) {
        for (Rider rider : riders) {
            if (!rider.token.isEmpty() && rider.token.equals(token)) {
                return rider;
            }
        }
        return null;
    }

    public static final class App {
        public String version;
        public String downloadUrl;
        public long foodCostLimit;
        public int userCountdown;
        public int riderCountdown;
        public int userWait;
        public int riderWait;
    }

    public static final class Fare {
        public long base;
        public long perKm;
        public long serviceCharge;
        public int commissionPercent;
        public long countdownMillis;
    }

    public static final class Customer {
        public String userId;
        public String fullName;
        public String email;
        public String phoneNumber;
        public String avatarImage;
        public String rating;
        /** What the customer's MoMo wallet can pay. */
        public long momoBalance;
    }

    public static final class Place {
        public String name;
        public double lat;
        public double lng;
        public String phone;
    }

    public static final class Item {
        public long itemId;
        public String name;
        public long price;
        public int quantity;
        public String image;
    }

    /** One booking: a ride (T), a delivery (C), food (F) or shopping (S); its id starts with the type. */
    public static final class Booking {
        public String id;
        public String type;
        public String noteId;
        public String driverId;
        public String userId;
        /** new, inprocess, success or cancel. */
        public String status;
        /** accept, arrived, arriving, bought, finish or cancel; empty while the request is open. */
        public String driverStatus = "";
        public String date;
        public long bookingTime;
        public Place from;
        public Place to;
        public double distance;
        /** The fare, and the fare after any promotion. */
        public long cost;
        public long costPromo;
        public String couponId = "";
        public int paymentMethod;
        public String note = "";
        public String item = "";
        public String receiverId = "";
        public long serviceCharge;
        public int paymentChangedCount;
        public List<Item> items = new ArrayList<>();
        public String reasonCancel = "";
        public int vote;
        public String comment = "";
        public long debt;
        /** The statuses the driver's app wrote to userReceiveData, in order. */
        public List<String> driverMessages = new ArrayList<>();
        /** A request the driver let go; in the seed, with its places by index and its age in days. */
        public boolean skipped;
        public int fromPlace;
        public int toPlace;
        public int daysAgo;

        /** The payment for the items as a whole, when the driver set it so; else it is what the items cost. */
        public Long paymentSet;

        public long payment() {
            if (paymentSet != null) {
                return paymentSet;
            }
            long total = 0;
            for (Item item : items) {
                total += item.price * item.quantity;
            }
            return total;
        }
    }

    public Customer customer(String userId) {
        for (Customer customer : customers) {
            if (customer.userId.equals(userId)) {
                return customer;
            }
        }
        return null;
    }

    public Booking booking(String id) {
        for (Booking booking : bookings) {
            if (booking.id.equals(id)) {
                return booking;
            }
        }
        return null;
    }

    /** The booking the driver is carrying out, or null. */
    public Booking currentBooking(Driver driver) {
        for (Booking booking : bookings) {
            if (driver.driverId.equals(booking.driverId) && booking.status.equals("inprocess")) {
                return booking;
            }
        }
        return null;
    }

    public Driver driverById(String driverId) {
        for (Driver driver : drivers) {
            if (driver.driverId.equals(driverId)) {
                return driver;
            }
        }
        return null;
    }

    public static final class Driver {
        public String driverId;
        public String email;
        public String passwordMd5;
        public String token;
        /** The device the account is registered to; empty for any device. */
        public String uuid;
        public String fullName;
        public String phoneNumber;
        public String avatarImage;
        public String rating;
        /** The wallet, in VND. */
        public String cost;
        public String todayIncome;
        public String bikeType;
        public String bikeNumber;
        public String accept;
        public String cancel;
        /** online, offline or inprocess. */
        public String status;
        public boolean active;
        public boolean locked;
        public boolean blocked;
        /** The last location the app sent, and the token it gave the socket server. */
        public transient Double latitude;
        public transient Double longitude;
        public transient String socketToken;
    }

    static State seed() throws IOException {
        State state;
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/backend/data/seed.json"), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(reader, State.class);
        }
        // The seed gives ages in days, so that its history stays recent.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long day = 24L * 3600 * 1000;
        for (Booking booking : state.bookings) {
            booking.bookingTime = System.currentTimeMillis() - booking.daysAgo * day;
            booking.date = format.format(new Date(booking.bookingTime));
            booking.from = state.places.get(booking.fromPlace);
            booking.to = state.places.get(booking.toPlace);
            booking.distance = Math.round(CustomerSide.kilometres(booking.from, booking.to) * 10) / 10.0;
        }
        for (Notification notification : state.notifications) {
            notification.notifyTime = format.format(new Date(System.currentTimeMillis() - notification.daysAgo * day));
        }
        for (Feedback feedback : state.feedback) {
            feedback.time = format.format(new Date(System.currentTimeMillis() - feedback.daysAgo * day));
        }
        return state;
    }

    public Driver driverByEmail(String email) {
        for (Driver driver : drivers) {
            if (driver.email.equalsIgnoreCase(email)) {
                return driver;
            }
        }
        return null;
    }

    public Driver driverByToken(String token) {
        for (Driver driver : drivers) {
            if (driver.token != null && driver.token.equals(token)) {
                return driver;
            }
        }
        return null;
    }
}
