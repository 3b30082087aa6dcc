/*
 * Search screen that switches between an idle panel of search history and hot-search labels and a
 * paged list of video results. onCreateView wires the search bar, then initResultList, initHistory
 * and loadHotSearch fill in the list, the history labels and the recommendations. A search can
 * start from the Enter key, a history label or a recommended label. Each one stores keyword,
 * requests page 1 through loadSearchResults and saves the term with SearchHistoryHelper. Refresh,
 * load-more and retry reuse keyword and the page field. Item clicks push a VideoDetailFragment,
 * and cancel, back and every finished request close the shared VideoPlayManager playback.
 */
package com.weibo.saturn.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.feed.adapter.SearchResultAdapter;
import com.weibo.saturn.feed.comment.SearchHistoryHelper;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.feed.model.SearchData;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.util.DialogUtils;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.framework.widget.PullToRefreshListener;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemClickAdapter;
import com.weibo.saturn.search.hotsearch.HotSearchRepository;
import com.weibo.saturn.search.model.HotSearchResult;
import com.weibo.saturn.utils.ToastUtils;
import com.weibo.saturn.video.VideoPlayManager;
import com.weibo.saturn.view.RecommendSearchLabelLayout;
import com.weibo.saturn.view.SearchLabelLayout;
import com.weibo.saturn.view.SearchNoDataLayout;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {

    /**
     * Paged result list; its visibility is toggled against historyContent, so at most one of the
     * two panels shows at a time on the search paths.
     */
    private ApolloRecyclerView resultList;
    private SearchResultAdapter resultAdapter;
    /**
     * Last submitted term; refresh, load-more and retry all reuse it, so it must be set before the
     * list can fire those callbacks.
     */
    private String keyword;

    private EditText searchInput;
    private ImageView deleteInputButton;
    /**
     * Placeholder bar shown while not in search mode; tapping it swaps in searchModelLayout and
     * opens the keyboard.
     */
    private View searchBarNoFocus;
    private SearchLabelLayout historyLabelLayout;
    private RecommendSearchLabelLayout recommendLabelLayout;
    private TextView historyTitle;
    private ImageView deleteHistoryButton;
    private View cancelSearchView;
    private View searchModelLayout;
    private View noSearchHistory;
    private View rootView;
    private SearchNoDataLayout noDataLayout;
    /**
     * Section holding the history labels; hidden when a first page comes back empty so
     * noDataLayout can take its place.
     */
    private View searchHistoryLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.activity_search_layout, null);

        EventBus.getInstance().register(this);

        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        deleteInputButton = (ImageView) rootView.findViewById(R.id.delete_input_btn);
        searchBarNoFocus = rootView.findViewById(R.id.search_bar_no_focus);
        historyLabelLayout = (SearchLabelLayout) rootView.findViewById(R.id.search_lab_layout);
        noSearchHistory = rootView.findViewById(R.id.no_search_history);
        recommendLabelLayout = (RecommendSearchLabelLayout) rootView.findViewById(R.id.recommend_label_layout);
        searchHistoryLayout = rootView.findViewById(R.id.search_history_layout);
        noDataLayout = (SearchNoDataLayout) rootView.findViewById(R.id.search_no_data_layout);
        historyTitle = (TextView) rootView.findViewById(R.id.history_title);
        cancelSearchView = rootView.findViewById(R.id.cancel_search_model);
        searchModelLayout = rootView.findViewById(R.id.search_model_layout);

        historyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the expanded state and picks the chevron with the same mapping
                // refreshHistory uses, so the icon stays in step after a re-render.
                historyExpanded = !historyExpanded;
                historyLabelLayout.setLayoutOpen(historyExpanded);
                historyTitle.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        historyExpanded ? R.mipmap.ic_search_chevron : R.mipmap.ic_search_chevron_up, 0);
            }
        });

        cancelSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the idle screen: keyboard hidden, search mode closed, input cleared,
                // history panel restored and any result video stopped so it does not keep playing
                // unseen.
                KeyboardUtils.hideKeyboard(searchInput);
                searchModelLayout.setVisibility(View.GONE);
                searchBarNoFocus.setVisibility(View.VISIBLE);
                // Clearing the text also fires afterTextChanged, which already hides the delete
                // button; the next two lines set the same state directly.
                searchInput.setText("");
                deleteInputButton.setVisibility(View.INVISIBLE);
                deleteInputButton.setEnabled(false);
                historyContent.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                searchHistoryLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                FeedPlaybackHelper.stopPlayback();
            }
        });

        deleteInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                deleteInputButton.setVisibility(View.INVISIBLE);
                deleteInputButton.setEnabled(false);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete button is visible and enabled only while the input holds at least one
                // character.
                if (editable.length() == 0) {
                    deleteInputButton.setVisibility(View.INVISIBLE);
                    deleteInputButton.setEnabled(false);
                } else {
                    deleteInputButton.setVisibility(View.VISIBLE);
                    deleteInputButton.setEnabled(true);
                }
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the ACTION_DOWN half of Enter submits, so the matching ACTION_UP does not
                // start a second search.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(searchInput);
                    String searchKey = searchInput.getText().toString();
                    // An empty query only shows a toast; keyword and the current list are left
                    // unchanged.
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        keyword = searchKey;
                        historyContent.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        // With no previous results the full-screen loading state shows; otherwise
                        // the pull-refresh indicator runs over the old results until the new page
                        // replaces them.
                        if(resultAdapter.getItemCount() == 0) {
                            resultList.setLoading();
                        } else {
                            resultList.startRefresh();
                        }
                        loadSearchResults(keyword, 1);
                        saveHistory(keyword);
                    }
                }
                // The key event is never consumed, so the EditText's own key handling still runs
                // after a search is started.
                return false;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the placeholder bar; losing focus does not bring it back,
                // only the cancel action does.
                if (hasFocus) {
                    searchBarNoFocus.setVisibility(View.GONE);
                }
            }
        });
        searchBarNoFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters search mode from the idle screen and opens the keyboard with no delay.
                searchBarNoFocus.setVisibility(View.GONE);
                searchModelLayout.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                KeyboardUtils.showKeyboard(searchInput, 0L);
            }
        });

        // A single listener serves both the recommendation labels and the no-data hot items, and
        // both route to onLabelClick.
        RecommendLabelClickListener labelClick = new RecommendLabelClickListener();

        recommendLabelLayout.setLabelClickListener(labelClick);
        noDataLayout.setLabelClickListener(labelClick);

        // The listeners above use resultList and historyContent, which are assigned only in these
        // init calls, so both must complete before any user event arrives.
        initResultList();
        initHistory();
        loadHotSearch();

        return rootView;
    }

    /**
     * Fetches hot search terms and feeds the same list to the recommendation labels and to the
     * no-data layout. Missing data or a failed request falls back to HotSearchRepository's result.
     */
    private void loadHotSearch() {
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());
        builder.setUrl("video/wbhot");
        builder.addQueryParam("containerid", URLEncoder.encode("106003type=1"));
        requestService.executeAsync(builder.build(), new JsonResponseHandler<HotSearchResult>() {
            @Override
            public void onSuccess(HotSearchResult response) {
                super.onSuccess(response);
                SearchFragment.this.recommendLabelLayout.setLabels(response.hot_list);
                SearchFragment.this.noDataLayout.setHotSearchItems(response.hot_list);
            }

            @Override
            public void onDataParsed(HotSearchResult response) {
                super.onDataParsed(response);
                // A missing or empty hot_list is replaced in place with the repository's list, so
                // the labels set in onSuccess are not left blank.
                if(response == null || response.hot_list == null || response.hot_list.size() <= 0) {
                    response.hot_list = HotSearchRepository.loadHotSearch().hot_list;
                }
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // On failure the repository result is used directly for both label views.
                HotSearchResult response = HotSearchRepository.loadHotSearch();
                SearchFragment.this.recommendLabelLayout.setLabels(response.hot_list);
                SearchFragment.this.noDataLayout.setHotSearchItems(response.hot_list);
            }
        });
    }

    /**
     * Idle panel holding history and recommendations; onBackPressed reads GONE on it as "the
     * result view is showing".
     */
    private View historyContent;

    /**
     * Starts expanded; the history title toggles it, and refreshHistory reads it to choose the
     * chevron.
     */
    private boolean historyExpanded = true;

    /**
     * Finds the history views and wires deletion behind a confirmation dialog, then renders the
     * stored history once.
     */
    private void initHistory() {
        historyContent = rootView.findViewById(R.id.history_content);
        deleteHistoryButton = (ImageView) rootView.findViewById(R.id.delete_history);
        deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showAlertDialog(getContext(), null, "是否要删除记录", new String[]{"确定", "取消"}, new DialogUtils.ClickCallback() {
                    @Override
                    public void onClick(int action, Object object) {
                        // Action 0 is the first button in the array, and only that choice clears
                        // the stored history and re-renders.
                        if (action == 0) {
                            SearchHistoryHelper.clearSearchHistory();
                            refreshHistory();
                        }
                    }
                }, null).show();
            }
        });
        refreshHistory();
    }

    /**
     * Persists the term first, then re-renders so the new label appears right away.
     */
    public void saveHistory(String keyword) {
        SearchHistoryHelper.saveSearch(keyword);
        refreshHistory();
    }

    /**
     * Maps each stored SearchData to its searchKey and shows them as labels. A null or empty
     * history switches to the empty state: placeholder shown, labels and delete button hidden,
     * chevron removed.
     */
    private void refreshHistory() {
        ArrayList<SearchData> searchDatas = SearchHistoryHelper.getSearchHistory();
        ArrayList<String> historys = new ArrayList<>();
        if(searchDatas != null && searchDatas.size() > 0) {
            for (SearchData searchData : searchDatas) {
                historys.add(searchData.searchKey);
            }
        }
        if (historys != null && historys.size() > 0) {
            noSearchHistory.setVisibility(View.GONE);
            historyLabelLayout.setVisibility(View.VISIBLE);
            deleteHistoryButton.setVisibility(View.VISIBLE);
            historyLabelLayout.setLabels(historys);
            // The click listener is attached again on every render; each label click runs the same
            // path as a recommended label.
            historyLabelLayout.setLabelItemClickListener(new SearchLabelLayout.OnLabelItemClickListener() {
                @Override
                public void onLabelItemClick(String label, int position) {
                    SearchFragment.this.onLabelClick(label, position);
                }
            });
            historyTitle.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    historyExpanded ? R.mipmap.ic_search_chevron : R.mipmap.ic_search_chevron_up, 0);
        } else {
            noSearchHistory.setVisibility(View.VISIBLE);
            historyLabelLayout.setVisibility(View.GONE);
            deleteHistoryButton.setVisibility(View.GONE);
            // Passing 0 for every drawable removes the chevron, since there is nothing to expand
            // or collapse.
            historyTitle.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    0, 0);
        }
    }

    /**
     * Runs a search for a tapped label. Unlike the Enter path it also enters search mode, for taps
     * made from the idle screen, and always shows the full loading state. Setting the input text
     * makes afterTextChanged show the delete button.
     */
    private void onLabelClick(String label, int position) {
        keyword = label;
        historyContent.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        searchBarNoFocus.setVisibility(View.GONE);
        searchModelLayout.setVisibility(View.VISIBLE);
        resultList.setLoading();
        searchInput.setText(label);
        KeyboardUtils.hideKeyboard(searchInput);

        loadSearchResults(keyword, 1);
        saveHistory(keyword);
    }

    /**
     * Sets up the result list, its paging callbacks and item clicks that open the detail screen.
     */
    private void initResultList() {
        resultList = (ApolloRecyclerView) rootView.findViewById(R.id.search_listview);

        resultAdapter = new SearchResultAdapter(this, "search");
        resultList.setAdapter(resultAdapter);

        resultList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always goes back to page 1 of the current keyword.
                loadSearchResults(keyword, 1);
            }

            @Override
            public void onLoadMore() {
                // page holds the last requested page; for example, after page 2 is requested,
                // load-more asks for 3, and a failed 3 is retried as 3 by onLoadMoreRetry.
                loadSearchResults(keyword, page + 1);
            }

            @Override
            public void onLoadMoreRetry() {
                loadSearchResults(keyword, page);
            }
        });
        resultList.setScrollPositionListener(new ApolloRecyclerView.ScrollPositionListener() {
            @Override
            public void onScrolled(int first, int last) {
            }
        });

        resultAdapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int type = resultAdapter.getItemViewType(position);
                // 5 and 6 are the section header rows, not videos
                if (type != 5 && type != 6) {
                    FeedItem info = resultAdapter.getResult(position);
                    // Tags the item as opened from search before it is handed to the detail
                    // screen.
                    info.dateFrom = "search";
                    VideoDetailFragment fragment = VideoDetailFragment.newInstance(info);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // The detail screen is added on top of the activity's video container rather
                    // than replacing it, and goes on the back stack so back pops it.
                    // commitAllowingStateLoss lets the commit run even after state is saved, but
                    // the transaction can then be lost on restore.
                    ft.add(R.id.video_fragment_layout, fragment);
                    ft.addToBackStack("video").commitAllowingStateLoss();
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * Set at the start of each request, before any response, so load-more and retry count from the
     * last page asked for, not the last page that succeeded.
     */
    private int page = 1;

    /**
     * Logs the search, then issues a GET to video/search for the given page and handles the reply.
     * Page 1 replaces the list, later pages append, and the load-more footer is updated from
     * response.total.
     */
    private void loadSearchResults(final String search, final int page) {
        EventTracker.trackEvent("search", search);
        this.page = page;
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl("video/search");
        builder.addQueryParam("page", page);
        // An empty term sends only the page, with no containerid query.
        if(!TextUtils.isEmpty(search)) {
            builder.addQueryParam("containerid", URLEncoder.encode("100103type=64&q=" + search));
        }
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {
            @Override
            public void onSuccess(FeedList response) {
                super.onSuccess(response);
                resultAdapter.setSearchKey(search);
                if (response != null && response.video_list != null && response.video_list.size() > 0) {
                    // Page 1 scrolls back to the top and prepends a dataType 5 header item before
                    // replacing the list.
                    if (page == 1) {
                        resultList.scrollToPositionWithOffset(0, 0);
                        FeedItem info = new FeedItem();
                        info.dataType = 5;
                        info.channel = "相关视频";
                        response.video_list.add(0, info);
                        resultAdapter.setResults(response.video_list);
                        // The count includes that header, so at most two real videos, for example
                        // 2 plus 1 header equals 3, triggers the extra suggestions request.
                        if (response.video_list.size() <= 3) {
                            loadGuessYouLike();
                        }
                    } else {
                        resultAdapter.appendResults(response.video_list);
                    }
                    resultList.setNormal();
                    // Subtracting 1 leaves out the page-1 header. With total 25, 20 videos plus
                    // the header give 20 < 25, so loading continues; after 5 more, 25 >= 25 and
                    // the end footer shows.
                    if (resultAdapter.getItemCount() - 1 >= response.total) {
                        resultList.showLoadMoreEnd();
                    } else {
                        resultList.showLoadMoreLoading();
                    }
                } else {
                    // An empty first page brings back the idle panel with the no-data layout in
                    // place of the history section.
                    if (page == 1) {
                        historyContent.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        searchHistoryLayout.setVisibility(View.GONE);
                    } else {
                        resultList.setNormal();
                        resultList.showLoadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // An empty adapter gets the full-screen error. A failed page 1 over old results
                // shows a toast and keeps them. A failed later page shows the retry footer.
                if (resultAdapter.getItemCount() == 0) {
                    resultList.setLoadError();
                } else if (page == 1) {
                    ToastUtils.show("加载错误，请重试");
                    resultList.setNormal();
                } else {
                    resultList.showLoadMoreRetry();
                }
            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator and closes any playing video once the request
                // finishes.
                super.onFinish();
                resultList.finishRefresh();
                FeedPlaybackHelper.stopPlayback();
            }
        });
    }

    /**
     * Requests one page of 20 videos from video/show and appends them after the current results
     * under a dataType 6 header. Failures and API errors leave the list unchanged.
     */
    private void loadGuessYouLike() {
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("video/show");
        builder.addQueryParam("page", 1);
        builder.addQueryParam("count", "20");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {
            @Override
            public void onSuccess(FeedList response) {
                // The header is added only when videos came back, so an empty reply appends
                // nothing.
                if (response.video_list != null && response.video_list.size() > 0) {
                    FeedItem item = new FeedItem();
                    item.channel = "猜你喜欢";
                    item.dataType = 6;
                    response.video_list.add(0, item);
                    resultAdapter.appendResults(response.video_list);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onApiError(String error, String code) {

            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
            }
        });
    }

    // Child fragments handle back first; otherwise leaves the result view before closing.
    @Override
    public boolean onBackPressed() {
        // When the player leaves fullscreen, that alone consumes the back press and the method
        // returns true.
        if (!VideoPlayManager.getInstance().exitFullscreen()) {
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> list = fm.getFragments();
            // The first child fragment that handles back stops the search here.
            if(list != null && list.size() > 0) {
                for(Fragment f : list){
                    if(f instanceof BaseFragment) {
                        if(((BaseFragment) f).onBackPressed()) {
                            return true;
                        }
                    }
                }
            }
            // From the result view, back returns to the idle panel, clears the input and stops
            // playback, but search mode stays open.
            if (historyContent.getVisibility() == View.GONE) {
                searchInput.setText("");
                deleteInputButton.setVisibility(View.INVISIBLE);
                deleteInputButton.setEnabled(false);
                historyContent.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                FeedPlaybackHelper.stopPlayback();
                return true;
            } else {
                return super.onBackPressed();
            }
        }
        return true;
    }

    /**
     * Forwards recommendation and no-data label taps to the fragment's onLabelClick.
     */
    private class RecommendLabelClickListener implements RecommendSearchLabelLayout.OnLabelClickListener {

        @Override
        public void onLabelClick(String label, int position) {
            SearchFragment.this.onLabelClick(label, position);
        }
    }
}
