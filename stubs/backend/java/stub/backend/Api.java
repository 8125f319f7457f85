// Stand-in for the app's backend: one handler per endpoint the app calls, each answering from the
// request and the state, in the JSON shape the app's classes read.
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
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
    private final Map<String, Function<Request, String>> routes = new HashMap<>();

    Api(State state) {
        this.state = state;
        routes.put("GET www.rides.example/app/version/android", this::version);
        routes.put("POST api.driverservice.example/api/rider/authentication/login", this::login);
        routes.put("GET www.backend.example/api/getdriverinfo.php", this::driverInfo);
        routes.put("GET www.backend.example/api/inboxdriver.php", this::inbox);
        routes.put("GET www.backend.example/api/logout.php", this::logout);
        routes.put("PUT api.rideapp.example/api/driver/updateInfo", this::updateStatus);
        routes.put("GET www.rideapp.example/api/updatelocation.php", this::updateLocation);
    }

    /** The answer, or null when no endpoint has that method, host and path. */
    String handle(Request request) {
        Function<Request, String> route = routes.get(request.method + " " + request.host + request.path);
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
        JsonObject inbox = new JsonObject();
        inbox.addProperty("value", "false");
        JsonObject answer = new JsonObject();
        answer.add("inboxdriver", inbox);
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
