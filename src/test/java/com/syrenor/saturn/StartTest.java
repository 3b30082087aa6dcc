package com.syrenor.saturn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;
import android.view.View;

import com.weibo.saturn.framework.widget.AppBottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users would here: the stand-in server, the Application from the manifest and its launcher
 * activity; follows the splash to the main screen, prints what each tab shows and saves a screenshot of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void startLandsOnTheMainScreenWithTheServersChannelsAndFeed() throws Exception {
        StandInNetwork.start();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Activity main = controller.get();
        idle(1000);
        assertEquals("com.weibo.saturn.page.MainContainerActivity", main.getClass().getName());

        AppBottomNavigationBar bar = (AppBottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar);
        List<String> home = null;
        for (int tab = 0; tab < bar.getChildCount(); tab++) {
            View item = bar.getChildAt(tab);
            if (tab > 0) {
                item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
                idle(1000);
            }
            View screen = main.getWindow().getDecorView();
            List<String> texts = SignedIn.shownTexts(screen);
            System.out.println(((TextView) item.findViewById(R.id.bottom_item_text)).getText() + ": " + texts);
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start-tab-" + tab + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (home == null) {
                home = texts;
            }
        }
        controller.pause().stop().destroy();
        assertTrue(home.toString(), home.containsAll(Arrays.asList("推荐", "搞笑", "美食", "城市夜景延时摄影")));
    }
}
