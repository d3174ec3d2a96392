/*
 * Keeps a most-recent-first list of used emoji in that single preference string, with entries
 * "fileName@text" joined by "#".
 */
package com.lorvelia.emoji.storage;

import android.content.Context;

import com.lorvelia.emoji.model.Emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;


public class PrefsRecentStore extends PreferenceStore implements RecentStore {

    public PrefsRecentStore(Context context) {
        super(context);
    }

    @Override
    public void addRecent(Emoji emj) {

        int maxSize = 7;
        StringBuilder builder = new StringBuilder();
        builder.append(emj.getFileName()).append("@").append(emj.getText());
        List<String> recents = getRecent();

        // Removing an equal entry first moves a reused emoji to the front rather than listing it
        // twice; e.g. stored "a@x#b@y" plus b saves "b@y#a@x".
        for(int i=0;i<recents.size();i++){
            if(recents.get(i).equals(builder.toString())){
                recents.remove(i);
                break;
            }
        }

        // At most 7 older entries follow the new one, so at most 8 entries are stored.
        maxSize = recents.size()>maxSize?maxSize:recents.size();

        for(int i=0;i<maxSize;i++){
            builder.append("#").append(recents.get(i));
        }

        saveRaw(builder.toString());
    }

    @Override
    public List<String> getRecent() {

        List<String> recents = new ArrayList<>();
        String raw = loadRaw();

        // StringTokenizer skips empty tokens, so the "" default yields an empty list.
        StringTokenizer tokern = new StringTokenizer(raw,"#");
        while (tokern.hasMoreTokens()){
            recents.add(tokern.nextToken());
        }
        return recents;
    }
}
