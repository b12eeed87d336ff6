/*
 * Stand-in for Android-PullToRefresh: ILoadingLayout, what getLoadingLayoutProxy() hands back.
 * Only the member the SDK calls (setLastUpdatedLabel) is here.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/**
	 * Shows a second line (for instance "last updated ...") under the pull/refresh label.
	 * Null or empty hides it.
	 */
	void setLastUpdatedLabel(CharSequence label);
}
