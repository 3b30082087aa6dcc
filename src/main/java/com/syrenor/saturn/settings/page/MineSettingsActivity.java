/*
 * Builds a settings screen as a vertical list of MineSettingItem rows; each row reports taps and
 * switch toggles back through onItemClick and onSwitchChanged, which update the MineSettings
 * store, open choice dialogs or launch routes. Preference changes are kept in settingsStore and
 * written out by save() in onDestroy. Two inner tasks run on the HIGH_IO pool: one measures the
 * external cache and one empties it, and both put their result into the cache row's subtitle by
 * scanning settingItems for that row's id. The version check requests "version/info" and compares
 * version codes. When the user confirms an update, it registers or resumes an "appUpdate"
 * download, or installs a finished package only if its package name and signing certificates match
 * this app.
 */
package com.syrenor.saturn.settings.page;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrenor.saturn.settings.R;
import com.syrenor.saturn.settings.common.MineSettingItem;
import com.syrenor.saturn.settings.common.MineSettings;
import com.syrenor.saturn.settings.model.AppVersionData;
import com.weibo.saturn.share.AppModule;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.core.util.FileUtils;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.download.DownLoadState;
import com.weibo.saturn.framework.common.download.database.ApolloDownLoadInfo;
import com.weibo.saturn.framework.common.download.database.DownloadSettings;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.permission.PermissionItem;
import com.weibo.saturn.framework.util.DialogUtils;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.core.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Registers itself as the listener of every row it creates, so all row clicks and switch changes
 * arrive in the two callbacks below.
 */
public class MineSettingsActivity extends BaseLayoutActivity implements MineSettingItem.ItemListener {
    /**
     * Created lazily by ClearCacheTask on its first run and reused by later runs.
     */
    private Dialog loadingDialog;
    LinearLayout itemContainer;
    Context activityContext = this;
    /**
     * Either the not-logged-in label or the current user's nickname, recomputed in onCreate and on
     * every resume.
     */
    String accountLabel = "";
    private MineSettings settingsStore;

    /**
     * Requests the install-packages permission, which is needed to install a downloaded update;
     * the request is made at the end of onCreate through requestRequiredPermissions.
     */
    @Override
    protected PermissionItem[] getRequiredPermissions() {
        PermissionItem[] permissionItems = new PermissionItem[]{
                new PermissionItem(Manifest.permission.REQUEST_INSTALL_PACKAGES, "更新应用需要该权限")
        };
        return permissionItems;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_settings_outerlayout);
        setTitle("设置");

        itemContainer = (LinearLayout) findViewById(R.id.load_mainLinearLayout);

        int pad = DensityUtils.dp2px(8.0F);
        settingsStore = getAppService(MineSettings.class);

        // A user_type of 0 is treated as not logged in; any other value shows the nickname.
        if (AccountManager.getCurrentUser().user.user_type == 0){
            accountLabel = "未登录";
        }else{
            accountLabel = AccountManager.getCurrentUser().user.nickname;
        }
        // This row must be added first, because refreshAccountLabel finds it as child 0 of
        // itemContainer.
        settingItems.add(new MineSettingItem(R.id.mine_settings_accountmanagement_id, "账户管理", accountLabel).setMargins(pad, 0, pad, 0).setListener(this));
        // Placeholder shown until CacheSizeTask delivers the measured size.
        settingItems.add(new MineSettingItem(R.id.mine_settings_clearcache_id, "清理缓存", "0kB").setMargins(0, 0, 0, 0).setListener(this));
        // The switch shows as on for any push type except 2, so stored types 0 and 1 both appear
        // enabled.
        settingItems.add(new MineSettingItem(R.id.mine_settings_pushnotification_id, "推送通知", null, true).setSwitchChecked(settingsStore.getPushType() != 2).setMargins(0, 0, 0, 0).setListener(this));
        settingItems.add(new MineSettingItem(R.id.mine_settings_mobile_play, "非Wifi网络播放提醒", null, true).setMargins(0, 0, 0, 0).setSwitchChecked(settingsStore.isMobliePlay()).setListener(this));
        settingItems.add(new MineSettingItem(R.id.mine_settings_recommend_friends, "推荐给好友", null).setMargins(0, 0, 0, 0).setListener(this));

