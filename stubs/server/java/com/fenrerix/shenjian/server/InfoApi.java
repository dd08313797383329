/** Backend stand-in: the disclosure endpoints (case information and legal documents, release units, law articles). */
package com.fenrerix.shenjian.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * Tables: case_docs (data/case_docs.json: id, type 1 = 案件信息公开 / 2 = 法律文书公开, lbbm document type, dwbm
 * release unit, updatetime "yyyy-MM-dd HH:mm:ss", title, content), case_doc_types (lbbm, lbmc),
 * release_units (dwbm, dwjc, dwjb level 1-4, fdwbm parent, jcy_id, jcy_name), law_articles (article_id, law,
 * article_title, article_content).
 */
final class InfoApi {

	private static final String MARK = "<span style='color:red;'>";

	static void register(StandInServer server) {
		server.on("ajSearch/searchAnjian", InfoApi::searchCases);
		server.on("ajSearch/anjianInfo", InfoApi::caseInfo);
		server.on("newsList", InfoApi::caseList);
		server.on("unitListById", InfoApi::units);
		server.on("fgSearch/searchEntry", InfoApi::searchLaws);
		server.on("fgSearch/entryInfo", InfoApi::lawInfo);
	}

	/**
	 * searchkey (empty = all), type (absent = both), pagerNow (1-based), rows (default 10) -> count (all matches),
	 * havenext, pagerNow, pagerSize, type, data: [{slid, title, content}] newest first, matched in title or
	 * content. The client drops the first and last character of the text it shows and removes the highlight
	 * spans, so title and content come wrapped in brackets with the key marked red.
	 */
	static JSONObject searchCases(Call call) {
		String key = call.param("searchkey", "").trim();
		String type = call.param("type", "");
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject doc : Store.newestFirst(call.store.table("case_docs"), "updatetime", "id")) {
			if ((type.isEmpty() || type.equals(doc.getString("type")))
					&& (doc.getString("title").contains(key) || doc.getString("content").contains(key))) {
				matches.add(doc);
			}
		}
		return Call.answer("1", "成功").fluentPutAll(call.searchPage(matches, "rows", doc -> new JSONObject(true).fluentPut("slid", doc.getString("id"))
				.fluentPut("title", mark(doc.getString("title"), key)).fluentPut("content", mark(doc.getString("content"), key)))).fluentPut("type", type);
	}

	/** slid -> data: the document with its unit name dwmc and type name lbmc (for htm/htm1/importantCase.html). */
	static JSONObject caseInfo(Call call) {
		JSONObject doc = call.store.first("case_docs", "id", call.param("slid", ""));
		if (doc == null) {
			throw Call.refuse("该信息不存在");
		}
		JSONObject data = Store.except(doc).fluentPut("slid", doc.getString("id"));
		data.put("dwmc", unitName(call.store, doc));
		JSONObject type = call.store.first("case_doc_types", "lbbm", doc.getString("lbbm"));
		data.put("lbmc", type == null ? "" : type.getString("lbmc"));
		return Call.answer("1", "成功").fluentPut("data", data);
	}

	/**
	 * typeid (53 = case information, 54 = legal documents), lbbm ("0" or absent = every document type), startdate
	 * and enddate ("yyyy-MM-dd", both days included, only as a pair), page (1-based), rows (default 10) ->
	 * results: [{id, dwmc, title, updatetime}] newest first.
	 */
	static JSONObject caseList(Call call) {
		int typeid = call.intParam("typeid", -1);
		if (typeid != 53 && typeid != 54) {
			throw Call.refuse("栏目不存在");
		}
		String type = typeid == 53 ? "1" : "2";
		String lbbm = call.param("lbbm", "0");
		String start = call.param("startdate", "");
		String end = call.param("enddate", "");
		boolean dated = !start.isEmpty() && !end.isEmpty();
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject doc : Store.newestFirst(call.store.table("case_docs"), "updatetime", "id")) {
			String day = doc.getString("updatetime").substring(0, 10);
			if (type.equals(doc.getString("type")) && ("0".equals(lbbm) || lbbm.equals(doc.getString("lbbm")))
					&& (!dated || (day.compareTo(start) >= 0 && day.compareTo(end) <= 0))) {
				matches.add(doc);
			}
		}
		List<JSONObject> results = new ArrayList<JSONObject>();
		for (JSONObject doc : Store.page(matches, call.intParam("page", 1) - 1, Math.max(1, call.intParam("rows", 10)))) {
			JSONObject item = new JSONObject(true);
			item.put("id", doc.getString("id"));
			item.put("dwmc", unitName(call.store, doc));
			item.put("title", doc.getString("title"));
			item.put("updatetime", doc.getString("updatetime"));
			results.add(item);
		}
		return Call.answer("1", "成功").fluentPut("results", results);
	}

	/**
	 * dwbm -> data: the unit itself first (picking it chooses that unit), then its child units; hasnext false. An
	 * unknown code is refused.
	 */
	static JSONObject units(Call call) {
		String dwbm = call.param("dwbm", "");
		JSONObject unit = call.store.first("release_units", "dwbm", dwbm);
		if (unit == null) {
			throw Call.refuse("单位不存在");
		}
		List<JSONObject> data = new ArrayList<JSONObject>();
		data.add(unit);
		List<JSONObject> children = call.store.find("release_units", "fdwbm", dwbm);
		children.sort((a, b) -> a.getString("dwbm").compareTo(b.getString("dwbm")));
		data.addAll(children);
		return Call.answer("1", "成功").fluentPut("hasnext", false).fluentPut("data", data);
	}

	/**
	 * searchkey (empty = all), pagerNow (1-based), pagerSize (default 10) -> count, havenext, pagerNow, pagerSize,
	 * data: [{article_id, article_title, article_content}] in article order, the key matched in the law's name,
	 * the title or the text; titles and texts wrapped and marked as in {@link #searchCases}.
	 */
	static JSONObject searchLaws(Call call) {
		String key = call.param("searchkey", "").trim();
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject article : call.store.table("law_articles")) {
			if ((article.getString("law") + article.getString("article_title") + article.getString("article_content")).contains(key)) {
				matches.add(article);
			}
		}
		matches.sort((a, b) -> a.getIntValue("article_id") - b.getIntValue("article_id"));
		return Call.answer("1", "成功").fluentPutAll(call.searchPage(matches, "pagerSize", article -> new JSONObject(true)
				.fluentPut("article_id", article.getString("article_id")).fluentPut("article_title", mark(article.getString("article_title"), key))
				.fluentPut("article_content", mark(article.getString("article_content"), key))));
	}

	/** articleId -> data: the article (for htm/htm1/legalQuery.html). */
	static JSONObject lawInfo(Call call) {
		JSONObject article = call.store.first("law_articles", "article_id", call.param("articleId", ""));
		if (article == null) {
			throw Call.refuse("该法条不存在");
		}
		return Call.answer("1", "成功").fluentPut("data", article);
	}

	/** The text in brackets with the key marked red. */
	private static String mark(String text, String key) {
		return "[" + (key.isEmpty() ? text : text.replace(key, MARK + key + "</span>")) + "]";
	}

	private static String unitName(Store store, JSONObject doc) {
		JSONObject unit = store.first("release_units", "dwbm", doc.getString("dwbm"));
		return unit == null ? "" : unit.getString("jcy_name");
	}
}
