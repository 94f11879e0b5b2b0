// A stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves.
// It declares the alias callback the app implements, so the app's code compiles and runs.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
