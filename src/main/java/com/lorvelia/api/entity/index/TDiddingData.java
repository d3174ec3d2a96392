package com.lorvelia.api.entity.index;

/**
 * The biddingList block of the index reply. No caller reads it.
 */
public class TDiddingData {
}
