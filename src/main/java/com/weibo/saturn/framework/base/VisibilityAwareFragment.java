/*
 * Maps each hidden-state change to one of two empty hooks that subclasses override.
 */
package com.weibo.saturn.framework.base;

import com.weibo.saturn.core.base.BaseFragment;

/**
 * 根据隐藏状态回调可见性变化的Fragment
 *
 */

public class VisibilityAwareFragment extends BaseFragment {

	/**
	 * Final so subclasses cannot bypass the hooks; the base call runs before either hook.
	 */
	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onFragmentHidden();
		} else {
			onFragmentVisible();
		}
	}

	protected void onFragmentVisible() {

	}

	protected void onFragmentHidden() {

	}

	protected void onChildSizeIncreased(){

	}

	protected void onChildSizeDecreased(){

	}
}
