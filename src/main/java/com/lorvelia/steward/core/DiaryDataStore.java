package com.lorvelia.steward.core;

import java.util.ArrayList;
import java.util.List;

public interface DiaryDataStore<T,K> {
    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * these same two lists.
     */
    public static List pendingDiaries = new ArrayList();
    public static List listeners = new ArrayList();

    public void submitDiary(T diaryJson);

    List<T> getPendingDiaries();

    List<T> getCachedDiaries();

    public void addListener(K listener);

    void removeDiary(T diaryJson);

    void saveDiary(T diaryJson);

}
