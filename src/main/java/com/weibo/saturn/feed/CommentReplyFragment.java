/*
 * Shows the replies to a single comment as a list with pull-to-refresh and paging by a server
 * cursor. The comment comes from the route extras in onActivityCreated, and it supplies the id for
 * every request and the data handed to the composer. loadComments records the cursor it asked for;
 * on success the list is replaced for the first page or appended to otherwise, and the server's
 * next cursor is stored for the following load. While the view exists the fragment listens on the
 * event bus for composer results, prepending new replies or removing deleted ones locally, and the
 * close button removes the fragment from the current activity.
 */
package com.weibo.saturn.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.feed.adapter.CommentListAdapter;
import com.weibo.saturn.feed.model.ComposerCommentData;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.feed.model.VideoCommentsResult;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.relation.page.CommentComposerActivity;

public class CommentReplyFragment extends BaseFragment {

    private ImageView closeButton;

    private ApolloRecyclerView replyList;

    private CommentListAdapter commentAdapter;

    /**
     * Paging cursor: it is set to the requested value when each load starts and replaced by
     * response.since_id after a non-null success. Null, empty or "0" all count as the first page.
     */
    private String sinceId;

    /**
     * Set from route extras in onActivityCreated and read by the reply bar and every request, so
     * the "commentData" extra must be present.
     */
    private VideoCommentData commentData;

    private View replyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_replay, null);
        // consume clicks so they do not reach views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        closeButton = (ImageView) view.findViewById(R.id.reply_close_btn);
        replyList = (ApolloRecyclerView) view.findViewById(R.id.reply_listview);
        replyLayout = view.findViewById(R.id.reply_layout);
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The composer receives this comment's vid and id together with the whole comment
                // object.
                ComposerCommentData data = new ComposerCommentData();
                data.type = 1;
                data.vid = commentData.vid;
                data.comment_id = commentData.comment_id;
                data.videoCommentData = commentData;
                CommentComposerActivity.launch(data, getContext());
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal goes through the fragment manager of getApolloCore().currentContext,
                // which must be a BaseActivity.
                FragmentManager fm = ((BaseActivity) getApolloCore().currentContext)
                        .getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(CommentReplyFragment.this).commit();
            }
        });
        // Registration here is paired with unregister in onDestroyView, so commentDone only runs
        // while the view exists.
        EventBus.getInstance().register(this);
        commentData = (VideoCommentData) getRouteExtras().get("commentData");
        commentAdapter = new CommentListAdapter(this);
        replyList.setAdapter(commentAdapter);

        replyList.setLoading();
        replyList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh passes null, so the first page replaces the list rather than being
                // appended.
                loadComments(null);
            }

            @Override
            public void onLoadMore() {
                loadComments(sinceId);
            }

            @Override
            public void onLoadMoreRetry() {
                loadComments(sinceId);
            }
        });

        loadComments(null);
    }

    private void loadComments(String sinceId) {
        this.sinceId = sinceId;
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("video/reply");
        builder.addQueryParam("comment_id", commentData.comment_id);
        // The first page is requested without since_id; later pages send the stored cursor.
        if (!isFirstPage(this.sinceId)) {
            builder.addQueryParam("since_id", this.sinceId);
        }
        builder.setRequestType(IRequestParam.RequestType.GET);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<VideoCommentsResult>() {
            @Override
            public void onSuccess(VideoCommentsResult response) {
                if (response != null) {
                    if (response.comments != null && response.comments.size() != 0) {
                        if (isFirstPage(CommentReplyFragment.this.sinceId)) {
                            commentAdapter.setComments(response.comments);
                        } else {
                            commentAdapter.appendComments(response.comments);
                        }
                        replyList.setNormal();
                        replyLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page shows the empty state when nothing is listed, and
                        // otherwise the end-of-list footer.
                        if (commentAdapter.getItemCount() == 0) {
                            replyList.setEmpty();
                        } else {
                            replyList.showLoadMoreEnd();
                        }
                    }
                } else {
                    // Returning early on a null response leaves the stored cursor as it was.
                    replyList.setEmpty();
                    return;
                }
                // The server's cursor decides the footer: "0" or empty with 5 replies listed gives
                // the end marker, while "123" shows the load-more spinner, and the next onLoadMore
                // then sends since_id=123.
                CommentReplyFragment.this.sinceId = response.since_id;
                if (isFirstPage(response.since_id)) {
                    if (commentAdapter.getItemCount() == 0) {
                        replyList.hideLoadMore();
                    } else {
                        replyList.showLoadMoreEnd();
                    }
                } else {
                    replyList.showLoadMoreLoading();
                }
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // A failure with nothing listed shows the full error state; with replies already
                // listed only the footer offers a retry.
                if (commentAdapter.getItemCount() == 0) {
                    replyList.setLoadError();
                } else {
                    replyList.showLoadMoreRetry();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pull-to-refresh indicator is stopped in onFinish, whether the load succeeded
                // or failed.
                replyList.finishRefresh();
            }
        });
    }

    /**
     * Packs uid, avatar and nickname into extras under those keys and routes to
     * "otherPersonProfile" from this fragment.
     */
    public void openOtherProfile(String uid, String avatar, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("avatar", avatar);
        bundle.putString("nickname", nickName);
        RouteFactory.getInstance().createRequest("otherPersonProfile").withExtras(bundle).launch(this);
    }

    private boolean isFirstPage(String sinceId) {
        // null, "" and "0" give true; any other cursor, such as "42", gives false.
        return TextUtils.isEmpty(sinceId) || "0".equals(sinceId);
    }

    @Subscribe
    public void commentDone(ComposerCommentResult comment) {
        // dataType 1 puts the new reply at the top and 2 removes it; other values change nothing,
        // but the list state below is still refreshed.
        if (comment.dataType == 1) {
            commentAdapter.prependComment(comment.comment);
        } else if (comment.dataType == 2) {
            commentAdapter.removeComment(comment);
        }

        if (commentAdapter.getItemCount() == 0) {
            replyList.setEmpty();
        } else {
            replyList.setNormal();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }
}
