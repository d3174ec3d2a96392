package com.lorvelia.api.entity.project;

/**
 * Reply of the supervisor reservation calls.
 */
public class TSupervisorEntity {
    private String status;

    /**
     * Throws NumberFormatException when the server's status is not a number.
     */
    public int getStatus() {
        return Integer.parseInt(status);
    }
}
