/*
 * Pages a ViewPager through the fragments of a list the caller keeps and changes. getItemPosition
 * gives POSITION_NONE for a fragment no longer in that list, so after notifyDataSetChanged the
 * pager destroys its page. destroyItem then takes the fragment out of the FragmentManager entirely
 * instead of only detaching it.
 */
package com.fenrerix.shenjian.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 栏目分页适配器：每页一个 Fragment，取自传入的列表（不复制，调用方改完列表后 notifyDataSetChanged）。
 * 已不在列表中的旧 Fragment 会被移除，换上列表中的新 Fragment。
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private FragmentManager fm;

	public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		int position = fragments.indexOf(object);
		// indexOf compares with equals, so a fragment still in the list keeps its page at its
		// current index, even if it has moved.
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (fragments.contains(object)) {
			super.destroyItem(container, position, object);
		} else {
			// 栏目已换掉：移除旧 Fragment，这一页再创建时取列表中的新 Fragment
			fm.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
			// Runs the removal now instead of later on the main loop, so it is finished before the
			// pager next looks this page up.
			fm.executePendingTransactions();
		}
	}
}
