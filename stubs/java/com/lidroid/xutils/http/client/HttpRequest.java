/** Stand-in for xUtils' HttpRequest: holds the HTTP methods HttpUtils.send takes. */
package com.lidroid.xutils.http.client;

public final class HttpRequest {
	private HttpRequest() {
	}

	public enum HttpMethod {
		POST
	}
}
