/*
 * Adds nothing to the library's PullToRefreshExpandableListView. Both constructors pass straight
 * on, and the second is the one used when a layout inflates the view.
 */
package com.fenrerix.shenjian.pulltorefresh.delete;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * 可下拉刷新、上拉加载的 ExpandableListView，在布局中按全类名声明。
 */
public class MyPullToRefreshExpandableListView extends PullToRefreshExpandableListView {

	public MyPullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public MyPullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
