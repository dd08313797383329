/*
 * Hosts the user's favorites as two tabs, news and posts, each backed by its own fragment placed
 * in the vp_myself_collect_viewPager container. inintView wires both tab labels to OnViewClick and
 * adds the news fragment first. A tab click resets both labels through clearSelection, highlights
 * the chosen label and replaces the container's fragment with that tab's fragment. The fragment
 * instances are created once and reused on every switch.
 */
package com.fenrerix.shenjian.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyselfCollectActivity extends BaseActivity {
	private MyselfCollectNewsFragment mMyselfCollectNewsFragment;
	private MyselfCollectPostsFragment mMyselfCollectPostsFragment;
	private MyselfCollectRestsFragment mMyselfCollectRestsFragment;
	private ArrayList<Fragment> fragments;
	/**
	 * A LinearLayout that serves as the container the tab fragments are placed into.
	 */
	private LinearLayout mMyselfCollViewPager;
	private TextView mCollectNews;
	private TextView mCollectPosts;
	/**
	 * fm and siftFragmentManger both hold getSupportFragmentManager(); tab switching goes through
	 * fm.
	 */
	private FragmentManager fm;
	private FragmentManager siftFragmentManger;
	
	@Override
	public int getLayout() {
		return R.layout.myself_collect_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		siftFragmentManger = getSupportFragmentManager();
		inintView();
	}
	
	private void inintView(){
		setTitle("我的收藏");
		setLeftLayoutBlack();
		mMyselfCollViewPager = (LinearLayout) findViewById(R.id.vp_myself_collect_viewPager);
		mCollectNews = (TextView) findViewById(R.id.tv_myself_collect_news);
		mCollectPosts = (TextView) findViewById(R.id.tv_myself_collect_posts);
		
		setViewClick(R.id.tv_myself_collect_news); 	
		setViewClick(R.id.tv_myself_collect_posts);
		
		fragments = new ArrayList<Fragment>();
		mMyselfCollectNewsFragment = new MyselfCollectNewsFragment();
		mMyselfCollectPostsFragment = new MyselfCollectPostsFragment();
		mMyselfCollectRestsFragment = new MyselfCollectRestsFragment();
		
		
		fragments.add(mMyselfCollectNewsFragment);
		fragments.add(mMyselfCollectPostsFragment);
		
		fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// At start only the news fragment is shown; it uses add rather than replace because the
		// container is still empty.
		ft.add(R.id.vp_myself_collect_viewPager, mMyselfCollectNewsFragment);
		ft.commit();
	}

	@Override
	public void OnViewClick(View v) {
		// A transaction is begun on every click but committed only in the two tab cases.
		FragmentTransaction ft = fm.beginTransaction();
		switch(v.getId()){
		case R.id.tv_myself_collect_news:
			// clearSelection runs first so that only the tapped tab ends with the selected style.
			clearSelection();
			mCollectNews.setTextAppearance(mContext, R.style.case_message_colume_bar_textSelect);
			// replace removes the fragment now in the container, so returning to a tab runs that
			// fragment's onCreateView again, which sends its list request anew.
			ft.replace(R.id.vp_myself_collect_viewPager, mMyselfCollectNewsFragment);
			ft.commit();
			break;
		case R.id.tv_myself_collect_posts:
			clearSelection();
			mCollectPosts.setTextAppearance(mContext, R.style.case_message_colume_bar_textSelect);
			ft.replace(R.id.vp_myself_collect_viewPager, mMyselfCollectPostsFragment);
			ft.commit();
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		
	}
	
	public void clearSelection(){
		mCollectNews.setTextAppearance(mContext, R.style.case_message_colume_bar_textNotSelect);
		mCollectPosts.setTextAppearance(mContext, R.style.case_message_colume_bar_textNotSelect);
	}
	
	


}
