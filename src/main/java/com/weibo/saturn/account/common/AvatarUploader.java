/*
 * Lets the user choose an avatar image from the gallery or the camera, crops it to a square,
 * uploads it, then sets the account's avatar URL to the uploaded image. showPickDialog starts one
 * of two activities, with request code 100 for the gallery and 101 for the camera, and the hosting
 * activity must pass its results on to handleActivityResult. For either code that method starts
 * the square cropper, and on the crop result it calls uploadAvatarFile, which on success chains
 * into updateAvatarUrl. The camera capture and the crop output use fixed file names under the
 * external cache directory's Pictures folder, so both methods must agree on those paths.
 */
package com.weibo.saturn.account.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.weibo.saturn.account.model.AvatarUpdateResult;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.common.crop.ImageCropper;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;
import com.weibo.saturn.framework.util.DialogUtils;
import com.weibo.saturn.utils.ToastUtils;

import java.io.File;

public class AvatarUploader {


    public interface OnPickListener {
    }


    /**
     * The context must be a BaseLayoutActivity, because both branches cast it to start an activity
     * for a result.
     */
    public void showPickDialog(Context context, final OnPickListener listener) {
        String[] items = new String[]{"相册选图", "相机拍照"};
        DialogUtils.showListDialog(items, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index: 0 opens the gallery picker and 1 opens
                        // the camera.
                        if (which == 0) {
                            // A pick over external image media returns the chosen image's Uri in
                            // the result intent's data, which handleActivityResult reads for code
                            // 100.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            ((BaseLayoutActivity) context).startActivityForResult(intent, 100);

                        } else if (which == 1) {
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri photoUri = null;
                            // handleActivityResult rebuilds this path for request code 101, so
                            // both places must change together.
                            String temPath = context.getExternalCacheDir().getPath();
                            String lujing = temPath + "/Pictures/choicePhoto.jpg";
                            File file = new File(lujing);
                            File dirFile = new File(file.getParent());
                            // The parent folder is created first, and any earlier capture at the
                            // same path is deleted so it is not left behind.
                            dirFile.mkdirs();
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    file.createNewFile();
                                    photoUri = FileProvider.getUriForFile(context,
                                            "com.syrenor.saturn.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                                } else {
                                    photoUri = Uri.fromFile(file); //从文件中创建uri
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Gives the camera app read access to the content Uri.
                                    openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                            } catch (Exception e) {

                            }

                            // EXTRA_OUTPUT makes the camera write the full image to photoUri
                            // instead of returning only a thumbnail.
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    photoUri);
                            ((BaseLayoutActivity) context).startActivityForResult(openCameraIntent,
                                    101);
                        }
                    }
                }, context
        ).show();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        // Cancelled or failed results are ignored. Codes 100 and 101 start the cropper, and its
        // result then comes back here as REQUEST_CROP.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                String temPath = context.getExternalCacheDir().getPath();
                String lujing = temPath + "/Pictures/choicePhoto.jpg";
                File file = new File(lujing);
                if (!file.exists()) {
                    ToastUtils.show("文件不存在");
                }
                // Both sources crop into the same output file, so each crop overwrites the one
                // before it.
                String donePath = context.getExternalCacheDir().getPath() + "/Pictures/choicePhotodone.jpg";
                Uri inputUri = Uri.parse("file://" + lujing);
                Uri resultUri = Uri.parse("file://" + donePath);


                ImageCropper.of(inputUri, resultUri).asSquare().start((Activity) context);
            } else if (requestCode == 100) {

                // For the gallery, the image Uri comes from the result intent's data.
                Uri inputUri = data.getData();
                String donePath = context.getExternalCacheDir().getPath() + "/Pictures/choicePhotodone.jpg";

                Uri resultUri = Uri.parse("file://" + donePath);


                ImageCropper.of(inputUri, resultUri).asSquare().start((Activity) context);

            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                // The crop result intent carries the output Uri that the upload reads.
                uploadAvatarFile(data);
            }
        }
    }

    /**
     * Reads the cropped image's Uri from the EXTRA_OUTPUT extra, checks that the file exists, and
     * posts it as a multipart file part.
     */
    private void uploadAvatarFile(Intent intent) {
        Bundle extras = intent.getExtras();

        Uri croppedUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = null;
        File croppedFile = new File(croppedUri.getPath());

        if (croppedFile.exists()) {
            builder = new RequestParams.Builder(ApolloApplication.getSysCore());
            // Turns off interception for this upload request.
            builder.setNeedIntercept(false);
            builder.setUrl("action/upload_avatar");
            // The part is named filename and is always declared as image/png.
            builder.addFilePart("filename", croppedFile, "image/png");
            requestService.executeAsync(builder.build(), new JsonResponseHandler<AvatarUpdateResult>() {
                @Override
                public void onSuccess(AvatarUpdateResult result) {
                    // The server returns the stored image's URL, which a second request then
                    // writes to the account.
                    updateAvatarUrl(result.avatar_url);
                }

                @Override
                public void onFailure(Exception e) {
                    super.onFailure(e);
                    ToastUtils.show("更新失败，请重试");
                }
            });
        } else {
            ToastUtils.show("上行文件不存在");
        }
    }

    /**
     * Sends a PATCH to account/avatar with the URL as the data body parameter. On a response it
     * updates the cached user's avatar, saves the user and announces the change.
     */
    private void updateAvatarUrl(final String avatarUrl) {
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setUrl("account/avatar");
        builder.setRequestType(IRequestParam.RequestType.PATCH);
        builder.addBodyParam("data", avatarUrl);
        requestService.executeAsync(builder.build(), new StringResponseHandler() {
            @Override
            public void onStringResponse(String response) {

                UserInfo userInfo = AccountManager.getCurrentUser();
                if (userInfo != null) {
                    userInfo.user.avatar = avatarUrl;
                }

                AccountManager.saveLoginUser(ApolloApplication.getSysCore(), userInfo);

                // An empty AvatarUpdateResult is posted as a signal so subscribers can refresh the
                // avatar.
                EventBus.getInstance().post(new AvatarUpdateResult());

                ToastUtils.show("更新成功");

            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("更新失败，请重试");
            }
        });
    }
}
