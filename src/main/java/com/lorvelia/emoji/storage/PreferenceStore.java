/*
 * Reads and writes one string under the key "emojicon" in the private preferences file of the same
 * name. loadRaw yields "" when nothing has been saved, and saveRaw writes synchronously with
 * commit.
 */
package com.lorvelia.emoji.storage;

import android.content.Context;
import android.content.SharedPreferences;


public class PreferenceStore {
    private Context context;

    public PreferenceStore(Context context){
        this.context = context;
    }

    public SharedPreferences getPrefs(){
        return context.getSharedPreferences("emojicon",Context.MODE_PRIVATE);
    }

    public String loadRaw(){
        return getPrefs().getString("emojicon","");
    }

    public void saveRaw(String loadRaw) {
        getPrefs().edit().putString("emojicon",loadRaw).commit();
    }
}
