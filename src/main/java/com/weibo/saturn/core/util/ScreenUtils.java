/*
 * Switches an activity between normal, full-screen and immersive display, and can keep the screen
 * on. A device counts as having a navigation bar when the system's bar dimension is above zero on
 * API 19 or later, or when it is one brand on API 19. That dimension is cached in
 * navigationBarHeight. With a bar, the helpers change the decor view's system UI visibility
 * through BaseActivity and save the previous value for the matching restore. Without a bar, they
 * set window flags instead. A restore does nothing useful until the matching hide call has run,
 * because the saved values start at -1.
 */
package com.weibo.saturn.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.weibo.saturn.core.base.BaseActivity;

public class ScreenUtils {

	/**
	 * 导航栏高度缓存，-1 表示尚未获取
	 */
	public static int navigationBarHeight = -1;

	/**
	 * 隐藏StatusBar前保存的UI显示状态
	 */
	private static int savedUiVisibility = -1;
	/**
	 * 隐藏NavigationBar前保存的UI显示状态
	 */
	private static int savedUiVisibilityAlt = -1;

	/**
	 * 保存全屏前的窗口flags
	 */
	private static int savedWindowFlags = -1;

	/**
	 * Returns 0 without reading resources when a permanent menu key or a back key is reported.
	 * Otherwise the system dimen is chosen by orientation and screen size: landscape uses
	 * "navigation_bar_height_landscape" on large screens and "navigation_bar_width" on others. A
	 * resource id of 0 means the dimen was not found, and the result stays 0.
	 */
	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		if (!hasMenuKey && !hasBackKey) {
			// Do something if we have a navigation bar
			Resources resources = context.getResources();
			int orientation = resources.getConfiguration().orientation;
			int resourceId;
			if (isLargeScreen(context)) {
				resourceId = resources.getIdentifier(
						orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" :
								"navigation_bar_height_landscape",
						"dimen", "android");
			} else {
				resourceId = resources.getIdentifier(
						orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width",
						"dimen", "android");
			}
			if (resourceId > 0) {
				result = resources.getDimensionPixelSize(resourceId);
				//save the result
				if(navigationBarHeight == -1){
					// Only the first value found is cached, so a later call in another orientation
					// returns its own value without changing the cache. If no value is found the
					// cache stays -1, and hasNavigationBar reads again on every call.
					navigationBarHeight = result;
				}
			}
		}
		return result;
	}

	private static boolean isLargeScreen(Context context) {
		// The masked size bits reach LARGE for both LARGE and XLARGE layouts.
		return (context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 设置为全屏显示 / 取消全屏显示
	 *
	 * @param activity     当前的Activity
	 * @param isFullScreen 是否设为全屏显示
	 */
	public static void setFullScreen(Activity activity, boolean isFullScreen) {
		if (isFullScreen) {
			if (hasNavigationBar()) {
				hideStatusBar(activity);
			} else {
				savedWindowFlags = activity.getWindow().getAttributes().flags;
				activity.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
						LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().getDecorView().invalidate();
			}
		} else {
			if (hasNavigationBar()) {
				// The cast throws ClassCastException for an activity that is not a BaseActivity.
				// The saved value is never reset, so a second restore applies the same old state
				// again.
				if (savedUiVisibility != -1) {
					((BaseActivity) activity).applySystemUiVisibility(savedUiVisibility);
				}
			} else {
				// The whole saved flag set is put back, then LAYOUT_NO_LIMITS is cleared.
				LayoutParams attrs = activity.getWindow().getAttributes();
				if (savedWindowFlags != -1) {
					attrs.flags = savedWindowFlags;
				}
				activity.getWindow().setAttributes(attrs);
				activity.getWindow().clearFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
	}

	/**
	 * 设置为沉浸显示模式 / 取消沉浸显示模式
	 *
	 * @param activity    当前的Activity
	 * @param isImmersive 是否为沉浸显示模式
	 */
	public static void setImmersiveMode(Activity activity, boolean isImmersive) {
		if (isImmersive) {
			if (hasNavigationBar()) {
				hideNavigationBar(activity);
			} else {
				activity.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
						LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().getDecorView().invalidate();
			}
		} else {
			if (hasNavigationBar()) {
				if (savedUiVisibilityAlt != -1) {
					((BaseActivity) activity).applySystemUiVisibility(savedUiVisibilityAlt);
				}
			} else {
				LayoutParams attrs = activity.getWindow().getAttributes();
				// Only the FULLSCREEN bit is cleared here, because this path saves no earlier
				// flags.
				attrs.flags &= ~LayoutParams.FLAG_FULLSCREEN;
				activity.getWindow().setAttributes(attrs);
				activity.getWindow().clearFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
	}

	/**
	 * 保存当前的UI显示状态，并设置沉浸显示的SystemUiVisibility
	 *
	 * @param activity
	 */
	public static void hideNavigationBar(Activity activity) {
		//获取当前状态
		savedUiVisibilityAlt = activity.getWindow().getDecorView().getSystemUiVisibility();

		// Unlike hideStatusBar, these flags do not include HIDE_NAVIGATION or
		// LAYOUT_HIDE_NAVIGATION.
		int options = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		((BaseActivity) activity).applySystemUiVisibility(options);
	}

	/**
	 * 隐藏StatusBar
	 *
	 * @param activity
	 */
	public static void hideStatusBar(Activity activity) {
		// 获取当前的状态设置
		savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
		int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		((BaseActivity) activity).applySystemUiVisibility(flag);
	}

	// 检查当前手机是否有navigationBar
	public static boolean hasNavigationBar() {
		// The first call reads the height through AppUtils' context, which
		// BaseApplication.onCreate sets up.
		if (ScreenUtils.navigationBarHeight == -1) {
			getNavigationBarHeight(AppUtils.getContext());
		}
		// Below API 19 this is always false. On API 19 or later with a cached height of 48, it is
		// true.
		return (TextUtils.equals("smartisan", Build.BRAND) && Build.VERSION.SDK_INT == 19) ||
				(Build.VERSION.SDK_INT >= 19 && (ScreenUtils.navigationBarHeight > 0));
	}

	public static void setKeepScreenOn(Activity activity, final boolean isOn) {
		// A null activity is ignored.
		if (activity != null) {
			if (isOn) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

}
