/*
 * Reconnects a Socket.IO socket and polls it in 100 ms steps until it connects or the time budget
 * runs out, reporting through ConnectionCallback on the calling thread.
 */
package vn.fenvivan.gxodriver.utils.app;

import io.socket.client.Socket;

public class SocketHelper {
    private static int waitTime;
    private final int sleepTime = 100;

    public SocketHelper() {
    }

    public static void connect(Socket socket, int assignedTime, ConnectionCallback callback) {
        socket.disconnect();
        socket.connect();
        // Blocks the caller: assignedTime 350 checks at 0, 100, 200 and 300 ms before onTimeOut,
        // while zero or less goes straight to onTimeOut.
        for (int i = 0; i < assignedTime; i += 100) {
            if (socket.connected()) {
                callback.onConnected();
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        callback.onTimeOut();
    }

    public interface ConnectionCallback {
        void onConnected();

        void onTimeOut();
    }
}
