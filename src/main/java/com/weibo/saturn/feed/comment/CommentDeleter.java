/*
 * Sends an asynchronous DELETE request for one comment and reports the outcome through the event
 * bus and a toast. The request uses the same comment/comment path that CommentSender posts to,
 * with the request type and the comment_id query parameter telling it apart. Only success posts an
 * event; failure shows a toast.
 */
package com.weibo.saturn.feed.comment;

import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.utils.ToastUtils;

//删除评论
public class CommentDeleter {
    public static void deleteComment(final VideoCommentData data) {
        RequestExecutor requestExecutor = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder commentBuilder = new RequestParams.Builder(ApolloApplication.getSysCore());
        commentBuilder.setUrl("comment/comment");
        commentBuilder.addQueryParam("comment_id", data.comment_id);
        commentBuilder.setRequestType(IRequestParam.RequestType.DELETE);
        requestExecutor.executeAsync(commentBuilder.build(), new JsonResponseHandler<JsonResponseHandler.Empty>() {
            @Override
            public void onSuccess(JsonResponseHandler.Empty response) {
                ComposerCommentResult result = new ComposerCommentResult();
                // dataType 2 is the value used here for deletions, where the senders use 0 for new
                // comments and 1 for replies. The same comment object that was passed in is
                // attached.
                result.dataType = 2;
                result.comment = data;
                EventBus.getInstance().post(result);
                ToastUtils.show("删除成功");
            }

            @Override
            public void onFailureHandled() {
                // The base handler's failure handling runs first, and this override only adds the
                // retry toast.
                super.onFailureHandled();
                ToastUtils.show("删除失败，请重试");
            }
        });
    }
}
