/*
 * Contract for recording a used emoji and reading back the stored recent entries.
 */
package com.lorvelia.emoji.storage;

import com.lorvelia.emoji.model.Emoji;

import java.util.List;

public interface RecentStore {
    void addRecent(Emoji bEmj);

    List<String> getRecent();
}
