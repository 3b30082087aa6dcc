/*
 * Drives the account ("mine") page: it swaps the login buttons and the profile block by login
 * state, forwards taps to the presenter, and fills a horizontal strip of recent watch history plus
 * download, collection and message counters. bindPresenter must come before createView, because
 * createView reads presenter.getContext() and starts the first history and collection requests.
 * Later calls to refreshContent update the counters and reload the history only when the signed-in
 * account changes. History entries live in the static VideoActionUtils.videoList, which the
 * history loader fills and the item-click handler indexes by position.
 */
package com.weibo.saturn.account.presenter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.weibo.saturn.account.adapter.VideoAdapter;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.datasource.MessageCountResult;
import com.weibo.saturn.account.model.MineItemData;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.feed.VideoDetailFragment;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.util.CircleTransform;
import com.weibo.saturn.utils.VideoActionUtils;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

public class MineView implements View.OnClickListener, MineContract.MineView {

    private ImageView phoneLoginButton;
    private ImageView weChatLoginButton;
    private ImageView qqLoginButton;
    private ImageView weiboLoginButton;

    private View loginContent;
    private View userInfoContent;

    private MineContract.MinePresenter presenter;

    private LayoutInflater inflater;

    private LinearLayout watchHistoryLayout;    // 观看记录
    private LinearLayout downloadLayout;// 我的下载
    private LinearLayout collectionLayout;// 标记的视频
    private LinearLayout messageLayout;// 信息通知
    private LinearLayout feedbackLayout;// 意见反馈
    private LinearLayout settingsLayout; // 设置
    private TextView downloadCountView;
    private TextView collectionCountView;
    private TextView messageCountView;
    private TextView allWatchView;
    private ImageView newMessageImage;

    private ImageView avatarView;
    private LinearLayout userInfoLayout;
    private TextView nicknameView;
    private TextView describeView;
    private RecyclerView historyRecyclerView;
    private VideoAdapter videoAdapter;
    /**
     * Account seen when the history was last loaded; refreshContent compares it with the current
     * account to decide whether to request the history again.
     */
    private UserInfo currentUser;

    public MineView() {
        currentUser = AccountManager.getCurrentUser();
    }

    public void bindPresenter(MineContract.MinePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the same root view it was given, after finding and wiring its children.
     */
    public View createView(View rootView) {
        phoneLoginButton = (ImageView) rootView.findViewById(R.id.bt_login_phone);
        weChatLoginButton = (ImageView) rootView.findViewById(R.id.bt_login_weChat);
        qqLoginButton = (ImageView) rootView.findViewById(R.id.bt_login_qq);
        weiboLoginButton = (ImageView) rootView.findViewById(R.id.bt_login_weiBo);

        phoneLoginButton.setOnClickListener(this);
        weChatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);

        loginContent = rootView.findViewById(R.id.login_content);
        userInfoContent = rootView.findViewById(R.id.user_info_content);

        inflater = LayoutInflater.from(rootView.getContext());

        avatarView = (ImageView) rootView.findViewById(R.id.account_avatar);
        nicknameView = (TextView) rootView.findViewById(R.id.account_nickname);
        describeView = (TextView) rootView.findViewById(R.id.account_describe);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.user_info_content);

        userInfoLayout.setOnClickListener(this);

        // 观看记录
        watchHistoryLayout = (LinearLayout) rootView.findViewById(R.id.watch_history_all);
        allWatchView = (TextView) rootView.findViewById(R.id.all_watch);

