package com.fenrerix.shenjian.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.net.util.NetUtil;
import com.fenrerix.shenjian.util.LogUtil;

/**
 * 网络数据服务
 * Runs each request on its own worker thread and hands the result back on the main thread.
 */
public class NetworkDataService {

	private static final String TAG = "NetworkDataService";

	private static NetworkDataService mNetworkDataService;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private NetworkDataService() {
	}

	public static synchronized NetworkDataService getNetworkDataService() {
		if (mNetworkDataService == null) {
			mNetworkDataService = new NetworkDataService();
		}
		return mNetworkDataService;
	}

	/**
	 * No connection gives a NO_NETWORK_ERROR result, a body fastjson cannot read gives
	 * PARSE_DATA_FAILED, and any other failure or a missing result gives HTTP_ERROR, so the
	 * request always gets a non-null result before done() is called.
	 */
	public void callServerInterface(final Request req) {
		new Thread() {
			@Override
			public void run() {
				ResponseResult result = null;
				Context context = App.getApp();
				if (context != null && !NetUtil.isConnected(context)) {
					result = new ResponseResult(Request.NO_NETWORK_ERROR, "", "");
				} else {
					try {
						result = new ServerInterface().request(req.getApi(), req.getParams());
					} catch (NetworkException e) {
						LogUtil.e(TAG, "request failed: " + req.getApi(), e);
						if (e.getCause() instanceof com.alibaba.fastjson.JSONException) {
							result = new ResponseResult(Request.PARSE_DATA_FAILED, "", "");
						}
					} catch (Exception e) {
						LogUtil.e(TAG, "request failed: " + req.getApi(), e);
					}
				}
				if (result == null) {
					result = new ResponseResult(Request.HTTP_ERROR, "", "");
				}
				final ResponseResult data = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						req.setData(data);
						req.done();
					}
				});
			}
		}.start();
	}
}
