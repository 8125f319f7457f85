// Stand-in for the app's backend: what the driver looks back on (trip history, statistics,
// notifications, customers' feedback), the password, and feedback mails.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class History {

    private final State state;
    private final Api api;

    History(State state, Api api) {
        this.state = state;
        this.api = api;
    }

    void register(Map<String, Function<Api.Request, Object>> routes) {
        routes.put("GET www.rideapp.example/api/loadhistory_lm.php", this::history);
        routes.put("POST www.njs.booking.example/api/history/loadRiderHistory", this::riderHistory);
        routes.put("GET www.driver-stats.example/api/getStatisticsMonth_1.php", r -> statistics(r, Calendar.DAY_OF_MONTH));
        routes.put("GET www.driver-stats.example/api/getStatisticsYear.php", r -> statistics(r, Calendar.MONTH));
        routes.put("GET www.driver-stats.example/api/getStatistics.php", r -> statistics(r, Calendar.YEAR));
        routes.put("GET 203.0.113.10:3000/apiCount", this::count);
        routes.put("GET www.backend.example/api/loadnotify.php", this::notifications);
        routes.put("GET www.backend.example/api/loaddetailhistory.php", this::detail);
        routes.put("GET www.backend.example/api/loadfeedback.php", this::feedback);
        routes.put("PUT api.driverservice.example/api/driver/change/password", this::changePassword);
        routes.put("POST www.feedback-host.example/api/mail/feedback/user", this::mail);
        routes.put("POST www.feedback-host.example/api/mail/feedback/rider", this::mail);
        routes.put("GET www.backend.example/images", this::image);
    }

    /** The driver's trips, newest first, in pages of rc from page index 1. */
    private Object history(Api.Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        JsonArray rows = new JsonArray();
        if (driver != null) {
            List<State.Booking> trips = new ArrayList<>();
            for (State.Booking booking : state.bookings) {
                if (driver.driverId.equals(booking.driverId) && !booking.status.equals("new")) {
                    trips.add(booking);
                }
            }
            trips.sort((a, b) -> Long.compare(b.bookingTime, a.bookingTime));
            int size = Integer.parseInt(request.query.get("rc"));
            int from = (Integer.parseInt(request.query.get("index")) - 1) * size;
            for (int i = Math.max(0, from); i < Math.min(trips.size(), from + size); i++) {
                State.Booking booking = trips.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("trading_id", booking.id);
                row.addProperty("trading_date", booking.date);
                row.addProperty("trading_from", booking.from.name);
                row.addProperty("trading_to", booking.to.name);
                row.addProperty("trading_distance", String.valueOf(booking.distance));
                row.addProperty("trading_status", booking.status);
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("loadhistory", rows);
        return answer.toString();
    }

    private State.Booking ownBooking(State.Driver driver, String id) {
        State.Booking booking = state.booking(id == null ? "" : id);
        return driver != null && booking != null && driver.driverId.equals(booking.driverId) ? booking : null;
    }

    private Object riderHistory(Api.Request request) {
        State.Driver driver = state.driverByToken(request.field("token"));
        return api.inboxRoot(ownBooking(driver, request.field("trading_id"))).toString();
    }

    /** Income and counts per day of this month, month of this year, or year since startYear. */
    private Object statistics(Api.Request request, int unit) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        Calendar now = Calendar.getInstance();
        int first = unit == Calendar.YEAR ? Integer.parseInt(request.query.get("startYear")) : 1;
        int last = unit == Calendar.YEAR ? now.get(Calendar.YEAR) : unit == Calendar.MONTH ? 12 : now.getActualMaximum(Calendar.DAY_OF_MONTH);
        long[][] sums = new long[last - first + 1][4];
        for (State.Booking booking : state.bookings) {
            if (driver == null || !driver.driverId.equals(booking.driverId) || !booking.driverId.equals(request.query.get("id"))) {
                continue;
            }
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(booking.bookingTime);
            boolean inRange = unit == Calendar.YEAR
                    || at.get(Calendar.YEAR) == Integer.parseInt(request.query.get("year"))
                    && (unit == Calendar.MONTH || at.get(Calendar.MONTH) + 1 == Integer.parseInt(request.query.get("month")));
            int index = unit == Calendar.MONTH ? at.get(Calendar.MONTH) + 1 : at.get(unit);
            if (!inRange || index < first || index > last) {
                continue;
            }
            long[] sum = sums[index - first];
            if (booking.status.equals("success")) {
                sum[0] += booking.costPromo;
                sum[1]++;
            } else if (booking.status.equals("cancel")) {
                sum[2]++;
            }
            if (booking.skipped) {
                sum[3]++;
            }
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < sums.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("index", first + i);
            row.addProperty("income", sums[i][0]);
            row.addProperty("completed", sums[i][1]);
            row.addProperty("canceled", sums[i][2]);
            row.addProperty("skipped", sums[i][3]);
            data.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /** /apiCount/<token>/app_driver/app_history_trading/driver_id/<id>/trading_status/<status>: wait counts the skipped. */
    private Object count(Api.Request request) {
        String[] parts = request.path.split("/");
        State.Driver driver = parts.length == 9 ? state.driverByToken(parts[2]) : null;
        int count = 0;
        for (State.Booking booking : state.bookings) {
            if (driver != null && driver.driverId.equals(parts[6]) && driver.driverId.equals(booking.driverId)
                    && (parts[8].equals("wait") ? booking.skipped : booking.status.equals(parts[8]))) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    private Object notifications(Api.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_token", state.driverByToken(request.query.get("token")) == null);
        answer.add("loadnotify", State.GSON.toJsonTree(state.notifications));
        return answer.toString();
    }

    /** One trip in full (loaddetailhistory.php). */
    private Object detail(Api.Request request) {
        State.Booking booking = ownBooking(state.driverByToken(request.query.get("token")), request.query.get("id"));
        JsonObject answer = new JsonObject();
        if (booking == null) {
            answer.addProperty("error_token", true);
            return answer.toString();
        }
        State.Customer customer = state.customer(booking.userId);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", customer.userId);
        user.addProperty("full_name", customer.fullName);
        user.addProperty("rating", customer.rating);
        user.addProperty("avatar_image", customer.avatarImage);
        JsonObject trip = new JsonObject();
        trip.add("user", user);
        trip.addProperty("reasoncancel", booking.reasonCancel);
        trip.add("detailhistory" + Api.DETAILS.get(booking.type), api.detail(booking));
        trip.add("foodlist", CustomerSide.foods(booking));
        trip.add("shopping_items", CustomerSide.goods(booking));
        answer.add("loaddetailhistory", trip);
        return answer.toString();
    }

    private Object feedback(Api.Request request) {
        State.Driver driver = state.driverByToken(request.query.get("token"));
        JsonArray list = new JsonArray();
        for (State.Feedback feedback : state.feedback) {
            // The app leaves driverid empty: the token says whose feedback it is.
            String driverId = request.query.get("driverid");
            if (driver != null && feedback.driverId.equals(driver.driverId) && (driverId.isEmpty() || driverId.equals(driver.driverId))) {
                JsonObject row = new JsonObject();
                row.addProperty("from", feedback.from);
                row.addProperty("vote", feedback.vote);
                row.addProperty("valuevote", feedback.vote);
                row.addProperty("comment", feedback.comment);
                row.addProperty("time", feedback.time);
                list.add(row);
            }
        }
        JsonObject loadfeedback = new JsonObject();
        loadfeedback.add("listfeedback", list);
        JsonObject answer = new JsonObject();
        answer.add("loadfeedback", loadfeedback);
        return answer.toString();
    }

    /** The old password (MD5) must match; then the new one is stored. */
    private Object changePassword(Api.Request request) {
        State.Driver driver = state.driverByToken(request.field("token"));
        JsonObject answer = new JsonObject();
        boolean right = driver != null && driver.email.equals(request.field("email")) && driver.passwordMd5.equals(request.field("oldPassword"));
        if (right) {
            driver.passwordMd5 = request.field("newPassword");
        }
        answer.addProperty("error", !right);
        answer.addProperty("msg", right ? "Password changed" : "The old password is wrong");
        return answer.toString();
    }

    /** The notices' pictures, files of stubs/backend/data/images. */
    private Object image(Api.Request request) {
        File file = new File("stubs/backend/data/images", new File(request.path).getName());
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private Object mail(Api.Request request) {
        String token = request.field("token");
        String content = request.field("mail_content");
        boolean known = state.driverByToken(token) != null && !content.isEmpty();
        if (known) {
            state.mails.add(token + ": " + content);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", known);
        return answer.toString();
    }
}
