/*
 * Declares a follow View interface and a Presenter interface, both without methods.
 */
package com.weibo.saturn.relation.contract;

public interface FollowContract {

    interface View {

    }

    interface Presenter {

    }

}
