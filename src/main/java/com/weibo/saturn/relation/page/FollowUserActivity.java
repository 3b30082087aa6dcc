/*
 * Lists the users the current user follows, titled 我的关注, in a pull-to-refresh list fetched 20 at a
 * time from user/friend. Refresh loads page 1, load-more loads the next page, and retry reloads
 * the page last requested. loadPage stores the requested page in currentPage. The response handler
 * reads currentPage to decide between replacing and appending, and which footer or error state to
 * show. Tapping a user opens that author's profile by id.
 */
package com.weibo.saturn.relation.page;

import android.os.Bundle;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.relation.adapter.RecommendUserAdapter;
import com.weibo.saturn.relation.manager.FollowManager;
import com.weibo.saturn.relation.model.RecommendUserResult;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

public class FollowUserActivity extends BaseLayoutActivity {

    private ApolloRecyclerView userList;
    private RecommendUserAdapter adapter;
    /**
     * Page last requested, starting at 1; it is set before each request, so after a failure it
     * still names the failed page for onLoadMoreRetry.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的关注");
        setContentView(R.layout.activity_all_follow_user);

        userList = (ApolloRecyclerView) findViewById(R.id.all_listview);

        adapter = new RecommendUserAdapter();
        userList.setAdapter(adapter);
        userList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(currentPage + 1);
            }

            @Override
            public void onLoadMoreRetry() {
                loadPage(currentPage);
            }
        });

        // Puts the list in its loading state before the first page is requested.
        userList.setLoading();
        loadPage(1);
        adapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoAuthor author = adapter.getUser(position);
                //作者资料页
                author.follow = 1;
                FollowManager.openProfile(author.id, FollowUserActivity.this);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });

    }

    private void loadPage(final int page) {
        currentPage = page;
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("user/friend");
        builder.addQueryParam("page", page);
        builder.addQueryParam("size", "20");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<RecommendUserResult>() {

            @Override
            public void onSuccess(RecommendUserResult response) {
                // Page 1 replaces the list and chooses between the empty and normal states; later
                // pages are appended.
                if (currentPage == 1) {
                    adapter.setUsers(response.users);
                    if (response.users == null || response.users.size() == 0) {
                        userList.setEmpty();
                    } else {
                        userList.setNormal();
                    }
                } else {
                    adapter.addUsers(response.users);
                }
                // The footer compares the item count with total. With total 45 and 20 per page,
                // pages 1 and 2 bring 20 and 40 items, so loading continues; page 3 brings 45 and
                // the end marker shows. With total 0 and no items, the footer is hidden.
                if (adapter.getItemCount() >= response.total) {
                    if (adapter.getItemCount() > 0) {
                        userList.showLoadMoreEnd();
                    } else {
                        userList.hideLoadMore();
                    }
                } else {
                    userList.showLoadMoreLoading();
                }
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // An empty list shows the full error view; a failed later page offers retry in the
                // footer; a failed refresh over existing items only shows a toast.
                if (adapter.getItemCount() == 0) {
                    userList.setLoadError();
                } else if (currentPage > 1) {
                    userList.showLoadMoreRetry();
                } else {
                    ToastUtils.show("网络错误，请重试");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh animation after both success and failure.
                userList.finishRefresh();
            }
        });
    }
}
