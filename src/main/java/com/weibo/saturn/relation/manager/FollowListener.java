/*
 * Receives the results of follow and unfollow requests; follow tells which one ran.
 */
package com.weibo.saturn.relation.manager;

public interface FollowListener {

    public void onSuccess(boolean follow);

    public void onError(boolean follow, Exception e);
}
