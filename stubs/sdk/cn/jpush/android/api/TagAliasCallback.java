/* Stand-in: JPush's callback for setting a device's alias and tags; code 0 means it was set. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
