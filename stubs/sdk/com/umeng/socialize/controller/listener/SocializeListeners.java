/* Stand-in: the listeners of Umeng's social SDK. */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Map;

public class SocializeListeners {

    /** Told when a post starts and ends; status 200 means it was posted. */
    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }

    /** Told how a sign-in ended: completed with what the platform gave, or cancelled. */
    public interface UMAuthListener {
        void onComplete(Bundle values, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Told the signed-in user's details; status 200 means they came. */
    public interface UMDataListener {
        void onComplete(int status, Map<String, Object> info);
    }
}
