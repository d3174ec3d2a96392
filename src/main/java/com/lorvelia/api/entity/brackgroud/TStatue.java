package com.lorvelia.api.entity.brackgroud;

/**
 * Reply of the sign and estimate submissions; 1 means accepted.
 */
public class TStatue {
    private int statue;

    public int getStatue() {
        return statue;
    }
}
