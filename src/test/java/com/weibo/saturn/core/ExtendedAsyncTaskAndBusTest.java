package com.weibo.saturn.core;

import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExtendedAsyncTaskAndBusTest {

    private final List<String> steps = new ArrayList<>();
    private final CountDownLatch background = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    private class Task extends ExtendedAsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            steps.add("pre:" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        protected String doInBackground(String... params) {
            steps.add("background:" + (Looper.myLooper() == Looper.getMainLooper()));
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            background.countDown();
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            steps.add("post:" + result + ":" + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    @Test
    public void stepsRunInOrderAndResultArrivesOnMainThread() throws Exception {
        Task task = new Task();
        ThreadPoolManager.getInstance().execute(task);
        release.countDown();
        assertTrue(background.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("pre:true", "background:false", "post:done:true"), steps);
    }

    @Test
    public void cancelledTaskDeliversNothing() throws Exception {
        Task task = new Task();
        ThreadPoolManager.getInstance().execute(task);
        while (steps.size() < 2) {
            Thread.sleep(10);
        }
        task.cancel(false);
        release.countDown();
        assertTrue(background.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("pre:true", "background:false"), steps);
    }

    public static class Subscriber {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            received.add(event + ":" + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    @Test
    public void busDeliversOnMainThreadUntilUnregistered() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getInstance().register(subscriber);
        Thread poster = new Thread(() -> EventBus.getInstance().post("from worker"));
        poster.start();
        poster.join();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("from worker:true"), subscriber.received);
        EventBus.getInstance().unregister(subscriber);
        EventBus.getInstance().post("late");
        ShadowLooper.idleMainLooper();
        assertEquals(1, subscriber.received.size());
    }
}
