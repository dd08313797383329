/** Backend stand-in: lecture bookings, the bribery-record query booking, a member's cases and the defence lawyer's bookings. */
package com.fenrerix.shenjian.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Lecture bookings (module 18 大家来预防, 19 未检) and bribery-record query bookings (module 20) are records of table
 * answers (see {@link SubmissionApi}); a query booking holds content (the field xhfzInfo reads too), searchTime,
 * submitterName, submitterTel, and its photos come through saveFile. Tables: cases (data/cases.json: a case person
 * ajrybm of the member member_id, slrq its accept date, ysgsinfo its process records), dictionary
 * (data/dictionary.json: code tables by zbbm, in order), bookings (data/bookings.json: yyxh, the member's booking
 * of a case with its matters, each with the procuratorate's clyj and clsj once handled). Cases and bookings belong
 * to the member account bound to the session user (members.user_id); without one the calls answer "-3".
 */
final class BookingApi {

	private static final String[] TEACH_FIELDS = {"workname", "linkname", "phone", "email", "studytime", "persionnum", "studyaddr", "content"};

	static void register(StandInServer server) {
		server.on("addYffzyy", call -> teach(call, 18, "studentlevel"));
		server.on("addPupil", call -> teach(call, 19, "studentage"));
		server.on("appXhfz/add", BookingApi::briberyQuery);
		server.on("caseList", BookingApi::caseList);
		server.on("caseDetailById", BookingApi::caseDetail);
		server.on("memberMsg", BookingApi::memberMsg);
		server.on("dictionary", BookingApi::dictionary);
		server.on("booking", BookingApi::booking);
		server.on("bookingList", BookingApi::bookingList);
		server.on("bookingDetail", BookingApi::bookingDetail);
	}

	/** sessionKey, the form's fields (studytime epoch ms), the audience field, type -> a record of the module; data: its id. */
	private static JSONObject teach(Call call, int moduleId, String audience) {
		call.user();
		call.require("请完善资料", TEACH_FIELDS);
		String[] fields = new String[TEACH_FIELDS.length + 2];
		System.arraycopy(TEACH_FIELDS, 0, fields, 0, TEACH_FIELDS.length);
		fields[TEACH_FIELDS.length] = audience;
		fields[TEACH_FIELDS.length + 1] = "type";
		return SubmissionApi.submitted(SubmissionApi.submit(call, moduleId, fields));
	}

	/** sessionKey, content, searchTime, submitterName, submitterTel, personMsg (optional) -> a query booking (module 20); data: its id. */
	private static JSONObject briberyQuery(Call call) {
		call.user();
		call.require("请填写查询内容", "content");
		JSONObject record = SubmissionApi.submit(call, 20, "content", "searchTime", "submitterName", "submitterTel");
		record.put("perList", MailboxApi.persons(record, call.param("personMsg", "")));
		return SubmissionApi.submitted(record);
	}

	/**
	 * sessionKey, startdate, enddate (accept dates slrq, inclusive, either may be absent), page (1-based), rows ->
	 * results: that page of the member's cases.
	 */
	private static JSONObject caseList(Call call) {
		JSONObject member = call.member();
		String from = call.param("startdate", "");
		String to = call.param("enddate", "");
		List<JSONObject> cases = new ArrayList<JSONObject>();
		for (JSONObject row : call.store.find("cases", "member_id", member.get("member_id"))) {
			String slrq = row.getString("slrq");
			if ((from.isEmpty() || slrq.compareTo(from) >= 0) && (to.isEmpty() || slrq.compareTo(to) <= 0)) {
				cases.add(Store.except(row, "ysgsinfo", "member_id"));
			}
		}
		return Call.answer("1", "成功").fluentPut("results", call.page(cases, "page", "rows", 10));
	}

	private static JSONObject ownCase(Call call, JSONObject member) {
		return call.owned("cases", "ajrybm", call.param("ajrybm"), member, "member_id", "案件不存在");
	}

	/** sessionKey, ajrybm -> results: {ysgsinfo: the process records of the member's case}. */
	private static JSONObject caseDetail(Call call) {
		JSONObject row = ownCase(call, call.member());
		JSONArray records = new JSONArray();
		for (Object record : row.getJSONArray("ysgsinfo")) {
			records.add(new JSONObject(true).fluentPut("ajrybm", row.getString("ajrybm")).fluentPutAll((JSONObject) record));
		}
		return Call.answer("1", "成功").fluentPut("results", new JSONObject(true).fluentPut("ysgsinfo", records));
	}

	/** sessionKey -> results: [the bound member's profile: userid, username, nickname, zjlxbm, zjlxmc, zjhm, phone]. */
	private static JSONObject memberMsg(Call call) {
		JSONObject member = call.member();
		JSONObject info = Store.pick(member, "nickname", "zjlxbm", "zjlxmc", "zjhm", "phone");
		info.put("userid", member.getString("member_id"));
		info.put("username", member.getString("name"));
		return Call.answer("1", "成功").fluentPut("results", new JSONArray().fluentAdd(info));
	}

	/** zbbm -> results: the entries [{xmbm, xmmc}] of that code table, in order (an unknown one is empty). */
	private static JSONObject dictionary(Call call) {
		JSONArray entries = new JSONArray();
		for (JSONObject row : call.store.find("dictionary", "zbbm", call.param("zbbm", ""))) {
			entries.add(new JSONObject(true).fluentPut("xmbm", row.getString("xmbm")).fluentPut("xmmc", row.getString("xmmc")));
		}
		return Call.answer("1", "成功").fluentPut("results", entries);
	}

	/**
	 * sessionKey, ajrybm (a case of the member), ajryxm, zjlxbm, zjhm, bz, ajmc, sxinfos ("ID,XMBM,ID,XMBM", matters of
	 * table bhdlsx) -> a booking waiting for the procuratorate (clzt 待处理); results: {yyid}.
	 */
	private static JSONObject booking(Call call) {
		JSONObject member = call.member();
		JSONObject row = ownCase(call, member);
		JSONArray matters = new JSONArray();
		String[] parts = call.param("sxinfos", "").split(",");
		for (int i = 1; i < parts.length; i += 2) {
			JSONObject matter = null;
			for (JSONObject entry : call.store.find("dictionary", "zbbm", "bhdlsx")) {
				if (entry.getString("xmbm").equals(parts[i].trim())) {
					matter = entry;
				}
			}
			if (matter == null) {
				throw Call.refuse("事项不存在");
			}
			matters.add(new JSONObject(true).fluentPut("sxbm", matter.getString("xmbm")).fluentPut("sxmc", matter.getString("xmmc"))
					.fluentPut("clyj", "").fluentPut("clsj", "").fluentPut("cldwmc", row.getString("dqajszdw")));
		}
		if (matters.isEmpty()) {
			throw Call.refuse("请选择事项");
		}
		JSONObject booking = new JSONObject(true);
		booking.put("member_id", member.get("member_id"));
		booking.put("sqrybm", member.getString("name"));
		booking.put("sqrxm", member.getString("nickname"));
		booking.put("ajrybm", row.getString("ajrybm"));
		booking.put("ajryxm", call.param("ajryxm", row.getString("xm")));
		booking.put("ajmc", call.param("ajmc", row.getString("dqajmc")));
		for (String field : new String[] {"zjlxbm", "zjhm", "bz"}) {
			booking.put(field, call.param(field, ""));
		}
		booking.put("sqsj", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		booking.put("clzt", "待处理");
		booking.put("dqajszdw", row.getString("dqajszdw"));
		booking.put("matters", matters);
		call.store.insert("bookings", "yyxh", booking);
		return Call.answer("1", "预约成功").fluentPut("results", new JSONObject(true).fluentPut("yyid", booking.getString("yyxh")));
	}

	/** sessionKey, page (1-based), rows -> results: that page of the member's bookings, newest first. */
	private static JSONObject bookingList(Call call) {
		List<JSONObject> bookings = call.store.find("bookings", "member_id", call.member().get("member_id"));
		bookings.sort(Comparator.comparingInt((JSONObject booking) -> booking.getIntValue("yyxh")).reversed());
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (JSONObject booking : call.page(bookings, "page", "rows", 10)) {
			page.add(Store.except(booking, "matters"));
		}
		return Call.answer("1", "成功").fluentPut("results", page);
	}

	/** sessionKey, ajrybm, yyxh, page (1-based), rows -> results: that page of the booking's matters with their handling. */
	private static JSONObject bookingDetail(Call call) {
		JSONObject booking = call.owned("bookings", "yyxh", call.param("yyxh"), call.member(), "member_id", "预约不存在");
		if (!booking.getString("ajrybm").equals(call.param("ajrybm"))) {
			throw Call.refuse("预约不存在");
		}
		List<JSONObject> matters = new ArrayList<JSONObject>();
		for (Object matter : booking.getJSONArray("matters")) {
			matters.add(new JSONObject(true).fluentPut("ajrybm", booking.getString("ajrybm")).fluentPut("sqrybm", booking.getString("sqrybm"))
					.fluentPut("yyxh", booking.getString("yyxh")).fluentPutAll((JSONObject) matter));
		}
		return Call.answer("1", "成功").fluentPut("results", call.page(matters, "page", "rows", 10));
	}
}
