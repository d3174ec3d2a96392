/*
 * Remembers one list scroll position per tab, created on the first save; restoring a tab that was
 * never saved scrolls to the top. Tab indices must be below the count given at construction.
 */
package com.lorvelia.steward.core;

import android.widget.ListView;

public class ListScrollStates {

	private ListViewPosition[] holders;

	public ListScrollStates(int nTab) {
		holders = new ListViewPosition[nTab];
	}

	public void saveScroll(ListView v, int tab) {
		ListViewPosition p = holders[tab];
		if (p == null) {
			p = new ListViewPosition();
			holders[tab]= p;
		}
		p.save(v);
	}

	public void restoreScroll(ListView v, int tab) {
		ListViewPosition p = holders[tab];
		if (p== null) {
			v.setSelection(0);
		} else {
			p.restore(v);
		}
	}
}
