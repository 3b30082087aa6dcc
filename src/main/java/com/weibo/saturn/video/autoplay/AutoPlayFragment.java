/*
 * Ties video playback to an activity's lifecycle through a fragment added by tag with no
 * container, so it has no view of its own. Lifecycle callbacks forward to the VideoPlayManager
 * singleton: pause and resume in onPause and onResume, and the static background and close calls
 * in onStop and onDestroy. play() compares the manager's current object id and container with the
 * request to choose between resuming, moving the running video to a new container, or starting
 * afresh. The nested builder replaces any fragment it finds under the class-name tag before adding
 * a new one.
 */
package com.weibo.saturn.video.autoplay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.listener.VideoPlayCallback;
import com.weibo.saturn.video.listener.VideoStateListener;
import com.weibo.saturn.video.model.MediaDataObject;

public class AutoPlayFragment extends Fragment {

    private VideoPlayCallback autoPlayController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayManager.getInstance().pause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoPlayController == null) {
            autoPlayController = new DefaultAutoPlayController();
        }
        VideoPlayManager.getInstance().resume(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // getActivity() is still set in onStop and onDestroy because detaching comes after them,
        // so the static manager calls receive the host activity.
        VideoPlayManager.backgroundIfSameActivity(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayManager.closeIfSameActivity(getActivity());
    }


    public void play(MediaDataObject mediaDataObject, FrameLayout flContainer,
                     VideoCardListener videoCardListener, boolean forceReset,
                     VideoPlayManager.PlayType playType, VideoStateListener videoListController, boolean onlyLandscape, boolean isShowBack) {
        // resetAutoStop runs before every branch below. mediaDataObject must be non-null because
        // its objectId is read directly; TextUtils.equals treats two nulls as equal.
        VideoPlayManager.getInstance().resetAutoStop();
        boolean sameObjectId = TextUtils.equals(VideoPlayManager.getInstance().getMediaObjectId(), mediaDataObject.objectId);
        Logger.d("videotest", "manger oid:" + VideoPlayManager.getInstance().getMediaObjectId());
        Logger.d("videotest", "media_ oid:" + mediaDataObject.objectId);

        // Example: the manager holds object A in container C. A request for A in C only resumes. A
        // request for A in container D while A is still playing re-attaches it to D without
        // restarting. Anything else, such as object B or A no longer playing, goes to a fresh play
        // that honours forceReset.
        if (sameObjectId && VideoPlayManager.getInstance().getVideoContainer() == flContainer) {
            Logger.d("videotest", "oid container not change  VideoPlayManager.getInstance().resume()");
            VideoPlayManager.getInstance().resume(false);
        } else if (sameObjectId && VideoPlayManager.getInstance().isMediaPlaying()) {
            Logger.d("videotest", "continuePlay");

            // The re-attach looks up the app's current activity rather than this fragment's host.
            VideoPlayManager.getInstance().attachToContainer(flContainer, AppUtils.getCurrentActivity(), videoCardListener,
                    playType, videoListController, "", onlyLandscape, isShowBack);

        } else {
            Logger.d("videotest", "newPlay");
            VideoPlayManager.getInstance().play(mediaDataObject, flContainer, videoCardListener, forceReset, playType,
                    videoListController, onlyLandscape, isShowBack);
        }
    }

    public void setAutoPlayController(VideoPlayCallback autoPlayController) {
        this.autoPlayController = autoPlayController;
    }

    public static class AutoPlayFragmentBuilder {
        private AppCompatActivity activity;

        public AutoPlayFragmentBuilder(AppCompatActivity activity) {
            this.activity = activity;
        }



        public AutoPlayFragment show() {
            FragmentManager fm = activity.getSupportFragmentManager();
            return showIn(fm);
        }

        public AutoPlayFragment showIn(FragmentManager fm) {
            AutoPlayFragment oldFragment = (AutoPlayFragment) fm.findFragmentByTag(AutoPlayFragment.class.getName());
            if (oldFragment != null) {
                // Removal is committed and then executed at once, so the old instance is gone
                // before the new one is added under the same tag.
                fm.beginTransaction().remove(oldFragment).commit();
                fm.executePendingTransactions();
            }

            AutoPlayFragment fragment = new AutoPlayFragment();
            // set default controller
            fragment.setAutoPlayController(new DefaultAutoPlayController());
            // The add is only scheduled, so the returned fragment may not be attached yet;
            // commitAllowingStateLoss keeps it from throwing if the activity's state was already
            // saved.
            fm.beginTransaction().add(fragment, AutoPlayFragment.class.getName()).commitAllowingStateLoss();
            return fragment;
        }
    }

}
