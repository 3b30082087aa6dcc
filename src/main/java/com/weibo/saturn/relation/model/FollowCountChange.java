/*
 * Declares an empty model class that holds no fields and has no behavior.
 */
package com.weibo.saturn.relation.model;

public class FollowCountChange {
}
