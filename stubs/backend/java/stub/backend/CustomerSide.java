// Stand-in for the app's backend: the customer's side of a booking. It puts a booking for a
// driver into the realtime database, cancels it as the customer would, and reads what the
// driver's app writes back.
package stub.backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class CustomerSide {

    private static final String BOOKINGS = "beta/bookings/";

    private CustomerSide() {
    }

    static double kilometres(State.Place from, State.Place to) {
        return SphericalUtil.computeDistanceBetween(new LatLng(from.lat, from.lng), new LatLng(to.lat, to.lng)) / 1000;
    }

    /** A new request of the given type and payment from the customer (null: the first) to the driver. */
    static State.Booking book(State state, String driverId, String type, int paymentMethod, String userId) {
        State.Customer customer = userId != null ? state.customer(userId) : state.customers.get(0);
        State.Booking booking = new State.Booking();
        int number = state.nextBooking++;
        booking.id = type + number;
        booking.type = type;
        booking.noteId = String.valueOf(number);
        booking.driverId = driverId;
        booking.userId = customer.userId;
        booking.status = "new";
        booking.paymentMethod = paymentMethod;
        booking.bookingTime = System.currentTimeMillis();
        booking.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(booking.bookingTime));
        booking.from = state.places.get(type.equals("F") ? 2 : type.equals("S") ? 3 : 0);
        booking.to = state.places.get(1);
        booking.distance = Math.round(kilometres(booking.from, booking.to) * 10) / 10.0;
        booking.cost = (state.fare.base + state.fare.perKm * (long) Math.ceil(booking.distance) + 500) / 1000 * 1000;
        booking.costPromo = booking.cost;
        if (type.equals("F") || type.equals("S")) {
            booking.serviceCharge = state.fare.serviceCharge;
            for (State.Item template : state.menu.get(type)) {
                State.Item item = State.GSON.fromJson(State.GSON.toJson(template), State.Item.class);
                booking.items.add(item);
            }
        } else if (type.equals("C")) {
            booking.item = "Documents";
            booking.receiverId = state.customers.get(1).userId;
        } else {
            booking.note = "Please wait at gate 2";
        }
        state.bookings.add(booking);

        Map<String, Object> node = new HashMap<>();
        node.put("bookingTime", booking.bookingTime);
        node.put("driverCountdown", state.fare.countdownMillis);
        node.put("driver", driverId);
        node.put("user", customer.userId);
        node.put("driverReceiveData", driverReceiveData(state, booking).toString());
        node.put("userReceiveData", "");
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(BOOKINGS + booking.id);
        reference.setValue(node);
        reference.child("userReceiveData").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String message = (String) snapshot.getValue();
                if (message != null && !message.isEmpty()) {
                    synchronized (state) {
                        String status = JsonParser.parseString(message).getAsJsonObject().get("status").getAsString();
                        booking.driverMessages.add(status);
                        booking.skipped |= status.equals("skip");
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return booking;
    }

    static void cancel(State state, State.Booking booking, String reason) {
        booking.status = "cancel";
        booking.driverStatus = "cancel";
        booking.reasonCancel = reason;
        JsonObject message = driverReceiveData(state, booking);
        message.addProperty("status", "cancel");
        message.addProperty("reason_to_cancel", reason);
        FirebaseDatabase.getInstance().getReference(BOOKINGS + booking.id).child("driverReceiveData").setValue(message.toString());
    }

    /** The booking as the driver's app reads it (DriverReceiveData.Data). */
    static JsonObject driverReceiveData(State state, State.Booking booking) {
        State.Customer customer = state.customer(booking.userId);
        JsonObject data = new JsonObject();
        data.addProperty("id", booking.id);
        data.addProperty("type", booking.type);
        data.addProperty("status", "new");
        data.addProperty("userId", customer.userId);
        data.addProperty("noteId", booking.noteId);
        data.addProperty("userName", customer.fullName);
        data.addProperty("userPhone", customer.phoneNumber);
        data.addProperty("userAvatar", customer.avatarImage);
        data.addProperty("userRating", customer.rating);
        data.addProperty("fromLat", String.valueOf(booking.from.lat));
        data.addProperty("fromLong", String.valueOf(booking.from.lng));
        data.addProperty("toLat", String.valueOf(booking.to.lat));
        data.addProperty("toLong", String.valueOf(booking.to.lng));
        data.addProperty("date", booking.date);
        data.addProperty("from", booking.from.name);
        data.addProperty("to", booking.to.name);
        data.addProperty("distance", booking.distance);
        data.addProperty("cost", booking.costPromo);
        data.addProperty("couponId", booking.couponId);
        data.addProperty("paymentMethod", booking.paymentMethod);
        if (booking.type.equals("C")) {
            State.Customer receiver = state.customer(booking.receiverId);
            JsonObject courier = new JsonObject();
            courier.addProperty("fromName", customer.fullName);
            courier.addProperty("fromPhone", customer.phoneNumber);
            courier.addProperty("toName", receiver.fullName);
            courier.addProperty("toPhone", receiver.phoneNumber);
            courier.addProperty("itemToDeliver", booking.item);
            courier.addProperty("fee", booking.serviceCharge);
            data.add("courierData", courier);
        }
        if (booking.type.equals("F")) {
            JsonObject fooding = new JsonObject();
            fooding.addProperty("foodingPaymentCost", booking.payment());
            fooding.addProperty("serviceCharge", booking.serviceCharge);
            fooding.addProperty("foodingCost", booking.costPromo);
            fooding.add("foods", foods(booking));
            data.add("foodingData", fooding);
        }
        if (booking.type.equals("S")) {
            JsonObject shopping = new JsonObject();
            shopping.addProperty("shoppingPaymentCost", booking.payment());
            shopping.addProperty("serviceCharge", booking.serviceCharge);
            shopping.addProperty("shoppingCost", booking.costPromo);
            shopping.add("goodlist", goods(booking));
            data.add("shoppingData", shopping);
        }
        return data;
    }

    static JsonArray foods(State.Booking booking) {
        JsonArray foods = new JsonArray();
        for (State.Item item : booking.items) {
            JsonObject food = new JsonObject();
            food.addProperty("item_id", item.itemId);
            food.addProperty("food_name", item.name);
            food.addProperty("food_cost", item.price);
            food.addProperty("quantity", item.quantity);
            food.addProperty("food_image", item.image);
            foods.add(food);
        }
        return foods;
    }

    static JsonArray goods(State.Booking booking) {
        JsonArray goods = new JsonArray();
        for (State.Item item : booking.items) {
            JsonObject good = new JsonObject();
            good.addProperty("item_id", item.itemId);
            good.addProperty("name", item.name);
            good.addProperty("price", item.price * item.quantity);
            goods.add(good);
        }
        return goods;
    }
}
