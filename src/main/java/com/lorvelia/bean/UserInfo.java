package com.lorvelia.bean;

/**
 * The account of the signed-in user as the user-info reply gives it.
 */
public class UserInfo {

    private String userName;
    private String address;
    private String diaryCount;
    private String gongdiCount;

    public String getUserName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }

    public String getDiaryCount() {
        return diaryCount;
    }

    public String getGongdiCount() {
        return gongdiCount;
    }
}
