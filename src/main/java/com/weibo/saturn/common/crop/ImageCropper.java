package com.weibo.saturn.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪：交给应用内的 CropActivity，结果以 requestCode 6709 返回，输出 Uri 在 MediaStore.EXTRA_OUTPUT
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 6709;

    private Intent cropIntent;

    private ImageCropper(Uri source, Uri destination) {
        cropIntent = new Intent();
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    //正方形头像
    public ImageCropper asSquare() {
        cropIntent.putExtra(CropActivity.EXTRA_SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }
}
