/*
 * Empty VideoPlayCallback implementation that has no state or behaviour of its own.
 */
package com.weibo.saturn.video.autoplay;

import com.weibo.saturn.video.listener.VideoPlayCallback;

public class DefaultAutoPlayController implements VideoPlayCallback {


    public DefaultAutoPlayController() {

    }

}
