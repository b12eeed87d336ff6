/*
 * Stand-in for Android-PullToRefresh: MyListView, the SDK's own ListView subclass that its copy of
 * the library puts inside PullToRefreshListView (BPMessageCenterView casts getRefreshableView() to
 * it). A plain ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
