/* Stand-in: Umeng's record of the platforms signed in to (kept for this process only). */
package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {
    static final Set<SHARE_MEDIA> AUTHENTICATED = EnumSet.noneOf(SHARE_MEDIA.class);

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        synchronized (AUTHENTICATED) {
            return AUTHENTICATED.contains(platform);
        }
    }

    /** Called by the stand-in service when a sign-in completes. */
    public static void setAuthenticated(SHARE_MEDIA platform) {
        synchronized (AUTHENTICATED) {
            AUTHENTICATED.add(platform);
        }
    }
}
