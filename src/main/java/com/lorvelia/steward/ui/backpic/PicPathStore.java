/*
 * Holds a process-wide, mutable list of path strings in a static field.
 */
package com.lorvelia.steward.ui.backpic;

import java.util.ArrayList;

public class PicPathStore {

    public static ArrayList<String> paths = new ArrayList<>();
}
