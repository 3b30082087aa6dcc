/*
 * Shows a ViewPager of emotion grids whose pages are supplied by an EmotionPageProvider and
 * grouped into packages. When a page is selected, the page and its package index go to the
 * PageChangeListener, and the indicator updates: a text label on page 0, or dots showing the
 * position inside the package elsewhere. A click on an emotion adds it to the recents and reports
 * its resource id, description and a type code to the click listener. The recent package is
 * rebuilt at once, except while page 0 is shown, where the rebuild waits until scrolling stops on
 * another page. setResourceManager must come before paging, clicks or scrollToPackage, since those
 * paths use the provider without a null check.
 */
package com.weibo.saturn.framework.widget.emotion.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.PageIndicatorDrawableNew;
import com.weibo.saturn.framework.widget.emotion.Emotion;
import com.weibo.saturn.framework.widget.emotion.EmotionManager;

public class EmotionMixturePage extends FrameLayout{
	
	private ViewPager viewPager;
	private TextView indicatorText;
	private PageIndicatorDrawableNew indicator;
	private PageAdapter pageAdapter;
	private EmotionPageProvider resourceManager;
	private EmotionMixturePanel.EmotionClickListener emotionClickListener;
	private PageChangeListener pageChangeListener;
	private LayoutInflater inflater;
	/**
	 * Set when an emotion on page 0 is clicked, so page 0 is not rebuilt while it is on screen;
	 * cleared once the pager rests on another page.
	 */
	private boolean pendingReset = false;
	
	public EmotionMixturePage(Context context) {
		this(context, null);
	}
	
	public EmotionMixturePage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EmotionMixturePage(Context context, AttributeSet attrs,
	                          int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	public void setResourceManager(EmotionPageProvider manager) {
		this.resourceManager = manager;
	}
	
	private void initView() {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.composer_emotion_mixture_page,
				              this, true);
		viewPager = (ViewPager) findViewById(R.id.emotion_viewpager);
		pageAdapter = new PageAdapter();
		viewPager.setAdapter(pageAdapter);
		indicatorText = (TextView) findViewById(R.id.indicator_text);
		indicator = (PageIndicatorDrawableNew) findViewById(R.id.indicator);
		indicator.setNeedViewPager(false);
		indicator.setDotSpacing(DensityUtils.dp2px(10.0F));
		indicator.setDotDrawable(getResources().getDrawable(R.drawable.gd_page_indicator_dot));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int p) {

				if(pageChangeListener!=null) {
					// Maps the page to the package that contains it; the package type is always
					// sent as 0.
					int packgeIndex = resourceManager.getPagePackageIndex(p);
					pageChangeListener.onPageChanged(p, packgeIndex, 0);
				}
				updateIndicator(p);
			}
			
			@Override
			public void onPageScrollStateChanged(int p) {
				// Acts only when scrolling has stopped away from page 0; the provider then
				// rebuilds its recent package and every page view is recreated.
				if(p==ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != 0 && pendingReset) {
					pendingReset = false;
					resourceManager.updateRecentPackage();
					pageAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Hides both indicators first, so a page that qualifies for neither shows none. Example: a
	 * package starting at page 5 with 3 pages, current page 6, gives setIndicator(3, 1).
	 */
	private void updateIndicator(int p) {
		indicatorText.setVisibility(View.GONE);
		indicator.setVisibility(View.GONE);
		if(resourceManager!=null) {
			if(p==0) {
				if(resourceManager.getEmotionCountInPage(p)>0) {
					indicatorText.setVisibility(View.VISIBLE);
				}
			} else {
				int packageIndex = resourceManager.getPagePackageIndex(p);
				if (resourceManager.getPackagePageCount(packageIndex) > 1) {
					indicator.setVisibility(View.VISIBLE);
					indicator.setIndicator(resourceManager.getPackagePageCount(packageIndex), p - resourceManager.getPackageStartPage(packageIndex));
				}
			}
		}
	}
	
	public void refresh() {
		pageAdapter.notifyDataSetChanged();
		updateIndicator(viewPager.getCurrentItem());
	}
	
	public void setMixturePageChangeListener(PageChangeListener listener) {
		pageChangeListener = listener;
	}
	
	public void scrollToPackage(int packageId) {
		int index = resourceManager.getPackageStartPage(packageId);
		// A move to an adjacent page animates; any longer jump switches without animation.
		if(Math.abs(index-viewPager.getCurrentItem())==1) {
			viewPager.setCurrentItem(index);
		} else {
			viewPager.setCurrentItem(index, false);
		}
	}
	
	private class PageAdapter extends PagerAdapter {
		
		/**
		 * Number of getItemPosition calls that will still answer POSITION_NONE, set to the page
		 * count by notifyDataSetChanged so every existing view is dropped and recreated.
		 */
		private int staleViewCount = 0;
		
		@Override
		public int getCount() {
			int count = 0;
			if(resourceManager!=null) {
				count = resourceManager.getPageCount();
			}
			return count;
		}
		
		@Override
		public void notifyDataSetChanged() {
			staleViewCount = getCount();
			super.notifyDataSetChanged();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			EmotionMixturePageItemBaseView view = createItemView(position);
			view.setPageIndex(position);
			view.setResourceManager(resourceManager);
			view.reload();
			container.addView(view);
			return view;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// The tag holds the page position set in createItemView, so the view for position 0 is
			// always rebuilt; a missing or non-integer tag throws and is ignored.
			if(object !=null) {
				try {
					int pageType = (int)((View)object).getTag();
					if(pageType==0) {
						return POSITION_NONE;
					}
				} catch (Exception e) {
				
				}
			}
			// Counts down the stale budget; once it is spent, the default answer keeps the view.
			if (staleViewCount>0) {
				staleViewCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
		
		private EmotionMixturePageItemBaseView createItemView(int position) {
			EmotionMixturePageItemBaseView view = null;
			// Every page uses the emotion grid view with type 0, whatever its position.
			view = new EmotionMixturePageItemEmotion(getContext());
			view.setType(0);
			view.setOnItemClickListener(new PageItemClickAdapter());
			view.setTag(position);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	private class PageItemClickAdapter implements EmotionMixturePageItemBaseView.ItemClickListener {
		
		@Override
		public void onItemClick(int position, int pageIndex) {
			// Only pages of type 0 react to clicks.
			if(resourceManager.getPageType(pageIndex) == 0) {
				if( emotionClickListener!=null) {
					Emotion emotion = resourceManager.getEmotion(pageIndex, position);
					byte type;
					// The last cell of a page is the delete button, reported as type 4; any other
					// cell is an emotion to insert, reported as type 1.
					if(position == (resourceManager.getEmotionCountInPage(pageIndex) - 1)) {
						//last, delete button
						type = 4;
					} else {
						// insert the emotion
						type = 1;
						EmotionManager.addRecentEmotion(emotion);
						// Away from page 0 the recent package is rebuilt immediately; on page 0 it
						// is deferred through pendingReset.
						if(pageIndex!=0) {
							resourceManager.updateRecentPackage();
							pageAdapter.notifyDataSetChanged();
						} else {
							pendingReset = true;
						}
					}
					emotionClickListener.onEmotionClicked(emotion.getResId(),
							emotion.getRecentEmotionDes(), type);
				}
			}
		}
	}

	public void setOnEmotionClickedListener(EmotionMixturePanel.EmotionClickListener onEmotionClickedListener) {
		emotionClickListener = onEmotionClickedListener;
	}

	public interface PageChangeListener {
		void onPageChanged(int pageIndex, int packageIndex, int packageType);
	}

}
