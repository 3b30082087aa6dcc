/*
 * Lists system notifications from "notification/sys", 20 per page, under a fixed title.
 * loadNotifications handles the first load and pull refresh (with a null cursor) as well as load
 * more and retry (with the stored cursor). The sinceId field is set to the requested cursor when a
 * request starts and replaced by the response's since_id on success, so a failed page can be
 * retried with the same cursor. Which footer the list shows depends on whether the page was the
 * first one and on whether the returned cursor is empty or "0".
 */
package com.weibo.saturn.account.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.adapter.NotificationAdapter;
import com.weibo.saturn.account.datasource.SystemMessageResult;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;

public class SystemNotificationActivity extends BaseLayoutActivity {

    private ApolloRecyclerView recyclerView;

    private NotificationAdapter adapter;

    /**
     * Paging cursor shared by the refresh listener and the response handler; null means the next
     * request is for the first page.
     */
    private String sinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("薯条小助手");
        setContentView(R.layout.activity_sys_notification_layout);
        initViews();
        loadNotifications(null);
    }

    private void initViews() {
        recyclerView = (ApolloRecyclerView) findViewById(R.id.list_view);
        adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoading();

        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications(null);
            }

            @Override
            public void onLoadMore() {
                loadNotifications(sinceId);
            }

            @Override
            public void onLoadMoreRetry() {
                loadNotifications(sinceId);
            }
        });

    }

    private void loadNotifications(final String sinceId) {
        // Set before the request, so after a failure the field still holds this cursor and
        // onLoadMoreRetry fetches the same page.
        this.sinceId = sinceId;
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("notification/sys");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addQueryParam("size", "20");
        // Only a null or empty cursor leaves out since_id; any other value, "0" included, is sent
        // as is.
        if (!TextUtils.isEmpty(sinceId)) {
            builder.addQueryParam("since_id", sinceId);
        }
        requestService.executeAsync(builder.build(), new JsonResponseHandler<SystemMessageResult>() {
            @Override
            public void onSuccess(SystemMessageResult response) {
                super.onSuccess(response);

                // On the first page an empty result shows only the empty state with no footer.
                // Otherwise the data is replaced and the footer shows loading when since_id is
                // non-empty and not "0", and shows the end otherwise.
                if (TextUtils.isEmpty(sinceId)) {
                    if (response.notifications == null || response.notifications.size() == 0) {
                        recyclerView.setEmpty();
                    } else {
                        recyclerView.setNormal();
                        adapter.setData(response.notifications);
                        if (!"0".equals(response.since_id) && !TextUtils.isEmpty(response.since_id)) {
                            recyclerView.showLoadMoreLoading();
                        } else {
                            recyclerView.showLoadMoreEnd();
                        }
                    }
                } else {
                    // A later page is appended. Paging ends when the page is null or empty or when
                    // since_id is "0" or empty; for example, 20 items with since_id "987" keep the
                    // loading footer for the next load.
                    adapter.addData(response.notifications);
                    if (response.notifications == null || response.notifications.size() == 0 ||
                            "0".equals(response.since_id) || TextUtils.isEmpty(response.since_id)) {
                        recyclerView.showLoadMoreEnd();
                    } else {
                        recyclerView.showLoadMoreLoading();
                    }
                }
                // Runs after both branches, so the cursor is updated even when it is "0" or null.
                SystemNotificationActivity.this.sinceId = response.since_id;
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // A failed first load shows the full error state; a failed later page shows a
                // retry footer instead.
                if (TextUtils.isEmpty(sinceId)) {
                    recyclerView.setLoadError();
                } else {
                    recyclerView.showLoadMoreRetry();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                recyclerView.finishRefresh();
            }
        });
    }

}
