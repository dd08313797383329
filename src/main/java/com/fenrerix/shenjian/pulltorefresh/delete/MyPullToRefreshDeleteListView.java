/*
 * Puts a SwipeMenuListView inside the pull-to-refresh frame, vertical only, so each row can be
 * swiped while the list still refreshes and loads more.
 */
package com.fenrerix.shenjian.pulltorefresh.delete;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 可下拉刷新、上拉加载，且每行可侧滑出删除菜单的列表（内部为 SwipeMenuListView），在布局中按全类名声明。
 * 和 PullToRefreshListView 一样，列表第 0 行是刷新头，数据行的位置从 1 开始。
 */
public class MyPullToRefreshDeleteListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	public MyPullToRefreshDeleteListView(Context context) {
		super(context);
	}

	public MyPullToRefreshDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView lv = new SwipeMenuListView(context, attrs);
		// The list gets the id android.R.id.list, so it can be found by that id.
		lv.setId(android.R.id.list);
		// An empty, non-selectable header takes position 0, so callers must subtract 1 from a
		// click position to get the data index.
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}
}
