/*
 * Declares a diary store: an upload queue, a persisted cache, removal and listener registration.
 * The screens call it through short default aliases. The queue and listener lists are interface
 * fields, so every implementation and instance shares the same two lists.
 */
package com.lorvelia.steward.core;

import java.util.ArrayList;
import java.util.List;

public interface DiaryDataStore<T,K> {
    /**
     * Interface fields are implicitly public static final: one raw, never-null list for the whole
     * process.
     */
    public static List pendingDiaries = new ArrayList();
    public static List listeners = new ArrayList();

    public void submitDiary(T diaryJson);

    List<T> getPendingDiaries();

    List<T> getCachedDiaries();

    public void addListener(K listener);

    void removeDiary(T diaryJson);

    void saveDiary(T diaryJson);

    /**
     * The names the screens call these by.
     */
    default void addDiary(T diaryJson) {
        // DiaryUploadManager's saveDiary calls its own addDiary override, so this default is not
        // used there; an implementation whose saveDiary relied on this default would recurse.
        saveDiary(diaryJson);
    }

    default void upload(T diaryJson) {
        submitDiary(diaryJson);
    }

    default void delete(T diaryJson) {
        removeDiary(diaryJson);
    }

    default List<T> getAll() {
        return getCachedDiaries();
    }

    default List<T> getPending() {
        return getPendingDiaries();
    }

    /**
     * Queues a diary for upload without sending it yet.
     */
    default void addPending(T diaryJson) {
        // Bypasses saveDiary, so the diary is neither cached nor sent until something starts an
        // upload.
        pendingDiaries.add(diaryJson);
    }

}
