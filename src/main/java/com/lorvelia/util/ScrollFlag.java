package com.lorvelia.util;

/**
 * Whether the user has scrolled a coupon list since it was shown.
 */
public class ScrollFlag {

    public static boolean scrolled;

    public static void set(boolean value) {
        scrolled = value;
    }
}
