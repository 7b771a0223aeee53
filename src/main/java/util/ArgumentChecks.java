package util;

import android.app.Activity;

/**
 * Small checks and helpers shared by the screens.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    /**
     * Throws NullPointerException when the screen has no activity.
     */
    public static void checkActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * (a - b) * t + c: with b = c this is the point at t between b and a.
     */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
