/*
 * Process-wide static lists of pictures and local pictures that screens share; nothing here clears
 * or bounds them.
 */
package com.lorvelia.steward.common;

import com.lorvelia.api.entity.locale.TLocalePic;
import com.lorvelia.api.entity.locale.TPic;

import java.util.ArrayList;
import java.util.List;

public class PicCache {
	public static List<TPic> pics = new ArrayList<TPic>();
	public static List<TLocalePic> localePics = new ArrayList<TLocalePic>();
}
