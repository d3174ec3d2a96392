package com.database.entity.verify;

/**
 * Reply status of the payment and supervisor requests.
 */
public class TStateEntity {
    private int status;

    public int getStatus() {
        return status;
    }
}
