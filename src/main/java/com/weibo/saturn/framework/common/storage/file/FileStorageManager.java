/*
 * Writes one serialized object per file under the app's external files directory, reads it back,
 * and also hands out named shared preferences. resolveFile builds every path as <external files
 * dir>/data/<strategy>/<user>/<module>/<fileName>, and only after checkMounted and checkFreeSpace
 * pass. save and load both go through resolveFile, so a missing card or too little space reaches
 * the caller as an IOException wrapping the specific exception. The overloads without a
 * PassbookProvider pass null, which puts the file under the shared "alluser" directory.
 */
package com.weibo.saturn.framework.common.storage.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.weibo.saturn.framework.common.storage.StorageManager;
import com.weibo.saturn.framework.exception.ExternalStorageUnavailableException;
import com.weibo.saturn.framework.exception.NoFreeSpaceException;
import com.weibo.saturn.framework.passbook.PassbookProvider;
import com.weibo.saturn.framework.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class FileStorageManager implements StorageManager {

    private Context context;

    public FileStorageManager(Context ctx) {
        this.context = ctx;
    }

    @Override
    public SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_APPEND);
    }

    private String getDataRoot() {
        return "/data";
    }

    private String strategyName(StorageManager.STRATEGY strategy) {
        // A strategy that matches none of the four, null included, falls through to "temp" and
        // shares that directory.
        return strategy == StorageManager.STRATEGY.TEMP ? "temp"
                : strategy == StorageManager.STRATEGY.EXPIRED ? "expired"
                        : strategy == StorageManager.STRATEGY.LIMIT ? "limit"
                                : strategy == StorageManager.STRATEGY.KEEP ? "keep" : "temp";
    }

    private String userDir(PassbookProvider user) {
        // The passbook string is used as a path segment exactly as returned.
        return user != null ? user.getPassbook() : "alluser";
    }

    private String moduleDir(String module) {
        // A null or empty module name maps to "default".
        return TextUtils.isEmpty(module) ? "default" : module;
    }

    /**
     * Result ends with a slash. For example, KEEP gives "<external files dir>/data/keep/".
     */
    private String buildBasePath(STRATEGY strategy) {
        String externalPath = getExternalPath();
        String appPath = getDataRoot();
        String strategyPath = strategyName(strategy);

        StringBuilder parentPath = new StringBuilder();
        parentPath.append(externalPath).append(appPath).append("/")
                .append(strategyPath).append("/");

        return parentPath.toString();
    }

    /**
     * Both checks run before the path is built, so a failure throws without touching the file
     * system. Example: a null user, module "" and fileName "cache" under TEMP resolve to
     * "<external files dir>/data/temp/alluser/default/cache". The file and its directories are not
     * created here.
     */
    public File resolveFile(PassbookProvider user, String module,
            String fileName, STRATEGY strategy) throws IOException {

        try {
            checkMounted();
            checkFreeSpace();
        } catch (NoFreeSpaceException e) {
            throw new IOException(e);
        } catch (ExternalStorageUnavailableException e) {
            throw new IOException(e);
        }

        String parentPathByStrategy = buildBasePath(strategy);
        String userPath = userDir(user);
        String modulePath = moduleDir(module);

        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(parentPathByStrategy).append(userPath).append("/")
                .append(modulePath).append("/");

        return new File(pathBuilder.toString(), fileName);

    }

    @Override
    public <T> T load(String module, String fileName, STRATEGY strategy,
            ClassLoader classLoader) throws IOException, ClassNotFoundException {
        return load(null, module, fileName, strategy, classLoader);
    }

    /**
     * Reads exactly one object from the file. A null classLoader falls back to default class
     * resolution, and only allowlisted class names are accepted either way.
     */
    public <T> T load(PassbookProvider user, String module, String fileName,
            STRATEGY strategy, ClassLoader classLoader) throws IOException,
            ClassNotFoundException {

        File file = resolveFile(user, module, fileName, strategy);

        // The stream is opened before the try, so if constructing ClassLoaderObjectInputStream
        // fails while reading the stream header, the finally still closes fis while cl is null.
        FileInputStream fis = new FileInputStream(file);
        ClassLoaderObjectInputStream cl = null;
        try {
            cl = new ClassLoaderObjectInputStream(fis, classLoader);
            // The cast is unchecked, so a stored object of another type shows up only as a
            // ClassCastException where the caller assigns the result.
            return (T) cl.readObject();
        } finally {
            IoUtils.closeQuietly(cl);
            IoUtils.closeQuietly(fis);
        }
    }

    @Override
    public void save(Object o, String module, String fileName, STRATEGY strategy)
            throws IOException {
        save(o, null, module, fileName, strategy);
    }

    /**
     * Replaces any earlier file at the same resolved path.
     */
    public void save(Object o, PassbookProvider user, String module,
            String fileName, STRATEGY strategy) throws IOException {

        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            try {
                checkMounted();
                File file = resolveFile(user, module, fileName, strategy);
                checkFreeSpace();

                // Deleting first and then recreating means the write starts from an empty file.
                // Because the old copy is already gone, a failing writeObject leaves a partial
                // stream behind.
                if (file.exists()) {
                    file.delete();
                }
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    // On the first save this creates the strategy, user and module directories.
                    parentDir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);
                out = new ObjectOutputStream(fos);
                out.writeObject(o);
                out.flush();
                fos.flush();
            } catch (NoFreeSpaceException e) {
                throw new IOException(e);
            } catch (ExternalStorageUnavailableException e) {
                throw new IOException(e);
            }
        } finally {
            // The object stream is closed before the file stream underneath it.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(fos);
        }

    }

    private String getExternalPath() {
        File file = context.getExternalFilesDir(null);
        return file.getPath();
    }

    /**
     * The threshold is 1024 * 1024 * 2 = 2,097,152 bytes of usable space on the volume that holds
     * the external files directory.
     */
    public void checkFreeSpace() throws NoFreeSpaceException {
        File file = context.getExternalFilesDir(null);
        long totalCanUseSpace = file.getUsableSpace();
        if (totalCanUseSpace < 1024 * 1024 * 2) {
            throw new NoFreeSpaceException("The SD card usable space not enough! size:"
                    + totalCanUseSpace);
        }
    }

    public void checkMounted() throws ExternalStorageUnavailableException {
        // Any state other than MEDIA_MOUNTED is rejected, read-only mounted included.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            throw new ExternalStorageUnavailableException("SD Card not mounted!");
        }
    }

}
