package vn.fenvivan.general.utils;

import java.util.Random;

public class Randomer {

    private static final Random random = new Random();

    /**
     * A value from min (included) to max (excluded).
     */
    public static double doubleInRange(double min, double max) {
        return min + random.nextDouble() * (max - min);
    }
}
