package com.database.entity.verify;

/**
 * Reply of mms/pay: the verify code and the two hint texts shown on the remit screen.
 */
public class TAgreeRemitEntity {
    private String verify;
    /**
     * The remit hint first, then the code hint.
     */
    private String[] message;

    public String getVerify() {
        return verify;
    }

    public String[] getMessage() {
        return message;
    }
}
