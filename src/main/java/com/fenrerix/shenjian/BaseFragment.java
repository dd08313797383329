package com.fenrerix.shenjian;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.OnApiDataReceivedCallback;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

/**
 * Base of the fragments that send API requests. Replies come back on the main thread: success
 * to onResponsed; on failure the progress dialog is closed, the request's error shown, and then
 * onResponsedError is called.
 */
public abstract class BaseFragment extends Fragment {

	private ProgressDialog progressDialog;

	private OnApiDataReceivedCallback callback = new OnApiDataReceivedCallback() {
		@Override
		public void onResponse(Request req) {
			if (req.isSuccess()) {
				onResponsed(req);
			} else {
				disMissDialog();
				req.showErrorMsg();
				onResponsedError(req);
			}
		}
	};

	/** 请求成功 */
	public abstract void onResponsed(Request req);

	/** 请求失败; the progress dialog is already closed and the error shown. */
	public void onResponsedError(Request req) {
	}

	public void execApi(ApiType api, RequestParams params) {
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.executeNetworkApi(callback);
	}

	public void showProgressingDialog() {
		showProgressDialog("正在努力加载...");
	}

	/**
	 * Only one progress dialog is open at a time: an open one is closed first.
	 */
	public void showProgressDialog(String msg) {
		disMissDialog();
		progressDialog = BaseActivity.openProgressDialog(getActivity(), msg);
	}

	public void disMissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	@Override
	public void onDestroy() {
		disMissDialog();
		super.onDestroy();
	}
}
