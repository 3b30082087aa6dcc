package com.weibo.saturn.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.weibo.saturn.common.FragmentContainerActivity;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.core.router.RouteInitializer;
import com.weibo.saturn.core.router.RouteInterceptor;
import com.weibo.saturn.core.router.RouteManager;
import com.weibo.saturn.core.router.RoutePage;
import com.weibo.saturn.core.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    public static class PageActivity extends BaseActivity {
    }

    static final ArrayList<String> intercepted = new ArrayList<>();
    static boolean block;

    @BeforeClass
    public static void register() {
        RouteInitializer.registerManagers(new ArrayList<RouteManager>(Arrays.asList(new RouteManager() {
            @Override
            public String getScheme() {
                return "apollo";
            }

            @Override
            public ArrayList<RoutePage> getRoutePages() {
                return new ArrayList<>(Arrays.asList(new RoutePage("page", PageActivity.class),
                        new RoutePage("fragment", "com.example.SomeFragment", 1)));
            }
        })));
        RouteInitializer.addInterceptors(new ArrayList<RouteInterceptor>(Arrays.asList(new RouteInterceptor() {
            @Override
            public int getId() {
                return 1;
            }

            @Override
            public boolean intercept(Context context, Router router) {
                intercepted.add("first");
                return block;
            }
        })));
    }

    @Test
    public void registeredPathOpensItsPageAfterTheFirstInterceptor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("uid", "7");
        RouteFactory.getInstance().createRequest("page").withExtras(extras).launch(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("uid"));
        assertTrue(intercepted.contains("first"));
    }

    @Test
    public void fragmentPageOpensInContainerWithQueryExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteFactory.getInstance().createRequest("fragment?uid=42").launch(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.SomeFragment", ((RoutePage) started.getSerializableExtra("fragmentData")).getClassPath());
        assertEquals("42", started.getStringExtra("uid"));
    }

    @Test
    public void aBlockingInterceptorStopsTheLaunchFromAnActivityOrAFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        block = true;
        try {
            RouteFactory.getInstance().createRequest("page").launch(activity);
            RouteFactory.getInstance().createRequest("page").launch(fragment);
        } finally {
            block = false;
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownPathStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteFactory.getInstance().createRequest("nowhere").launch(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
