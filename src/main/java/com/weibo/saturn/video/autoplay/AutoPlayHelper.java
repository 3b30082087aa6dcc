/*
 * Static entry points that play a video inside whichever activity is current. They find or add
 * that activity's AutoPlayFragment by its class-name tag and delegate play to it. The class also
 * supplies a video cache directory under the app's external cache.
 */
package com.weibo.saturn.video.autoplay;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.listener.VideoStateListener;
import com.weibo.saturn.video.model.MediaDataObject;

import java.io.File;

@SuppressLint("NewApi")
public class AutoPlayHelper {
    private static final String TAG = AutoPlayHelper.class.getSimpleName();


    /**
     *  externalcache dir
     */
    public static String getVideoCacheDir() {
        // mkdirs does no harm when the folder already exists, and its result is not checked, so
        // the path string is returned either way and always ends with a slash.
        String videoPath = ApolloApplication.getContext().getExternalCacheDir() + "/video/";
        File file = new File(videoPath);
        file.mkdirs();
        return videoPath;
    }

    public static void play(MediaDataObject mediaDataObject, FrameLayout flContainer,
                            VideoCardListener videoCardListener, boolean forceReset, VideoPlayManager.PlayType playType,
                            VideoStateListener videoListController, boolean isShowBack) {
        // Same as playInCurrentActivity, with onlyLandscape fixed to false.
        playInCurrentActivity(mediaDataObject, flContainer, videoCardListener, forceReset, playType,
                videoListController, false, isShowBack);
    }


    public static void playInCurrentActivity(MediaDataObject mediaDataObject, FrameLayout flContainer,
                                             VideoCardListener videoCardListener, boolean forceReset,
                                             VideoPlayManager.PlayType playType, VideoStateListener videoListController, boolean onlyLandscape, boolean isShowBack) {
        AppCompatActivity activity = AppUtils.getCurrentActivity();
        // With no current activity the request is dropped silently: no fragment is created and
        // nothing plays.
        if (activity != null) {
            AutoPlayFragment fragment = getOrCreateFragment(activity);
            fragment.play(mediaDataObject, flContainer, videoCardListener, forceReset, playType, videoListController, onlyLandscape, isShowBack);
        }
    }


    /**
     * 获取当前activity的AutoPlayFragment，不存在则创建一个新的
     */
    public static AutoPlayFragment getOrCreateFragment(AppCompatActivity activity) {
        AutoPlayFragment fragment = AutoPlayHelper.findFragment(activity);
        if (fragment == null) {
            // The builder's add is only scheduled, yet play can be called on the returned fragment
            // at once because play uses only the VideoPlayManager singleton.
            fragment = new AutoPlayFragment.AutoPlayFragmentBuilder(activity).show();
        }
        return fragment;
    }


    /**
     * 获取当前activity的AutoPlayFragment
     */
    public static AutoPlayFragment findFragment(AppCompatActivity activity) {
        AutoPlayFragment fragment = null;
        // Returns null for a null activity or when no fragment is registered under the tag.
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragment = (AutoPlayFragment) fragmentManager.findFragmentByTag(AutoPlayFragment.class.getName());
        }
        return fragment;
    }
}