        // The subtitle shows the installed version name; the remote comparison uses the version
        // code instead.
        settingItems.add(new MineSettingItem(R.id.mine_settings_newversion_id, "检测到新版本", AppUtils.getVersionName()).setMargins(0, 0, 0, 0).setListener(this));

        // Row views are appended in list order, and that order fixes the child indexes used by
        // refreshAccountLabel.
        addItems(settingItems);

        // Measuring runs in the background, so the screen appears before the size is known.
        loadCacheSize();
        requestRequiredPermissions();
    }

    /**
     * Field initializers run during construction, so this list exists before onCreate fills it.
     * The tasks and dialogs later search it by item id to update subtitles.
     */
    private ArrayList<MineSettingItem> settingItems = new ArrayList<MineSettingItem>();

    /**
     * Each item builds its own view with this activity as the context; no other bookkeeping
     * happens here.
     */
    private void addItems(ArrayList<MineSettingItem> items) {
        for(MineSettingItem si : items){
            itemContainer.addView(si.createView(this));
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the account screen shows the current login
        // state.
        refreshAccountLabel();
    }

    private void refreshAccountLabel() {
        if (AccountManager.getCurrentUser().user.user_type == 0){
            accountLabel = "未登录";
        }else{
            accountLabel = AccountManager.getCurrentUser().user.nickname;
        }

        // Relies on the account row being child 0; the null check covers a container with no
        // children.
        View accountElem = itemContainer.getChildAt(0);
        if (accountElem != null) {
            TextView accountTxtview = (TextView) accountElem.findViewById(R.id.settingSubtitle);
            accountTxtview.setText(accountLabel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists every change made through the settingsStore setters on this screen.
        settingsStore.save();
    }

    @Override
    public void onItemClick(int id) {
        if (id == R.id.mine_settings_mobile_play) {
        }
        else if (id == R.id.mine_settings_clearcache_id) {
            confirmClearCache();
        }else if(id == R.id.mine_settings_accountmanagement_id){
            // Opens the account screen through the router; onResume then refreshes the label on
            // return.
            RouteFactory.getInstance().createRequest("accountDispatch").launch(this);
        }else if (id == R.id.mine_settings_playmode_id){
            //播放模式
            RouteFactory.getInstance().createRequest("minePlayModel").launch(this);
        }else if (id == R.id.mine_settings_autoplay_id){
            //自动播放选择
            showAutoPlayModeDialog();
        }else if (id == R.id.mine_settings_pushnotification_id){
            showPushTypeDialog();
        }else if (id == R.id.mine_settings_newversion_id ){
            checkNewVersion();
        }else if (id == R.id.mine_settings_recommend_friends){
            // Sharing is delegated entirely to the AppModule service.
            AppModule iShareManager = getAppService(AppModule.class);
            iShareManager.shareApp(this);
        }
    }

    @Override public void onSwitchChanged(int id, boolean state) {
        if (id == R.id.mine_settings_mobile_play) {
            // Stores the switch state directly.
            settingsStore.setMobliePlay(state);
        }
        else if (id == R.id.mine_settings_full_play_land) {
            settingsStore.setFullPlayLand(state);
        }
        else if (id == R.id.mine_settings_pushnotification_id) {
            // Maps the switch to push types: on gives 0 and off gives 2, matching the check used
            // when the row was built.
            settingsStore.setPushType(state ? 0 : 2);
        }
    }

    /**
     * Shows a toast at once because the request is asynchronous. The result arrives only in
     * onSuccess.
     */
    private void checkNewVersion(){
        Toast.makeText(MineSettingsActivity.this, "正在检查版本", Toast.LENGTH_SHORT).show();
        RequestExecutor executor =  getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("version/info");
        builder.setRequestType(IRequestParam.RequestType.GET);
        executor.executeAsync(builder.build(), new JsonResponseHandler<AppVersionData>() {
            @Override public void onSuccess(AppVersionData response) {
                if (response != null && response.version_info != null){
                    int currentVersion = AppUtils.getVersionCode();
                    // Example: installed code 120 and latest 121 open the update dialog; 121
                    // against 121 only shows the up-to-date toast.
                    if (currentVersion >= response.version_info.latest_version){
                        Toast.makeText(MineSettingsActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }else {
                        // The response is passed as the callback parameter and read back as data
                        // when a button is pressed.
                        DialogUtils.showAlertDialog(MineSettingsActivity.this,"注意","发现新版本，点击升级到最新版本",new String[]{"更新","取消"},new DialogUtils.ClickCallback() {
                            @Override
                            public void onClick(int choice, Object param) {
                                // Index 0 is the first button (update). Any other choice closes
                                // the dialog without action.
                                if (choice == 0){
                                    // 更新apk 版本；
                                    AppVersionData data = (AppVersionData) param;
                                    if (data.version_info != null && !TextUtils.isEmpty(data.version_info.downLoadUrl)){
                                        DownLoadDao downLoadDao = ApolloApplication.getSysCore().getAppService(DownLoadDao.class);
                                        downLoadDao.findByUrl(data.version_info.downLoadUrl);
                                        downLoadDao.deleteBySpace("appUpdate");
                                        // The file name is the latest version code, e.g. <external
                                        // cache>/appDownload/121.apk. ClearCacheTask keeps the
                                        // appDownload folder.
                                        String savePath = ApolloApplication.getContext().getExternalCacheDir().getPath() + "/appDownload/" + data.version_info.latest_version+".apk";
                                        DownloadSettings settings = downLoadDao.addDownload("应用更新",savePath ,data.version_info.downLoadUrl,"appUpdate",data);
                                        Toast.makeText(MineSettingsActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                                        // An existing record (created false) that stopped or
                                        // failed is resumed by its downloadId. A finished record
                                        // goes on to verification, and any other state gets no
                                        // further action here.
                                        if (settings!= null && !settings.created &&((settings.state == DownLoadState.STOP.getState()) ||(settings.state == DownLoadState.ERROR.getState()))){
                                            Logger.log("AppUpdate","更新应用老任务");
                                            downLoadDao.startById(settings.downloadId);
                                        }else if (settings != null && settings.state == DownLoadState.SUCCESS.getState()){
                                            ApolloDownLoadInfo loadInfo = downLoadDao.findByUrl(settings.url);
                                            if (loadInfo !=null){
                                                File file = new File(loadInfo.savePath);
                                                // A missing file or a package that fails the
                                                // signature check has its record deleted, so the
                                                // next attempt starts a new download.
                                                if (!file.exists() || !isSignedAsThisApp(loadInfo.savePath)){
                                                    downLoadDao.deleteById(loadInfo.infoId);
                                                    Toast.makeText(MineSettingsActivity.this, "安装包错误，请重新下载", Toast.LENGTH_SHORT).show();
                                                }else {
                                                    // Installation happens only after the file exists
                                                    // and passes isSignedAsThisApp.
                                                    KeyboardUtils.installApk(loadInfo.savePath);
                                                }
                                            }
                                        }
                                    }else {
                                        Toast.makeText(MineSettingsActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, response).show();
                    }
                }else {
                    Toast.makeText(MineSettingsActivity.this, "版本接口获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Compares the package name and signing certificates of the archive with those of the
     * installed app.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // An unreadable archive or one built for a different package is rejected before any
        // signatures are compared.
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // Missing signature arrays, or an archive with no signatures at all, count as a
            // mismatch.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // The set comparison ignores order and duplicates; every certificate must appear on
            // both sides for the result to be true.
            return new HashSet<Signature>(Arrays.asList(archiveSigs)).equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package info cannot be found, the check returns false.
            return false;
        }
    }

    private void showPushTypeDialog() {

        // The themed wrapper gives the dialog the QAlertDialogStyle appearance.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activityContext, R.style.QAlertDialogStyle));

        // The preselected index is the stored push type, and the chosen index is stored as the new
        // type, so the order of the push_type array defines the stored values.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.push_type), settingsStore.getPushType(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingsStore.setPushType(which);
                        for (MineSettingItem settingItem : settingItems) {
                            if (settingItem.getItemId() == R.id.mine_settings_pushnotification_id){
                                // The subtitle is the label at the chosen index of the same array
                                // that filled the dialog.
                                settingItem.setSubtitle(getResources().getStringArray(R.array.push_type)[which]);
                            }
                        }
                        
                        // Dismisses the dialog as soon as a choice is made; there is no separate
                        // confirm button.
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void showAutoPlayModeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activityContext, R.style.QAlertDialogStyle));

        // Works like the push dialog: the stored auto-play model is the checked index, and the
        // play_model array order defines the stored values.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.play_model), settingsStore.getAutoPlayModel(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingsStore.setAutoPlayModel(which);
                        for (MineSettingItem settingItem : settingItems) {
                            if (settingItem.getItemId() == R.id.mine_settings_autoplay_id) {
                                settingItem.setSubtitle(getResources().getStringArray(R.array.play_model)[which]);
                            }
                        }
                        // A single tap both saves the choice and closes the dialog.
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void confirmClearCache()
    {
        new AlertDialog.Builder(new ContextThemeWrapper(activityContext, com.weibo.saturn.framework.R.style.QAlertDialogStyle))
            .setMessage("确定要删除所有缓存吗？")
            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button starts clearing; the negative button, which has no
                    // listener, just closes the dialog.
                    clearCache();
                }
            })
            .setNegativeButton("取消", null)
            .create()
            .show();
    }

    private void clearCache()
    {
        MineSettingsActivity.ClearCacheTask task = new MineSettingsActivity.ClearCacheTask();
        // Runs on the HIGH_IO pool, so file deletion does not block the screen.
        ThreadPoolManager.getInstance().executeWithType(task, AsyncUtils.Business.HIGH_IO);
    }

    private void loadCacheSize()
    {
        MineSettingsActivity.CacheSizeTask cacheTask = new MineSettingsActivity.CacheSizeTask();
        ThreadPoolManager.getInstance().executeWithType(cacheTask, AsyncUtils.Business.HIGH_IO);
    }

    private class ClearCacheTask extends ExtendedAsyncTask<Object, Object, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // The same dialog object is reused, and the isShowing check avoids showing it twice
            // when runs overlap.
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createProgressDialog(MineSettingsActivity.this);
            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Object... params)
        {
            // getExternalCacheDir returns null when external storage is unavailable; that case
            // counts as already cleared.
            File cacheFolder = getExternalCacheDir();
            if (cacheFolder == null) {
                return true;
            }

            // 已下载的视频和更新安装包仍登记在下载列表中，保留
            for (File child : cacheFolder.listFiles()) {
                if (!"videoCache".equals(child.getName()) && !"appDownload".equals(child.getName())) {
                    // Each other top-level entry of the cache folder is removed with
                    // FileUtils.deleteDir, whether it is a file or a folder.
                    FileUtils.deleteDir(child);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);

            for (MineSettingItem settingItem : settingItems) {
                if (settingItem.getItemId() == R.id.mine_settings_clearcache_id) {
                    // Shows "0KB" after clearing without measuring the kept folders again.
                    settingItem.setSubtitle("0KB");
                }
            }

            // The isFinishing check skips dismissing the dialog while the activity is closing.
            if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing())
                loadingDialog.dismiss();

            // The toast appears after every run, because doInBackground always returns true.
            Toast.makeText(MineSettingsActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
        }
    }

    private class CacheSizeTask extends ExtendedAsyncTask<Object, Object, String>
    {
        @Override
        protected String doInBackground(Object... params)
        {
            // A null external cache folder is shown as "0KB", like an empty one.
            File cacheFolder = getExternalCacheDir();
            if (cacheFolder == null) {
                return "0KB";
            }

            long size = FileUtils.getDirSize(cacheFolder);
            // Sizes under 1024 bytes show as "0KB". For example, 800 bytes gives "0KB" and 2048
            // bytes goes through AppUtils.formatSize.
            if (size >= 1024) {
                return AppUtils.formatSize(size);
            }

            return "0KB";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            for (MineSettingItem settingItem : settingItems) {
                if (settingItem.getItemId() == R.id.mine_settings_clearcache_id) {
                    // Writes the measured text into the cache row found by its id.
                    settingItem.setSubtitle(result);
                }
            }
        }
    }

}
