/*
 * Shows a horizontally scrolling strip of tabs, one per provider package, which reload builds. The
 * selected tab is tracked in selectedIndex. A click selects its tab and reports the package index
 * to the TabClickListener. setSelectTab selects a tab from code and scrolls so that tab is
 * visible. The scroll math takes every tab to be 50.5dp wide.
 */
package com.weibo.saturn.framework.widget.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;

public class EmotionMixtureScrollTabView extends FrameLayout {
	
	private LinearLayout tabContainer;
	private HorizontalScrollView scrollView;
	private EmotionPageProvider resourceManager;
	private TabClickListener tabListener;
	/**
	 * Survives reload and is reapplied to the rebuilt tabs when still in range.
	 */
	private int selectedIndex= 0;
	private TabItemClickHandler tabClickHandler;
	private LayoutInflater inflater;
	
	public EmotionMixtureScrollTabView(Context context) {
		this(context, null);
	}
	
	public EmotionMixtureScrollTabView(Context context,
	                                   AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EmotionMixtureScrollTabView(Context context,
	                                   AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		initView();
	}

	public void setResourceManager(EmotionPageProvider manager) {
		this.resourceManager = manager;
	}
	
	private void initView() {
		inflater.inflate(R.layout.emotion_mixture_scrolltab, this, true);
		/** the tab container layout*/
		tabContainer =
				(LinearLayout) findViewById(R.id.emotion_mixture_tab_content);
		scrollView = (HorizontalScrollView) findViewById(R.id.emotion_tab_scroll);
		tabClickHandler = new TabItemClickHandler();
	}

	public void setActionClickListener(TabClickListener listener) {
		this.tabListener = listener;
	}

	public void setShowGif(boolean show) {
	}

	public void setSelectTab(int index) {
		// An index past the current tab count is ignored, including before any tabs are built.
		if(index < tabContainer.getChildCount()) {
			selectedIndex = index;
			View view;
			for(int i=0;i<tabContainer.getChildCount();i++) {
				view = tabContainer.getChildAt(i);
				view.setSelected(index == i);
			}

			int scrollWidth = scrollView.getWidth();
			final int maxSize = tabContainer.getChildCount() * DensityUtils.dp2px(50.5f);
			// Scrolls only when the tabs can overflow and the view has been laid out (width above
			// 0). Example with 101px tabs: index 5 spans 505–606; with width 400 and scrollX 0,
			// 606-400-0 > 0, so it scrolls to 206 and the tab's right edge meets the view's.
			if (maxSize >= scrollWidth && scrollWidth > 0) {
				int scrollX = scrollView.getScrollX();
				int start = index * DensityUtils.dp2px(50.5f);
				int end = (index + 1) * DensityUtils.dp2px(50.5f);
				// A tab hidden on the left is aligned to the left edge instead.
				if (start < scrollX) {
					scrollView.scrollTo(start, 0);
				} else if (end - scrollView.getWidth() - scrollX > 0) {
					scrollView.scrollTo(end - scrollView.getWidth(), 0);
				}
			}
		}
	}

	private View createTabView(int pos, int total) {
		View item = inflater.inflate(R.layout.emotion_gif_scroll_tab_image_layout,null);
		View divider = item.findViewById(R.id.divider);
		item.setTag(pos);
		// The last tab hides its divider.
		if(pos == total-1) {
			divider.setVisibility(View.GONE);
		}
		item.setTag(pos);
		item.setOnClickListener(tabClickHandler);
		return item;
	}
	
	public void reload() {
		if(resourceManager!=null) {
			// Tabs are rebuilt from scratch each time; with no provider, the existing tabs stay.
			tabContainer.removeAllViews();
			int total =  resourceManager.getPackageCount();
			View item;
			for(int i=0; i<total;i++) {
				item = createTabView(i, total);
				item.setBackgroundResource(R.drawable.compose_gif_table_mid);
				ImageView imageView = (ImageView) item.findViewById(R.id.pk_scroll__image);
				resourceManager.setPackageIcon(imageView,i);

				tabContainer.addView(item);
			}
		}
		// Restores the highlight after the rebuild, as long as the stored index still exists.
		if(tabContainer.getChildCount()> selectedIndex) {
			tabContainer.getChildAt(selectedIndex).setSelected(true);
		}
	}
	
	private class TabItemClickHandler implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			// The tag is the tab's position, set in createTabView, which is also its package
			// index.
			int tag = (Integer)v.getTag();
			for(int i=0;i<tabContainer.getChildCount();i++) {
				tabContainer.getChildAt(i).setSelected(false);
			}
			selectedIndex = tag;
			tabContainer.getChildAt(tag).setSelected(true);
			if(tabListener!=null) {
				tabListener.onTabSelected(tag);
			}
		}
	}
	
	public interface TabClickListener {
		public void onTabSelected(int packageId);
	}
}
