/*
 * An abstract FrameLayout that shows one page of icons from an EmotionPageProvider in a 7-column,
 * 3-row grid. Callers set the provider, page index and type, then call reload, which rebuilds one
 * ImageView per item on the page, lets the subclass bind each one, and requests a layout.
 * onMeasure splits the measured size into grid cells, and onLayout places item i at column i % 7,
 * row i / 7, except the page's final item, which goes to the bottom-right cell. Every icon shares
 * one click handler that reads the position stored in the view's tag and passes it, with the page
 * index, to the listener.
 */
package com.weibo.saturn.framework.widget.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;

public abstract class EmotionMixturePageItemBaseView extends FrameLayout{
	
	protected EmotionPageProvider resourceManager;
	private ItemClickListener itemClickListener;
	protected int pageIndex;
	private int viewType = 0; /* 0 for emotion */
	protected int columnCount, rowCount;
	protected int topOffset, sideMargin, gapSize, iconPadding, smallSpacing;
	protected int cellWidth, cellHeight;
	private ItemClickHandler clickHandler;
	/**
	 * One page holds at most 7 x 3 = 21 cells.
	 */
	private final int columnLimit = 7, rowLimit = 3;

	public EmotionMixturePageItemBaseView(Context context) {
		this(context, null);
	}

	public EmotionMixturePageItemBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmotionMixturePageItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// initChildViews runs from here, so a subclass override executes before the subclass's own
		// field initializers.
		initDimensions();
	}

	protected abstract void initChildViews();
	protected abstract void showEmptyView();
	protected abstract void bindIconView(ImageView child, int pos, int pageIndex);

	public void setResourceManager(EmotionPageProvider manager) {
		this.resourceManager = manager;
	}

	public void setPageIndex(int index) {
		pageIndex = index;
	}

	private void initDimensions() {
		columnCount = columnLimit;
		rowCount = rowLimit;

		iconPadding = DensityUtils.dp2px(5.0F);
		sideMargin = DensityUtils.dp2px(15.0F);
		gapSize = DensityUtils.dp2px(15.0F);
		smallSpacing = DensityUtils.dp2px(3.0F);
		topOffset = DensityUtils.dp2px(20.0F);

		// These sizes are used for the LayoutParams of icons added before the first measure;
		// onMeasure overwrites them.
		cellWidth = DensityUtils.dp2px(42.0F);
		cellHeight = DensityUtils.dp2px(42.0F);
		clickHandler = new ItemClickHandler();
		initChildViews();
	}

	public void setType(int type) {
		viewType = type;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Integer division; for example, width 1080 gives 1080 / 7 = 154 per cell, and height 400
		// with topOffset 60 gives (400 - 60) / 3 = 113.
		cellWidth = w / columnCount;
		cellHeight = (h-topOffset) / rowCount;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(resourceManager != null) {
			if(viewType == 0) {
				for (int r = 0; r < rowCount; r++) {
					for (int c = 0; c < columnCount; c++) {
						// Cells past the page's item count are left unplaced; the break leaves
						// only the current row.
						if (c + r * columnCount >= resourceManager.getEmotionCountInPage(pageIndex)) {
							break;
						}
						View view = getChildAt(c + r * columnCount);
						if(view == null)
							break;
						// The final item always takes the bottom-right cell. For example, with 10
						// items, index 9 goes to column 6, row 2 instead of column 2, row 1. It
						// uses the last child, which is that item when the child count equals the
						// item count.
						if(c + r * columnCount == resourceManager.getEmotionCountInPage(pageIndex)-1) {
							//last, as delete button
							getChildAt(getChildCount()-1).layout((columnCount-1)*cellWidth, (rowCount-1)*cellHeight, cellWidth*columnCount, cellHeight*rowCount);
						} else {
							getChildAt(c + r * columnCount).layout(c * cellWidth, r * cellHeight,
									(c+1) * cellWidth, (r+1) * cellHeight);
						}
					}
				}
			} else {
				int availableSize;
				int itemWidth;
				for (int r = 0; r < rowCount; r++) {
					for (int c = 0; c < columnCount; c++) {
						if (c + r * columnCount >= resourceManager.getEmotionCountInPage(pageIndex)) {
							break;
						}
						View view = getChildAt(c + r * columnCount);
						if (view == null) {
							break;
						}
						availableSize = (right-left) - sideMargin;

						itemWidth = (availableSize - gapSize) / columnCount;
					}
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * The order matters: the old children are cleared, the icons are added, and the empty view is
	 * appended after them. Then the hook runs and a layout is requested. resourceManager must be
	 * set before this call, because addItemViews reads it without a check.
	 */
	public void reload() {
		removeAllViews();
		addItemViews();
		if(isEmpty()) {
			showEmptyView();
		}
		onItemsLoaded();
		requestLayout();
	}

	private void addItemViews() {
		
		for(int i=0;i<resourceManager.getEmotionCountInPage(pageIndex);i++) {
			ImageView child;
			child = createIconView(viewType, i);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			addView(child,params);
			bindIconView(child, i, pageIndex);
			setImageBg(child);
			child.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
		}
	}

	protected void setImageBg(View imageView){
		imageView.setBackgroundResource(R.drawable.bg_face);
	}
	
	private ImageView createIconView(int viewType, int pos) {
		ImageView child;
		child = new ImageView(getContext());
		child.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The item's position is stored under this tag key, and ItemClickHandler reads it back.
		child.setTag(R.id.glide_tag_id, pos);
		child.setOnClickListener(clickHandler);
		return child;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * By default a page is never empty; subclasses override this to trigger showEmptyView.
	 */
	protected boolean isEmpty(){
		return false;
	}
	
	protected void onItemsLoaded() {
		
	}
	
	private class ItemClickHandler implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			if(itemClickListener!=null) {
				int subPos = (Integer) view.getTag(R.id.glide_tag_id);
				itemClickListener.onItemClick(subPos, pageIndex);
			}
		}
	}
	
	public interface ItemClickListener {
		void onItemClick(int position, int pageIndex);
	}
}
