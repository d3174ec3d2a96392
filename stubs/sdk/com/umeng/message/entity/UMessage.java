/* Stand-in: a Umeng push message; extra holds the key/value pairs sent with it. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
