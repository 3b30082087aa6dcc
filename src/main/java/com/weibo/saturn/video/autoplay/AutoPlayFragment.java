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
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void p() {
        super.p();
        VideoPlayManager.getInstance().pause2(true);
    }

    @Override
    public void o() {
        super.o();
        if (autoPlayController == null) {
            autoPlayController = new DefaultAutoPlayController();
        }
        VideoPlayManager.getInstance().resume(true);
    }

    @Override
    public void q() {
        super.q();
        VideoPlayManager.backgroundIfSameActivity(e());

    }

    @Override
    public void s() {
        super.s();
        VideoPlayManager.closeIfSameActivity(e());
    }


    public void play(MediaDataObject mediaDataObject, FrameLayout flContainer,
                     VideoCardListener videoCardListener, boolean forceReset,
                     VideoPlayManager.PlayType playType, VideoStateListener videoListController, boolean onlyLandscape, boolean isShowBack) {
        VideoPlayManager.getInstance().resetAutoStop();
        boolean sameObjectId = TextUtils.equals(VideoPlayManager.getInstance().getMediaObjectId(), mediaDataObject.objectId);
        Logger.d("videotest", "manger oid:" + VideoPlayManager.getInstance().getMediaObjectId());
        Logger.d("videotest", "media_ oid:" + mediaDataObject.objectId);

        if (sameObjectId && VideoPlayManager.getInstance().getVideoContainer() == flContainer) {
            Logger.d("videotest", "oid container not change  VideoPlayManager.getInstance().resume()");
            VideoPlayManager.getInstance().resume(false);
        } else if (sameObjectId && VideoPlayManager.getInstance().isMediaPlaying()) {
            Logger.d("videotest", "continuePlay");

            VideoPlayManager.getInstance().attachToContainer(flContainer, AppUtils.getCurrentActivity(), videoCardListener,
                    playType, videoListController, "", onlyLandscape, isShowBack);

        } else {
            Logger.d("videotest", "newPlay");
            VideoPlayManager.getInstance().play(mediaDataObject, flContainer, videoCardListener, forceReset, playType,
                    videoListController, onlyLandscape, isShowBack);
        }
    }

    public void setAutoPlayController(VideoPlayCallback mAutoPlayController) {
        this.autoPlayController = mAutoPlayController;
    }

    public static class AutoPlayFragmentBuilder {
        private AppCompatActivity activity;

        public AutoPlayFragmentBuilder(AppCompatActivity activity) {
            this.activity = activity;
        }



        public AutoPlayFragment show() {
            FragmentManager fm = activity.e();
            return showIn(fm);
        }

        public AutoPlayFragment showIn(FragmentManager fm) {
            AutoPlayFragment oldFragment = (AutoPlayFragment) fm.a(AutoPlayFragment.class.getName());
            if (oldFragment != null) {
                fm.a().a(oldFragment).c();
                fm.b();
            }

            AutoPlayFragment prefs = new AutoPlayFragment();
            // set default controller
            prefs.setAutoPlayController(new DefaultAutoPlayController());
            fm.a().a(prefs, AutoPlayFragment.class.getName()).d();
            return prefs;
        }
    }

}
