/*
 * Joins a package tab strip and the paged emotion grid, both backed by one EmotionPageProvider.
 * The constructor inflates both views and starts a background task that loads the recent emotions.
 * Only when that task finishes does initManager create the provider and wire it and the listeners
 * into both views. From then on, a tab click scrolls the pager to its package, a page change
 * selects the matching tab, and provider callbacks rebuild the tabs and refresh the pages. On
 * detach, the recent emotions are synced through EmotionManager.
 */
package com.weibo.saturn.framework.widget.emotion.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.emotion.EmotionManager;

public class EmotionMixturePanel extends LinearLayout {
	
	private EmotionMixtureScrollTabView tabView;
	private EmotionMixturePage pageView;
	private boolean showGif = false;
	private EmotionPageProvider resourceManager;
	private BroadcastReceiver screenReceiver;
	private LoadEmotionTask loadTask;
	private EmotionClickListener emotionClickListener;
	private boolean pendingTabSwitch = false;
	
	public EmotionMixturePanel(Context context) {
		this(context, null);
	}
	
	public EmotionMixturePanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmotionMixturePanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateViews();
		startLoadTask();
	}
	
	private void startLoadTask() {
		// A previous load task is cancelled before a new one replaces it.
		if(loadTask!=null) {
			loadTask.cancel(true);
		}
		loadTask = new LoadEmotionTask();
		ThreadPoolManager.getInstance().execute(loadTask);
	}

	/**
	 * control the visibility of the gif supported emotions
	 */
	public void setShowGif(boolean show) {
		// The provider reloads only when the value changes and the provider exists; before loading
		// ends, the flag is just stored and initManager applies it.
		if(showGif!=show) {
			showGif = show;
			if(resourceManager!=null) {
				resourceManager.reload(showGif, true);
			}
		}
		if(tabView!=null) {
			tabView.setShowGif(show);
		}
	}
	
	public void setOnEmotionClickedListener(EmotionClickListener onEmotionClickedListener) {
		this.emotionClickListener = onEmotionClickedListener;
		if(pageView!=null) {
			pageView.setOnEmotionClickedListener(emotionClickListener);
		}

	}
	
	private void unregisterScreenReceiver() {
		// Unregisters only while gifs are shown and a receiver is held, then drops the reference
		// so it is not unregistered twice.
		if(showGif && screenReceiver!=null) {
			getContext().unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterScreenReceiver();
		// Recent emotions gathered during this session are synced once the panel leaves the
		// window.
		EmotionManager.syncRecentEmotions();
	}

	private void initManager() {
		resourceManager = new EmotionPageProvider(getContext());
		tabView.setResourceManager(resourceManager);
		pageView.setResourceManager(resourceManager);
		// The listener is attached before reload, so any callback raised by the reload reaches the
		// tab strip and the pager.
		resourceManager.setListener(new ManagerListener());
		resourceManager.reload(showGif, true);
		tabView.setActionClickListener(new TabSelectHandler());
		tabView.setShowGif(showGif);
		pageView.setMixturePageChangeListener(new PageChangeHandler());
		// When page 0 has no emotions, both views start on package 1 instead; any exception from
		// the provider here is swallowed.
		try {
			if (resourceManager.getEmotionCountInPage(0) == 0) {
				pageView.scrollToPackage(1);
				tabView.setSelectTab(1);
			}
		}catch(Exception e){

		}
	}

	private class ManagerListener implements EmotionPageProvider.PageSelectedListener {
		@Override
		public void onPageSelected(int reason) {
			// Each provider callback rebuilds all tabs and refreshes the pager, keeping both in
			// step with the provider's current packages.
			tabView.reload();
			pageView.refresh();
			if(pendingTabSwitch && reason==1 && showGif) {
				pendingTabSwitch = false;
				int index = resourceManager.countPackages();
				tabView.setSelectTab(index);
				pageView.scrollToPackage(index);
			}
		}
		
	}
	
	private void inflateViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.emotion_mixture_panel, this, true);
		tabView = (EmotionMixtureScrollTabView) findViewById(R.id.emotion_mixture_tab);
		pageView = (EmotionMixturePage) findViewById(R.id.emotion_mixture_page);
	}

	private class LoadEmotionTask extends ExtendedAsyncTask<Object, Object, Object> {
		
		@Override
		protected Object doInBackground(Object... params) {
			// Loads the recent emotions directly on the pool thread; initManager runs only
			// afterwards, in onPostExecute.
			new EmotionManager.LoadRecentEmotionTask().doInBackground();
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			initManager();
		}
	}

	private class TabSelectHandler implements EmotionMixtureScrollTabView.TabClickListener {

		@Override
		public void onTabSelected(int packageId) {
			pageView.scrollToPackage(packageId);
		}
	}

	private class PageChangeHandler implements EmotionMixturePage.PageChangeListener {

		@Override
		public void onPageChanged(int pageIndex, int packageIndex, int packageType) {
			tabView.setSelectTab(packageIndex);
		}
	}
	public interface EmotionClickListener {
		public void onEmotionClicked(int resId, String description, byte type);
	}
}
