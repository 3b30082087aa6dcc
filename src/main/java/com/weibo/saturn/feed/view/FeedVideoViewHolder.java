/*
 * Binds one feed video card in a list and plays its video inline inside the card. bindItem fills
 * the views from a FeedItem and stores the adapter position in each clickable view's tag. The
 * click listeners wired in the constructor read that tag back and fetch the item from the shared
 * FeedListAdapter, so bindItem must run before any click. Play and replay write the position and
 * channel to static FeedPresenter fields, then hand a media object to AutoPlayHelper with a
 * callback that switches the card between its idle, playing and finished overlays. Near the end of
 * playback the callback requests one related video and offers it to the recommend listener for the
 * slot after this card.
 */
package com.weibo.saturn.feed.view;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.common.MediaUtils;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.feed.FeedPlaybackHelper;
import com.weibo.saturn.feed.VideoDetailFragment;
import com.weibo.saturn.feed.adapter.FeedListAdapter;
import com.weibo.saturn.feed.list.FeedPresenter;
import com.weibo.saturn.feed.listener.FeedItemListener;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.util.TitleTextHelper;
import com.weibo.saturn.framework.view.CircleImageView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;
import com.weibo.saturn.relation.manager.FollowManager;
import com.weibo.saturn.share.ShareLauncher;
import com.weibo.saturn.share.SocialShareHelper;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.utils.VideoActionUtils;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.video.autoplay.AutoPlayHelper;
import com.weibo.saturn.video.listener.VideoCardListener;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.util.HashMap;

/**
 * feed视频卡片，支持在列表中直接播放
 */
public class FeedVideoViewHolder extends ItemViewHolder {
    /**
     * Used for like, collect and play reports and for sharing, and to reach the current activity
     * for the detail fragment and the profile page.
     */
    private ApolloProvider appContext;
    private TextView title;
    private TextView desc;
    private TextView duration;
    private ImageView bgImage;
    private CircleImageView portrait;
    private FrameLayout videoContent;
    private View playButton;
    private View videoInfoLayout;
    private ImageView collectButton;
    private ImageView likeButton;
    private View titleShadow;
    private ImageView shareButton;
    private View shareWechat;
    private View shareMoment;
    private TextView commentCount;
    private TextView videoSize;
    private View shareLayout;
    /**
     * Copied into FeedPresenter.currentChannel, into every tracking map, and onto any recommended
     * item loaded at the end of playback.
     */
    private String channel;
    private ImageView replayButton;
    private FrameLayout videoPlayContent;
    private FeedListAdapter adapter;
    /**
     * Copied from the bound item in bindItem; read when playback nearly finishes to choose which
     * tracking event to send.
     */
    private boolean recommended = false;
    private TextView recommendText;
    /**
     * Last position passed to bindItem, -1 until the first bind; refreshPlayState looks up the
     * item at this position.
     */
    private int currentPosition = -1;
    private View endShareWechat;
    private View endShareMoment;
    private View endShareQq;
    private View endShareWeibo;
    /**
     * May be null, in which case a loaded recommendation is not passed on.
     */
    private FeedItemListener recommendListener;
    private ImageView commentButton;
    /**
     * bindItem indexes this with position % 8, so it must keep at least eight entries.
     */
    private int[] placeholderColors = {0xfff5f6f7, 0xfff5f6f7, 0xfff5f6f7, 0xfff5f6f7,
            0xfff5f6f7, 0xfff5f6f7, 0xfff5f6f7, 0xfff5f6f7};

