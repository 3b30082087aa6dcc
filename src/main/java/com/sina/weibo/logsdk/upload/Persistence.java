package com.sina.weibo.logsdk.upload;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.logsdk.model.EnvelopeWrapper;
import com.sina.weibo.logsdk.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 批量日志的本地存储：每次 flush 存成一个文件，交给 uploader 上传，上传成功后删除
 */
public class Persistence {
    private static final String DIR_NAME = "logsdk";
    private static final String SUFFIX = ".log";

    private final File dir;
    private final BaseUploader uploader;
    private int sequence;

    /**
     * @param filePath 存储目录，空则用应用私有目录下的 logsdk
     */
    public Persistence(Context context, BaseUploader uploader, String filePath) {
        this.uploader = uploader;
        this.dir = TextUtils.isEmpty(filePath) ? new File(context.getFilesDir(), DIR_NAME) : new File(filePath);
    }

    public BaseUploader getUploader() {
        return uploader;
    }

    public void save(EnvelopeWrapper wrapper) {
        synchronized (this) {
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "_" + (sequence++) + SUFFIX);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(wrapper.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                Logger.error("save logs failed: " + e.getMessage());
                file.delete();
                return;
            }
        }
        uploader.flush();
    }

    public boolean hasSavedLogs() {
        return getSavedFiles().length > 0;
    }

    /**
     * 已存的日志文件，按存入先后排序
     */
    File[] getSavedFiles() {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    String load(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        }
    }
}
