/*
 * Stand-in for Android-PullToRefresh: PullToRefreshListView, a PullToRefreshBase around a
 * MyListView. Used from layouts by its full class name.
 *
 * The list gets one empty, unselectable header view, so list position 0 is that header and the
 * adapter's first row is position 1 (BPMessageCenterView's click handler relies on this).
 * The list is built with the layout's attributes, so list attributes in the layout (divider,
 * transcriptMode, ...) apply to it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		MyListView listView = new MyListView(context, attrs);
		// The container keeps the layout's id; the inner list gets the usual list id.
		listView.setId(android.R.id.list);
		listView.addHeaderView(new FrameLayout(context), null, false);
		listView.setHeaderDividersEnabled(false);
		return listView;
	}

	/** Ready when the list is empty or its first position is fully shown at the top. */
	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (listView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	/** Ready when the list is empty or its last position is fully shown at the bottom. */
	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastVisible = listView.getLastVisiblePosition();
		if (lastVisible < listView.getCount() - 1) {
			return false;
		}
		View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
		return last == null
				|| last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
