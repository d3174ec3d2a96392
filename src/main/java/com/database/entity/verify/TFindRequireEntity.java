package com.database.entity.verify;

/**
 * Reply of mms/project: the verify code sent to the phone.
 */
public class TFindRequireEntity {
    private String verify;

    public String getVerify() {
        return verify;
    }
}
