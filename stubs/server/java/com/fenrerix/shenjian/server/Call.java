/** Backend stand-in: one API call, with its query, form or multipart fields, its uploaded files and its session, and the checks and paging the areas share. */
package com.fenrerix.shenjian.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

public class Call {

	/** A refusal: answered as HTTP 200 with this code (never "1") and message. */
	public static class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final String code;

		public Refused(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A file part of a multipart call. */
	public static class Upload {
		public final String fileName;
		public final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
	private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

	public final Store store;
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, Upload> files = new HashMap<String, Upload>();

	Call(Store store, HttpExchange exchange) throws IOException {
		this.store = store;
		readForm(exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = contentType == null ? null : BOUNDARY.matcher(contentType);
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/") && boundary.find()) {
			readMultipart(body, boundary.group(1));
		} else {
			readForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String fallback) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? fallback : value;
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public Upload file(String name) {
		return files.get(name);
	}

	/** The user of the call's sessionKey; an unknown or missing key refuses the call. */
	public JSONObject user() {
		JSONObject user = store.sessionUser(params.get("sessionKey"));
		if (user == null) {
			throw new Refused("-1", "登录已失效，请重新登录");
		}
		return user;
	}

	/** The member account bound to the session user (members.user_id); code "-3" when there is none. */
	public JSONObject member() {
		JSONObject member = store.first("members", "user_id", user().get("user_id"));
		if (member == null) {
			throw new Refused("-3", "您还未绑定账号，请先绑定");
		}
		return member;
	}

	/** The row of the table whose idField is id and whose ownerField is the owner's; else refuses with the message. */
	public JSONObject owned(String table, String idField, String id, JSONObject owner, String ownerField, String missing) {
		JSONObject row = store.first(table, idField, id == null ? "" : id.trim());
		if (row == null || !row.getString(ownerField).equals(owner.getString(ownerField))) {
			throw refuse(missing);
		}
		return row;
	}

	/** Refuses the call with the message unless each named field holds more than blanks. */
	public void require(String message, String... names) {
		for (String name : names) {
			if (param(name, "").trim().isEmpty()) {
				throw refuse(message);
			}
		}
	}

	/** The page named by pageParam (1-based) of sizeParam rows (default size). */
	public <T> List<T> page(List<T> rows, String pageParam, String sizeParam, int size) {
		return Store.page(rows, intParam(pageParam, 1) - 1, intParam(sizeParam, size));
	}

	/**
	 * A search result: {count (all matches), havenext, pagerNow (1-based), pagerSize (param sizeParam, default 10),
	 * data: that page of the matches, each made an item}.
	 */
	public JSONObject searchPage(List<JSONObject> matches, String sizeParam, Function<JSONObject, JSONObject> item) {
		int pagerNow = Math.max(1, intParam("pagerNow", 1));
		int pagerSize = Math.max(1, intParam(sizeParam, 10));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject row : Store.page(matches, pagerNow - 1, pagerSize)) {
			items.add(item.apply(row));
		}
		return new JSONObject(true).fluentPut("count", matches.size()).fluentPut("havenext", pagerNow * pagerSize < matches.size())
				.fluentPut("pagerNow", pagerNow).fluentPut("pagerSize", pagerSize).fluentPut("data", items);
	}

	public static JSONObject answer(String code, String message) {
		JSONObject answer = new JSONObject(true);
		answer.put("code", code);
		answer.put("message", message);
		return answer;
	}

	public static Refused refuse(String message) {
		return new Refused("-1", message);
	}

	private void readForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Parts are split on CRLF "--" boundary; a part whose header has a filename is an upload, others UTF-8 text. */
	private void readMultipart(byte[] body, String boundary) {
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) {
			return;
		}
		int start = pos + first.length;
		while (start + 2 <= body.length && body[start] != '-') {
			start += 2;// the CRLF after the boundary line
			int next = indexOf(body, delimiter, start);
			int headersEnd = indexOf(body, headerEnd, start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				return;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + headerEnd.length, next);
			Matcher name = NAME.matcher(headers);
			Matcher fileName = FILE_NAME.matcher(headers);
			if (name.find()) {
				if (fileName.find()) {
					files.put(name.group(1), new Upload(fileName.group(1), content));
				} else {
					params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next + delimiter.length;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
