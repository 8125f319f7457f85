// Stand-in for the app's socket.io server at socket.rideapp.example:5555: a served socket.io
// server (netty-socketio) on 127.0.0.1, over TLS with the backend's certificate, that records the
// token each driver's app sends.
package stub.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;

final class SocketServer {

    final int port;
    private final SocketIOServer server;

    SocketServer(State state, InputStream keyStore, String password) throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        configuration.setKeyStore(keyStore);
        configuration.setKeyStorePassword(password);
        server = new SocketIOServer(configuration);
        server.addEventListener("createSocketToken", String.class, (client, data, ack) -> {
            String token = JsonParser.parseString(data).getAsJsonObject().get("token").getAsString();
            synchronized (state) {
                State.Driver driver = state.driverByToken(token);
                if (driver != null) {
                    driver.socketToken = token;
                }
            }
        });
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }
}
