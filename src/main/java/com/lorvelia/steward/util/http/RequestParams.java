package com.lorvelia.steward.util.http;

import com.lorvelia.steward.entity.bean.FileItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What HttpRequester sends: the address under "url", the method under "requestype" ("get" or
 * "post"), and the form fields and files of the request.
 */
public class RequestParams {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, FileItem> files = new LinkedHashMap<String, FileItem>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, FileItem file) {
        putFile(key, file);
    }

    public void putFile(String key, FileItem file) {
        files.put(key, file);
    }

    /**
     * The url and requestype entries too; HttpRequester leaves those two out of the form.
     */
    public Map<String, String> getFields() {
        return fields;
    }

    public Map<String, FileItem> getFiles() {
        return files;
    }
}
