/** Backend stand-in: video interview bookings (module 4) and meetings with a procurator (module 5), their details and edits. */
package com.fenrerix.shenjian.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A booking is a record of table answers (see {@link SubmissionApi}) holding name, phone, content, reserTime (epoch
 * ms as sent) and, for a video interview, jfy_type (1 视频接访, 2 电话接访, 3 人员接访). Its photos and clips come
 * through saveFile with kstId = the record id.
 */
final class ReservationApi {

	private static final int VIDEO = 4;
	private static final int MEET = 5;

	static void register(StandInServer server) {
		server.on("AddvideoReservation", call -> add(call, VIDEO, "name", "phone", "jfy_type", "reserTime", "content"));
		server.on("VoidReservationInfo", call -> detail(call, VIDEO, "jfy_id"));
		server.on("UpdateVideoReservation", call -> update(call, VIDEO, "jfy_id", "name", "phone", "jfy_type", "reserTime", "content"));
		server.on("AddJcgReservation", call -> add(call, MEET, "name", "phone", "reserTime", "content"));
		server.on("JcgReservationInfo", call -> detail(call, MEET, "jcg_id"));
		server.on("updateJcgReservation", call -> update(call, MEET, "jcg_id", "name", "phone", "reserTime", "content"));
	}

	/** sessionKey and the fields -> a new record of the module; data: its id. */
	private static JSONObject add(Call call, int moduleId, String... fields) {
		check(call, moduleId);
		return SubmissionApi.submitted(SubmissionApi.submit(call, moduleId, fields));
	}

	/** sessionKey, the id -> data: [{NAME, phone, content, jfy_type, resertime, subtime, recontent, resubtime, kst_id, picList, wavList}]. */
	private static JSONObject detail(Call call, int moduleId, String idField) {
		JSONObject record = SubmissionApi.record(call, call.param(idField), moduleId);
		JSONObject member = new JSONObject(true);
		member.put("kst_id", record.getIntValue("id"));
		member.put("NAME", record.getString("name"));
		member.put("phone", record.getString("phone"));
		member.put("content", record.getString("content"));
		if (moduleId == VIDEO) {
			member.put("jfy_type", record.getIntValue("jfy_type"));
		}
		member.put("resertime", millis(record.getString("reserTime")));
		member.put("subtime", record.getLongValue("subtime"));
		member.put("recontent", record.getString("recontent"));
		member.put("resubtime", record.getLongValue("resubtime"));
		member.put("picList", record.getJSONArray("picList"));
		member.put("wavList", record.getJSONArray("wavList"));
		return Call.answer("1", "成功").fluentPut("data", new JSONArray().fluentAdd(member));
	}

	/** sessionKey, the id, the fields, update_type (see {@link SubmissionApi#dropFiles}) -> data: the id. */
	private static JSONObject update(Call call, int moduleId, String idField, String... fields) {
		JSONObject record = SubmissionApi.record(call, call.param(idField), moduleId);
		check(call, moduleId);
		for (String field : fields) {
			record.put(field, call.param(field, ""));
		}
		SubmissionApi.dropFiles(call, record);
		return Call.answer("1", "修改成功").fluentPut("data", record.getString("id"));
	}

	/** The fields every booking needs; a video interview also needs its type. */
	private static void check(Call call, int moduleId) {
		call.user();
		call.require("请完善信息", "name", "phone", "content");
		if (millis(call.param("reserTime")) == 0) {
			throw Call.refuse("请完善信息");
		}
		int type = call.intParam("jfy_type", 0);
		if (moduleId == VIDEO && (type < 1 || type > 3)) {
			throw Call.refuse("请选择接访类型");
		}
	}

	private static long millis(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
