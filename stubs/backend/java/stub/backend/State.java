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
import java.util.ArrayList;
import java.util.List;

public final class State {

    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public App app;
    public List<Driver> drivers = new ArrayList<>();

    public static final class App {
        public String version;
        public String downloadUrl;
        public long foodCostLimit;
        public int userCountdown;
        public int riderCountdown;
        public int userWait;
        public int riderWait;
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
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/backend/data/seed.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, State.class);
        }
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
