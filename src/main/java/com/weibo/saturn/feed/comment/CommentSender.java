/*
 * Posts a new top-level comment and keeps the comment list in step with it through event bus
 * messages around an asynchronous request. For a logged-in user, a placeholder with sendState 1 is
 * posted before sending. The server reply, an interception or another failure then each posts a
 * result tagged with the same replaceId, so that placeholder can be replaced. buildReplaceResult
 * builds every placeholder and writes replaceId back into the request data.
 */
package com.weibo.saturn.feed.comment;

import android.text.TextUtils;

import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.feed.model.CommentLoginData;
import com.weibo.saturn.feed.model.ComposerCommentData;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.common.interceptor.LoginRequiredInterceptor;
import com.weibo.saturn.utils.AppUtils;
import com.weibo.saturn.utils.ToastUtils;

import java.util.HashMap;
import java.util.UUID;

//评论
public class CommentSender implements ComposerCommentListener {
    /**
     * Key that ties the placeholder, the request data and the server result together. It is
     * generated once when empty and then kept, so one instance reuses it across submissions unless
     * setReplaceId changes it.
     */
    private String replaceId;

    public void setReplaceId(String replaceId) {
        this.replaceId = replaceId;
    }

    @Override
    public void submitComment(final ComposerCommentData data) {
        RequestExecutor requestExecutor = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);

        RequestParams.Builder commentBuilder = new RequestParams.Builder(ApolloApplication.getSysCore());
        commentBuilder.setUrl("comment/comment");

        commentBuilder.addBodyParam("vid", data.vid);
        commentBuilder.addBodyParam("comment", data.content);
        UserInfo userInfo = AccountManager.getCurrentUser();
        if (userInfo != null) {
            commentBuilder.addBodyParam("uid", userInfo.getPassbook());
        }
        // This must happen before the placeholder is built and before the callbacks read
        // replaceId, or none of them would carry a key.
        if (TextUtils.isEmpty(replaceId)) {
            replaceId = UUID.randomUUID().toString();
        }
        if (AccountManager.hasLoginUser(ApolloApplication.getSysCore())) {
            // An empty data.replaceId marks data that was never submitted, so the placeholder goes
            // out with dataType 0. Data sent again after a failure already holds the key written
            // by buildReplaceResult, so it is posted with dataType 3.
            if (TextUtils.isEmpty(data.replaceId)) {//点评论和回复
                EventBus.getInstance().post(buildReplaceResult(data, 1));
            } else {//发送失败重试
                ComposerCommentResult placeData = buildReplaceResult(data, 1);
                placeData.dataType = 3;
                EventBus.getInstance().post(placeData);
            }
        }
        //添加登录检测拦截器
        commentBuilder.addInterceptor(new LoginRequiredInterceptor());
        requestExecutor.executeAsync(commentBuilder.build(), new JsonResponseHandler<ComposerCommentResult>() {
            @Override
            public void onSuccess(ComposerCommentResult result) {
                ToastUtils.show("评论成功");
                if (result != null) {
                    result.dataType = 0;
                    if (result.comment != null) {
                        // replaceId was filled before the request, so unless setReplaceId cleared
                        // it in the meantime, this branch runs. The server comment then takes the
                        // placeholder's key with dataType 3.
                        if (!TextUtils.isEmpty(replaceId)) {
                            result.comment.replaceId = replaceId;
                            result.dataType = 3;
                        }
                        if (result.comment.user == null) {
                            result.comment.user = AccountManager.getCurrentUser().user;
                        }
                        EventBus.getInstance().post(result);
                    }

                    // Tracking with action "0" runs for any non-null result, even one without a
                    // comment.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "0");
                    map.put("state", "success");
                    EventTracker.trackEvent("comment", map);

                }
            }


            @Override
            public void onParsed(ComposerCommentResult result) {
                super.onParsed(result);
            }

            @Override
            public void onError(Exception e) {
                // An InterceptExpection shows its own message and posts a CommentLoginData whose
                // placeholder has sendState 0. Any other error shows the retry toast and posts a
                // placeholder with sendState 2 and dataType 3.
                if (e instanceof InterceptExpection) {
                    ToastUtils.show(e.getMessage());

                    CommentLoginData loginData = new CommentLoginData();
                    loginData.replaceComment = buildReplaceResult(data, 0);
                    EventBus.getInstance().post(loginData);
                } else {
                    ToastUtils.show("评论失败，请重试");
                    ComposerCommentResult placeData = buildReplaceResult(data, 2);
                    placeData.dataType = 3;
                    EventBus.getInstance().post(placeData);
                }
            }
        });
    }

    /**
     * Builds a placeholder from the request and the current user, with parent_id "0", the current
     * time and the shared replaceId, and stores the request on it. Example: a first submit with an
     * empty data.replaceId posts dataType 0 and leaves data.replaceId set, so submitting that same
     * data again takes the dataType 3 branch.
     */
    private ComposerCommentResult buildReplaceResult(ComposerCommentData request, int sendState) {
        request.replaceId = replaceId;
        UserInfo userInfo = AccountManager.getCurrentUser();
        ComposerCommentResult replaceData = new ComposerCommentResult();
        VideoCommentData placeholderComment = new VideoCommentData();
        placeholderComment.uid = userInfo != null && userInfo.user != null ? userInfo.user.uid : null;
        placeholderComment.ctime = AppUtils.getCurrentTime();
        placeholderComment.content = request.content;
        placeholderComment.vid = request.vid;
        placeholderComment.parent_id = "0";
        placeholderComment.user = userInfo != null ? userInfo.user : null;
        placeholderComment.replaceId = replaceId;
        placeholderComment.sendState = sendState;
        placeholderComment.composerCommentData = request;
        replaceData.comment = placeholderComment;
        replaceData.dataType = 0;
        return replaceData;
    }
}
