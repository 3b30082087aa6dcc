package com.weibo.saturn.framework.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.syrenor.saturn.StandInNetwork;
import com.syrenor.saturn.server.StandInServer;
import com.weibo.saturn.core.base.ApolloCore;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.FileResponseHandler;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The framework's HTTP client against the stand-in server: what it sends and what the handler is told. */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
    public static class VersionBody {
        Map<String, Object> version_info;
    }

    private StandInServer server;
    private RequestParams.Builder builder;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInNetwork.start();
        builder = new RequestParams.Builder(new ApolloCore(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()));
    }

    private void runUntil(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsQueryAndTokenAndDeliversTheParsedBody() throws Exception {
        builder.setUrl("version/info");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addQueryParam("page", 2);
        new DefaultRequestExecutor().executeAsync(builder.build(), new JsonResponseHandler<VersionBody>() {
            @Override
            public void onSuccess(VersionBody response) {
                calls.add("success " + response.version_info.get("downLoadUrl"));
            }
        });
        runUntil(1);

        assertEquals("[success http://media.example/apk/saturn-2.apk]", calls.toString());
        StandInServer.Req req = server.requests().get(server.requests().size() - 1);
        assertEquals("GET https://api.example/version/info 2", req.method + " " + req.scheme + "://" + req.host + "/" + req.path + " " + req.params.get("page"));
        assertEquals(RequestConfigManager.getInstance().getGlobalHeaders().getString("Authorization"), req.authorization);
    }

    @Test
    public void postSendsTheFormBody() throws Exception {
        builder.setUrl("account/mobile/authcode");
        builder.addBodyParam("data", "13800000001");
        new DefaultRequestExecutor().executeAsync(builder.build(), new JsonResponseHandler<JsonResponseHandler.Empty>() {
            @Override
            public void onSuccess(Empty response) {
                calls.add("success");
            }
        });
        runUntil(1);

        assertEquals("[success]", calls.toString());
        assertEquals(4, server.authCodeFor("13800000001").length());
    }

    @Test
    public void apiErrorReachesOnApiErrorAndTheFailureHook() throws Exception {
        builder.setUrl("video/show");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addQueryParam("containerid", "nope");
        new DefaultRequestExecutor().executeAsync(builder.build(), new JsonResponseHandler<JsonResponseHandler.Empty>() {
            @Override
            public void onApiError(String error, String code) {
                calls.add(code + " " + error);
            }

            @Override
            public void onFailureHandled() {
                calls.add("failure ui");
            }
        });
        runUntil(2);

        assertEquals("[1000 unknown containerid nope, failure ui]", calls.toString());
    }

    @Test
    public void anErrorCodeWithoutMessageStillReachesOnApiError() {
        JsonResponseHandler<JsonResponseHandler.Empty> handler = new JsonResponseHandler<JsonResponseHandler.Empty>() {
            @Override
            public void onApiError(String error, String code) {
                calls.add(code + " " + error);
            }
        };
        try {
            handler.parseResponse(new Response.Builder().request(new Request.Builder().url("https://api.example/x").build())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"777\"}")).build());
        } catch (Exception e) {
            handler.onError(e);
        }
        assertEquals("[777 ]", calls.toString());
    }

    @Test
    public void fileHandlerWritesTheBodyAndReportsItSaved() throws Exception {
        final File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v/1.mp4");
        target.getParentFile().mkdirs();
        try (FileOutputStream older = new FileOutputStream(target)) {
            older.write(new byte[300000]); // an older, longer file stands there
        }
        builder.setUrl("http://media.example/video/1.mp4");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setGlobalUrl(false);
        new DefaultRequestExecutor().executeAsync(builder.build(), new FileResponseHandler() {
            @Override
            public String getFilePath() {
                return target.getPath();
            }

            @Override
            protected void onSaved(File file) {
                calls.add("saved " + file.length());
            }

            @Override
            public void onSuccess(File response) {
                calls.add("success " + response.getName());
            }

            @Override
            public void onError(Exception error) {
                calls.add("error " + error);
            }
        });
        runUntil(2);

        assertEquals("[saved 262144, success 1.mp4]", calls.toString());
        assertTrue(target.isFile());
    }
}
