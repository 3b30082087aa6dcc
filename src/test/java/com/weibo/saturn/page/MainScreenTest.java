package com.weibo.saturn.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.framework.widget.AppBottomNavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.time.Duration;

/** The main screen: channel tabs with the first channel's feed, and the search tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StandInServer server;
    private MainContainerActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInNetwork.start();
        main = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static TextView shown(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private TextView shown(String text) {
        return shown(main.getWindow().getDecorView(), text);
    }

    @Test
    public void channelTabsShowTheFirstChannelAndATapSwitches() throws Exception {
        assertNotNull(shown("城市夜景延时摄影"));
        shown("搞笑").performClick();
        idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertNotNull(shown("办公室里的搞笑瞬间"));
    }

    @Test
    public void searchTabShowsHotWordsAndFindsVideos() throws Exception {
        AppBottomNavigationBar bar = (AppBottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar);
        bar.onItemSelect(bar.getChildAt(1));
        idle();
        assertNotNull(shown("猫咪"));
        main.findViewById(R.id.search_bar_no_focus).performClick();
        EditText input = (EditText) main.findViewById(R.id.search_input);
        input.setText("猫");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        StandInServer.Req search = server.requests().get(server.requests().size() - 1);
        for (StandInServer.Req r : server.requests()) {
            if (r.path.equals("video/search")) {
                search = r;
            }
        }
        assertEquals("100103type=64&q=猫", URLDecoder.decode(search.params.get("containerid"), "UTF-8"));
        assertNotNull(shown("相关视频"));
        assertNotNull(shown("猫咪第一次见到雪"));

        bar.onItemSelect(bar.getChildAt(0));
        idle();
        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed(); // the hidden search tab keeps its results; back on 首页 goes home
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
