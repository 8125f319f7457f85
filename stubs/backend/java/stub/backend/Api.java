// Stand-in for the app's backend: one handler per endpoint the app calls, each answering from the
// request and the state, in the JSON shape the app's classes read.
package stub.backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.PolyUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class Api {

    static final class Request {
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        final String body;

        Request(String method, String host, String path, Map<String, String> query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        String field(String name) {
            JsonObject json = json();
            return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
        }
    }

    private final State state;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();

    Api(State state) {
        this.state = state;
        routes.put("GET www.rides.example/app/version/android", this::version);
        routes.put("POST api.driverservice.example/api/rider/authentication/login", this::login);
        routes.put("GET www.backend.example/api/getdriverinfo.php", this::driverInfo);
        routes.put("GET www.backend.example/api/inboxdriver.php", this::inbox);
        routes.put("GET www.backend.example/api/logout.php", this::logout);
        routes.put("PUT api.rideapp.example/api/driver/updateInfo", this::updateStatus);
        routes.put("GET www.rideapp.example/api/updatelocation.php", this::updateLocation);
        routes.put("GET www.booking.example/apiBooking/inboxdriver.php", this::inbox);
        routes.put("GET www.driverservice.example/api/driverupdatestatusaccept.php", this::accept);
        routes.put("PUT api.driverservice.example/api/rider/updateNote", this::updateNote);
        routes.put("PUT www.njs.booking.example/api/", this::updateNote);
        routes.put("GET www.booking.example/apiBooking/driverupdatestatus.php", this::updateBookingStatus);
        routes.put("PUT www.njs.booking.example/api/rider/updateWallet", this::updateWallet);
        routes.put("PUT www.njs.booking.example/api/rider/vote_complete", this::voteComplete);
        routes.put("GET maps.googleapis.com/maps/api/directions/json", this::directions);
        routes.put("PUT www.api-host.example/api/food/edit_food_item", this::editItems);
        routes.put("PUT www.api-host.example/api/shopping/edit_shop_item", this::editItems);
        routes.put("PUT www.njs.booking.example/api/service/payment_change", this::paymentChange);
        new Registration(state).register(routes);
        new History(state, this).register(routes);
    }

    /** The answer, text or an image's bytes, or null when no endpoint has that method, host and path. */
    Object handle(Request request) {
        // A path with values in it (/images/..., /apiCount/...) is routed by its first part.
        Function<Request, Object> route = routes.get(request.method + " " + request.host + request.path);
        if (route == null && request.path.indexOf('/', 1) > 0) {
            route = routes.get(request.method + " " + request.host + request.path.substring(0, request.path.indexOf('/', 1)));
        }
        if (route == null) {
            return null;
        }
        synchronized (state) {
            return route.apply(request);
        }
    }

    private String version(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("food_cost_limit", state.app.foodCostLimit);
        data.addProperty("user_countdown", state.app.userCountdown);
        data.addProperty("rider_countdown", state.app.riderCountdown);
        data.addProperty("user_wait", state.app.userWait);
        data.addProperty("rider_wait", state.app.riderWait);
        JsonObject answer = new JsonObject();
        answer.addProperty("version", state.app.version);
        answer.addProperty("download_url", state.app.downloadUrl);
        answer.add("data", data);
        return answer.toString();
    }

    /** Codes: 1 success, 2 wrong password, 3 no such account, 4 not active, 6 other device, 8 locked. */
    private String login(Request request) {
        State.Driver driver = state.driverByEmail(request.field("email"));
        int code;
        if (driver == null) {
            code = 3;
        } else if (!driver.passwordMd5.equals(request.field("pass"))) {
            code = 2;
        } else if (driver.locked) {
            code = 8;
        } else if (!driver.active) {
            code = 4;
        } else if (!driver.uuid.isEmpty() && !driver.uuid.equals(request.field("uuid"))) {
            code = 6;
        } else {
            code = 1;
        }
        JsonObject login = new JsonObject();
        login.addProperty("value", String.valueOf(code));
        if (code == 1 && driver.token == null) {
            driver.token = "tk-" + driver.driverId + "-" + Long.toHexString(System.nanoTime());
        }
        login.addProperty("token", code == 1 ? driver.token : "");
        login.addProperty("email", driver != null ? driver.email : "");
        JsonObject answer = new JsonObject();
        answer.addProperty("error_token", false);
        answer.add("driverlogin", login);
        return answer.toString();
    }

    private static JsonObject invalidToken() {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_token", true);
        answer.addProperty("msg", "invalid token");
        return answer;
    }

    private String driverInfo(Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        if (driver == null) {
            return invalidToken().toString();
        }
        JsonObject info = new JsonObject();
        info.addProperty("blocked", driver.blocked);
        info.addProperty("status", driver.status);
        info.addProperty("driver_id", driver.driverId);
        info.addProperty("full_name", driver.fullName);
        info.addProperty("email", driver.email);
        info.addProperty("phone_number", driver.phoneNumber);
        info.addProperty("rating", driver.rating);
        info.addProperty("avatar_image", driver.avatarImage);
        info.addProperty("cost", driver.cost);
        info.addProperty("today_income", driver.todayIncome);
        info.addProperty("bike_type", driver.bikeType);
        info.addProperty("bike_number", driver.bikeNumber);
        info.addProperty("accept", driver.accept);
        info.addProperty("cancel", driver.cancel);
        JsonObject answer = new JsonObject();
        answer.add("driverinfo", info);
        return answer.toString();
    }

    /** The booking the driver is carrying out; value "false" when there is none. */
    private String inbox(Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        if (driver == null) {
            return invalidToken().toString();
        }
        return inboxRoot(state.currentBooking(driver)).toString();
    }

    static final Map<String, String> DETAILS = new HashMap<>();

    static {
        DETAILS.put("C", "courier");
        DETAILS.put("T", "transport");
        DETAILS.put("F", "fooding");
        DETAILS.put("S", "shopping");
    }

    /** A booking as inboxdriver.php and loadRiderHistory give it (InboxRoot); value "false" without one. */
    JsonObject inboxRoot(State.Booking booking) {
        JsonObject inbox = new JsonObject();
        inbox.addProperty("value", String.valueOf(booking != null));
        JsonObject answer = new JsonObject();
        answer.add("inboxdriver", inbox);
        if (booking == null) {
            return answer;
        }
        State.Customer customer = state.customer(booking.userId);
        inbox.addProperty("type", booking.type);
        inbox.addProperty("note_id", booking.noteId);
        inbox.addProperty("payment_method", booking.paymentMethod);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", customer.userId);
        user.addProperty("full_name", customer.fullName);
        user.addProperty("email", customer.email);
        user.addProperty("phone_number", customer.phoneNumber);
        user.addProperty("avatar_image", customer.avatarImage);
        inbox.add("user", user);
        String p = DETAILS.get(booking.type);
        if (booking.type.equals("F")) {
            inbox.add("foodlist", CustomerSide.foods(booking));
        }
        if (booking.type.equals("S")) {
            inbox.add("items", CustomerSide.goods(booking));
        }
        inbox.add("detail" + p, detail(booking));
        return answer;
    }

    /** A booking's details under its type's names (courier_..., transport_..., fooding_..., shopping_...). */
    JsonObject detail(State.Booking booking) {
        State.Customer customer = state.customer(booking.userId);
        String p = DETAILS.get(booking.type);
        JsonObject detail = new JsonObject();
        detail.addProperty(p + "_id", booking.id);
        detail.addProperty(p + "_from_lat", String.valueOf(booking.from.lat));
        detail.addProperty(p + "_from_long", String.valueOf(booking.from.lng));
        detail.addProperty(p + "_to_lat", String.valueOf(booking.to.lat));
        detail.addProperty(p + "_to_long", String.valueOf(booking.to.lng));
        detail.addProperty(p + "_date", booking.date);
        detail.addProperty(p + "_from", booking.from.name);
        detail.addProperty(p + "_to", booking.to.name);
        detail.addProperty("distance", String.valueOf(booking.distance));
        detail.addProperty(p + "_cost", String.valueOf(booking.cost));
        detail.addProperty(p + "_cost_promo", String.valueOf(booking.costPromo));
        detail.addProperty(p + "_status", booking.status);
        detail.addProperty(p + "_note", booking.note);
        detail.addProperty("driver_status", booking.driverStatus);
        detail.addProperty("coupon_id", booking.couponId);
        if (booking.type.equals("C")) {
            State.Customer receiver = state.customer(booking.receiverId);
            detail.addProperty("contact_name_from", customer.fullName);
            detail.addProperty("contact_phone_from", customer.phoneNumber);
            detail.addProperty("contact_name_to", receiver.fullName);
            detail.addProperty("contact_phone_to", receiver.phoneNumber);
            detail.addProperty("courier_item", booking.item);
            detail.addProperty("courier_fee", String.valueOf(booking.serviceCharge));
        }
        if (booking.type.equals("F") || booking.type.equals("S")) {
            detail.addProperty(p + "_payment_cost", booking.payment());
            detail.addProperty("service_charge", booking.serviceCharge);
            detail.addProperty("payment_changed_count", booking.paymentChangedCount);
        }
        if (booking.type.equals("F")) {
            detail.addProperty("restaurant_phone", booking.from.phone);
        }
        return detail;
    }

    /** The booking of the request's trading_id, when it is this driver's. */
    private State.Booking bookingOf(State.Driver driver, String tradingId) {
        State.Booking booking = state.booking(tradingId == null ? "" : tradingId);
        return driver != null && booking != null && driver.driverId.equals(booking.driverId) ? booking : null;
    }

    /** check is true only while the request is still open for this driver. */
    private String accept(Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        State.Booking booking = bookingOf(driver, request.query.get("trading_id"));
        boolean open = booking != null && booking.status.equals("new")
                && booking.bookingTime + state.fare.countdownMillis > System.currentTimeMillis();
        if (open) {
            booking.status = "inprocess";
            booking.driverStatus = "accept";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("check", open);
        return answer.toString();
    }

    /** The note of a booking holds the driver's status on it. */
    private String updateNote(Request request) {
        JsonObject body = request.json();
        State.Driver driver = state.driverByToken(body.get("token").getAsString());
        State.Booking found = null;
        if (driver != null && "goxeom_note".equals(body.get("tb").getAsString())) {
            String noteId = body.getAsJsonObject("whereValues").get("note_id").getAsString();
            for (State.Booking booking : state.bookings) {
                if (booking.noteId.equals(noteId) && driver.driverId.equals(booking.driverId)) {
                    found = booking;
                }
            }
        }
        if (found != null) {
            found.driverStatus = body.getAsJsonObject("setValues").get("status").getAsString();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", found != null);
        return answer.toString();
    }

    /** Arrived gives check; a cancel gives errorCode, 0 when it is done. */
    private String updateBookingStatus(Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        State.Booking booking = bookingOf(driver, request.query.get("trading_id"));
        boolean inProcess = booking != null && booking.status.equals("inprocess");
        JsonObject answer = new JsonObject();
        if ("cancel".equals(request.query.get("status"))) {
            if (inProcess) {
                booking.status = "cancel";
                booking.driverStatus = "cancel";
                booking.reasonCancel = new String(hexBytes(request.query.get("reason")), StandardCharsets.UTF_8);
            }
            answer.addProperty("errorCode", inProcess ? 0 : 1);
        } else {
            answer.addProperty("check", inProcess);
        }
        return answer.toString();
    }

    private static byte[] hexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * At pick-up the fare is settled: MoMo charges the customer (errorCode 1004 over the wallet's
     * limit); for cash the commission leaves the driver's wallet, and what it cannot cover is debt.
     */
    private String updateWallet(Request request) {
        State.Driver driver = state.driverByToken(request.field("token"));
        State.Booking booking = bookingOf(driver, request.field("trading_id"));
        JsonObject answer = new JsonObject();
        if (booking == null || !booking.status.equals("inprocess")) {
            answer.addProperty("errorCode", 1);
            return answer.toString();
        }
        long total = booking.costPromo + booking.payment() + booking.serviceCharge;
        State.Customer customer = state.customer(booking.userId);
        if (booking.paymentMethod == 1 && total > customer.momoBalance) {
            answer.addProperty("errorCode", 1004);
            return answer.toString();
        }
        if (booking.paymentMethod == 1) {
            customer.momoBalance -= total;
        } else {
            long commission = booking.costPromo * state.fare.commissionPercent / 100;
            long wallet = Long.parseLong(driver.cost);
            booking.debt = Math.max(0, commission - wallet);
            driver.cost = String.valueOf(Math.max(0, wallet - commission));
        }
        answer.addProperty("errorCode", 0);
        answer.addProperty("debt", booking.debt);
        return answer.toString();
    }

    /** The driver rates the customer: the trip is finished and the driver is free again. */
    private String voteComplete(Request request) {
        State.Driver driver = state.driverByToken(request.field("token"));
        State.Booking booking = bookingOf(driver, request.field("trading_id"));
        JsonObject answer = new JsonObject();
        if (booking == null || !booking.status.equals("inprocess")) {
            answer.addProperty("errorCode", 1);
            return answer.toString();
        }
        booking.status = "success";
        booking.driverStatus = "finish";
        booking.vote = request.json().get("vote").getAsInt();
        booking.comment = request.field("comment");
        driver.status = "online";
        driver.todayIncome = String.valueOf(Long.parseLong(driver.todayIncome) + booking.costPromo);
        answer.addProperty("errorCode", 0);
        return answer.toString();
    }

    /** A straight route between the two points, its distance and its time at 25 km/h. */
    private String directions(Request request) {
        // Origin and destination must be "lat,lng" pairs here. Anything else makes parseDouble
        // throw, and a missing one gives a NullPointerException. The Directions API also takes
        // addresses and place IDs, and it answers a point it cannot route with a status such as
        // NOT_FOUND or ZERO_RESULTS rather than an error. The key, mode, waypoints and every other
        // parameter are ignored here, whereas the service refuses a request without a valid key.
        String[] origin = request.query.get("origin").split(",");
        String[] destination = request.query.get("destination").split(",");
        State.Place from = new State.Place();
        from.lat = Double.parseDouble(origin[0]);
        from.lng = Double.parseDouble(origin[1]);
        State.Place to = new State.Place();
        to.lat = Double.parseDouble(destination[0]);
        to.lng = Double.parseDouble(destination[1]);
        List<LatLng> points = new ArrayList<>();
        // The line is cut into ten equal steps, eleven points in all, so the encoded
        // overview_polyline is a straight segment between the two points. The service's polyline
        // follows the roads.
        for (int i = 0; i <= 10; i++) {
            points.add(new LatLng(from.lat + (to.lat - from.lat) * i / 10, from.lng + (to.lng - from.lng) * i / 10));
        }
        long metres = Math.round(CustomerSide.kilometres(from, to) * 1000);
        // One fixed speed is used, about 6.94 m/s. So 3 km gives 3000 / 6.944 = 432 s, whatever
        // the roads or traffic.
        long seconds = Math.round(metres / (25000 / 3600.0));
        JsonObject leg = new JsonObject();
        // start_address echoes the raw origin text, such as "10.7,106.6", where the service gives
        // a geocoded street address. The leg also has no end_address, start_location or
        // end_location, all of which the service sends.
        leg.addProperty("start_address", request.query.get("origin"));
        JsonObject distance = new JsonObject();
        distance.addProperty("value", metres);
        distance.addProperty("text", String.format(Locale.US, "%.1f km", metres / 1000.0));
        JsonObject duration = new JsonObject();
        duration.addProperty("value", seconds);
        // The text is always whole minutes and at least 1: 432 s gives (432 + 30) / 60 = 7 mins,
        // and 4000 s gives 67 mins. The Directions API would write the longer one in hours and
        // minutes.
        duration.addProperty("text", Math.max(1, (seconds + 30) / 60) + " mins");
        leg.add("distance", distance);
        leg.add("duration", duration);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", PolyUtil.encode(points));
        JsonObject route = new JsonObject();
        // There is exactly one route with one leg, with no steps, bounds, summary or warnings, and
        // status is always OK. The service can give alternative routes, one leg per waypoint, and
        // each leg's steps.
        route.add("legs", array(leg));
        route.add("overview_polyline", polyline);
        JsonObject answer = new JsonObject();
        answer.add("routes", array(route));
        answer.addProperty("status", "OK");
        return answer.toString();
    }

    private static JsonArray array(JsonObject element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** New prices for items of the driver's order; data is the new payment for the items. */
    private String editItems(Request request) {
        JsonObject body = request.json();
        State.Driver driver = state.driverByToken(body.get("token").getAsString());
        State.Booking booking = driver != null ? state.currentBooking(driver) : null;
        JsonObject answer = new JsonObject();
        if (booking == null || !(booking.type.equals("F") || booking.type.equals("S"))) {
            answer.addProperty("data", 0);
            return answer.toString();
        }
        for (JsonElement element : body.getAsJsonArray("items")) {
            JsonObject edit = element.getAsJsonObject();
            for (State.Item item : booking.items) {
                if (item.itemId == edit.get("item_id").getAsLong()) {
                    // A shopping line is edited by its whole price, as goods() sends it.
                    if (booking.type.equals("S")) {
                        item.quantity = 1;
                    }
                    item.price = edit.get("price").getAsLong();
                }
            }
        }
        booking.paymentSet = null;
        booking.paymentChangedCount++;
        answer.addProperty("data", booking.payment());
        return answer.toString();
    }

    /** A new payment for the whole of the items of the driver's food or shopping order in process. */
    private String paymentChange(Request request) {
        JsonObject body = request.json();
        State.Booking booking = bookingOf(state.driverByToken(body.get("token").getAsString()), body.get("booking_id").getAsString());
        boolean changed = booking != null && booking.status.equals("inprocess") && (booking.type.equals("F") || booking.type.equals("S"));
        if (changed) {
            booking.paymentSet = body.get("payment").getAsLong();
            booking.paymentChangedCount++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", changed);
        return answer.toString();
    }

    /** Logging out ends the token: the next login gets a new one. */
    private String logout(Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        if (driver != null) {
            driver.token = null;
            driver.status = "offline";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("logout", String.valueOf(driver != null));
        return answer.toString();
    }

    /** data is true when the status was changed, false for a blocked driver or an unknown token. */
    private String updateStatus(Request request) {
        JsonObject body = request.json();
        State.Driver driver = state.driverByToken(body.getAsJsonObject("whereValues").get("token").getAsString());
        JsonObject answer = new JsonObject();
        if (driver == null || driver.blocked || !"goxeom_driver".equals(body.get("tb").getAsString())) {
            answer.addProperty("data", false);
        } else {
            driver.status = body.getAsJsonObject("setValues").get("status").getAsString();
            answer.addProperty("data", true);
        }
        return answer.toString();
    }

    private String updateLocation(Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        JsonObject answer = new JsonObject();
        if (driver != null) {
            driver.latitude = Double.parseDouble(request.query.get("latitude"));
            driver.longitude = Double.parseDouble(request.query.get("longitude"));
        }
        answer.addProperty("data", driver != null);
        return answer.toString();
    }
}
