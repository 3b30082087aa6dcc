/*
 * Shows a pull-to-refresh list of recommended video authors for one channel and lets the user pick
 * authors into a local follow selection. When the activity is created, it reads the channel and
 * the showBottom flag from the route extras and wires the adapter. It then runs FollowLoadTask on
 * a low-IO pool to get cached followed authors and stored recommendations, and after that requests
 * page 1 from the network. Network pages replace or extend the adapter and drive the load-more
 * footer. User clicks toggle authors in followList and refresh the count banner.
 */
package com.weibo.saturn.relation.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.relation.adapter.ClickableUserAdapter;
import com.weibo.saturn.relation.manager.FollowListener;
import com.weibo.saturn.relation.manager.FollowManager;
import com.weibo.saturn.relation.model.FollowCountChange;
import com.weibo.saturn.relation.model.RecommendUserResult;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.util.ArrayList;

public class RecommendUserFragment extends BaseFragment implements FollowListener {

    private ApolloRecyclerView recyclerView;
    private ClickableUserAdapter adapter;
    private TextView countText;
    private TextView playButton;
    private View followInfoLayout;
    private String channel;
    private boolean showBottom;
    /**
     * Authors the user has selected; replaced by the cached list when FollowLoadTask finishes,
     * then toggled by onUserClick.
     */
    private ArrayList<VideoAuthor> followList;
    /**
     * Last requested page; the retry callback reloads it and load-more asks for the one after it.
     */
    private int page = 1;

