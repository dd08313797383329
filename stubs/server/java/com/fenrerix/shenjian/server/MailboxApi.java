/** Backend stand-in: the procurator's mailbox letters and the bribery report's detail and edit. */
package com.fenrerix.shenjian.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Letters (module 6) and bribery reports (module 20) are records of table answers (see {@link SubmissionApi}).
 * The client URL-encodes a letter's name and content and a report's dwmc and content before the form encoding,
 * so those are decoded once more here.
 */
public class MailboxApi {

	static final int MAILBOX = 6;
	static final int BRIBERY = 20;

	static void register(StandInServer server) {
		server.on("userAppJczxx", MailboxApi::letter);
		server.on("xhfzInfo", MailboxApi::briberyInfo);
		server.on("updateAppXhfz", MailboxApi::briberyUpdate);
	}

	/** name, phone, appId, content, sessionKey, email -> the new letter's id in data. */
	static JSONObject letter(Call call) {
		JSONObject record = SubmissionApi.submit(call, MAILBOX, "name", "phone", "email", "content");
		record.put("name", decode(call.param("name", "")));
		record.put("content", decode(call.param("content", "")));
		return SubmissionApi.submitted(record);
	}

	/** sessionKey, xhfz_id, type -> data: [the report with its persons, photos and clips]. */
	static JSONObject briberyInfo(Call call) {
		JSONObject record = bribery(call);
		JSONObject report = new JSONObject(true);
		report.putAll(record);
		report.put("kst_id", record.get("id"));
		for (String field : new String[] { "dwmc", "jgdm", "content" }) {
			report.put(field, record.getString(field) == null ? "" : record.getString(field));
		}
		// epoch ms as text; "0" is what the client itself sends for no date
		report.put("clsj", record.getString("clsj") == null ? "0" : record.getString("clsj"));
		if (record.getJSONArray("perList") == null) {
			report.put("perList", new JSONArray());
		}
		return Call.answer("1", "查询成功").fluentPut("data", new JSONArray().fluentAdd(report));
	}

	/**
	 * sessionKey, dwmc, jgdm, content, xhfz_id, clsj, personMsg (see {@link #persons}), update_type (1 text, 2 photos,
	 * 3 clips, 4 both): updates the report; the changed kinds of attachment are emptied, the client uploads them again.
	 */
	static JSONObject briberyUpdate(Call call) {
		JSONObject record = bribery(call);
		record.put("dwmc", decode(call.param("dwmc", "")));
		record.put("jgdm", call.param("jgdm", ""));
		record.put("content", decode(call.param("content", "")));
		record.put("clsj", call.param("clsj", "0"));
		record.put("perList", persons(record, call.param("personMsg", "")));
		SubmissionApi.dropFiles(call, record);
		return Call.answer("1", "修改成功");
	}

	/** The queried persons of personMsg: name and id number pairs, each field ended by "," or "_" ("name,id,name,id" or "name,id_name,id_"). */
	static JSONArray persons(JSONObject record, String personMsg) {
		JSONArray persons = new JSONArray();
		String[] parts = personMsg.split("[,_]", -1);
		for (int i = 0; i + 1 < parts.length; i += 2) {
			persons.add(new JSONObject(true).fluentPut("kst_id", record.get("id")).fluentPut("person_name", parts[i])
					.fluentPut("person_idcode", parts[i + 1]));
		}
		return persons;
	}

	private static JSONObject bribery(Call call) {
		return SubmissionApi.record(call, call.param("xhfz_id"), BRIBERY);
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}
}
