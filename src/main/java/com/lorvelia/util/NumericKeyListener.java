package com.lorvelia.util;

/**
 * The steward numeric key listener under the name the old forms use.
 */
public class NumericKeyListener extends com.lorvelia.steward.ui.bill.NumericKeyListener {
}
