/*
 * Drives the video detail screen's views on behalf of a presenter. It binds the layout, sizes the
 * video area to a 16:9 strip of the screen width, and forwards taps, comment paging and share
 * choices to VideoDetailContract.VideoDetailCallback. The presenter pushes state back through the
 * public setters for comment count, comment loading, detail loading, errors and the share panel.
 * initView must run before any other method, and setPresenter before the first tap or scroll,
 * because every listener calls presenter directly. The bottom comment button switches between
 * opening comments and jumping to the top, depending on how far the comment list has scrolled.
 */
package com.weibo.saturn.feed.detail.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.feed.adapter.VideoDetailAdapter;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.WbProgressBar;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;

public class VideoDetailView implements View.OnClickListener {
    private FrameLayout videoRootLayout; //进入动画开始，位于屏幕底部，过程中渐渐向上移动
    private FrameLayout contentLayout;
    private ImageView avatarView;
    private ImageView playButton;

    /**
     * Receives every user action raised by this view; null until setPresenter runs.
     */
    private VideoDetailContract.VideoDetailCallback presenter;
    //评论
    private ApolloRecyclerView commentList;
    private View commentLayout; //底部一坨评论
    private TextView commentCountView;
    private ImageView sendButton; //评论和回到顶部切换按钮
    private View inputCommentLayout;
    //分享
    private ImageView replayButton;
    private View shareWechatView;
    private View shareFriendsView;
    private View shareQqView;
    private View shareWeiboView;
    private View shareLayout; //分享面板
    //加载页面
    private ViewStub loadingStub;
    private View loadingView;
    private WbProgressBar progressBar;
    private View errorLayout;
    /**
     * Exit animator; once slideVideoOut has created it, later exit calls do nothing.
     */
    private ValueAnimator animator;

