/*
 * Contract for fetching one stored entity by a string key.
 */
package com.lorvelia.steward.db;

public interface IdLookup<T> {
    T findById(String id);
}
