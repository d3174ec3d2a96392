/*
 * Holds the session token in one static field shared by every request built afterwards.
 */
package com.lorvelia.api.base;

public class TokenHolder {
    private static String token;

    public static void setToken(String token){
        TokenHolder.token=token;
    }
    public static String getToken(){
        // Returns an empty string when no token has been set.
        return token==null?"":token;
    }
}