    /**
     * Finds every child view once, gives the player area a 16:9 height, and wires listeners that
     * depend on tags later set by bindItem.
     */
    public FeedVideoViewHolder(View itemView, FeedListAdapter adapter, ApolloProvider context, String channel) {
        super(itemView);
        this.appContext = context;
        this.channel = channel;
        title = (TextView) itemView.findViewById(R.id.item_title);
        desc = (TextView) itemView.findViewById(R.id.item_desc);
        duration = (TextView) itemView.findViewById(R.id.video_duration);
        bgImage = (ImageView) itemView.findViewById(R.id.item_bg_img);
        portrait = (CircleImageView) itemView.findViewById(R.id.item_portrait);
        videoContent = (FrameLayout) itemView.findViewById(R.id.video_content_layout);
        playButton = itemView.findViewById(R.id.btn_play_video);
        videoInfoLayout = itemView.findViewById(R.id.video_info_layout);
        collectButton = (ImageView) itemView.findViewById(R.id.item_collect);
        likeButton = (ImageView) itemView.findViewById(R.id.item_like);
        titleShadow = itemView.findViewById(R.id.title_shadow);
        shareButton = (ImageView) itemView.findViewById(R.id.item_share);
        shareWechat = itemView.findViewById(R.id.item_share_wechat);
        shareMoment = itemView.findViewById(R.id.item_share_moment);
        commentCount = (TextView) itemView.findViewById(R.id.comment_count_text);
        videoSize = (TextView) itemView.findViewById(R.id.video_size_text);
        shareLayout = itemView.findViewById(R.id.item_share_layout);
        replayButton = (ImageView) itemView.findViewById(R.id.replay_btn);
        videoSize.setVisibility(View.GONE);
        videoPlayContent = (FrameLayout) itemView.findViewById(R.id.video_play_content);
        recommendText = (TextView) itemView.findViewById(R.id.item_recommend_text);
        endShareWechat = shareLayout.findViewById(R.id.end_item_share_wechat);
        endShareMoment = shareLayout.findViewById(R.id.end_item_share_pengyouquan);
        endShareQq = shareLayout.findViewById(R.id.end_item_share_qq);
        endShareWeibo = shareLayout.findViewById(R.id.end_item_share_weibo);
        commentButton = (ImageView) itemView.findViewById(R.id.item_comment);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayContent.getLayoutParams();
        // Height is the smaller screen dimension times 9/16 in integer math, for example 1080 * 9
        // / 16 = 9720 / 16 = 607.
        params.height = AppUtils.getMinScreenSize(itemView.getContext()) * 9 / 16;
        videoPlayContent.setLayoutParams(params);
        // Computes the same 16:9 height for the inner video container.
        FrameLayout.LayoutParams videoParam = (FrameLayout.LayoutParams) videoContent.getLayoutParams();
        videoParam.height = AppUtils.getMinScreenSize(itemView.getContext()) * 9 / 16;

        this.adapter = adapter;
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag bindItem stored, and the item is looked up again
                // so the adapter's current data is used.
                int position = (int) v.getTag();
                final FeedItem feedItem = adapter.getFeedItem(position);
                if (feedItem.action == null) {
                    ToastUtils.show("数据null");
                    return;
                }
                // The model is flipped before the icon and the request are updated, so both use
                // the new value.
                feedItem.action.is_favour = !feedItem.action.is_favour;
                int favour = feedItem.action.is_favour ? R.mipmap.ic_home_liked : R.mipmap.ic_home_like;
                likeButton.setImageResource(favour);
                if (feedItem.action != null) {
                    VideoActionUtils.updateFavour(FeedVideoViewHolder.this.appContext, feedItem.vid, feedItem.action.is_favour, null, position);
                }
            }
        });
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the like button, toggling is_collect and the collect icon instead.
                int position = (int) v.getTag();
                FeedItem feedItem = adapter.getFeedItem(position);
                if (feedItem.action == null) {
                    ToastUtils.show("数据null");
                    return;
                }
                feedItem.action.is_collect = !feedItem.action.is_collect;
                int collect = feedItem.action.is_collect ? R.mipmap.ic_collect_done : R.mipmap.ic_collect_normal;
                collectButton.setImageResource(collect);
                if (feedItem.action != null) {
                    VideoActionUtils.updateCollect(FeedVideoViewHolder.this.appContext, feedItem.vid, feedItem.action.is_collect, null, position);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                FeedItem feedItem = adapter.getFeedItem(position);
                ShareLauncher.share(appContext, feedItem, 0);
            }
        });

        // Opens the detail page without focusing the comments; hidePlayUi runs first so the
        // overlay is hidden behind the page.
        videoInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayUi();
                int position = (int) v.getTag();
                openDetail(position, false);
                EventTracker.trackEvent("play_video");
            }
        });

        // Opens the detail page with the comment flag set.
        commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayUi();
                int position = (int) v.getTag();
                openDetail(position, true);
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the comment-count path and its tag; commentButton itself is never given a
                // position tag.
                commentCount.performClick();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the position and channel in FeedPresenter's static fields, the same
                // fields openDetail writes, before playback starts.
                int position = (int) v.getTag();
                FeedPresenter.pendingVideoPosition = position;
                FeedPresenter.currentChannel = channel;
                FeedItem feedItem = adapter.getFeedItem(position);
                playVideo(feedItem);
                hidePlayUi();
                EventTracker.trackEvent("play_video");
            }
        });

        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The portrait uses a keyed tag under R.id.item_portrait rather than the plain
                // tag, matching the setTag call in bindItem.
                int position = (int) v.getTag(R.id.item_portrait);
                FeedItem feedItem = adapter.getFeedItem(position);
                FollowManager.openProfile(feedItem.user.id, appContext.getApolloCore().currentContext);
            }
        });

        shareMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                FeedItem feedItem = adapter.getFeedItem(position);
                // Same helper as shareWechat, differing only in the boolean flag, which is true
                // here.
                SocialShareHelper.shareFeedToWeChat((Activity) v.getContext(), feedItem, true);
            }
        });

        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                FeedItem feedItem = adapter.getFeedItem(position);
                SocialShareHelper.shareFeedToWeChat((Activity) v.getContext(), feedItem, false);
            }
        });

        // 拦截点击，避免穿透到下面的视图
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The end-of-play buttons forward to the inline share buttons and reuse their tags;
        // endShareWechat and endShareMoment are never tagged themselves.
        endShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat.performClick();
            }
        });

        endShareMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMoment.performClick();
            }
        });

        endShareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ and Weibo end buttons have no inline counterpart, so bindItem tags them
                // directly.
                int position = (int) v.getTag();
                FeedItem feedItem = adapter.getFeedItem(position);
                SocialShareHelper.shareFeedToQQ((Activity) v.getContext(), feedItem);
            }
        });
        endShareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                FeedItem feedItem = adapter.getFeedItem(position);
                SocialShareHelper.shareFeedToWeibo((Activity) v.getContext(), feedItem);
            }
        });

        // Replay repeats the play path exactly: record position and channel, start playback, hide
        // the overlay, track the event.
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                FeedPresenter.pendingVideoPosition = position;
                FeedPresenter.currentChannel = channel;

                FeedItem feedItem = adapter.getFeedItem(position);
                playVideo(feedItem);
                hidePlayUi();
                EventTracker.trackEvent("play_video");
            }
        });

    }

    public void setRecommendListener(FeedItemListener listener) {
        this.recommendListener = listener;
    }

    /**
     * Records position and channel, then adds a VideoDetailFragment into
     * R.id.video_fragment_layout of the current activity on a back stack named "video". The
     * current context must be a BaseActivity or the cast fails. commitAllowingStateLoss lets the
     * commit go through even after the activity has saved its state.
     */
    private void openDetail(int position, boolean startComment) {
        FeedPresenter.pendingVideoPosition = position;
        FeedPresenter.currentChannel = channel;

        FeedItem feedItem = adapter.getFeedItem(position);
        int[] location = new int[2];
        int[] screenLocation = new int[2];
        videoContent.getLocationOnScreen(screenLocation);
        // The card's window coordinates are the ones passed to the fragment.
        videoContent.getLocationInWindow(location);
        VideoDetailFragment fragment = VideoDetailFragment.newInstance(feedItem, location[0], location[1], startComment);
        FragmentManager fragmentManager = ((BaseActivity) appContext.getApolloCore().currentContext).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.video_fragment_layout, fragment);
        transaction.addToBackStack("video").commitAllowingStateLoss();

        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channel);
        EventTracker.trackEvent("enter_detail", map);
    }


    /**
     * Holders are recycled, so binding resets the whole card to its idle state: overlay shown, end
     * share layout hidden, recommend label set, and every tag rewritten with the new position.
     */
    public void bindItem(FeedItem feedItem, int position) {
        currentPosition = position;
        // For example, position 10 uses index 10 % 8 = 2.
        videoPlayContent.setBackgroundColor(placeholderColors[position % 8]);
        title.setText(TitleTextHelper.buildTitle(ApolloApplication.getContext(), feedItem.media_info.title, -1, DensityUtils.dp2px(20), false, -1));
        duration.setText(ToastUtils.formatDuration(feedItem.media_info.duration));
        // Online users, two spaces, then the duration; when online_users is empty only the
        // duration is shown.
        desc.setText((TextUtils.isEmpty(feedItem.media_info.online_users) ? "" : feedItem.media_info.online_users + "  ") + ToastUtils.formatDuration(feedItem.media_info.duration));
        videoSize.setText(AppUtils.formatSize(feedItem.media_info.prefetch_size));
        String imageUrl = MediaUtils.getImageUrl(feedItem.media_info);
        // Without an image URL a built-in background drawable is shown, so no earlier item's image
        // remains.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(BaseApplication.getContext()).load(imageUrl).into(bgImage);
        } else {
            bgImage.setImageResource(R.drawable.bg_theme_4);
        }
        // Clears overlay state left by playback of the item this holder previously showed.
        showPlayUi();

        updateActionIcons(feedItem);
        playButton.setTag(position);
        likeButton.setTag(position);
        collectButton.setTag(position);
        videoInfoLayout.setTag(position);
        commentCount.setTag(position);
        replayButton.setTag(position);
        shareButton.setTag(position);
        shareWechat.setTag(position);
        shareMoment.setTag(position);
        endShareQq.setTag(position);
        endShareWeibo.setTag(position);
        portrait.setTag(R.id.item_portrait, position);
        // A count of "0" or an empty count shows blank text instead of a number.
        if ("0".equals(feedItem.media_info.comments) || TextUtils.isEmpty(feedItem.media_info.comments)) {
            commentCount.setText("");
        } else {
            commentCount.setText(feedItem.media_info.comments);
        }
        shareLayout.setVisibility(View.GONE);
        recommended = feedItem.isRecommend;
        if (!feedItem.isRecommend) {
            recommendText.setVisibility(View.GONE);
        } else {
            recommendText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playing state: hides the title, duration, play button and recommend label, shows the inline
     * share buttons, and hides the end share layout.
     */
    private void hidePlayUi() {
        playButton.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        titleShadow.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);
        recommendText.setVisibility(View.GONE);
        shareMoment.setVisibility(View.VISIBLE);
        shareWechat.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Idle state. recommendText is left alone here, so bindItem sets it separately.
     */
    public void showPlayUi() {
        playButton.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        titleShadow.setVisibility(View.VISIBLE);
        duration.setVisibility(View.VISIBLE);
        shareMoment.setVisibility(View.GONE);
        shareWechat.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Tags the item with dateFrom "feed", reports the play, then starts playback in videoContent
     * through AutoPlayHelper; the callback below drives the overlay for the rest of playback.
     */
    private void playVideo(final FeedItem feedItem) {
        feedItem.dateFrom = "feed";
        MediaDataObject mediaDataObject = feedItem.createMediaObject();
        VideoActionUtils.reportPlay(appContext, feedItem);
        AutoPlayHelper.play(mediaDataObject, videoContent, new VideoCardListener() {

            @Override
            public void onPlayedThreeSeconds() {
                EventTracker.trackEvent("play_video_3s");
            }

            @Override
            public void onPlayerReleased() {
                // When the player is released the card returns to its idle overlay.
                showPlayUi();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onPlayComplete(boolean isCompletion) {
                // hidePlayUi shows the inline share buttons and hides the end layout, so the next
                // lines must run after it to reverse both for the finished state.
                hidePlayUi();
                shareMoment.setVisibility(View.GONE);
                shareWechat.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onError() {

            }

            @Override
            public void onMore() {
                ShareLauncher.share(appContext, feedItem, 0);
            }

            @Override
            public void onCheckPlayer() {
                VideoPlayManager.getInstance().exitFullscreen();
            }

            @Override
            public void onReplay() {

            }

            @Override
            public void onNearlyFinished() {

                // Event name depends on the bound item: a recommended item sends
                // "play_featured_video"; otherwise the channel is appended, for example channel
                // "music" gives "play_featured_music".
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("channel", channel);
                if (recommended) {
                    EventTracker.trackEvent("play_featured_video", hashMap);
                } else {
                    EventTracker.trackEvent("play_featured_" + channel, hashMap);
                }
                RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
                RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
                builder.setUrl("video/timeline");
                UserInfo currentUser = AccountManager.getCurrentUser();
                // A logged-in user sends their passbook as uid; with nobody logged in a fixed uid
                // is sent.
                if (currentUser == null) {
                    builder.addQueryParam("uid", "10000");
                } else {
                    builder.addQueryParam("uid", currentUser.getPassbook());
                }
                builder.addQueryParam("mid", feedItem.mid);
                builder.addQueryParam("oid", feedItem.media_info.object_id);
                // Page 1 with count 1 asks for a single related video.
                builder.addQueryParam("page", "1");
                builder.addQueryParam("count", "1");
                builder.setRequestType(IRequestParam.RequestType.GET);
                builder.addInterceptor(new DefaultRequestParams());
                requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {
                    @Override
                    public void onSuccess(FeedList response) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("channel", channel);
                        EventTracker.trackEvent("show_featured_video", map);
                        if (recommendListener != null) {
                            // The position is read from playButton's tag when the response
                            // arrives, so it is whatever position is bound at that moment. The
                            // item is offered for the next slot, for example card 4 gives position
                            // 5.
                            if (response.video_list != null && response.video_list.size() > 0 && playButton != null) {
                                int position = (int) playButton.getTag();
                                FeedItem data = response.video_list.get(0);
                                // Flagged as recommended so bindItem shows the recommend label,
                                // and a nearly-finished playback of it sends the featured-video
                                // event.
                                data.isRecommend = true;
                                data.channel = channel;
                                recommendListener.onRecommendLoaded(data, position + 1);
                            }
                        }
                    }

                    @Override
                    public void onFailureHandled() {
                        super.onFailureHandled();
                    }
                });
            }
        }, true, VideoPlayManager.PlayType.NORMAL, null, false);
    }


    /**
     * A null action shows both icons in their unselected state.
     */
    public void updateActionIcons(FeedItem feedItem) {
        int favour;
        if (feedItem.action != null && feedItem.action.is_favour) {
            favour = R.mipmap.ic_home_liked;
        } else {
            favour = R.mipmap.ic_home_like;
        }
        likeButton.setImageResource(favour);

        int collect;
        if (feedItem.action != null && feedItem.action.is_collect) {
            collect = R.mipmap.ic_collect_done;
        } else {
            collect = R.mipmap.ic_collect_normal;
        }
        collectButton.setImageResource(collect);
    }

    /**
     * If the item at currentPosition has the same vid as feedItem, playback restarts for it.
     * Otherwise, or when either item is null, the card returns to idle and FeedPlaybackHelper
     * stops playback.
     */
    public void refreshPlayState(FeedItem feedItem) {
        FeedItem playItem = adapter.getFeedItem(currentPosition);
        if (playItem != null && feedItem != null && playItem.vid.equals(feedItem.vid)) {
            playVideo(feedItem);
        } else {
            showPlayUi();
            FeedPlaybackHelper.stopPlayback();
        }
    }
}
