/** Backend stand-in: the submissions every form sends (one record each, in table answers) and their uploads. */
package com.fenrerix.shenjian.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A form's text post stores a record in table answers (id, user_id, module_id, its fields, subtime, resubtime 0,
 * status 0, picList, wavList) and answers its id; saveFile then stores each photo or clip under that record.
 * Each area registers its post, detail and edit calls and uses {@link #submit}, {@link #submitted}, {@link #record}
 * and {@link #dropFiles}.
 */
public class SubmissionApi {

	static void register(StandInServer server) {
		server.on("saveFile", SubmissionApi::saveFile);
	}

	/** Stores a new record of the session user for the module, with the named fields as sent. */
	public static JSONObject submit(Call call, int moduleId, String... fields) {
		JSONObject record = new JSONObject(true);
		record.put("user_id", call.user().get("user_id"));
		record.put("module_id", moduleId);
		for (String field : fields) {
			record.put(field, call.param(field, ""));
		}
		record.put("subtime", System.currentTimeMillis());
		record.put("resubtime", 0L);
		record.put("status", 0);
		record.put("picList", new JSONArray());
		record.put("wavList", new JSONArray());
		return call.store.insert("answers", "id", record);
	}

	/** The answer to a form's post: data holds the new record's id. */
	public static JSONObject submitted(JSONObject record) {
		return Call.answer("1", "提交成功").fluentPut("data", record.getString("id"));
	}

	/** The session user's record with that id; refuses an unknown one. */
	public static JSONObject record(Call call, String id) {
		return call.owned("answers", "id", id, call.user(), "user_id", "记录不存在");
	}

	/** The session user's record with that id in that module; refuses any other. */
	public static JSONObject record(Call call, String id, int moduleId) {
		JSONObject record = record(call, id);
		if (record.getIntValue("module_id") != moduleId) {
			throw Call.refuse("记录不存在");
		}
		return record;
	}

	/** An edit's update_type: 1 keeps the files, 2 drops the photos, 3 the clips, 4 both; the client sends the dropped kinds again. */
	public static void dropFiles(Call call, JSONObject record) {
		int updateType = call.intParam("update_type", 1);
		if (updateType == 2 || updateType == 4) {
			record.put("picList", new JSONArray());
		}
		if (updateType == 3 || updateType == 4) {
			record.put("wavList", new JSONArray());
		}
	}

	/**
	 * kstId, sessionKey, moduleId (where sent), file part upfile -> stores the photo (picList) or the clip
	 * (wavList, a .wav/.amr file) under the record and serves it at its file_path.
	 */
	static JSONObject saveFile(Call call) {
		String kstId = call.param("kstId");
		JSONObject record = call.param("moduleId") == null ? record(call, kstId) : record(call, kstId, call.intParam("moduleId", -1));
		Call.Upload file = call.file("upfile");
		if (file == null) {
			throw Call.refuse("请选择上传的文件");
		}
		String name = file.fileName.toLowerCase();
		String list = name.endsWith(".wav") || name.endsWith(".amr") ? "wavList" : "picList";
		String path = "upload/file/" + record.get("id") + "/" + file.fileName;
		call.store.putFile(path, file.bytes);
		record.getJSONArray(list).add(new JSONObject(true).fluentPut("file_name", file.fileName).fluentPut("file_path", path));
		return Call.answer("1", "上传成功");
	}
}
