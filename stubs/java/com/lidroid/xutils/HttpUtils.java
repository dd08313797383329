/** Stand-in for xUtils' HttpUtils: runs an HTTP request on a worker thread and reports it on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	/** Sends the request with an empty form body and hands the response body, read as UTF-8, to onSuccess. */
	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		// Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub
		// returns nothing, so a started request cannot be stopped.
		request(method.name(), url, null, callBack);
	}

	/** Fetches the URL into the target file (its folders are made) and hands the file to onSuccess. */
	public void download(String url, String target, RequestCallBack<File> callBack) {
		request("GET", url, new File(target), callBack);
	}

	private <T> void request(final String method, final String url, final File target, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Object result = null;
				HttpException error = null;
				try {
					result = fetch(method, url, target);
				} catch (HttpException e) {
					error = e;
				} catch (IOException e) {
					error = new HttpException(e);
				}
				final Object done = result;
				final HttpException failure = error;
				main.post(new Runnable() {
					@Override
					@SuppressWarnings("unchecked")
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<T>((T) done));
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		}.start();
	}

	private static Object fetch(String method, String url, File target) throws IOException, HttpException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method);
			// Only POST writes a body here, and it is always empty, since this stub's send takes
			// no request parameters, unlike xUtils, which also has send overloads taking
			// RequestParams.
			if ("POST".equals(method)) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(0);
				connection.getOutputStream().close();
			}
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + connection.getResponseMessage());
			}
			OutputStream out;
			if (target != null) {
				File folder = target.getAbsoluteFile().getParentFile();
				if (folder != null) {
					folder.mkdirs();
				}
				out = new FileOutputStream(target);
			} else {
				out = new ByteArrayOutputStream();
			}
			InputStream in = connection.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return target != null ? target : ((ByteArrayOutputStream) out).toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
