/*
 * Paged notification list for the current user. loadMessages(null) fetches a first page of 20 from
 * "notification/user" with a MessageCountInterceptor attached; its extra results fill a header
 * with the newest system message and the counts. Later pages send the since_id cursor from the
 * previous response and are appended. The sinceId field is set when a request is sent and
 * overwritten with the server's since_id on success. An empty or "0" cursor means there are no
 * more pages.
 */
package com.weibo.saturn.account.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.adapter.NotificationAdapter;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.common.MessageCountInterceptor;
import com.weibo.saturn.account.datasource.MessageCountResult;
import com.weibo.saturn.account.datasource.SystemMessage;
import com.weibo.saturn.account.datasource.SystemMessageResult;
import com.weibo.saturn.account.datasource.VideoMessageResult;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter.ItemClickListener;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;
import com.weibo.saturn.utils.EmptyViewFactory;
import com.weibo.saturn.utils.ToastUtils;

import java.util.ArrayList;

public class NotificationActivity extends BaseLayoutActivity {
    private ApolloRecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * Cursor for the next page: null or empty means the first page, and "0" from the server marks
     * the end.
     */
    private String sinceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息通知");
        setContentView(R.layout.activity_notification_layout);
        initViews();
        loadMessages(null);
    }

    private void initViews() {
        recyclerView = (ApolloRecyclerView) findViewById(R.id.list_view);
        adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(null);
            }

            @Override
            public void onLoadMore() {
                // Load-more and retry both reuse the stored cursor; a failure leaves it unchanged,
                // so a retry requests the same page again.
                loadMessages(sinceId);
            }

            @Override
            public void onLoadMoreRetry() {
                loadMessages(sinceId);
            }
        });
        recyclerView.setLoading();
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the header row reacts to a click, opening the "sysNotification" route.
                if (adapter.getItemType(position) == NotificationAdapter.TYPE_HEADER) {
                    RouteFactory.getInstance().createRequest("sysNotification").launch(NotificationActivity.this);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        recyclerView.setStateView(EmptyViewFactory.createEmptyView(this, R.mipmap.ic_notification_empty, null, "暂无消息"), IViewState.VIEW_STATE
                .EMPTY);
    }

    private void loadMessages(String sinceId) {
        // Written before the request so the callbacks and any later retry can tell which page this
        // was.
        this.sinceId = sinceId;
        RequestExecutor requestService = this.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("notification/user");
        builder.addQueryParam("size", "20");
        // A logged-in user is required here; a null current user would throw before the request is
        // built.
        builder.addQueryParam("uid", AccountManager.getCurrentUser().getPassbook());
        // The first-page callback looks for the interceptor's results in the result list:
        // MessageCountResult at index 0 and SystemMessageResult at index 1.
        if (TextUtils.isEmpty(sinceId)) {
            //only page 0 add interceptor.
            builder.addInterceptor(new MessageCountInterceptor());
        } else {
            builder.addQueryParam("since_id", sinceId);
        }
        requestService.executeAsync(builder.build(), new JsonResponseHandler<VideoMessageResult>() {

            @Override
            public void onSuccessWithResults(VideoMessageResult response, ArrayList<Object> result) {
                super.onSuccessWithResults(response, result);
                if (TextUtils.isEmpty(NotificationActivity.this.sinceId)) {
                    // The header is cleared first, so a first page without both expected results
                    // shows no stale header.
                    adapter.setHeader(null, null);
                    if (result.size() > 1 && result.get(1) instanceof SystemMessageResult && result.get(0) instanceof
                            MessageCountResult){
                        SystemMessageResult systemMessageResult = (SystemMessageResult) result.get(1);
                        MessageCountResult countResult = (MessageCountResult) result.get(0);
                        SystemMessage systemMessage = null;
                        // The header shows the first system notification, or none when that list
                        // is empty, next to the counts.
                        if (systemMessageResult.notifications != null && systemMessageResult.notifications.size() >
                                0){
                            systemMessage = systemMessageResult.notifications.get(0);
                        }
                        adapter.setHeader(systemMessage, countResult);
                    }
                }
                // An unqualified sinceId here is the method parameter, the cursor this request was
                // sent with. A non-empty, non-"0" value marks a load-more page, whose items are
                // appended.
                if (!TextUtils.isEmpty(sinceId) && !"0".equals(sinceId)) {
                    adapter.addData(response.notifications);
                    // The end footer shows when the page is empty or the new cursor is empty or
                    // "0"; for example, a full page with since_id "123" keeps load-more active.
                    if (response.notifications == null || response.notifications.size() == 0 || !isValidSinceId
                            (response.since_id)) {
                        recyclerView.showLoadMoreEnd();
                    } else {
                        recyclerView.showLoadMoreLoading();
                    }
                } else {
                    // The first page counts as empty only when there is no header and no
                    // notifications; with a header the list is still set, so the header row is
                    // shown.
                    if (!adapter.hasHeader() && (response.notifications == null || response.notifications.size() == 0)) {
                        recyclerView.setEmpty();
                    } else {
                        adapter.setData(response.notifications);
                    }
                    if (response.notifications != null && response.notifications.size() != 0 &&
                            isValidSinceId(response.since_id)) {
                        recyclerView.showLoadMoreLoading();
                    }
                }
                // Stores the server cursor for the next onLoadMore; an empty or "0" value ends
                // paging whichever branch ran above.
                NotificationActivity.this.sinceId = response.since_id;
                if ("0".equals(NotificationActivity.this.sinceId) || TextUtils.isEmpty(NotificationActivity.this.sinceId)) {
                    recyclerView.showLoadMoreEnd();
                }
                recyclerView.setNormal();
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // A failed load-more page shows a retry footer. On the first page, a list that
                // already has data keeps it and shows a toast, and only an empty list switches to
                // the error state.
                if (!TextUtils.isEmpty(NotificationActivity.this.sinceId) && !"0".equals
                        (NotificationActivity.this.sinceId)) {
                    recyclerView.showLoadMoreRetry();
                } else {
                    if (adapter.getDataSize() > 0) {
                        ToastUtils.show("加载错误请重试");
                    } else {
                        recyclerView.setLoadError();
                    }
                }
            }

            @Override
            public void onSuccess(VideoMessageResult response) {
                super.onSuccess(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pull-to-refresh indicator is stopped only here, not in the success or
                // failure callbacks.
                recyclerView.finishRefresh();
            }
        });
    }

    /**
     * The same test the paging branches use: a cursor is valid when it is non-empty and not "0".
     */
    private boolean isValidSinceId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id);
    }
}
