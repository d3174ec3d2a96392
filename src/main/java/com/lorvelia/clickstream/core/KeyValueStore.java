/*
 * String store contract with lookup, insert and clear-all operations.
 */
package com.lorvelia.clickstream.core;

public interface KeyValueStore {

    String get(String key);

    void clear();

    void put(String key, String v);
}
