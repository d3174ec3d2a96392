/*
 * Flutter method-channel handler that reads SDK keys from the call arguments, initializes Umeng
 * with the app's channel name when an Android key exists, then replies success.
 */
package com.lorvelia.t_base_app.channel.handler

import android.content.Context
import android.util.Log
import com.lorvelia.t_base_app.channel.BaseChannelHandler
import com.umeng.commonsdk.UMConfigure
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppInitHandler : BaseChannelHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result, context: Context) {
        val keys = SDKKeys.fromMap(call.arguments)
        initUmeng(context, keys?.umengKey)
        // Replies with a null success even when initialization was skipped.
        result.success(null)
    }

    private fun initUmeng(context: Context, key: SDKKey?) {
        Log.e("UM", "---------------------key:${key?.androidKey}")
        // Skipped when the keys, the Umeng entry or its Android key is null.
        if (key?.androidKey != null) {
            val channelName = GetNativeInfoHandler.getChannelName(context)
            UMConfigure.setLogEnabled(true)
            UMConfigure.init(
                context,
                key.androidKey,
                channelName,
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
        }

    }
}
