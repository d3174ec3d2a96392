/*
 * Keeps one TEstimateCom in a static field that any code can read or replace.
 */
package com.lorvelia.steward.ui.projectmanager;

import com.lorvelia.api.entity.brackgroud.TEstimateCom;

public class EstimateHolder {
	public static TEstimateCom estimate;
}
