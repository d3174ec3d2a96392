package com.lorvelia.steward.util.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What RequestSender sends: the address under "url", "post" under "post" for a POST, and the form
 * fields.
 */
public class RequestParams {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
