package com.lorvelia.t_base_app.channel.handler

import android.content.Context
import android.content.pm.PackageManager

/**
 * What the native side tells about the installed app.
 */
object GetNativeInfoHandler {

    /** The channel the app was built for: the manifest's UMENG_CHANNEL meta-data, "other" without it. */
    fun getChannelName(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: "other"
    }
}
