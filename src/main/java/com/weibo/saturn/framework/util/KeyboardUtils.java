package com.weibo.saturn.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.weibo.saturn.core.util.AppUtils;

import java.io.File;

public class KeyboardUtils {

    public static void showKeyboard(View view) {
        showKeyboard(view, 0L);
    }

    /** Focuses the view and shows the soft keyboard for it after the delay. */
    public static void showKeyboard(final View view, long delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                inputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }

    public static void hideKeyboard(View view) {
        inputMethodManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(focus);
        }
    }

    /** Lets the activity draw under a translucent status bar. */
    public static void initStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Hands a downloaded APK to the package installer. */
    public static void installApk(String path) {
        Context context = AppUtils.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
