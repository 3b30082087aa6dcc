package com.weibo.saturn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weibo.saturn.framework.base.ApolloApplication;

import java.io.File;
import java.io.FileOutputStream;

// 上传前压缩图片：长边不超过 MAX_SIDE，JPEG 写入缓存目录
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    // 返回压缩后文件路径，失败返回 null
    public static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(ApolloApplication.getContext().getCacheDir(), "compress_" + new File(path).getName() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } finally {
                stream.close();
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
