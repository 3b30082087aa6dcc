package com.sina.weibo.logsdk.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sina.weibo.logsdk.model.EnvelopeWrapper;
import com.sina.weibo.logsdk.model.LogData;
import com.sina.weibo.logsdk.model.LogEnvelope;
import com.sina.weibo.logsdk.model.LogItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A batch that fails to upload stays on disk and goes out with the next flush. */
@RunWith(RobolectricTestRunner.class)
public class DefaultUploaderTest {
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private volatile boolean serverUp;

    @Test
    public void failedBatchIsKeptAndSentLater() throws Exception {
        DefaultUploader uploader = new DefaultUploader(new ISenderEngine() {
            @Override
            public SendResult send(String log) {
                sent.add(log);
                SendResult result = new SendResult();
                result.successd = serverUp;
                return result;
            }
        });
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        Persistence persistence = new Persistence(RuntimeEnvironment.getApplication(), uploader, dir.getPath());
        uploader.setPersistence(persistence);
        LogData data = new LogData();
        data.put("objectid", "1:obj1");
        EnvelopeWrapper batch = new EnvelopeWrapper();
        batch.add(LogEnvelope.create(new LogItem("actlog", data)));

        persistence.save(batch);
        waitFor(1);
        assertTrue(persistence.hasSavedLogs());

        serverUp = true;
        uploader.flush();
        waitFor(2);
        Thread.sleep(100);
        assertFalse(persistence.hasSavedLogs());
        assertEquals(sent.get(0), sent.get(1));
        assertTrue(sent.get(1), sent.get(1).startsWith("[{\"act\":\"actlog\",\"logs\":[{") && sent.get(1).contains("\"objectid\":\"1:obj1\""));
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && sent.size() < count; i++) {
            Thread.sleep(10);
        }
    }
}
