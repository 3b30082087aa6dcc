/*
 * Implements the feed presenter over HTTP. Both operations build a request against the url given
 * to the constructor, run it asynchronously through the app's RequestExecutor, and pass the parsed
 * result or the failure to the listener. Loading sends a GET with a fixed size of 20 plus the
 * caller's offset. Deleting sends a DELETE with the vids string. The listener field is read only
 * when the response arrives, so a listener set or cleared after the call still decides who is
 * told.
 */
package com.weibo.saturn.account.presenter.feed;

import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

public class NetworkFeedPresenter extends FeedListPresenter {

    private String url;
    private ApolloProvider context;

    public NetworkFeedPresenter(String url, ApolloProvider context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void loadPage(int offset) {
        RequestExecutor requestService = context.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(context);
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl(url);
        builder.addQueryParam("size", "20");
        builder.addQueryParam("offset", offset);
        // Only page loads get the DefaultRequestParams interceptor; delete requests are built
        // without it.
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {

            @Override
            public void onSuccess(FeedList response) {
                // The null check lets the presenter run with no listener; in that case results are
                // dropped.
                if (listener != null) {
                    listener.onFeedsLoaded(response);
                }
            }

            @Override
            public void onFailureHandled() {
                // The base failure handling runs first, and only then is the listener told.
                super.onFailureHandled();
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void deleteFeeds(String vids) {
        RequestExecutor requestService = context.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(context);
        builder.setRequestType(IRequestParam.RequestType.DELETE);
        builder.setUrl(url);
        // The whole vids string is sent unchanged as a single vid query value.
        builder.addQueryParam("vid", vids);
        // Empty as the response type means the body is not used; only success or failure reaches
        // the listener.
        requestService.executeAsync(builder.build(), new JsonResponseHandler<JsonResponseHandler.Empty>() {

            @Override
            public void onSuccess(Empty response) {
                if (listener != null) {
                    listener.onDeleteSucceeded();
                }
            }

            @Override
            public void onFailureHandled() {
                // As in loadPage, the base handling runs before the listener is notified.
                super.onFailureHandled();
                if (listener != null) {
                    listener.onDeleteFailed();
                }
            }

        });
    }

}
