/*
 * Shows a fixed page of six text entries. Each entry opens OrganizationTaskInfoActivity with its
 * own hard-coded url extra. onCreateView inflates and keeps the layout in v, and onActivityCreated
 * finds the six views in it and gives them one shared click listener. The fragment makes no
 * network requests, so its response handler is empty.
 */
package com.fenrerix.shenjian.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseFragment;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class News3Fragment extends BaseFragment {
	private View v;
	private TextView tv_11, tv_311, tv_312, tv_313, tv_211, tv_212;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.test_organization_task, null);
		return v;
	}
	
	/**
	 * Views are looked up here, after onCreateView has stored v, so v must already be set when
	 * this runs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_11 = (TextView) v.findViewById(R.id.tv_11);
		tv_311 = (TextView) v.findViewById(R.id.tv_311);
		tv_312 = (TextView) v.findViewById(R.id.tv_312);
		tv_313 = (TextView) v.findViewById(R.id.tv_313);
		tv_211 = (TextView) v.findViewById(R.id.tv_211);
		tv_212 = (TextView) v.findViewById(R.id.tv_212);
		tv_11.setOnClickListener(listener);
		tv_311.setOnClickListener(listener);
		tv_312.setOnClickListener(listener);
		tv_313.setOnClickListener(listener);
		tv_211.setOnClickListener(listener);
		tv_212.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One intent serves all cases, and the view id picks the url extra. A click on any
			// other id starts nothing.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_11:
				intent.setClass(getActivity(), OrganizationTaskInfoActivity.class);
				intent.putExtra("url", "http://www.baidu.com");
				startActivity(intent);
				break;
			case R.id.tv_311:
				intent.setClass(getActivity(), OrganizationTaskInfoActivity.class);
				intent.putExtra("url", "http://bj.58.com/");
				startActivity(intent);
				break;
			case R.id.tv_312:
				intent.setClass(getActivity(), OrganizationTaskInfoActivity.class);
				intent.putExtra("url", "http://www.sina.com.cn/");
				startActivity(intent);
				break;
			case R.id.tv_313:
				intent.setClass(getActivity(), OrganizationTaskInfoActivity.class);
				intent.putExtra("url", "http://www.qq.com/");
				startActivity(intent);
				break;
			case R.id.tv_211:
				intent.setClass(getActivity(), OrganizationTaskInfoActivity.class);
				intent.putExtra("url", "http://www.hao123.com/");
				startActivity(intent);
				break;
			case R.id.tv_212:
				intent.setClass(getActivity(), OrganizationTaskInfoActivity.class);
				intent.putExtra("url", "http://www.iqiyi.com/");
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Left empty because this fragment never sends a request.
	 */
	@Override
	public void onResponsed(Request req) {
	}
}
