package com.weibo.saturn.framework.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.weibo.saturn.framework.common.storage.file.FileStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;

/** Objects kept on external storage come back as saved, under data/<strategy>/alluser/<module>/; other classes are refused. */
@RunWith(RobolectricTestRunner.class)
public class FileStorageManagerTest {

    @Test
    public void savedObjectLoadsBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager storage = new FileStorageManager(RuntimeEnvironment.getApplication());
        storage.save(new ArrayList<>(Arrays.asList("哈哈", "微笑")), "wcffemotion", "remoteEmotion", StorageManager.STRATEGY.KEEP);

        ArrayList<String> loaded = storage.load("wcffemotion", "remoteEmotion", StorageManager.STRATEGY.KEEP, getClass().getClassLoader());
        assertEquals(Arrays.asList("哈哈", "微笑"), loaded);
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "data/keep/alluser/wcffemotion/remoteEmotion").isFile());
    }

    @Test
    public void loadingClosesTheFileAndReadsOnlyStoredTypes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager storage = new FileStorageManager(RuntimeEnvironment.getApplication());
        storage.save(new ArrayList<>(Arrays.asList(1L, "a")), "m", "list", StorageManager.STRATEGY.KEEP);
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            storage.load("m", "list", StorageManager.STRATEGY.KEEP, getClass().getClassLoader());
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);

        storage.save(new File("x"), "m", "file", StorageManager.STRATEGY.KEEP);
        try {
            storage.load("m", "file", StorageManager.STRATEGY.KEEP, getClass().getClassLoader());
            fail();
        } catch (InvalidClassException e) {
            assertEquals("java.io.File", e.classname);
        }
    }

    @Test(expected = IOException.class)
    public void unmountedStorageRefusesToSave() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        new FileStorageManager(RuntimeEnvironment.getApplication()).save("x", "m", "f", StorageManager.STRATEGY.TEMP);
    }
}
