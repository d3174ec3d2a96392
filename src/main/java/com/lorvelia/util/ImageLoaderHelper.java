package com.lorvelia.util;

/**
 * The old screens' image loader under the name the coupon screens use.
 */
public class ImageLoaderHelper extends ImageLoaderUtil {
}
