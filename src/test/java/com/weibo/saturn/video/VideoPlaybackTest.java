package com.weibo.saturn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.video.autoplay.AutoPlayFragment;
import com.weibo.saturn.video.autoplay.AutoPlayHelper;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.wbfunction.model.WeiboGuestUser;
import com.weibo.saturn.wbfunction.utils.GuestUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A video plays through VideoPlayManager, MediaPlayerWrapper and the ijk stand-in (android.media.MediaPlayer, shadowed). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
    private static int plays;
    private final List<String> events = new ArrayList<>();
    private ShadowMediaPlayer.MediaInfo mediaInfo;
    private FrameLayout card;
    private MediaDataObject media;
    private VideoPlayManager manager;
    private StandInServer server;

    private final VideoCardListener listener = new VideoCardListener() {
        @Override
        public void onPlayedThreeSeconds() {
            events.add("3s");
        }

        @Override
        public void onPlayerReleased() {
            events.add("stop");
        }

        @Override
        public void onPlayComplete(boolean isCompletion) {
            events.add("complete");
        }
    };

    public static class Page extends BaseActivity {
    }

    @Before
    public void setUp() throws Exception {
        server = StandInNetwork.start();
        String url = "http://media.example/video/1.mp4?n=" + (++plays); // milestones fire once per URL
        mediaInfo = new ShadowMediaPlayer.MediaInfo(10000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), mediaInfo);
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        card = new FrameLayout(page);
        page.setContentView(card);
        media = new MediaDataObject();
        media.objectId = "1:obj" + plays;
        media.mp4SdUrl = url;
        media.name = "一只猫";
        manager = VideoPlayManager.getInstance();
    }

    @After
    public void tearDown() {
        manager.close();
    }

    private void startPlay() throws InterruptedException {
        Thread.sleep(300); // plays closer than 250 ms apart count as a double tap
        manager.play(media, card, listener, false, VideoPlayManager.PlayType.NORMAL, null, false, false);
        manager.player.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void playsPausesSeeksAndCompletes() throws Exception {
        startPlay();
        assertTrue(manager.isPlayerPlaying());
        assertEquals(View.GONE, card.getChildAt(card.getChildCount() - 1).getVisibility()); // loading view hidden

        idle(4000);
        assertEquals("[3s]", events.toString());
        manager.pause(false);
        assertFalse(manager.isPlayerPlaying());
        long pausedAt = manager.player.getCurrentPosition();
        idle(2000);
        assertEquals(pausedAt, manager.player.getCurrentPosition());

        manager.resume(false);
        SeekBar seekBar = (SeekBar) manager.player.mediaController.findViewById(R.id.mediacontroller_seekbar);
        SeekBar.OnSeekBarChangeListener seeking = shadowOf(seekBar).getOnSeekBarChangeListener();
        seeking.onStartTrackingTouch(seekBar);
        seekBar.setProgress(800);
        seeking.onStopTrackingTouch(seekBar);
        idle(0);
        assertTrue("a seek keeps the video playing", manager.isPlayerPlaying());
        assertTrue(manager.player.getCurrentPosition() >= 8000);

        idle(3000);
        assertEquals("[3s, stop, complete]", events.toString());
        assertNull(manager.player);
    }

    @Test
    public void stoppedPlayResumesWhereItStopped() throws Exception {
        startPlay();
        idle(4000);
        manager.close();
        assertNull(manager.player);
        assertFalse("close stops the player", VideoManager.getInstance().getMediaPlayer(card.getContext()).isPlaying());
        manager.attachToContainer(new FrameLayout(card.getContext()), (Activity) card.getContext(), listener,
                VideoPlayManager.PlayType.NORMAL, null, "", false, false); // nothing to move once closed

        startPlay();
        assertTrue(manager.isPlayerPlaying());
        long position = manager.player.getCurrentPosition();
        assertTrue("starts at " + position, position >= 4000 && position < 5000);
    }

    @Test
    public void aPauseWhilePreparingHoldsOnceReady() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.mp4SdUrl), new ShadowMediaPlayer.MediaInfo(10000, 500));
        startPlay();
        manager.player.getMediaPlayer().pause();
        idle(1000);
        assertFalse(manager.isPlayerPlaying());
    }

    @Test
    public void anActivityInsideAParentKeepsItsAutoPlayFragment() {
        Page child = Robolectric.buildActivity(Page.class).setup().get();
        shadowOf(child).setParent(Robolectric.buildActivity(Activity.class).setup().get());
        AutoPlayFragment fragment = AutoPlayHelper.getOrCreateFragment(child);
        idle(0);
        assertSame(fragment, AutoPlayHelper.getOrCreateFragment(child));
    }

    /** Another video that is stopped after 3 s before its first frame is shown; answers its objectid. */
    private String playUnstartedForThreeSeconds() throws InterruptedException {
        media = new MediaDataObject();
        media.objectId = "1:unstarted" + plays;
        media.mp4SdUrl = "http://media.example/video/2.mp4?n=" + plays;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.mp4SdUrl), new ShadowMediaPlayer.MediaInfo(10000, 0));
        startPlay();
        idle(3000);
        manager.close();
        return media.objectId;
    }

    @Test
    public void finishedPlayIsUploadedAsOneActlog() throws Exception {
        WeiboGuestUser guest = GuestUserManager.fetchGuestUser(BaseApplication.getSysCore());
        mediaInfo.scheduleInfoAtOffset(1, 3, 0); // first frame shown
        String mine = "\"objectid\":\"" + media.objectId + "\"";

        startPlay();
        Thread.sleep(50);
        idle(11000);
        String unstarted = "\"objectid\":\"" + playUnstartedForThreeSeconds() + "\"";
        String log = "";
        for (int i = 0; i < 250 && !log.contains(mine); i++) { // the batch flushes 15 s after its first log
            Thread.sleep(100);
            log = server.logs().toString();
        }

        assertEquals(log, 1, log.split(mine, -1).length - 1);
        assertFalse("a play stopped before its first frame is not logged: " + log, log.contains(unstarted));
        assertTrue(log, log.contains("{\"act\":\"actlog\",\"logs\":[{"));
        String entry = log.substring(log.lastIndexOf("{", log.indexOf(mine)), log.indexOf("}", log.indexOf(mine)));
        assertTrue(entry, entry.contains("\"act_code\":799") && entry.contains("\"playduration\":\"10000\"")
                && entry.contains("\"uid\":\"" + guest.uid + "\""));
    }
}
