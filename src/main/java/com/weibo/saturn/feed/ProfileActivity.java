/*
 * Shows one user's videos under an author header, paged by page number with pull-to-refresh and
 * load-more. The "uid" route extra is required, and the activity finishes without it. Page-1
 * requests add ProfileUserInfoIntercept, and a VideoAuthor at the start of the extra results
 * becomes the header. Tapping a video opens a VideoDetailFragment over the list on the back stack.
 */
package com.weibo.saturn.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.adapter.VideoAuthorAdapter;
import com.weibo.saturn.feed.comment.ProfileUserInfoIntercept;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter.ItemClickListener;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.util.ArrayList;

public class ProfileActivity extends BaseLayoutActivity {
    private ApolloRecyclerView recyclerView;

    private VideoAuthorAdapter feedAdapter;
    private String userId;
    /**
     * Set at the start of each load; the handlers read it to choose between replacing and
     * appending and to pick the error style, and the retry reloads it.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getRouteExtras().getString("uid");
        if (TextUtils.isEmpty(userId)) {
            // Finishing before setContentView means no views are bound for an empty uid.
            finish();
            return;
        }
        setContentView(R.layout.activity_profile_layout);
        recyclerView = (ApolloRecyclerView) findViewById(R.id.profile_list);

        this.feedAdapter = new VideoAuthorAdapter();
        recyclerView.setAdapter(feedAdapter);

        recyclerView.setLoading();

        loadPage(1);

        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, for example 3 after page 2.
                loadPage(currentPage + 1);
            }

            @Override
            public void onLoadMoreRetry() {
                loadPage(currentPage);
            }
        });

        feedAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position 0 is the author header, once the author is known
                if (feedAdapter.getItemViewType(position) != 0) {
                    // A header at position 0 (view type 0) shifts the video index down by one:
                    // with the header shown, tapping position 3 opens video 2; before any author
                    // is set, position 3 is video 3.
                    FeedItem feedItem = feedAdapter.getFeedItem(feedAdapter.getItemViewType(0) == 0 ? position - 1 : position);
                    VideoDetailFragment fragment = VideoDetailFragment.newInstanceByVid(feedItem.vid);

                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The fragment is added over the list, not swapped in, and the "video" back
                    // stack entry lets Back close it.
                    transaction.add(R.id.video_fragment_layout, fragment);
                    transaction.addToBackStack("video").commit();

                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    private void loadPage(int page) {
        currentPage = page;
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("profile/show");
        builder.setRequestType(IRequestParam.RequestType.GET);
        // The uid goes both as a request option and as the "id" query parameter.
        builder.addOption("uid", userId);
        builder.addQueryParam("id", userId);
        builder.addQueryParam("page", page);
        // Only the first page asks for author info, so the header is set once per refresh.
        if (page == 1) {
            builder.addInterceptor(new ProfileUserInfoIntercept());
        }
        builder.addInterceptor(new DefaultRequestParams());
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {
            @Override
            public void onSuccessWithResults(FeedList response, ArrayList<Object> results) {
                super.onSuccessWithResults(response, results);
                if (results != null && results.size() > 0 && results.get(0) instanceof VideoAuthor) {
                    feedAdapter.setAuthor((VideoAuthor) results.get(0));
                }
                if (currentPage == 1) {
                    feedAdapter.setFeedItems(response.video_list);
                } else {
                    feedAdapter.appendFeedItems(response.video_list);
                }

                // The header is left out of the count: a header plus 20 videos against a total of
                // 20 shows the end marker, and 15 against 20 keeps load-more going.
                if (feedAdapter.getItemCount() - (feedAdapter.getItemViewType(0) == 0 ? 1 : 0) >= response.total) {
                    recyclerView.showLoadMoreEnd();
                } else {
                    recyclerView.showLoadMoreLoading();
                }
                recyclerView.setNormal();
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // A failure on page 1 shows the full error state; a failure on later pages keeps
                // the list and shows a retry footer.
                if (currentPage == 1) {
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


    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.FULL_SCREEN;
    }
}
