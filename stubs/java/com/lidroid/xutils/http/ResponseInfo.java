/** Stand-in for xUtils' ResponseInfo: the result of a finished HttpUtils request (the body text or the downloaded file). */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
