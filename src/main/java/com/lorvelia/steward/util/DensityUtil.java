/*
 * Every dp converter delegates to dpToPx and every screen getter to getScreenSize, so a change to
 * either reaches all of its aliases.
 */
package com.lorvelia.steward.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen size and dp conversion. The screen maps hold the width under "w" and the height under
 * "h", in pixels. The dp converters differ only in name.
 */
public class DensityUtil {

    public static int dpToPx(int dp, Resources resources) {
        // applyDimension multiplies dp by the display density and the cast truncates: 10 dp at
        // density 1.5 gives 15 px, while 3 dp gives 4.5, cut to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    public static int dip2px(int dp, Resources resources) {
        return dpToPx(dp, resources);
    }

    public static int dipToPx(int dp, Resources resources) {
        return dpToPx(dp, resources);
    }

    public static int dp2px(int dp, Resources resources) {
        return dpToPx(dp, resources);
    }

    public static Map<String, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A new map is built on each call, holding the pixel sizes for the current orientation.
        Map<String, Integer> size = new HashMap<String, Integer>();
        size.put("w", metrics.widthPixels);
        size.put("h", metrics.heightPixels);
        return size;
    }

    public static Map<String, Integer> getScreenInfo(Context context) {
        return getScreenSize(context);
    }

    /**
     * Returns the whole map, not a single width; read the width with get("w").
     */
    public static Map<String, Integer> getScreenWidth(Context context) {
        return getScreenSize(context);
    }

    public static Map<String, Integer> getImageSizes(Context context) {
        return getScreenSize(context);
    }
}