    /**
     * Packs channel and showBottom into the arguments bundle under the keys that onActivityCreated
     * reads back through getRouteExtras.
     */
    public static RecommendUserFragment newInstance(String channel, boolean showBottom) {
        final RecommendUserFragment fragment = new RecommendUserFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        bundle.putBoolean("showBottom", showBottom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        final View rootView = inflater.inflate(R.layout.fragment_recomment_user_layout, null);
        recyclerView = rootView.findViewById(R.id.recommend_user_listview);
        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecommendPage(1);
            }

            @Override
            public void onLoadMore() {
                loadRecommendPage(page + 1);
            }

            @Override
            public void onLoadMoreRetry() {
                loadRecommendPage(page);
            }
        });
        countText = rootView.findViewById(R.id.recommend_user_count);
        playButton = rootView.findViewById(R.id.play_recommend_video_btn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button only posts this event; what happens next is up to its
                // subscribers.
                EventBus.getInstance().post(new FollowCountChange());
            }
        });
        followInfoLayout = rootView.findViewById(R.id.follow_info_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        channel = getRouteExtras().getString("channel");
        showBottom = getRouteExtras().getBoolean("showBottom");
        // Starts empty so onUserClick and updateFollowCount work before FollowLoadTask delivers
        // the cached list.
        followList = new ArrayList<VideoAuthor>();
        if (showBottom) {
            // The notice header is added only in showBottom mode, the same mode that keeps
            // followInfoLayout visible.
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_recommend_notice, null);
            recyclerView.addHeaderView(headView);
        }
        adapter = new ClickableUserAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final VideoAuthor videoAuthor = adapter.getUser(position);
                // Only entries with dataType 0 open a profile; taps on other entry types do
                // nothing.
                if (videoAuthor.dataType == 0) {
                    FollowManager.openProfile(videoAuthor.id, getActivity());
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        if (!showBottom) {
            followInfoLayout.setVisibility(View.GONE);
        }
        // Authors are matched by id rather than object identity, so clicking an author from a
        // fresh page removes a cached copy that has the same id.
        adapter.setOnItemClickListener(new ClickableUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(VideoAuthor author) {
                // toggle the author in the local follow selection
                int recommendIndex = -1;
                for (int i = 0; i < followList.size(); i++) {
                    if (author.id.equals(followList.get(i).id)) {
                        recommendIndex = i;
                        break;
                    }
                }
                if (recommendIndex >= 0) {
                    followList.remove(recommendIndex);
                } else {
                    followList.add(author);
                }
                updateFollowCount();
            }
        });
        // The loading state stays until either the stored recommendations or the first network
        // page arrive.
        recyclerView.setLoading();
        loadFollowAndRecommend();
    }



    /**
     * The work runs off the main thread because it reads the author lists through FollowManager;
     * results come back in onPostExecute.
     */
    private void loadFollowAndRecommend() {
        FollowLoadTask task = new FollowLoadTask();
        ThreadPoolManager.getInstance().executeWithType(task,
                AsyncUtils.Business.LOW_IO);

    }

    @Override
    public void onSuccess(boolean follow) {

    }

    @Override
    public void onError(boolean follow, Exception e) {

    }

    /**
     * Does nothing when showBottom is false. Example: with 12 selected the title is "已关注12人" of
     * length 6, so the spans run from 3 to 5 and cover just "12"; with 0 selected, the spans cover
     * "0", the button turns grey and it is disabled.
     */
    private void updateFollowCount() {
        if (showBottom) {
            String title = "已关注" + followList.size() + "人";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 3, title.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(18.0F)), 3, title.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countText.setText(stringBuilder);
            playButton.setBackgroundColor(followList.size() > 0 ? getResources().getColor(R.color.theme_color) : 0xff999999);
            playButton.setEnabled(followList.size() > 0);
        }
    }

    private class FollowLoadTask extends ExtendedAsyncTask {


        @Override
        protected void onPostExecute(Object o) {
            // ExtendedAsyncTask hands back the result of doInBackground as a raw Object, so it is
            // cast back to the Pair built in loadLists.
            handleResult((Pair<ArrayList<VideoAuthor>, ArrayList<VideoAuthor>>) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadLists(params);
        }

        protected Pair<ArrayList<VideoAuthor>, ArrayList<VideoAuthor>> loadLists(Object... params) {
            // This local list shadows the fragment field; it reaches the field only in
            // handleResult on the main thread.
            final ArrayList<VideoAuthor> followList = FollowManager.getCachedAuthors();
            final ArrayList<VideoAuthor> recommendList = FollowManager.loadAuthors(channel);
            return new Pair<ArrayList<VideoAuthor>, ArrayList<VideoAuthor>>(followList, recommendList);
        }

        protected void handleResult(Pair<ArrayList<VideoAuthor>, ArrayList<VideoAuthor>> pair) {
            // Calls the base onPostExecute with the pair, because the override above routes here
            // instead of calling it.
            super.onPostExecute(pair);
            if (pair != null) {
                followList = pair.first;
                ArrayList<VideoAuthor> recommendList = pair.second;
                // Stored recommendations are shown at once only when the list is non-empty;
                // otherwise the list keeps loading until network page 1 answers.
                if (recommendList != null && recommendList.size() > 0) {
                    adapter.setUsers(pair.second);
                    recyclerView.setNormal();
                }
                updateFollowCount();
                // The network request always follows the cached pass, so page 1 replaces whatever
                // the stored list showed.
                loadRecommendPage(1);
            }
        }
    }

    private void loadRecommendPage(int pageNumber) {
        // Set before the request is sent, so the callbacks below compare against the most recently
        // requested page.
        page = pageNumber;
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("video/recommend/userlist");
        builder.addQueryParam("containerid", channel);
        builder.addQueryParam("page", pageNumber);
        // Each page asks for 20 users.
        builder.addQueryParam("count", "20");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<RecommendUserResult>() {
            @Override
            public void onSuccess(RecommendUserResult response) {
                // Page 1, or an empty adapter, replaces the list, and an empty response there
                // shows the load error; later pages append. Example: after page 1 fills 20 users,
                // load-more sets page 2 and appends its users.
                if (adapter.getItemCount() == 0 || page == 1) {
                    if (response == null || response.users == null || response.users.size() <= 0) {
                        recyclerView.setLoadError();
                    } else {
                        adapter.setUsers(response.users);
                        recyclerView.setNormal();
                    }
                } else {
                    adapter.addUsers(response.users);
                }
                // The footer compares the server total with the adapter count. Example: with a
                // total of 45, after two pages of 20 the count is 40, so more loading stays on;
                // once page 3 brings the count to 45, the footer shows the end.
                if (response != null && response.total > adapter.getItemCount()) {
                    recyclerView.showLoadMoreLoading();
                } else {
                    recyclerView.showLoadMoreEnd();
                }
            }

            @Override
            public void onParsed(RecommendUserResult response) {
                super.onParsed(response);
                // Runs on parse, before onSuccess updates the adapter, so the check sees the state
                // before this page is applied; only first-page results are saved for the channel
                // through FollowManager.
                if (response != null && response.users != null && (adapter.getItemCount() == 0 || page == 1)) {
                    FollowManager.saveAuthors(response.users, channel);
                }
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // On failure with nothing shown, the footer keeps its loading state; otherwise it
                // offers a retry, which reloads the same page.
                if (adapter.getItemCount() == 0) {
                    recyclerView.showLoadMoreLoading();
                } else {
                    recyclerView.showLoadMoreRetry();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh indicator whether the request succeeded or failed.
                recyclerView.finishRefresh();
            }
        });
    }
}