        // 我的下载
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.my_download);
        downloadCountView = (TextView) rootView.findViewById(R.id.my_download_count);
        // 我的收藏
        collectionLayout = (LinearLayout) rootView.findViewById(R.id.collection_video);
        collectionCountView = (TextView) rootView.findViewById(R.id.collection_video_count);
        // 我的消息通知
        messageLayout = (LinearLayout) rootView.findViewById(R.id.message_notification);
        messageCountView = (TextView) rootView.findViewById(R.id.message_notification_count);
        newMessageImage = (ImageView) rootView.findViewById(R.id.new_img);
        // 意见反馈
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.feedback);
        // 设置
        settingsLayout = (LinearLayout) rootView.findViewById(R.id.set_up);

        settingsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        watchHistoryLayout.setOnClickListener(this);

        // 视频列表
        historyRecyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview_horizontal);
        // The strip scrolls sideways, so the layout manager is switched to horizontal before it is
        // attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(presenter.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecyclerView.setLayoutManager(linearLayoutManager);
        videoAdapter = new VideoAdapter(presenter.getContext());
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the shared static list, so the strip's items must
                // line up with VideoActionUtils.videoList as filled by loadWatchHistory.
                FeedItem feed = VideoActionUtils.videoList.get(position);
                VideoDetailFragment mFragment = VideoDetailFragment.newInstance(feed);
                // The context is cast to BaseLayoutActivity to reach its fragment manager, so the
                // presenter must return such an activity.
                FragmentManager mFragmentManager = ((BaseLayoutActivity) presenter.getContext()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.video_fragment_layout, mFragment);
                // The detail fragment is added on top of the page and put on the back stack under
                // "video", so Back removes it. commitAllowingStateLoss avoids the exception a
                // plain commit throws after the activity state has been saved.
                fragmentTransaction.addToBackStack("video").commitAllowingStateLoss();
            }
        });
        // Both requests are asynchronous; their callbacks update the views after createView has
        // returned.
        loadRemoteData();
        historyRecyclerView.setAdapter(videoAdapter);

        return rootView;
    }

    /**
     * Redraws the strip from the shared list and then hides or shows it to match the new size.
     */
    private void refreshVideoList() {
        videoAdapter.notifyDataSetChanged();
        updateHistoryVisibility();
    }

    private void loadRemoteData() {
        // 观看历史
        loadWatchHistory();
        // 我的收藏
        loadCollectionCount();
    }

    /**
     * With an empty list, both the "all" entry and the strip are hidden, so no blank strip is left
     * on screen.
     */
    private void updateHistoryVisibility() {
        if (VideoActionUtils.videoList.size() == 0) {
            allWatchView.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.GONE);
        } else {
            allWatchView.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The download count comes from the presenter with no request; zero hides the counter. The
     * rest runs only when an account is signed in, so with no account only the history visibility
     * and the download counter change.
     */
    public void refreshContent() {
        updateHistoryVisibility();
        int downloadCount = presenter.getDownloadCount();
        if (downloadCount == 0) {
            downloadCountView.setVisibility(View.GONE);
        } else {
            downloadCountView.setVisibility(View.VISIBLE);
            downloadCountView.setText(String.valueOf(downloadCount));
        }

        UserInfo info = AccountManager.getCurrentUser();
        if (info != null) {
            // Both the cached and the current account have user_type 0, so the cached list is
            // redrawn without a new request and currentUser is left unchanged.
            if (currentUser != null && currentUser.user.user_type == 0 && info.user.user_type == 0) {
                refreshVideoList();
            } else if (currentUser == null || !TextUtils.equals(currentUser.user.uid, info.user.uid)) {
                loadWatchHistory();
                currentUser = info;
            } else {
                refreshVideoList();
            }

            // Message and collection counts are requested again on every refresh while an account
            // is signed in.
            loadMessageCount();
            loadCollectionCount();
        }

    }

    /***
     * 请求最新消息通知数
     */
    private void loadMessageCount() {
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("notification/count");
        // Reads the current user without a null check; the only caller, refreshContent, runs this
        // inside its non-null branch.
        builder.addQueryParam("uid", AccountManager.getCurrentUser().getPassbook());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<MessageCountResult>() {

            @Override
            public void onSuccess(MessageCountResult mResponse) {
                super.onSuccess(mResponse);
                // The badge shows the sum of the two counts, for example 2 and 3 show "5" with the
                // new-message marker. A sum of zero clears the text and hides the marker.
                int count = mResponse.count + mResponse.syscount;

                if (count > 0) {
                    messageCountView.setText(count + "");
                    newMessageImage.setVisibility(View.VISIBLE);
                } else {
                    messageCountView.setText("");
                    newMessageImage.setVisibility(View.GONE);
                }
            }

        });

    }

    /***
     * 加载标记电影数
     */
    public void loadCollectionCount() {
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("action/collection");
        // Only one item is requested because just total_count from the response is used.
        builder.addQueryParam("size", "1");
        builder.addQueryParam("offset", 0);
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {

            @Override
            public void onSuccess(FeedList mResponse) {
                super.onSuccess(mResponse);
                // A positive total is shown as a number; zero or less hides the counter.
                int total_count = mResponse.total_count;

                if (total_count > 0) {
                    collectionCountView.setVisibility(View.VISIBLE);
                    collectionCountView.setText(total_count + "");
                } else {
                    collectionCountView.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * 加载历史记录
     */
    private void loadWatchHistory() {
        // Unlike the other two loaders, this one gets its executor and builder from the
        // presenter's context cast to BaseLayoutActivity.
        RequestExecutor requestService = ((BaseLayoutActivity) presenter.getContext()).getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder((BaseLayoutActivity) presenter.getContext());
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("action/history");
        // Asks for the first 7 history entries, starting at offset 0, to fill the strip.
        builder.addQueryParam("size", "7");
        builder.addQueryParam("offset", 0);
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {

            @Override
            public void onSuccess(FeedList response) {
                // The shared list is cleared before adding, so repeated loads do not stack
                // duplicates. A null video_list leaves it empty, and refreshVideoList then hides
                // the strip.
                VideoActionUtils.videoList.clear();
                if (response.video_list != null) {
                    VideoActionUtils.videoList.addAll(response.video_list);
                }
                refreshVideoList();
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
            }
        });

    }


    @Override
    public void onClick(View view) {
        // The four login buttons pass fixed codes 0 to 3 to onAction. Each menu entry builds a
        // MineItemData with a title, a number, an item layout and a tag, and passes it to openItem
        // under a string key.
        switch (view.getId()) {
            case R.id.bt_login_phone:
                presenter.onAction(0);
                break;
            case R.id.bt_login_weChat:
                presenter.onAction(1);
                break;
            case R.id.bt_login_qq:
                presenter.onAction(2);
                break;
            case R.id.bt_login_weiBo:
                presenter.onAction(3);
                break;
            case R.id.user_info_content:
                presenter.openAccountManager();
                break;
            case R.id.collection_video:
                // 收藏的视频
                MineItemData collectionItem = new MineItemData("收藏的视频", 2,
                        R.layout.item_collections_video, "mineAction");
                presenter.openItem("mineAction", collectionItem);
                break;
            case R.id.message_notification:
                // 消息通知
                MineItemData messageItem = new MineItemData("消息通知", 4,
                        R.layout.item_message_notification, "mineAction");
                presenter.openItem("notification", messageItem);
                break;
            case R.id.my_download:
                // 我的下载
                MineItemData downloadItem = new MineItemData("我的下载", 1,
                        R.layout.item_my_download, "download");
                presenter.openItem("download", downloadItem);
                break;
            case R.id.feedback:
                // 意见反馈
                MineItemData feedbackItem = new MineItemData("意见反馈", 5,
                        R.layout.item_feedback, "mineFeedback");
                presenter.openItem("feedback", feedbackItem);
                break;
            case R.id.set_up:
                // 设置
                MineItemData settingsItem = new MineItemData("设置", 6,
                        R.layout.item_setup, "mineSettings");
                presenter.openItem("mineSettings", settingsItem);
                break;
            case R.id.watch_history_all:
                // 观看历史全部
                MineItemData historyItem = new MineItemData("观看历史", 0,
                        R.layout.item_watch_history, "mineAction");
                presenter.openItem("mineAction", historyItem);
                break;
        }
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        // The login block and the profile block are always set to opposite visibilities.
        loginContent.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        userInfoContent.setVisibility(isLoggedIn? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A missing UserInfo or a missing inner user is treated as logged out, and nothing else is
        // drawn.
        if (userInfo == null || userInfo.user == null) {
            setLoggedIn(false);
            return;
        }
        setLoggedIn(true);
        nicknameView.setText(userInfo.user.nickname);
        describeView.setText(userInfo.user.description);
        // The avatar loads only when its URL is non-empty. It shows the default avatar while
        // loading and is cropped to a circle. With an empty URL, the view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(userInfo.user.avatar)) {
            Glide.with(presenter.getContext())
                    .load(userInfo.user.avatar)
                    .placeholder(R.mipmap.ic_profile_avatar)
                    .transform(new BitmapTransformation[]{new CircleTransform(presenter.getContext())})
                    .into(avatarView);
        }
    }
}
