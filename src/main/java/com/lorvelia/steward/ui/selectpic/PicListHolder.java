/*
 * Two shared static lists of LocalFile, one for previewed and one for selected pictures, which the
 * preview screen reads and edits in place rather than receiving them through an Intent.
 */
package com.lorvelia.steward.ui.selectpic;

import com.lorvelia.steward.entity.LocalFile;

import java.util.ArrayList;
import java.util.List;

public class PicListHolder {
	public static List<LocalFile> previewList = new ArrayList<LocalFile>();
	public static List<LocalFile> selectedList = new ArrayList<LocalFile>();

}
