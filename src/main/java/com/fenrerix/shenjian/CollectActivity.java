/*
 * Sends a favourite request and confirms it. colleactActivity packs the session key, document id
 * and type into a COLLECT call, and onResponsed shows a one-button success dialog when that call's
 * response comes back.
 */
package com.fenrerix.shenjian;

import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

/**
 * 收藏activity
 */
public class CollectActivity extends BaseActivity{

	@Override
	public int getLayout() {
		return 0;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void onResponsed(Request req) {
		// Responses to any other API are ignored.
		if(ApiType.COLLECT==req.getApi()){
			Util.createOneBtnBigDialog("收藏成功", "确认", mContext);
		}
	}
	@Override
	public void OnViewClick(View v) {
		
	}
	public void colleactActivity(String doc_id,String type){
		RequestParams params = new RequestParams();
		params.put("sessionKey", getSessionKey());
		params.put("doc_id", doc_id);
		params.put("type", type);
		execApi(ApiType.COLLECT, params);
	}

}
