/*
 * Shows another user's profile: the avatar and nickname come from the route extras, and that
 * user's video comments are paged in from "profile/usercomment", 20 at a time, into a
 * pull-to-refresh list. loadComments handles the first load, refresh, load more and retry. A null
 * or "0" cursor asks for the first page and replaces the list; any other cursor appends to it. The
 * cursor is kept in nextSinceId, which the refresh listener and the response handler share; after
 * each success it takes the server's since_id. Tapping a comment opens its video in a fragment
 * stacked over the page.
 */
package com.weibo.saturn.account.page;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.account.adapter.ProfileCommentAdapter;
import com.weibo.saturn.account.datasource.OtherProfileResult;
import com.weibo.saturn.feed.VideoDetailFragment;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;
import com.weibo.saturn.utils.EmptyViewFactory;

public class OtherPersonProfileActivity extends BaseLayoutActivity {
    private ProfileCommentAdapter commentAdapter;

    private ApolloRecyclerView recyclerView;

    private TextView commentCountText;

    /**
     * Paging cursor. It is null before the first response, is set to the requested cursor when a
     * request starts, and is replaced by response.since_id on success. An empty or "0" value means
     * there are no more pages.
     */
    private String nextSinceId = null;

    private String userId;

    private String avatarUrl;

    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person_profile);
        // Any missing key leaves its field null. A null or empty avatar falls back to the default
        // image in initViews.
        Bundle bundle = getRouteExtras();
        userId = bundle.getString("uid");
        avatarUrl = bundle.getString("avatar");
        nickname = bundle.getString("nickname");
        initViews();
        loadComments(null, userId);
    }

    private void initViews() {
        // The image is loaded into userAvatar, which the base layout activity provides. It uses
        // the application context rather than this activity.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(ApolloApplication.getContext())
                    .load(avatarUrl)
                    .into(super.userAvatar);
        } else {
            Glide.with(ApolloApplication.getContext())
                    .load("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=1041734218,1755221186&fm=27&gp=0.jpg")
                    .into(super.userAvatar);
        }

        showNickname(nickname);
        commentCountText = (TextView) findViewById(R.id.comment_count);
        commentAdapter = new ProfileCommentAdapter(this);
        recyclerView = (ApolloRecyclerView) findViewById(R.id.comment_list_view);
        recyclerView.setAdapter(commentAdapter);
        // The list shows its loading state until the first response calls setNormal, setEmpty or
        // setLoadError.
        recyclerView.setLoading();
        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {

            @Override
            public void onRefresh() {
                loadComments(null, userId);
            }

            @Override
            public void onLoadMore() {
                // Passes the cursor from the last successful page, so the server returns the items
                // after the ones already shown.
                loadComments(nextSinceId, userId);
                Log.e(".................","loadMore.......");
            }

            @Override
            public void onLoadMoreRetry() {
                loadComments(nextSinceId, userId);
            }
        });

        // This view appears only when the success handler calls setEmpty, which happens on a first
        // page that has no data.
        recyclerView.setStateView(EmptyViewFactory.createEmptyView(recyclerView.getContext(), R.mipmap.ic_comment_empty, null, "还没有评论过视频"), IViewState.VIEW_STATE.EMPTY);

        commentAdapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped comment's video item is marked with dateFrom "profile" before it is
                // handed to the detail fragment.
                FeedItem item = commentAdapter.getItem(position).video;
                item.dateFrom = "profile";
                VideoDetailFragment fragment = VideoDetailFragment.newInstance(item);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment is added over the page instead of replacing it, and it goes on the
                // "video" back stack so Back removes it. commitAllowingStateLoss does not throw if
                // the activity has already saved its state.
                transaction.add(R.id.video_fragment_layout, fragment);
                transaction.addToBackStack("video");
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

    }

    public void loadComments(final String sinceId, String uid) {
        // Storing the requested cursor first means that, if the request fails, nextSinceId still
        // holds that same cursor, so onLoadMoreRetry asks for the same page again.
        nextSinceId = sinceId;
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("profile/usercomment");
        builder.addQueryParam("uid", uid);
        builder.addQueryParam("size", "20");
        // For example, a null or "0" cursor sends only uid and size=20, while a cursor "5501" also
        // sends since_id=5501.
        if (!TextUtils.isEmpty(sinceId) && !"0".equals(sinceId)) {
            builder.addQueryParam("since_id", sinceId);
        }
        requestService.executeAsync(builder.build(), new JsonResponseHandler<OtherProfileResult>() {
            @Override
            public void onSuccess(OtherProfileResult response) {
                // A total of 0 hides the count header; otherwise it reads "共N条视频评论", for example
                // "共42条视频评论" when total is 42.
                if (response.total == 0) {
                    commentCountText.setVisibility(View.GONE);
                } else {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText("共" + String.valueOf(response.total) + "条视频评论");

                }
                recyclerView.setNormal();
                // The branch tests the final sinceId argument captured for this request, not the
                // shared field, so a first-page response always replaces the data even though the
                // field may have changed since.
                if (TextUtils.isEmpty(sinceId) || "0".equals(sinceId)) {
                    commentAdapter.setData(response.data);
                    if (response.data == null || response.data.size() == 0) {
                        recyclerView.setEmpty();
                    }
                } else {
                    commentAdapter.addData(response.data);
                }
                nextSinceId = response.since_id;
                // For example, a since_id of "0" or an empty one ends paging. The end footer is
                // shown only when the adapter has items, so an empty list shows just the empty
                // view.
                if (!TextUtils.isEmpty(nextSinceId) && !"0".equals(nextSinceId)) {
                    recyclerView.showLoadMoreLoading();
                } else {
                    if (commentAdapter.getItemCount() > 0) {
                        recyclerView.showLoadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // A first-page failure replaces the list with the error state, while a later-page
                // failure shows a retry footer that triggers onLoadMoreRetry.
                if (TextUtils.isEmpty(sinceId) || "0".equals(sinceId)) {
                    recyclerView.setLoadError();
                } else {
                    recyclerView.showLoadMoreRetry();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh indicator once the request has finished.
                recyclerView.finishRefresh();
            }

        });
    }
}