    public void setPresenter(VideoDetailContract.VideoDetailCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Looks up and wires every child view from rootView, then returns null, so callers must keep
     * their own reference to rootView.
     */
    public View initView(final View rootView) {
        contentLayout = (FrameLayout) rootView.findViewById(R.id.detail_content_layout);
        loadingStub = (ViewStub) rootView.findViewById(R.id.video_info_loading_stub);
        videoRootLayout = (FrameLayout) rootView.findViewById(R.id.video_root_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoRootLayout.getLayoutParams();
        // The video height is width*9/16 in integer math, so 1080 px wide gives 607 px; the reply
        // content is pushed down by the same height so it starts just below the video.
        params.height = AppUtils.getScreenWidth(rootView.getContext()) * 9 / 16;
        videoRootLayout.setLayoutParams(params);
        View replyContentLayout = rootView.findViewById(R.id.reply_content_layout);
        FrameLayout.LayoutParams replyContentParams = (FrameLayout.LayoutParams) replyContentLayout.getLayoutParams();
        replyContentParams.topMargin = params.height;
        replyContentLayout.setLayoutParams(replyContentParams);
        avatarView = (ImageView) rootView.findViewById(R.id.video_avatar);
        playButton = (ImageView) rootView.findViewById(R.id.btn_play_video);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself before asking the presenter to replay; unlike the end-screen replay
                // button handled in onClick, it records no tracking event.
                playButton.setVisibility(View.GONE);
                presenter.replay();
            }
        });
        View backBtn = rootView.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackPressed();
            }
        });
        commentCountView = (TextView) rootView.findViewById(R.id.bottom_comment_count_text);
        sendButton = (ImageView) rootView.findViewById(R.id.send_btn);

        commentLayout = rootView.findViewById(R.id.video_comment_layout);
        inputCommentLayout = rootView.findViewById(R.id.input_comment_layout);
        commentList = (ApolloRecyclerView) rootView.findViewById(R.id.comment_listview);
        // With refresh disabled here, paging goes through the load-more and retry callbacks below.
        commentList.setRefreshEnabled(false);//禁止下拉刷新
        commentList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onCommentsRefresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreComments();
            }

            @Override
            public void onLoadMoreRetry() {
                presenter.retryComments();
            }
        });
        FrameLayout.LayoutParams commentParams = (FrameLayout.LayoutParams) commentLayout.getLayoutParams();
        // Same width*9/16 computation as the video height, which keeps the comment block aligned
        // with the video's bottom edge.
        commentParams.topMargin = AppUtils.getScreenWidth(rootView.getContext()) * 9 / 16;
        commentLayout.setLayoutParams(commentParams);
        inputCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openComposer();
            }
        });

        shareLayout = rootView.findViewById(R.id.item_share_layout);
        replayButton = (ImageView) rootView.findViewById(R.id.replay_btn);
        shareWechatView = shareLayout.findViewById(R.id.end_item_share_wechat);
        shareFriendsView = shareLayout.findViewById(R.id.end_item_share_pengyouquan);
        shareQqView = shareLayout.findViewById(R.id.end_item_share_qq);
        shareWeiboView = shareLayout.findViewById(R.id.end_item_share_weibo);
        // Replay and all four share targets use the single onClick of this class, which dispatches
        // on the view id.
        replayButton.setOnClickListener(this);
        shareWechatView.setOnClickListener(this);//分享到微信
        shareFriendsView.setOnClickListener(this);//朋友圈
        shareQqView.setOnClickListener(this);//QQ
        shareWeiboView.setOnClickListener(this);//微博
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Switches to the back-to-top state once the first visible position exceeds 8: 8 -
                // 3 = 5 is not greater than 5, but 9 - 3 = 6 is. Scrolling back to position 8 or
                // lower restores the comment state. This runs on every scroll event, so the state
                // is set again on each one.
                if (firstVisibleItem - 3 > 5) {
                    setCommentState(1);
                } else {
                    setCommentState(0);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A GONE count view means the back-to-top state, so the tap scrolls to position 0.
                // Otherwise an empty count, which setCommentCount leaves for zero comments, opens
                // the composer, and any other count scrolls to the comments.
                if (commentCountView.getVisibility() == View.GONE) {
                    commentList.scrollToPosition(0);
                } else {
                    String count = commentCountView.getText().toString();
                    if (TextUtils.isEmpty(count)) {
                        presenter.openComposer();
                    } else {
                        presenter.scrollToComments();
                    }
                }
            }
        });
        return null;
    }

    /**
     * Zero or empty counts clear the text, which makes the send button open the composer. 0xFFFFFF
     * as an ARGB int has zero alpha, so the background becomes transparent. The method always
     * forces the count visible with the comment icon, overriding the back-to-top state until the
     * next scroll.
     */
    public void setCommentCount(String count) {
        if ("0".equals(count) || TextUtils.isEmpty(count)) {
            commentCountView.setText("");
            commentCountView.setBackgroundColor(0xFFFFFF);
        } else {
            commentCountView.setText(count);
            commentCountView.setBackgroundResource(R.drawable.detail_comment_count_bg);
        }
        commentCountView.setVisibility(View.VISIBLE);
        sendButton.setImageResource(R.mipmap.ic_detail_comment);
    }

    /**
     * State 0 shows the count with the comment icon; any other value hides the count and shows the
     * to-top icon. The send button reads this state back through the count view's visibility.
     */
    public void setCommentState(int state) {
        if (state == 0) {
            commentCountView.setVisibility(View.VISIBLE);
            sendButton.setImageResource(R.mipmap.ic_detail_comment);
        } else {
            commentCountView.setVisibility(View.GONE);
            sendButton.setImageResource(R.mipmap.ic_detail_top);
        }
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Loads url into the avatar through Glide, bound to the avatar's own context.
     */
    public void loadAvatar(String url) {
        Glide.with(avatarView.getContext()).load(url).into(avatarView);
    }

    @Override
    public void onClick(View v) {
        // Of these cases only replay records a tracking event; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.replay_btn:
                presenter.replay();
                EventTracker.trackEvent("play_video");
                break;
            case R.id.end_item_share_wechat:
                presenter.shareToWeChat();
                break;
            case R.id.end_item_share_pengyouquan:
                presenter.shareToWeChatMoments();
                break;
            case R.id.end_item_share_qq:
                presenter.shareToQQ();
                break;
            case R.id.end_item_share_weibo:
                presenter.shareToWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Entry animation: over 300 ms it moves the video root from y up to 0 while fading the comment
     * layout in. Alpha is 1 - num/y, so with y = 800 a value of 400 gives 0.5 and 0 gives 1. x is
     * not read, and each call creates its own animator.
     */
    public void slideVideoIn(int x, final int y) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(y, 0);
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int num = (Integer) valueAnimator.getAnimatedValue();
                videoRootLayout.setY(num);
                commentLayout.setAlpha(1 - (float) num / y);
            }
        });
    }

    /**
     * Exit animation, the reverse of slideVideoIn; it runs only on the first call because animator
     * stays set afterwards. When it ends, it pins the video at y, sets the comment alpha to 0,
     * asks the presenter to finish the activity and hides the video root.
     */
    public void slideVideoOut(int x, final int y) {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, y);
            animator.setDuration(300);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int num = (Integer) valueAnimator.getAnimatedValue();
                    videoRootLayout.setY(num);
                    commentLayout.setAlpha(1 - (float) num / y);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    videoRootLayout.setY(y);
                    commentLayout.setAlpha(0);
                    presenter.finishActivity();
                    videoRootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    public void setAdapter(VideoDetailAdapter adapter) {
        commentList.setAdapter(adapter);
    }

    /**
     * Hiding the panel also hides the play button, while showing it leaves the play button as it
     * is.
     */
    public void setShareVisible(boolean show) {
        if (show == false) {
            //重置share
            shareLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);

        } else {
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the play button and avatar and hides the share panel, the reverse of
     * setShareVisible(true).
     */
    public void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
    }

    /**
     * The normal comment state brings back the input bar that showLoadingComments hides.
     */
    public void showNormalComments() {
        commentList.setNormal();
        inputCommentLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoadMore() {
        commentList.hideLoadMore();
    }

    public void showLoadingComments() {
        commentList.setLoading();
        inputCommentLayout.setVisibility(View.GONE);
    }

    public void showLoadMoreRetry() {
        commentList.showLoadMoreRetry();
    }

    /**
     * true shows the loading footer so more pages can be requested; false shows the end footer.
     */
    public void setHasMoreComments(boolean hasMore) {
        if (hasMore) {
            commentList.showLoadMoreLoading();
        } else {
            commentList.showLoadMoreEnd();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the first call inflates it and caches the progress
     * bar and error view, and later calls reuse them. Each call resets the view to spinner shown
     * and error hidden. A tap on the error view asks the presenter to reload.
     */
    public void showDetailLoading() {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            progressBar = (WbProgressBar) loadingView.findViewById(R.id.detail_loading_progress);
            errorLayout = loadingView.findViewById(R.id.load_error_linearlayout);
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.retryLoad();
                }
            });
        }
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Requires showDetailLoading to have run first, since loadingView is null until then.
     */
    public void hideDetailLoading() {
        loadingView.setVisibility(View.GONE);
    }
    /**
     * Also depends on showDetailLoading having inflated the stub; it swaps the spinner for the
     * tappable error view.
     */
    public void showDetailLoadError() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }
    public ApolloRecyclerView getCommentList() {
        return commentList;
    }
}
