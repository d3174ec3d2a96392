package com.lorvelia.steward.core;

/**
 * The input rule of a price in yuan: the DecimalInputFilter rule of at most 8 integer digits,
 * leading zeros not counted, and at most 2 decimals.
 */
public class PriceInputFilter extends DecimalInputFilter {
}
