// Stand-in for JPush Android's TagAliasCallback (served by no registry): the answer to
// JPushInterface.setAliasAndTags (code 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
