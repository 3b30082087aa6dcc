/*
 * Writes a response body to the file named by getFilePath and reports progress while copying.
 * parseResponse calls saveToFile and then onSaved on the same thread, so the progress hooks run on
 * whatever thread parses. A subclass supplies the path and may override getResumeOffset to keep
 * the leading bytes of an existing file and write after them.
 */
package com.weibo.saturn.framework.common.network.response;

import android.text.TextUtils;

import com.weibo.saturn.framework.common.network.exception.RequestException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Response;

/**
 * 文件处理
 */
public abstract class FileResponseHandler extends BaseResponseHandler<File> {
    @Override
    public File parseResponse(Response response) {
        File file = saveToFile(response);
        onSaved(file);
        return file;
    }

    /**
     * 文件已写完（后台线程）
     */
    protected void onSaved(File file) {
    }

    /**
     * Any failure, including a checked IOException or the RequestException for an empty path,
     * leaves through sneakyThrow without being declared.
     */
    public File saveToFile(Response response) {
        try {
            String path = getFilePath();
            if (TextUtils.isEmpty(path)) {
                throw new RequestException("目录文件为空");
            }
            File file = new File(path);
            File dir = new File(file.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            RandomAccessFile output = null;
            try {
                is = response.body().byteStream();
                long contentLength = response.body().contentLength();
                onContentLength(contentLength);
                // Mode "rwd" writes file content synchronously to the storage device on every
                // write.
                output = new RandomAccessFile(file, "rwd");
                //直接从指定的位置开始下载，其后的旧内容不留
                output.setLength(getResumeOffset());
                // setLength first cuts or pads the file to the offset, and writing then starts
                // there; with the default offset of 0, any old content is dropped.
                output.seek(getResumeOffset());
                long sum = 0;
                while ((len = is.read(buf)) != -1) {
                    output.write(buf, 0, len);
                    sum += len;
                    // Counts only this body, not the resumed part: 512 of 2048 bytes gives
                    // (int)(0.25 * 100) = 25.
                    int progress = (int) (sum * 1.0f / contentLength * 100);
                    onProgress(progress);
                    onDownloadProgress(sum, contentLength);
                }

            } catch (Exception e) {
                throw e;
            }finally {
                // Both streams are closed whether or not copying failed, and errors on close are
                // ignored so they cannot replace the exception already thrown.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        //可以不处理，最终关闭流的异常，正常情况基本无需处理
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        //可以不处理，最终关闭流的异常，正常情况基本无需处理
                    }
                }
            }
            return file;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected void onProgress(int progress) {

    }

    /**
     * 下载进度(已下载的字节数，总字节数)
     */
    protected void onDownloadProgress(long currentBytes, long totalBytes) {

    }

    /**
     * 重定向下载起始位置
     */
    protected long getResumeOffset() {
        return 0;
    }

    protected void onContentLength(long contentLength) {

    }

    public abstract String getFilePath();

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, so the compiler accepts the
        // throw while the real Throwable goes out unchanged.
        throw (T) thrown;
    }
}
