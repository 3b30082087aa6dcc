package com.syrenor.saturn;

import com.weibo.saturn.account.common.SelectPhotoActivity;
import com.weibo.saturn.account.page.AccountLoginDispatchActivity;
import com.weibo.saturn.account.page.AccountManagerActivity;
import com.weibo.saturn.account.page.AgreementWebviewActivity;
import com.weibo.saturn.account.page.EditAccountInfoActivity;
import com.weibo.saturn.account.page.FeedbackActivity;
import com.weibo.saturn.account.page.FullImageActivity;
import com.weibo.saturn.account.page.MineFeedbackActivity;
import com.weibo.saturn.account.page.MineVideoActionActivity;
import com.weibo.saturn.account.page.MyDownloadActivity;
import com.weibo.saturn.account.page.MyDownloadingActivity;
import com.weibo.saturn.account.page.NotificationActivity;
import com.weibo.saturn.account.page.OtherPersonProfileActivity;
import com.weibo.saturn.account.page.SystemNotificationActivity;
import com.weibo.saturn.account.page.ThirdAccountLoginActivity;
import com.weibo.saturn.account.page.login.PhoneBindActivity;
import com.weibo.saturn.core.router.RouteManager;
import com.weibo.saturn.core.router.RoutePage;
import com.weibo.saturn.feed.CommentReplyFragment;
import com.weibo.saturn.feed.ProfileActivity;
import com.weibo.saturn.feed.VideoDetailActivity;
import com.weibo.saturn.page.FullScreenPlayActivity;
import com.weibo.saturn.page.MainContainerActivity;
import com.weibo.saturn.relation.page.AllRecommendUserActivity;
import com.weibo.saturn.relation.page.CommentComposerActivity;
import com.weibo.saturn.relation.page.FollowUserActivity;

import java.util.ArrayList;

/**
 * The route paths that the app's pages call and no area provider registers.
 */
public class AppRouteProvider implements RouteManager {

    @Override
    public String getScheme() {
        return "apollo";
    }

    @Override
    public ArrayList<RoutePage> getRoutePages() {
        ArrayList<RoutePage> pageList = new ArrayList<RoutePage>();
        pageList.add(new RoutePage("main", MainContainerActivity.class));
        pageList.add(new RoutePage("fullScreenVideo", FullScreenPlayActivity.class));
        pageList.add(new RoutePage("profile", ProfileActivity.class));
        pageList.add(new RoutePage("commentVideo", CommentComposerActivity.class));
        pageList.add(new RoutePage("accountDispatch", AccountLoginDispatchActivity.class));
        pageList.add(new RoutePage("accountManager", AccountManagerActivity.class));
        pageList.add(new RoutePage("editAccountInfo", EditAccountInfoActivity.class));
        pageList.add(new RoutePage("thirdLogin", ThirdAccountLoginActivity.class));
        pageList.add(new RoutePage("notification", NotificationActivity.class));
        pageList.add(new RoutePage("sysNotification", SystemNotificationActivity.class));
        pageList.add(new RoutePage("selectPhoto", SelectPhotoActivity.class));
        pageList.add(new RoutePage("fullImage", FullImageActivity.class));
        pageList.add(new RoutePage("download", MyDownloadActivity.class));
        pageList.add(new RoutePage("downloading", MyDownloadingActivity.class));
        pageList.add(new RoutePage("mineAction", MineVideoActionActivity.class));
        pageList.add(new RoutePage("feedback", FeedbackActivity.class));
        pageList.add(new RoutePage("otherPersonProfile", OtherPersonProfileActivity.class));
        pageList.add(new RoutePage("videoDetail", VideoDetailActivity.class));
        pageList.add(new RoutePage("allRecommendUser", AllRecommendUserActivity.class));
        pageList.add(new RoutePage("followUser", FollowUserActivity.class));
        pageList.add(new RoutePage("phoneBind", PhoneBindActivity.class));
        pageList.add(new RoutePage("agreement", AgreementWebviewActivity.class));
        pageList.add(new RoutePage("mineFeedback", MineFeedbackActivity.class));
        pageList.add(new RoutePage("commentReply", CommentReplyFragment.class, 1));
        return pageList;
    }
}
