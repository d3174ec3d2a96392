package com.lorvelia.steward.ui.guide;

/**
 * One page of the style pager: position is the drawable the page shows.
 */
public class SelectorItem {
    public int position;
}
