/*
 * Lets the user pick a publishing unit by drilling down through three ListView columns, each
 * backed by its own list and adapter. forResult sends a SIFTUNIT request for a unit code, and
 * onResponsed loads the returned units into the column that request_numer names, so each request
 * must be paired with setting that counter. A tap either requests the next level for the tapped
 * unit, or returns its jcy_name under the extra release_unit with result code 101 and finishes the
 * host activity.
 */
package com.fenrerix.shenjian.case_message.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrerix.shenjian.BaseFragment;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.UnitMember;
import com.fenrerix.shenjian.bean.UnitMemeberDetail;
import com.fenrerix.shenjian.case_message.adapter.CaseMessageReleaseUnitOneAdapter;
import com.fenrerix.shenjian.case_message.adapter.CaseMessageReleaseUnitThreeAdapter;
import com.fenrerix.shenjian.case_message.adapter.CaseMessageReleaseUnitTwoAdapter;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;

/**
 * 发布单位
 */
public class CaseMessageReleaseUnitFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private CaseMessageReleaseUnitOneAdapter oneAdapter;
	private CaseMessageReleaseUnitTwoAdapter twoAdapter;
	private CaseMessageReleaseUnitThreeAdapter threeAdapter;
	private ListView mOneListView;
	private ListView mTwoListView;
	private ListView mThreeListView;
	/**
	 * Names the column the next SIFTUNIT response fills: 1 for the first, 2 for the second, 3 for
	 * the third; any other value means the response only closes the dialog.
	 */
	private int request_numer;
	private ArrayList<UnitMemeberDetail> list_provice;
	private ArrayList<UnitMemeberDetail> list_provincial_capital;
	private ArrayList<UnitMemeberDetail> list_city;
	private ProgressDialog progressDialog;
	private Context mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.case_message_release_unit, null);
		mContext = getActivity();
		inintView(view);
		// Loads the top level from the fixed code 100000; request_numer is set to 1 so that this
		// response fills the first column.
		forResult("100000");
		request_numer = 1;
		return view;
	}

	private void inintView(View v) {
		// The lists are created before the adapters because each adapter is built on one of them
		// and shows whatever is later added to it.
		list_provice = new ArrayList<UnitMemeberDetail>();
		list_provincial_capital = new ArrayList<UnitMemeberDetail>();
		list_city = new ArrayList<UnitMemeberDetail>();
		mOneListView = (ListView) v.findViewById(R.id.lv_case_message_release_unit_one);
		mOneListView.setOnItemClickListener(this);
		mOneListView.setDividerHeight(0);
		mTwoListView = (ListView)v.findViewById(R.id.lv_case_message_release_unit_two);
		mTwoListView.setOnItemClickListener(this);
		mTwoListView.setDividerHeight(0);
		mThreeListView = (ListView)v.findViewById(R.id.lv_case_message_release_unit_three);
		mThreeListView.setOnItemClickListener(this);
		mThreeListView.setDividerHeight(0);
		oneAdapter = new CaseMessageReleaseUnitOneAdapter(mContext,list_provice);
		threeAdapter = new CaseMessageReleaseUnitThreeAdapter(mContext,list_city);
		twoAdapter = new CaseMessageReleaseUnitTwoAdapter(mContext,list_provincial_capital);
		mOneListView.setAdapter(oneAdapter);
		mTwoListView.setAdapter(twoAdapter);
		mThreeListView.setAdapter(threeAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent == mOneListView){		
			mTwoListView.setVisibility(View.VISIBLE);
			// Choosing a new top-level unit empties the third column, since its rows belonged to
			// the previous second-level choice; the second column is replaced when the new
			// response arrives.
			list_city.clear();
			threeAdapter.notifyDataSetChanged();
			// 首项或检察院级别为4，直接将数据返回，否则请求下一级
			if(position != 0 && list_provice.get(position).getDwjb() != 4){
				// Example: tapping row 2 whose dwjb is 3 sends that row's dwbm and sets
				// request_numer to 2, so the reply replaces list_provincial_capital.
				forResult(list_provice.get(position).getDwbm());
				request_numer = 2;
			}else{
				// 返回数据
				Intent intent = new Intent();
				intent.putExtra("release_unit", list_provice.get(position).getJcy_name());
				getActivity().setResult(101, intent);
				getActivity().finish();
			}
			
		}else if(parent == mTwoListView){
			mThreeListView.setVisibility(View.VISIBLE);
			// 首项或检察院级别为4，直接将数据返回，否则请求下一级
			if(position != 0 && list_provincial_capital.get(position).getDwjb() != 4){
				forResult(list_provincial_capital.get(position).getDwbm());
				request_numer = 3;
			}else{
				// 返回数据
				Intent intent = new Intent();
				intent.putExtra("release_unit", list_provincial_capital.get(position).getJcy_name());
				getActivity().setResult(101, intent);
				getActivity().finish();
			}
			
		}else if(parent == mThreeListView){
			// The third column has no deeper level, so any tap there returns the tapped unit's
			// name.
			Intent intent = new Intent(); 
			intent.putExtra("release_unit",list_city.get(position).getJcy_name());
			getActivity().setResult(101, intent);
			getActivity().finish();
		}
	}

	/**
	 * 网络请求数据
	 * 
	 * @param unitBm
	 */

	public void forResult(String unitBm) {
		RequestParams param = new RequestParams();
		// 输入单位编码
		param.pug("dwbm", unitBm);
		showProgressingDialog();
		// The dialog shown here is closed in onResponsed once a SIFTUNIT reply arrives, whether or
		// not it carries data.
		execApi(ApiType.SIFTUNIT, param);
	}

	/**
	 * 网络返回结果
	 * 
	 * @param req
	 */
	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.SIFTUNIT) {
			// 存在数据
			if (req.getData() != null) {
				UnitMember unitMemberBean = (UnitMember) req.getData();
				// 第一次请求 --- 请求省级部门
				if (request_numer == 1) {
					// The first column is appended to without clearing, as it is loaded only once,
					// from onCreateView.
					list_provice.addAll(unitMemberBean.getData());
					Log.v("TAG", "......"+list_provice.size());
					oneAdapter.notifyDataSetChanged();
				} 
				// 第二次请求 --- 通过省级部门城市级别
				else if (request_numer == 2) {
					list_provincial_capital.clear();
					list_provincial_capital.addAll(unitMemberBean.getData());
					Log.v("TAG", list_provincial_capital.toString());
					twoAdapter.notifyDataSetChanged();
				}
				// 第三次请求 --- 区县级别部门
				else if (request_numer == 3) {
					list_city.clear();
					list_city.addAll(unitMemberBean.getData());
					threeAdapter.notifyDataSetChanged();
				}
			}
			// 取消加载框
			disMissDialog();
		}
	}
	
}
