/*
 * Posts a reply to an existing comment, using the same placeholder-and-replace flow as
 * CommentSender but against comment/reply. Both the request text and the placeholder text put a
 * reply marker, "@" and the nickname of the replied-to comment's author in front of the user's
 * words, so data.videoCommentData and its user must be non-null. Results are tagged dataType 1
 * instead of 0. buildReplaceResult writes replaceId back into the request data, so a later
 * resubmission is posted with dataType 3.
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

public class ReplySender implements ComposerCommentListener {
    /**
     * This follows the same rule as in CommentSender: it is generated once when empty and then
     * kept for later submissions by this instance, unless setReplaceId replaces it.
     */
    private String replaceId;

    public void setReplaceId(String replaceId) {
        this.replaceId = replaceId;
    }

    @Override
    public void submitComment(final ComposerCommentData data) {
        RequestExecutor requestExecutor = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);

        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setUrl("comment/reply");
        builder.addBodyParam("vid", data.vid);
        builder.addBodyParam("comment_id", data.comment_id);

        // Example: a nickname "Ann" and the text "hi" give the reply marker followed by "@Ann hi".
        String content = "回复" + "@" + data.videoCommentData.user.nickname + " " + data.content;

        builder.addBodyParam("comment", content);
        UserInfo userInfo = AccountManager.getCurrentUser();
        if (userInfo != null) {
            builder.addBodyParam("uid", userInfo.getPassbook());
        }
        // This is set before the placeholder and the callbacks read it, so every message from one
        // submission shares one key.
        if (TextUtils.isEmpty(replaceId)) {
            replaceId = UUID.randomUUID().toString();
        }
        if (AccountManager.hasLoginUser(ApolloApplication.getSysCore())) {
            // An empty data.replaceId marks a first submission, which is posted with dataType 1.
            // Data resent after a failure already holds a key and goes out with dataType 3.
            if (TextUtils.isEmpty(data.replaceId)) {
                EventBus.getInstance().post(buildReplaceResult(data, 1));
            } else {
                ComposerCommentResult placeData = buildReplaceResult(data, 1);
                placeData.dataType = 3;
                EventBus.getInstance().post(placeData);
            }
        }
        //添加登录检测拦截器
        builder.addInterceptor(new LoginRequiredInterceptor());
        requestExecutor.executeAsync(builder.build(), new JsonResponseHandler<ComposerCommentResult>() {
            @Override
            public void onSuccess(ComposerCommentResult result) {
                ToastUtils.show("评论成功");
                if (result != null) {
                    result.dataType = 1;
                    if (result.comment != null) {
                        // This is normally true because replaceId was filled before sending, so
                        // the server reply takes over the placeholder's key under dataType 3.
                        if (!TextUtils.isEmpty(replaceId)) {
                            result.comment.replaceId = replaceId;
                            result.dataType = 3;
                        }
                        if (result.comment.user == null) {
                            result.comment.user = AccountManager.getCurrentUser().user;
                        }

                        EventBus.getInstance().post(result);

                        // Unlike CommentSender, tracking with action "1" runs only when the result
                        // carries a comment.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("action", "1");
                        map.put("state", "success");
                        EventTracker.trackEvent("comment", map);
                    }
                }
            }


            @Override
            public void onParsed(ComposerCommentResult result) {
                super.onParsed(result);
            }

            @Override
            public void onError(Exception e) {
                // An InterceptExpection shows its message and posts a CommentLoginData with a
                // sendState 0 placeholder. Any other error shows the retry toast and posts a
                // sendState 2 placeholder with dataType 3.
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
     * This matches CommentSender's placeholder, except that the content gets the reply prefix and
     * dataType is 1; parent_id is still "0". Overwriting request.replaceId here is what sends a
     * resubmission of the same data down the retry branch.
     */
    private ComposerCommentResult buildReplaceResult(ComposerCommentData request, int sendState) {
        request.replaceId = replaceId;
        UserInfo userInfo = AccountManager.getCurrentUser();
        ComposerCommentResult replaceData = new ComposerCommentResult();
        VideoCommentData placeholderComment = new VideoCommentData();
        placeholderComment.uid = userInfo != null && userInfo.user != null ? userInfo.user.uid : null;
        placeholderComment.ctime = AppUtils.getCurrentTime();
        // The text is rebuilt from the request the same way as the body parameter, so the
        // placeholder shows exactly what was sent.
        placeholderComment.content = "回复" + "@" + request.videoCommentData.user.nickname + " " + request.content;
        placeholderComment.vid = request.vid;
        placeholderComment.parent_id = "0";
        placeholderComment.user = userInfo != null ? userInfo.user : null;
        placeholderComment.replaceId = replaceId;
        placeholderComment.sendState = sendState;
        placeholderComment.composerCommentData = request;
        replaceData.comment = placeholderComment;
        replaceData.dataType = 1;
        return replaceData;
    }
}
