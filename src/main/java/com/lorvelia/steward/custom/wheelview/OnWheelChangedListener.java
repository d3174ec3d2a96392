package com.lorvelia.steward.custom.wheelview;

/**
 * Hears the current item of a WheelView change, with the old and the new index.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
