/*
 * Runs the video detail screen. It takes a FeedItem from the launch arguments, or fetches one by
 * vid, then starts playback in the view's content layout and fills a VideoDetailAdapter with the
 * video, its recommendations and a paged comment list. Comment paging is keyed by the sinceId
 * field: loadComments stores the cursor it requests with, the async handler reads that field to
 * choose between replacing the list (first page) and appending to it, and then stores the server's
 * next cursor. Most callbacks need adapter and videoItem, which exist only after setupVideo has
 * run, either straight from init or once the detail request succeeds. Bus events keep the list
 * current: comment results are added, updated or removed, and like, collect and follow state is
 * synced. release undoes the bus registration made in init.
 */
package com.weibo.saturn.feed.detail.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.common.FragmentContainerActivity;
import com.weibo.saturn.common.MediaUtils;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.feed.FeedItemEvent;
import com.weibo.saturn.feed.FeedPlaybackHelper;
import com.weibo.saturn.feed.FeedRemoveEvent;
import com.weibo.saturn.feed.VideoDetailActivity;
import com.weibo.saturn.feed.adapter.VideoDetailAdapter;
import com.weibo.saturn.feed.comment.CommentDeleter;
import com.weibo.saturn.feed.comment.CommentSender;
import com.weibo.saturn.feed.comment.ReplySender;
import com.weibo.saturn.feed.comment.TimelineInterceptor;
import com.weibo.saturn.feed.model.ComposerCommentData;
import com.weibo.saturn.feed.model.ComposerCommentResult;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.feed.model.VideoCommentData;
import com.weibo.saturn.feed.model.VideoCommentsResult;
import com.weibo.saturn.feed.model.VideoDetailResult;
import com.weibo.saturn.feed.view.VideoInfoHolder;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.relation.page.CommentComposerActivity;
import com.weibo.saturn.share.ShareLauncher;
import com.weibo.saturn.share.SocialShareHelper;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.utils.VideoActionUtils;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.video.autoplay.AutoPlayHelper;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDetailPresenter implements VideoDetailContract.VideoDetailCallback,
        VideoInfoHolder.CommentActionListener {

    private BaseFragment fragment;
    private Bundle arguments;
    private VideoDetailView view;
    private FeedItem videoItem;
    /**
     * Holds the cursor of the comment page being requested, then the next cursor returned by the
     * server; null, empty or "0" means the first page.
     */
    private String sinceId;
    private boolean showComment; // 是否弹出评论列表
    /**
     * Replaced on every playVideo call and cleared by release.
     */
    private VideoCardListener playListener;
    private VideoDetailAdapter adapter;
    /**
     * The shown video is always at index 0, followed by recommended videos once the first comment
     * page arrives; it is passed to the adapter as its recommendation list.
     */
    private ArrayList<FeedItem> items;

    private ApolloProvider context;
    /**
     * A comment result that carries a replaceId, kept so that sendPendingComment can submit it
     * again.
     */
    private ComposerCommentResult pendingComment;
    /**
     * viewX and viewY give the screen point the video slides in from and out to. A value of -1 in
     * either skips the slide, and onBackPressed then takes its other exit paths.
     */
    private int viewX;
    private int viewY;

    public VideoDetailPresenter(VideoDetailView view, Bundle arguments,
                                ApolloProvider context, BaseFragment fragment) {
        this.view = view;
        this.arguments = arguments;
        this.context = context;
        this.fragment = fragment;

        items = new ArrayList<>();
    }

    private int lastPosition = -1;

    /**
     * Puts the comment section at the top of the list with zero offset. This assumes a
     * LinearLayoutManager and an adapter that already exists.
     */
    @Override
    public void scrollToComments() {
        ((LinearLayoutManager) view.getCommentList().getLayoutManager()).scrollToPositionWithOffset(
                adapter.getCommentSectionPosition(), 0);
    }

    public void init() {
        // Registered first, so bus events that arrive while the detail request is still loading
        // are still received.
        EventBus.getInstance().register(this);

        viewX = arguments.getInt("view_x", -1);
        viewY = arguments.getInt("view_y", -1);

        showComment = arguments.getBoolean("comment", false);
        // The slide-in runs only when both coordinates were passed, because either default of -1
        // skips it.
        if (viewX != -1 && viewY != -1) {
            view.slideVideoIn(viewX, viewY);
        }

        videoItem = (FeedItem) arguments.getSerializable("videoInfo");

        Serializable obj = arguments.getSerializable("videoInfo");

        // A passed FeedItem takes priority, and the vid is fetched only when there is none. With
        // neither, nothing is set up and adapter stays null.
        if (obj != null) {

            videoItem = (FeedItem) obj;
            setupVideo();

        } else if (!TextUtils.isEmpty(arguments.getString("vid"))) { // 通过vid获取视频详情

            String vid = arguments.getString("vid");

            // For example, "1:1:abc" becomes "abc" before the request is made.
            if (vid.startsWith("1:1:")) {
                vid = vid.substring("1:1:".length());
                arguments.putString("vid", vid); // a retry asks for the same id
            }

            loadVideoDetail(vid);
        }
    }

    @Override
    public void refresh() {
        resetCommentList();
    }

    /**
     * Message 0 scrolls to the comment section. It is sent with a 200 ms delay after the first
     * comment page is bound while showComment is set, so the scroll runs after the adapter has its
     * new data.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    Log.v("VideoDetail",
                            "first position" + adapter.getCommentSectionPosition());
                    ((LinearLayoutManager) view.getCommentList().getLayoutManager())
                            .scrollToPositionWithOffset(adapter.getCommentSectionPosition(), 0);

                    break;
            }
        }
    };

    /**
     * Launches the "otherPersonProfile" route from the fragment, with uid, avatar and nickname in
     * the extras.
     */
    public void openProfile(String uid, String avatar, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("avatar", avatar);
        bundle.putString("nickname", nickName);
        RouteFactory.getInstance().createRequest("otherPersonProfile").withExtras(bundle)
                .launch(fragment);
    }

    /**
     * Sends a GET to video/detail with id=vid and the default params. On success, videoItem is
     * replaced by the response data and the whole screen is built. On failure an error state is
     * shown, and retryLoad reads vid from the arguments again.
     */
    private void loadVideoDetail(String vid) {

        view.showDetailLoading();

        RequestExecutor requestExecutor = context
                .getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(context);
        builder.addQueryParam("id", vid);
        builder.setUrl("video/detail");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());

        requestExecutor.executeAsync(builder.build(),
                new JsonResponseHandler<VideoDetailResult>() {
                    @Override
                    public void onSuccess(VideoDetailResult response) {

                        videoItem = response.data;

                        setupVideo();

                        view.hideDetailLoading();
                    }

                    @Override
                    public void onFailureHandled() {
                        super.onFailureHandled();

                        view.showDetailLoadError();
                    }
                });

    }

    @Override
    public void retryLoad() {
        loadVideoDetail(arguments.getString("vid"));
    }

    /**
     * The order matters. Playback and the cover come first, then a new adapter is bound to the
     * view, then its click handlers are set, and last resetCommentList runs, which needs the
     * adapter. Each call replaces the previous adapter.
     */
    private void setupVideo() {

        playVideo(videoItem);

        showCover(videoItem);

        adapter = new VideoDetailAdapter(fragment, this, this);

        view.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any tap cancels the auto-scroll to comments that a later first page would
                // otherwise do.
                showComment = false;
                // View type 0 rows are read as FeedItems through getRecommend. Tapping one
                // switches the screen to that video, marks its dateFrom as "recommend", restarts
                // playback and the cover, and reloads comments for it.
                if (adapter.getItemViewType(position) == 0) {
                    videoItem = adapter.getRecommend(position);
                    videoItem.dateFrom = "recommend";
                    playVideo(videoItem);
                    showCover(videoItem);

                    adapter.clearData();
                    resetCommentList();
                } else if (adapter.getItemViewType(position) == 2) {

                    // On view type 2 rows, sendState 0 opens a reply composer for that comment.
                    // sendState 2 submits the stored composer data again with the row's replaceId:
                    // through CommentSender when its type is 0, or ReplySender otherwise. Other
                    // states do nothing.
                    if (adapter.getComment(position).sendState == 0) {
                        openReplyComposer(adapter.getComment(position));
                    } else if (adapter.getComment(position).sendState == 2) {

                        VideoCommentData data = adapter.getComment(position);
                        if (data.composerCommentData.type == 0) {
                            CommentSender sender = new CommentSender();
                            sender.setReplaceId(data.replaceId);
                            sender.submitComment(data.composerCommentData);

                        } else {
                            ReplySender sender = new ReplySender();
                            sender.setReplaceId(data.replaceId);
                            sender.submitComment(data.composerCommentData);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {

                // Only view type 2 rows get a long-press menu.
                if (adapter.getItemViewType(position) == 2) {

                    final VideoCommentData commentData = adapter
                            .getComment(position);

                    String[] items;

                    // The second entry, delete, is offered only when sendState is 0 and the
                    // author's uid equals the current user's passbook. Otherwise the menu has one
                    // entry, so which == 1 can occur only in the two-entry case.
                    if (adapter.getComment(position).sendState == 0) {
                        if (commentData.user.uid.equals(AccountManager.getCurrentUser().getPassbook())) {
                            items = new String[]{"复制评论", "删除评论"};
                        } else {
                            items = new String[]{"复制评论"};
                        }
                    } else {
                        items = new String[]{"复制评论"};
                    }

                    android.support.v7.app.AlertDialog.Builder listDialog = new android.support.v7.app.AlertDialog.Builder(
                            context.getApolloCore().currentContext);
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == 0) {
                                // Copies the comment text through the system clipboard service,
                                // fetched from the application context.
                                ClipboardManager cm = (ClipboardManager) ApolloApplication
                                        .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(commentData.content);

                                ToastUtils.show("已复制");
                            } else if (which == 1) {
                                CommentDeleter.deleteComment(commentData);
                            }
                        }
                    });

                    listDialog.show();

                }
            }
        });

        // Requests the first comment page for the video that was just set up.
        resetCommentList();

    }

    @Override
    public void retryComments() {
        resetCommentList();
    }

    @Override
    public void loadMoreComments() {
        // Requests the page after the stored cursor. If that cursor is empty or "0", loadComments
        // treats the call as a first page again.
        loadComments(sinceId);
    }

    @Override
    public void onCommentsRefresh() {

        view.showLoadingComments();

        resetCommentList();
    }

    /**
     * Puts the list back into its first-page loading state. The video's dataType and loadState are
     * set to 1, the adapter is cleared, the recommendation list is cut back to the video alone,
     * and the count comes from media_info. Then the first page is requested with a null cursor.
     * adapter and videoItem must both be non-null.
     */
    private void resetCommentList() {

        view.hideLoadMore();

        videoItem.dataType = 1;
        videoItem.loadState = 1;

        lastPosition = -1;

        adapter.resetData();

        items.clear();
        items.add(videoItem);

        view.setCommentCount(videoItem.media_info.comments);

        adapter.setRecommendations(items);

        loadComments(null);
    }

    private void showCover(FeedItem feedItem) {

        // The cover is loaded only when a non-empty URL is found in media_info.
        String url = MediaUtils.getImageUrl(feedItem.media_info);

        if (!TextUtils.isEmpty(url)) {
            view.loadAvatar(url);
        }
    }

    private void loadComments(String sinceId) {

        // Stored before the request is sent. The handlers below read this field, not the
        // parameter, to decide whether to replace or append.
        this.sinceId = sinceId;

        RequestExecutor requestExecutor = context
                .getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(context);
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());
        builder.setUrl("comment/comment");
        builder.addQueryParam("vid", videoItem.vid);

        // Later pages send since_id. The first page instead adds a TimelineInterceptor built from
        // the video's mid and media object_id.
        if (!isFirstPage(sinceId)) {
            builder.addQueryParam("since_id", sinceId);
        } else {
            builder.addInterceptor(new TimelineInterceptor(videoItem.mid,
                    videoItem.media_info.object_id));
        }

        requestExecutor.executeAsync(builder.build(),
                new JsonResponseHandler<VideoCommentsResult>() {
                    @Override
                    public void onSuccessWithResults(VideoCommentsResult result,
                                                     ArrayList<Object> results) {

                        super.onSuccessWithResults(result, results);

                        // First-page success rebuilds items. It starts with the video, whose
                        // loadState 0 replaces the loading state, and then adds the video_list of
                        // the FeedList that the handler placed first in results.
                        if (isFirstPage(VideoDetailPresenter.this.sinceId)) {

                            FeedList feedList = (FeedList) results.get(0);

                            items.clear();

                            videoItem.loadState = 0;

                            items.add(videoItem);

                            if (feedList != null && feedList.video_list != null
                                    && feedList.video_list.size() > 0) {
                                items.addAll(feedList.video_list);
                            }

                            // A title row of view type 4, reading "评论" followed by the count, is
                            // put in front only when there are comments. For example, 12 comments
                            // gives "评论12".
                            if (result.root_comments != null
                                    && result.root_comments.size() > 0) {

                                VideoCommentData titleData = new VideoCommentData();
                                titleData.content = "评论"
                                        + videoItem.media_info.comments;
                                titleData.viewType = 4;

                                result.root_comments.add(0, titleData);
                            }

                            adapter.setData(result.root_comments, items);

                            // Scrolls to comments only for a first page loaded while showComment
                            // is still true.
                            if (showComment) {
                                scrollHandler.sendEmptyMessageDelayed(0, 200);
                            }

                        } else {
                            adapter.appendComments(result.root_comments);
                        }

                        // Stores the next cursor. A since_id of "0" or empty makes
                        // setHasMoreComments receive false.
                        VideoDetailPresenter.this.sinceId = result.since_id;

                        view.showNormalComments();

                        view.setHasMoreComments(!isFirstPage(result.since_id));
                    }

                    @Override
                    public void onFailureHandled() {
                        super.onFailureHandled();

                        // On a first-page failure the video row's loadState becomes 2 and the list
                        // is redrawn. On a later-page failure only the load-more retry is shown.
                        if (isFirstPage(VideoDetailPresenter.this.sinceId)) {
                            videoItem.loadState = 2;
                            adapter.notifyDataSetChanged();
                        } else {
                            view.showLoadMoreRetry();
                        }
                    }
                });
    }

    /**
     * For example, null, "" and "0" give true, while "123" gives false.
     */
    private boolean isFirstPage(String sinceId) {
        return TextUtils.isEmpty(sinceId) || "0".equals(sinceId);
    }

    /**
     * Reports the play, builds the media object, attaches a fresh listener, plays in the content
     * layout through AutoPlayHelper, and hides sharing until onAutoClose shows it again.
     */
    private void playVideo(FeedItem item) {

        VideoActionUtils.reportPlay(context, item);

        MediaDataObject dataObject = item.createMediaObject();

        // Only the complete, three-second, more, back and auto-close callbacks act; the others are
        // empty.
        playListener = new VideoCardListener() {

            @Override
            public void onPlayerReleased() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPlayComplete(boolean completion) {
                view.showPlayButton();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onPlayedThreeSeconds() {

                EventTracker.trackEvent("play_video_3s");
            }

            @Override
            public void onMore() {
                ShareLauncher.share(context, videoItem, 0);
            }

            @Override
            public void onBuffer() {

            }

            @Override
            public void onBack() {
                // Back from the player closes the screen only when the player is not full screen.
                if (!VideoPlayManager.getInstance().isPlayerFullScreen()) {
                    onBackPressed();
                }

            }

            @Override
            public void onAutoClose(boolean isAutoClose) {
                view.setShareVisible(true);
            }
        };

        AutoPlayHelper.playInCurrentActivity(dataObject, view.getContentLayout(),
                playListener, true, VideoPlayManager.PlayType.NORMAL, null, false, true);

        view.setShareVisible(false);
    }

    public void release() {
        // Stops this object from receiving bus events. It pairs with the register call in init.
        EventBus.getInstance().unregister(this);

        playListener = null;
    }

    /**
     * dataType 3 updates or inserts the comment. Types 0 and 1 add it and keep the result as
     * pending when it has a replaceId. Type 2 removes it, and any other value is ignored.
     */
    @Subscribe
    public void commentDone(ComposerCommentResult result) {
        if (result.dataType == 0 || result.dataType == 1
                || result.dataType == 3) {

            if (result.dataType == 3) {
                adapter.upsertComment(result.comment);
            } else {
                adapter.addComment(result.comment);

                if (!TextUtils.isEmpty(result.comment.replaceId)) {
                    pendingComment = result;
                }
            }

        } else if (result.dataType == 2) {
            adapter.removeComment(result);
        }
    }

    /**
     * Only broadcasts for the shown video matter. Adapter position 0 is the video itself, because
     * items always starts with videoItem, so its collect, favour and follow flags are copied from
     * the broadcast.
     */
    @Subscribe
    public void onDataChange(FeedItem item) {
        if (item.vid.equals(videoItem.vid)) {
            FeedItem itemInAdapter = adapter.getRecommend(0);

            copyActionState(itemInAdapter, item);

            adapter.notifyDataSetChanged();
        }
    }

    public void setPendingComment(ComposerCommentResult pendingComment) {
        this.pendingComment = pendingComment;
    }

    /**
     * dataType 0 goes through CommentSender and 1 through ReplySender, each with its replaceId.
     * Other types are not sent.
     */
    public void sendPendingComment() {
        if (pendingComment != null) {

            if (pendingComment.dataType == 0) {
                CommentSender sender = new CommentSender();
                sender.setReplaceId(pendingComment.comment.replaceId);
                sender.submitComment(pendingComment.comment.composerCommentData);

            } else if (pendingComment.dataType == 1) {
                ReplySender sender = new ReplySender();
                sender.setReplaceId(pendingComment.comment.replaceId);
                sender.submitComment(pendingComment.comment.composerCommentData);
            }
        }
    }

    private void copyActionState(FeedItem itemInAdapter,
                                 FeedItem itemFromBroadcast) {
        itemInAdapter.action.is_collect = itemFromBroadcast.action.is_collect;
        itemInAdapter.action.is_favour = itemFromBroadcast.action.is_favour;
        itemInAdapter.user.follow = itemFromBroadcast.user.follow;
    }

    /**
     * Returns true when the back press was handled here.
     */
    @Override
    public boolean onBackPressed() {
        // 处理不同场景列表视频播放，返回是否继续处理物理返回键

        if (AppUtils.getCurrentActivity() instanceof FragmentContainerActivity
                || AppUtils.getCurrentActivity() instanceof VideoDetailActivity) {
            // When the screen is hosted by FragmentContainerActivity or VideoDetailActivity, the
            // activity is simply finished.
            AppUtils.getCurrentActivity().finish();
            return true;
        } else {
            // Screens opened with slide coordinates slide the video back out to them.
            if (viewX != -1 && viewY != -1) {
                view.slideVideoOut(viewX, viewY);

                return true;

            } else {
                // Otherwise feed playback is stopped and the current item is posted. Then the
                // child back stack is popped, then the fragment's own manager. The method returns
                // false if neither popped or there is no fragment.
                FeedPlaybackHelper.stopPlayback();
                EventBus.getInstance().post(new FeedItemEvent(videoItem));

                if (fragment != null) {

                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    boolean isStateSaved = false;
                    if ((isStateSaved && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
                            || isStateSaved || fragmentManager.popBackStackImmediate()) {
                        return true;
                    }

                    fragmentManager = fragment.getFragmentManager();
                    isStateSaved = false;
                    if ((isStateSaved && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
                            || isStateSaved || fragmentManager.popBackStackImmediate()) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    @Override
    public void finishActivity() {
        // Posts the current item and then pops the back stack of the current context, cast to
        // BaseActivity. Any exception from the cast or the pop is caught and ignored.
        try {
            EventBus.getInstance().post(new FeedItemEvent(videoItem));
            FragmentManager fragmentManager = ((BaseActivity) context.getApolloCore().currentContext)
                    .getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {

        }
    }

    @Override
    public void replay() {
        playVideo(videoItem);
    }

    @Override
    public void openComposer() {
        // The composer is blocked until the adapter reports its first item ready. It then opens a
        // top-level comment (type 0) for the video's vid.
        if (!adapter.isFirstItemReady()) {
            ToastUtils.show("点击重试后评论");

        } else {
            ComposerCommentData data = new ComposerCommentData();
            data.type = 0;
            data.vid = videoItem.vid;
            CommentComposerActivity.launch(data, context.getApolloCore().currentContext);
        }
    }

    /**
     * Opens a reply (type 1) on the given comment, carrying its vid and comment_id.
     */
    public void openReplyComposer(VideoCommentData commentData) {
        ComposerCommentData data = new ComposerCommentData();
        data.videoCommentData = commentData;
        data.type = 1;
        data.vid = commentData.vid;
        data.comment_id = commentData.comment_id;

        CommentComposerActivity.launch(data, context.getApolloCore().currentContext);
    }

    @Override
    public void shareToWeChat() {
        // The current context must be an Activity, and the same cast applies to every share method
        // below.
        SocialShareHelper.shareFeedToWeChat((Activity) context.getApolloCore().currentContext,
                videoItem, false);
    }

    @Override
    public void shareToWeChatMoments() {
        // Same call as shareToWeChat, except the last argument is true.
        SocialShareHelper.shareFeedToWeChat((Activity) context.getApolloCore().currentContext,
                videoItem, true);
    }

    @Override
    public void shareToQQ() {
        SocialShareHelper
                .shareFeedToQQ((Activity) context.getApolloCore().currentContext, videoItem);
    }

    @Override
    public void shareToWeibo() {
        SocialShareHelper.shareFeedToWeibo((Activity) context.getApolloCore().currentContext,
                videoItem);
    }

    /**
     * Every FeedRemoveEvent closes the screen through the back-key path, whatever item the event
     * names.
     */
    @Subscribe
    public void removeUnlike(FeedRemoveEvent event) {
        onBackPressed();
    }
}
