/** Stand-in for the Baidu map SDK's SupportMapFragment: a fragment showing a plain view in place of the map, whose BaiduMap exists from construction. */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final BaiduMap baiduMap = new BaiduMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(0xFFE9E5DC);
		return view;
	}

	public BaiduMap getBaiduMap() {
		return baiduMap;
	}
}
