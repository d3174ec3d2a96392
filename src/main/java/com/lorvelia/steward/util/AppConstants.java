package com.lorvelia.steward.util;

/**
 * Layout constants. maxWidth is the distance the bottom pop-ups of the bill screens are moved
 * below the bottom edge; 0 keeps them flush with it.
 */
public class AppConstants {

    public static int maxWidth = 0;
}
