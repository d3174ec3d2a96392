package com.lorvelia.t_base_app.channel.handler

/**
 * The SDK keys the Flutter side sends with its app-init call, one map a SDK, e.g.
 * {"umengKey": {"androidKey": "..."}}.
 */
class SDKKeys(val umengKey: SDKKey?) {
    companion object {
        /** The keys in a call's arguments; null when the arguments are not a map. */
        fun fromMap(arguments: Any?): SDKKeys? {
            val map = arguments as? Map<*, *> ?: return null
            return SDKKeys(SDKKey.fromMap(map["umengKey"]))
        }
    }
}

/**
 * One SDK's app key on Android.
 */
class SDKKey(val androidKey: String?) {
    companion object {
        fun fromMap(value: Any?): SDKKey? {
            val map = value as? Map<*, *> ?: return null
            return SDKKey(map["androidKey"] as? String)
        }
    }
}
