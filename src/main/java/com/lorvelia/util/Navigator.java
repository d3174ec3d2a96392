package com.lorvelia.util;

/**
 * The screen opener under the name the site-photo screen uses.
 */
public class Navigator extends ActivityNavigator {
}
