/** Backend stand-in: the news endpoints (column tree, document pages, focus images, search, document detail, app version). */
package com.fenrerix.shenjian.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Tables: columns (data/columns.json), docs (data/docs.json); record: version (data/version.json). */
final class NewsApi {

	private static final String[] LIST_FIELDS = {"doc_id", "doc_title", "doc_summary", "subtime", "doc_auther", "doc_from"};

	static void register(StandInServer server) {
		server.on("appColumnList", NewsApi::columns);
		server.on("appDocPageList", NewsApi::docPage);
		server.on("appFocuseList", NewsApi::focus);
		server.on("search", NewsApi::search);
		server.on("appVersion", NewsApi::version);
		server.on("docInfo", NewsApi::docInfo);
	}

	/** columnId -> data: the child columns in column_order. */
	static JSONObject columns(Call call) {
		List<JSONObject> children = call.store.find("columns", "column_father", call.intParam("columnId", -1));
		children.sort((a, b) -> a.getIntValue("column_order") - b.getIntValue("column_order"));
		return Call.answer("1", "成功").fluentPut("data", children);
	}

	/** columnId, page (0-based), rows -> data: {page, rows, column_id, app_id, docList} of that column, newest first. */
	static JSONObject docPage(Call call) {
		int columnId = call.intParam("columnId", -1);
		int page = call.intParam("page", 0);
		int rows = call.intParam("rows", 10);
		List<JSONObject> docList = new ArrayList<JSONObject>();
		for (JSONObject doc : Store.page(Store.newestFirst(call.store.find("docs", "column_id", columnId), "subtime", "doc_id"), page, rows)) {
			JSONObject item = Store.pick(doc, LIST_FIELDS);
			item.put("title_pic", doc.getIntValue("title_pic"));
			item.put("title_picList", pictures(doc));
			docList.add(item);
		}
		JSONObject column = call.store.first("columns", "column_id", columnId);
		JSONObject data = new JSONObject(true);
		data.put("page", page);
		data.put("rows", rows);
		data.put("column_id", String.valueOf(columnId));
		data.put("app_id", column == null ? "" : column.getString("app_id"));
		data.put("docList", docList);
		return Call.answer("1", "成功").fluentPut("data", data);
	}

	/** columnId -> data: [{doc_id, pic_path, doc_title}] of the column's documents marked focus that have a picture. */
	static JSONObject focus(Call call) {
		List<JSONObject> focus = new ArrayList<JSONObject>();
		for (JSONObject doc : Store.newestFirst(call.store.find("docs", "column_id", call.intParam("columnId", -1)), "subtime", "doc_id")) {
			if (doc.getBooleanValue("focus") && !pictures(doc).isEmpty()) {
				JSONObject item = new JSONObject(true);
				item.put("doc_id", doc.getIntValue("doc_id"));
				item.put("pic_path", pictures(doc).getJSONObject(0).getString("pic_path"));
				item.put("doc_title", doc.getString("doc_title"));
				focus.add(item);
			}
		}
		return Call.answer("1", "成功").fluentPut("data", focus);
	}

	/**
	 * seachkey, pagerNow (1-based), pagerSize -> data: {pagerNow, pagerSize, count (all matches), havenext, data:
	 * [{doc_id, doc_title}]} of the documents whose title holds the key, newest first. The client drops the first
	 * and last character of each title, so titles come wrapped in brackets. An empty key is refused.
	 */
	static JSONObject search(Call call) {
		call.require("请输入搜索关键字", "seachkey");
		String key = call.param("seachkey").trim().toLowerCase();
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject doc : Store.newestFirst(call.store.table("docs"), "subtime", "doc_id")) {
			if (doc.getString("doc_title").toLowerCase().contains(key)) {
				matches.add(doc);
			}
		}
		return Call.answer("1", "成功").fluentPut("data", call.searchPage(matches, "pagerSize",
				doc -> new JSONObject(true).fluentPut("doc_id", doc.getString("doc_id")).fluentPut("doc_title", "[" + doc.getString("doc_title") + "]")));
	}

	/** No params -> data: {version (versionCode), ios_version (versionName), path (download page, relative to the host)}. */
	static JSONObject version(Call call) {
		return Call.answer("1", "成功").fluentPut("data", call.store.record("version"));
	}

	/** doc_id -> data: the whole document with its body doc_content (for the page htm/htm1/NewsList.html). */
	static JSONObject docInfo(Call call) {
		JSONObject doc = call.store.first("docs", "doc_id", call.intParam("doc_id", -1));
		if (doc == null) {
			throw Call.refuse("文章不存在");
		}
		return Call.answer("1", "成功").fluentPut("data", Store.except(doc).fluentPut("title_picList", pictures(doc)));
	}

	private static JSONArray pictures(JSONObject doc) {
		JSONArray pictures = doc.getJSONArray("title_picList");
		return pictures == null ? new JSONArray() : pictures;
	}
}
