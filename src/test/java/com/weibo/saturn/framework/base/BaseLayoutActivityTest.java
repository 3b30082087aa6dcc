package com.weibo.saturn.framework.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.weibo.saturn.core.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A page's permission dialog and its full screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayoutActivityTest {

    public static class Page extends BaseLayoutActivity {
    }

    @Test
    public void anOrdinaryDenialOffersToAskAgain() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        page.onRequestPermissionsResult(9001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("再次申请", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void leavingAFullScreenNeverEnteredKeepsTheWindowFlags() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        ScreenUtils.navigationBarHeight = 0; // a device without navigation bar
        try {
            ScreenUtils.setFullScreen(page, false);
        } finally {
            ScreenUtils.navigationBarHeight = -1;
        }
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
