// Stand-in for cn.jpush.android.api.TagAliasCallback (JPush Android client, not served): the result callback of
// JPushInterface.setAliasAndTags, implemented by HomeActivity and UserFragment.
package cn.jpush.android.api;

import java.util.Set;

/**
 * 设置别名和标签的结果回调
 *
 * @see JPushInterface#setAliasAndTags
 */
public interface TagAliasCallback {

    /**
     * @param responseCode 0 表示成功
     * @param alias        设置的别名
     * @param tags         设置的标签
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
