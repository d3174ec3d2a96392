package com.lorvelia.util;

/**
 * The screen size under the name the coupon screen uses: that of ApiUrls.
 */
public class ScreenConfig extends ApiUrls {
}
