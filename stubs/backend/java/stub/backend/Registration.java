// Stand-in for the app's backend: online registration of new drivers at
// api.example/api/rider/register-online/. The verification code goes to State.sms, and is
// printed, since no SMS gateway exists here.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

final class Registration {

    private static final String HOST = "api.example/api/rider/register-online/";
    static final String[] DOCUMENTS = {"identityCard", "registrationCertificate", "numberPlate", "driverLicense"};

    private final State state;
    private final Random random = new Random();

    Registration(State state) {
        this.state = state;
    }

    void register(Map<String, Function<Api.Request, Object>> routes) {
        routes.put("POST " + HOST + "requestCode", this::requestCode);
        routes.put("POST " + HOST + "verify-phone", this::verifyPhone);
        routes.put("POST " + HOST + "query-registration-status", this::status);
        routes.put("POST " + HOST + "registerNew", this::registerNew);
        routes.put("PUT " + HOST + "changeImage", this::changeImage);
        routes.put("GET " + HOST + "terms", this::terms);
        routes.put("PUT " + HOST + "complete", this::complete);
        routes.put("GET api.example/images", this::image);
    }

    private static JsonObject answer(boolean error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return answer;
    }

    /** errorCode: 0 the code was sent, 1 the number is already active, 2 the number is wrong. */
    private Object requestCode(Api.Request request) {
        String phone = request.field("phone_number");
        JsonObject answer = new JsonObject();
        State.Rider rider = state.rider(phone);
        if (!phone.matches("\\+84[1-9][0-9]{8}")) {
            answer.addProperty("errorCode", 2);
        } else if (rider != null && rider.status.equals("active")) {
            answer.addProperty("errorCode", 1);
        } else {
            if (rider == null) {
                rider = new State.Rider();
                rider.phoneNumber = phone;
                rider.status = "none";
                rider.token = "";
                state.riders.add(rider);
            }
            rider.code = String.format("%04d", random.nextInt(10000));
            rider.verified = false;
            state.sms.add(phone + ": " + rider.code);
            System.out.println("sms to " + phone + ": your verification code is " + rider.code);
            answer.addProperty("errorCode", 0);
        }
        return answer.toString();
    }

    private Object verifyPhone(Api.Request request) {
        State.Rider rider = state.rider(request.field("phoneNumber"));
        boolean right = rider != null && rider.code != null && rider.code.equals(request.field("codeVerify"));
        if (right) {
            rider.verified = true;
        }
        return answer(!right).toString();
    }

    private static JsonObject images(String[] sides, String url) {
        JsonObject images = new JsonObject();
        images.addProperty("front", sides != null && sides[0] != null ? url + "-front.jpg" : "");
        images.addProperty("back", sides != null && sides[1] != null ? url + "-back.jpg" : "");
        return images;
    }

    /** Where the app is in the registration of a verified number, with the images already stored. */
    private Object status(Api.Request request) {
        State.Rider rider = state.rider(request.field("phoneNumber"));
        if (rider == null || !rider.verified) {
            return answer(true).toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("registrationStatus", rider.status);
        data.addProperty("token", rider.token);
        String url = "https://api.example/images/" + rider.token + "/";
        String[] avatar = rider.images.get("avatar");
        data.addProperty("avatar", avatar != null ? url + "avatar-front.jpg" : "");
        for (String document : DOCUMENTS) {
            data.add(document, images(rider.images.get(document), url + document));
        }
        JsonArray provinces = new JsonArray();
        for (State.Province province : state.provinces) {
            JsonObject item = new JsonObject();
            item.addProperty("provinceId", province.provinceId);
            item.addProperty("provinceName", province.provinceName);
            provinces.add(item);
        }
        data.add("provinceArray", provinces);
        JsonObject answer = answer(false);
        answer.add("data", data);
        return answer.toString();
    }

    private Object registerNew(Api.Request request) {
        JsonObject body = request.json();
        State.Rider rider = state.rider(request.field("phoneNumber"));
        if (rider == null || !rider.verified || !rider.status.equals("none")) {
            return answer(true).toString();
        }
        rider.fullname = request.field("fullname");
        rider.birthDay = request.field("birthDay");
        rider.email = request.field("email");
        rider.identityCard = request.field("identityCard");
        rider.bikeType = request.field("bikeType");
        rider.bikeNumber = request.field("bikeNumber");
        rider.provinceId = body.get("provinceId").getAsInt();
        rider.referralCode = request.field("referralCode");
        rider.status = "new";
        rider.token = "rg-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        JsonObject data = new JsonObject();
        data.addProperty("token", rider.token);
        JsonObject answer = answer(false);
        answer.add("data", data);
        return answer.toString();
    }

    /** Stores the sides sent of one image type, and answers the URLs they are served at. */
    private Object changeImage(Api.Request request) {
        State.Rider rider = state.riderByToken(request.field("token"));
        String type = request.field("type");
        if (rider == null || !rider.status.equals("new")) {
            return answer(true).toString();
        }
        String[] sides = rider.images.computeIfAbsent(type, t -> new String[2]);
        String front = request.field("front");
        String back = request.field("back");
        if (!front.isEmpty()) {
            sides[0] = front;
        }
        if (!back.isEmpty()) {
            sides[1] = back;
        }
        JsonObject answer = answer(false);
        JsonObject urls = images(sides, "https://api.example/images/" + rider.token + "/" + type);
        answer.add("front", urls.get("front"));
        answer.add("back", urls.get("back"));
        return answer.toString();
    }

    /** A stored image: /images/<token>/<type>-<front or back>.jpg */
    private Object image(Api.Request request) {
        String[] parts = request.path.split("/");
        State.Rider rider = parts.length == 4 ? state.riderByToken(parts[2]) : null;
        String name = parts.length == 4 ? parts[3].replace(".jpg", "") : "";
        int dash = name.lastIndexOf('-');
        String[] sides = rider != null && dash > 0 ? rider.images.get(name.substring(0, dash)) : null;
        String side = sides == null ? null : name.endsWith("-front") ? sides[0] : sides[1];
        return side == null ? null : Base64.getMimeDecoder().decode(side);
    }

    private Object terms(Api.Request request) {
        if (state.riderByToken(request.query.get("token")) == null) {
            return answer(true).toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("terms", state.terms);
        JsonObject answer = answer(false);
        answer.add("data", data);
        return answer.toString();
    }

    /** The registration goes to the backend's review once every image is there: the rider waits. */
    private Object complete(Api.Request request) {
        State.Rider rider = state.riderByToken(request.field("token"));
        boolean done = rider != null && rider.phoneNumber.equals(request.field("phoneNumber")) && rider.images.containsKey("avatar");
        for (String document : DOCUMENTS) {
            String[] sides = rider != null ? rider.images.get(document) : null;
            done &= sides != null && sides[0] != null && sides[1] != null;
        }
        if (done) {
            rider.status = "wait";
        }
        return answer(!done).toString();
    }
}
