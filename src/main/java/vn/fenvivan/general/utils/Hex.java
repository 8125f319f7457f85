package vn.fenvivan.general.utils;

import java.nio.charset.StandardCharsets;

public class Hex {

    /**
     * The text's UTF-8 bytes as lower-case hex digits, so that any text fits in a URL.
     */
    public static String encode(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
