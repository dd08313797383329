package com.fenrerix.shenjian.protocol;

/**
 * callback invoked when a response has been received
 * 
 * */
public interface OnApiDataReceivedCallback {

	public void onResponse(Request request);
}
