/*
 * Base activity that wraps every screen in a shared shell: a custom toolbar with back button,
 * title or nickname and a right text or image button, a shadow, and a content frame. Views are
 * offset under the status bar according to getToolbarMode, and setContentView is redirected so
 * subclass layouts land inside the content frame instead of replacing the shell. Permissions run
 * in stages: required, then extra, plus a separate late group. Results arrive in
 * onRequestPermissionsResult, which advances a stage, shows a retry dialog, or sends the user to
 * system settings and restarts that stage in onActivityResult. Keyboard changes and video-layout
 * child changes are forwarded to overridable hooks and to visibility-aware fragments.
 */
package com.weibo.saturn.framework.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.core.util.ScreenUtils;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.common.keyboard.SoftKeyboardResizer;
import com.weibo.saturn.framework.permission.PermissionItem;
import com.weibo.saturn.framework.permission.PermissionUtils;
import com.weibo.saturn.framework.util.DialogUtils;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.framework.view.CircleImageView;
import com.weibo.saturn.framework.view.VideoContentFrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayoutActivity extends BaseActivity {
    /**
     * Chosen per screen through getToolbarMode and laid out by applyToolbarMode; TRANS hides the
     * toolbar and shadow and applies no status-bar offset.
     */
    public enum TOOLBAR_MODE {
        FULL_SCREEN, //全屏
        NORMAL,      //带StatusBar和ToolBar
        OVERLY,      //带StatusBar，无ToolBar
        TRANS
    }

    /**
     * Request codes tie each permission result to its stage; the required and late codes are also
     * passed to startActivityForResult for the settings screen, so onActivityResult can restart
     * the matching stage.
     */
    private final int requiredRequestCode = 9001;
    private final int extraRequestCode = 9002;

    /**
     * The required and extra arrays are collected only while null and then reused; the late array
     * is recollected on every request.
     */
    private PermissionItem[] requiredPermissions;
    private PermissionItem[] latePermissions;
    private PermissionItem[] extraPermissions;
    private final int lateRequestCode = 9003;
    /**
     * Once any denial dialog has appeared, later denials skip the retry dialog and go straight to
     * the settings dialog.
     */
    private boolean permissionDialogShown = false;

    private RelativeLayout selfToolbar;
    private ImageView backButton;
    private TextView titleView;
    protected CircleImageView userAvatar;
    private TextView nicknameView;
    private TextView rightTextView;
    private ImageView rightImageView;
    private View rootView;
    private FrameLayout contentLayout;
    private FrameLayout toolbarLayout;
    private View toolbarShadow;
    private LinearLayout userInfoLayout;

    /**
     * Last flags passed to applySystemUiVisibility, re-applied whenever the window regains focus.
     */
    private int systemUiVisibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must call super here: the overridden setContentView adds into contentLayout, which is
        // still null at this point.
        super.setContentView(R.layout.activity_base_layout);
        rootView = findViewById(R.id.base_root_layout);
        // The immersive flags are read once, during onCreate, so subclass overrides must not
        // depend on state that the subclass sets later.
        SoftKeyboardResizer.attach(this, new SoftKeyboardListener(), shouldUseImmersiveStatusBar(), shouldUseImmersiveNavigationBar());

        selfToolbar = (RelativeLayout) findViewById(R.id.self_toolbar);
        backButton = (ImageView) findViewById(R.id.back_btn);
        contentLayout = (FrameLayout) findViewById(R.id.base_root_content_layout);
        toolbarLayout = (FrameLayout) findViewById(R.id.base_toolbar);
        toolbarShadow = findViewById(R.id.base_tools_bar_shadow);
        titleView = (TextView) findViewById(R.id.activity_title_text);
        rightTextView = (TextView) findViewById(R.id.right_btn_text);
        rightImageView = (ImageView) findViewById(R.id.right_btn_image);
        userInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
        userAvatar = (CircleImageView) findViewById(R.id.user_avatar);
        nicknameView = (TextView) findViewById(R.id.user_nickname);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before navigating back, so it is not left open over the
                // previous screen.
                KeyboardUtils.hideSoftKeyboard(BaseLayoutActivity.this);
                onBackPressed();
            }
        });

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

            }
        });
        // Runs after every view is looked up, because each mode branch touches the toolbar,
        // shadow, content and title views.
        applyToolbarMode();
        setupVideoListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Restores the stored flags whenever focus returns.
            applySystemUiVisibility(systemUiVisibility);
        }
    }

    @Override
    public void applySystemUiVisibility(int flag) {
        // Stored so that onWindowFocusChanged can re-apply the same flags later.
        this.systemUiVisibility = flag;
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(flag);
    }

    /**
     * 监听视频布局子View数量变化，通知当前的Fragment
     */
    private void setupVideoListener() {
        // Both callbacks walk the fragment list from last to first and notify each
        // VisibilityAwareFragment; a null or empty list produces no calls.
        VideoContentFrameLayout ll = (VideoContentFrameLayout) findViewById(R.id.video_fragment_layout);
        ll.setChildSizeChange(new VideoContentFrameLayout.ChildSizeChangeListener() {
            @Override
            public void onChildAdded(int newSize) {
                FragmentManager fm = getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    for (int i = fragments.size() - 1; i >= 0; i--) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof VisibilityAwareFragment) {
                            VisibilityAwareFragment xFragment = (VisibilityAwareFragment) fragment;
                            xFragment.onChildSizeIncreased();
                        }
                    }
                }
            }

            @Override
            public void onChildRemoved(int newSize) {
                FragmentManager fm = getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    for (int i = fragments.size() - 1; i >= 0; i--) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof VisibilityAwareFragment) {
                            VisibilityAwareFragment xFragment = (VisibilityAwareFragment) fragment;
                            xFragment.onChildSizeDecreased();
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public final void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    protected void showNickname(String loginUserNickname) {
        // Swaps the title for the user info block; the title stays hidden until something sets it
        // visible again.
        userInfoLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        nicknameView.setText(loginUserNickname);
    }

    protected void showRightText(String title) {
        // Text and image are mutually exclusive: each call shows one and hides the other, and both
        // route clicks to onRightButtonClick.
        rightTextView.setText(title);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonClick();
            }
        });
        rightTextView.setTextColor(getResources().getColor(R.color.theme_color_13));
        rightTextView.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
    }

    protected void showRightImage(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonClick();
            }
        });
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * No-op by default; subclasses override it to react to either right button.
     */
    protected void onRightButtonClick() {
    }

    private void setStatusBarTransparent() {
        // Below Lollipop nothing changes. Otherwise content is laid out under the status bar
        // first, then the decor flags are read back and the light-status-bar bit is added, so the
        // stored value ends as LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR plus whatever else the decor
        // reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            applySystemUiVisibility(flag);
            int vis = decorView.getSystemUiVisibility();
            vis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            applySystemUiVisibility(vis);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void applyToolbarMode() {
        // NORMAL stacks the toolbar below the status bar and the shadow and content below a 45dp
        // toolbar; with a 72px status bar at density 3, content starts at 72 + 135 = 207px.
        if (getToolbarMode() == TOOLBAR_MODE.NORMAL) {
            setStatusBarTransparent();
            supportInvalidateOptionsMenu();
            // findTitleTextView may return null, so this hide step is skipped when the field is
            // absent.
            TextView defaultText = findTitleTextView();
            if (defaultText != null) {
                defaultText.setVisibility(View.GONE);
            }
            if (isBackButtonVisible()) {
                backButton.setVisibility(View.VISIBLE);
            }

            setTopMargin(toolbarLayout, getStatusBarHeight());
            setTopMargin(toolbarShadow, getStatusBarHeight() + DensityUtils.dp2px(45f));
            setTopMargin(contentLayout, getStatusBarHeight() + DensityUtils.dp2px(45f));
            rootView.setBackgroundColor(Color.WHITE);
        } else if (getToolbarMode() == TOOLBAR_MODE.FULL_SCREEN) {
            toolbarLayout.setVisibility(View.GONE);
            toolbarShadow.setVisibility(View.GONE);
            setTopMargin(contentLayout, 0);
            // Full screen draws content from the very top with no toolbar or shadow.
            ScreenUtils.setImmersiveMode(this, true);
        } else if (getToolbarMode() == TOOLBAR_MODE.OVERLY) {
            setStatusBarTransparent();
            toolbarLayout.setVisibility(View.GONE);
            toolbarShadow.setVisibility(View.GONE);
            // OVERLY keeps content just below the status bar with no toolbar band.
            setTopMargin(contentLayout, getStatusBarHeight());
            rootView.setBackgroundColor(Color.WHITE);
        } else if (getToolbarMode() == TOOLBAR_MODE.TRANS) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            params.topMargin = 0;
            toolbarShadow.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
        }

        // Runs after the mode branch, so without a back button it replaces the white background
        // set by NORMAL or OVERLY with transparent, and removes the title's right margin.
        if (!isBackButtonVisible()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.rightMargin = 0;
            titleView.setLayoutParams(params);
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setTopMargin(View view, int topMargin) {
        // The view's parent must be a FrameLayout; other layout params would throw
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    private TextView findTitleTextView() {
        Field f = null;
        TextView titleTextView = null;
        try {
            // getDeclaredField searches only the exact runtime class of toolbarLayout, not its
            // superclasses; when the field is absent, both exceptions are swallowed and null is
            // returned.
            f = toolbarLayout.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbarLayout);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    @Override
    public void setContentView(View view) {
        // Subclass content is added into contentLayout beside the toolbar instead of replacing the
        // shell.
        addContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null root, so the layout's own root size attributes are dropped;
        // addContentView supplies MATCH_PARENT instead.
        View childView = LayoutInflater.from(this).inflate(layoutResID, null);
        addContentView(childView);
    }

    private void addContentView(View child) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Each call adds another child, so calling setContentView twice stacks two views in the
        // frame.
        contentLayout.addView(child, params);
    }

    /**
     * 代码动态申请系统权限。注册在Manifest文件中才有效。
     */
    protected PermissionItem[] getRequiredPermissions() {
        // Default null means no required stage; requestRequiredPermissions then calls
        // onRequiredPermissionsGranted directly.
        return null;
    }

    /**
     * 代码动态申请系统权限。延迟申请权限，注册在Manifest文件中才有效。
     */
    protected PermissionItem[] getExtraPermissions() {
        return null;
    }

    /**
     * 代码动态申请系统权限。需要获取但是用户可以选择不给该权限。注册在Manifest文件中才有效。
     */
    protected PermissionItem[] getLatePermissions() {
        return null;
    }

    private PermissionItem[] collectRequiredPermissions() {
        // The three collect methods share one shape: null from the hook stays null, otherwise only
        // the not-yet-granted items are kept.
        PermissionItem[] list = getRequiredPermissions();
        if (list != null && list.length > 0) {
            list = filterUngranted(list);
        }
        return list;
    }

    private PermissionItem[] collectExtraPermissions() {
        PermissionItem[] list = getExtraPermissions();
        if (list != null && list.length > 0) {
            list = filterUngranted(list);
        }
        return list;
    }

    private PermissionItem[] collectLatePermissions() {
        PermissionItem[] list = getLatePermissions();
        if (list != null && list.length > 0) {
            list = filterUngranted(list);
        }
        return list;
    }

    private PermissionItem[] filterUngranted(PermissionItem[] permissions) {
        // Example: with camera granted and storage not, the result holds only storage. If
        // everything is granted, the result is null rather than an empty array, and callers treat
        // both as nothing to ask.
        if (permissions != null && permissions.length > 0) {
            ArrayList<PermissionItem> permissionArrayList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i].getKey()) != PackageManager.PERMISSION_GRANTED) {
                    permissionArrayList.add(permissions[i]);
                }
            }
            PermissionItem[] list = null;
            if (permissionArrayList != null && permissionArrayList.size() > 0) {
                list = new PermissionItem[permissionArrayList.size()];
                for (int i = 0; i < permissionArrayList.size(); i++) {
                    list[i] = permissionArrayList.get(i);
                }
            }
            return list;
        }
        return null;
    }

    protected void requestRequiredPermissions() {
        // 检查权限
        if (requiredPermissions == null) {
            requiredPermissions = collectRequiredPermissions();
        }
        if (requiredPermissions != null && requiredPermissions.length > 0) {
            ActivityCompat.requestPermissions(this, PermissionUtils.getPermissionKeys(requiredPermissions), requiredRequestCode);
        } else {
            // When nothing is missing, this skips the extra stage; extra permissions are requested
            // only after the system reports every required one granted.
            onRequiredPermissionsGranted();
        }
    }

    protected void requestLatePermissions() {
        // Recomputed on every call, so each retry asks only for what is still missing.
        latePermissions = collectLatePermissions();
        if (latePermissions != null && latePermissions.length > 0) {
            ActivityCompat.requestPermissions(this, PermissionUtils.getPermissionKeys(latePermissions), lateRequestCode);
        } else {
            onLatePermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == requiredRequestCode || requestCode == lateRequestCode) {
            // An empty result array, as delivered when a request is cancelled, leaves hasAllPass
            // true and counts as success.
            boolean hasAllPass = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasAllPass = false;
                    break;
                }
            }
            if (hasAllPass) {
                if (requestCode == requiredRequestCode) {
                    // A fully granted required stage moves on to the extra stage, and that stage's
                    // result ends in onRequiredPermissionsGranted.
                    requestExtraPermissions();
                } else {
                    onLatePermissionsGranted();
                }
            } else {
                // Despite its name, this holds whether a dialog was already shown; a true value
                // sends the flow to the settings dialog.
                boolean needShowDialog = permissionDialogShown;
                boolean permissionForbid = false;
                String permissionDescription = "";
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        String description = "";
                        if (requestCode == requiredRequestCode) {
                            // Descriptions come from the group that made the request, and each
                            // non-empty one is appended on its own line.
                            description = PermissionUtils.getPermissionDescription(requiredPermissions, permissions[i]);
                        } else {
                            description = PermissionUtils.getPermissionDescription(latePermissions, permissions[i]);
                        }
                        if (!TextUtils.isEmpty(description)) {
                            permissionDescription += "\n" + description;
                        }
                        // A false answer for a denied permission means the user chose not to be
                        // asked again, so only the settings screen can grant it.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            permissionForbid = true;
                        }
                    }
                }
                // The first denial that can still be re-asked shows a single-button dialog that
                // repeats the same stage.
                if (!needShowDialog && !permissionForbid) {
                    DialogUtils.showAlertDialog(this, "权限说明", "东瓜视频运行需要如下权限" + permissionDescription
                                    + "\n如果没有赋予权限，程序将不能正常运行",
                            new String[] { "再次申请" }, new DialogUtils.ClickCallback() {
                                @Override
                                public void onClick(int which, Object data) {
                                    switch (which) {
                                        case 0:
                                            if (requestCode == requiredRequestCode) {
                                                requestRequiredPermissions();
                                            } else {
                                                requestLatePermissions();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }, null).show();
                } else {
                    // For the required stage the second button exits and finishes the activity;
                    // for the late stage it only dismisses.
                    String cancelFlag = "退出";
                    if (requestCode == lateRequestCode) {
                        cancelFlag = "取消";
                    }
                    DialogUtils
                            .showAlertDialog(this, "权限说明", "东瓜视频运行需要如下权限\n" + permissionDescription
                                            + "\n\n如果没有赋予权限，程序将不能正常运行",
                                    new String[] { "去设置", cancelFlag }, new DialogUtils.ClickCallback() {
                                        @Override
                                        public void onClick(int which, Object data) {
                                            switch (which) {
                                                case 0:
                                                    try {
                                                        Intent intent = new Intent(
                                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                        intent.setData(uri);
                                                        // The stage's request code is reused, so
                                                        // onActivityResult restarts that stage when the user
                                                        // returns from settings.
                                                        startActivityForResult(intent, requestCode);
                                                    } catch (Exception e) {
                                                    }
                                                    break;
                                                case 1:
                                                    if (requestCode == requiredRequestCode) {
                                                        finish();
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }, null).show();
                }
                // Set after either dialog, so every later denial goes to the settings dialog.
                permissionDialogShown = true;
            }
        } else if (requestCode == extraRequestCode) {
            // The extra stage finishes the same way whether or not its permissions were granted.
            onRequiredPermissionsGranted();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, the stage runs again and re-checks, either asking once more or
        // calling its granted hook.
        switch (requestCode) {
            case requiredRequestCode:
                requestRequiredPermissions();
                break;
            case lateRequestCode:
                requestLatePermissions();
                break;
        }
    }

    private void requestExtraPermissions() {
        // Cached like the required array; a null result leads directly to
        // onRequiredPermissionsGranted.
        if (extraPermissions == null) {
            extraPermissions = collectExtraPermissions();
        }
        if (extraPermissions != null && extraPermissions.length > 0) {
            ActivityCompat.requestPermissions(this, PermissionUtils.getPermissionKeys(extraPermissions),
                    extraRequestCode);
        } else {
            onRequiredPermissionsGranted();
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Falls back to 24dp and uses the system status_bar_height dimension when it exists and is
        // positive; for example, a 63px system value replaces the fallback.
        int statusBarHeight = DensityUtils.dp2px(24);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int realHeight = 0;
        if (resourceId > 0) {
            realHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (realHeight != statusBarHeight && realHeight > 0) {
            statusBarHeight = realHeight;
        }
        return statusBarHeight;
    }

    public int getNavigationBarHeight() {
        // Real display height, read through reflection on getRealMetrics, minus the usable height;
        // for example 2340 - 2214 gives 126px. Any failure returns 0.
        int vh = 0;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    public View getRootView() {
        return rootView;
    }

    protected boolean shouldUseImmersiveStatusBar() {
        return false;
    }

    protected boolean shouldUseImmersiveNavigationBar() {
        return false;
    }

    /**
     * Bridges keyboard events to the overridable hooks; on hide, the no-argument hook runs before
     * the height variant.
     */
    private class SoftKeyboardListener implements SoftKeyboardResizer.KeyboardListener {
        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            onKeyboardHiddenHook();
            onKeyboardHiddenHook(keyboardHeight);
        }

        @Override
        public void onKeyboardShown(int keyboardHeight) {
            onKeyboardShownHook(keyboardHeight);
        }
    }

    protected void onKeyboardShownHook(int keyboardHeight) {
    }

    protected void onKeyboardHiddenHook() {
    }

    protected void onKeyboardHiddenHook(int keyboardHeight) {
    }

    @Override
    public void onUiReady() {
        // KitKat sets the translucent-status flag, Lollipop and later make the status bar
        // transparent, and earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            }
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void onRequiredPermissionsGranted() {
    }

    protected void onLatePermissionsGranted() {
    }

    /**
     * Read several times during one applyToolbarMode call, so overrides must keep returning the
     * same value.
     */
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.NORMAL;
    }

    /**
     * Controls both whether the back button is shown and whether the title margin and root
     * background are reset in applyToolbarMode.
     */
    protected boolean isBackButtonVisible() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity directly, unlike the shell's back button, which
        // hides the keyboard and goes through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
