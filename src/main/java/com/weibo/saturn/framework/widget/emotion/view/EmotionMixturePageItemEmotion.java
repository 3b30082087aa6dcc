/*
 * A concrete page that binds each icon through the provider's bindEmotionView. When the page has
 * no items, it fills the whole view with a placeholder inflated from a layout resource.
 */
package com.weibo.saturn.framework.widget.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weibo.saturn.framework.R;

public class EmotionMixturePageItemEmotion extends EmotionMixturePageItemBaseView {

	public EmotionMixturePageItemEmotion(Context context) {
		this(context, null);
	}
	
	public EmotionMixturePageItemEmotion(Context context,
	                                     AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EmotionMixturePageItemEmotion(Context context,
	                                     AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void bindIconView(ImageView child, int pos, int page) {
		if(resourceManager!=null) {
			resourceManager.bindEmotionView(child, pos, page);
		}
	}

	@Override
	protected void initChildViews() {
	}

	@Override
	protected void showEmptyView(){
		// reload calls this only when isEmpty is true, so the placeholder is the only child.
		View view = createEmptyView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(view,params);
	}

	public View createEmptyView(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the LayoutParams given in showEmptyView decide
		// its size.
		View view = inflater.inflate(R.layout.emotion_page_empty_item, null);
		LinearLayout emptyView = (LinearLayout)view.findViewById(R.id.emotion_page_empty);
		return emptyView;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
	                        int bottom) {
		// Non-empty pages use the base grid layout. Empty pages stretch every child to the full
		// bounds.
		if(!isEmpty()) {
			super.onLayout(changed, left, top, right, bottom);
		}else{
			int childNum = getChildCount();
			for(int i = 0;i<childNum;i++){
				getChildAt(i).layout(0, 0, right - left, bottom - top);
			}
		}
	}
	
	@Override
	protected boolean isEmpty() {
		// resourceManager must already be set, because it is read here without a check. A page
		// with zero items counts as empty.
		return resourceManager.getEmotionCountInPage(pageIndex)==0 ? true:super.isEmpty();
	}
}
