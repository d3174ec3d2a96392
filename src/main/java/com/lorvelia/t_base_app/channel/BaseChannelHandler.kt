package com.lorvelia.t_base_app.channel

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Answers one method of the channel the Flutter side calls the app through.
 */
interface BaseChannelHandler {
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result, context: Context)
}
