/** Backend stand-in: the defence lawyer's application for the reading role and the supervision reports. */
package com.fenrerix.shenjian.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Both store a record through {@link SubmissionApi#submit}, so it shows in the user's feedback list and takes its
 * photos through saveFile: a lawyer's application under module 17 (律师资料), a supervision report under module 20,
 * the moduleId the supervision screens send with their photos. The lawyer list is the static file/lsyy_2.json.
 */
final class SupervisionApi {

	/** The userPower type that allows each supervision row_type: 人大代表, 政协委员, 人民监督员, 新闻媒体. */
	private static final String[] POWER_OF_ROW_TYPE = {"1", "2", "3", "5"};

	static void register(StandInServer server) {
		server.on("addLawerPower", SupervisionApi::addLawerPower);
		server.on("supervisor/add", SupervisionApi::addSupervision);
	}

	/** name, workname, tel, sessionKey -> data: the application's record id; the user's lawyer role (type 6) becomes "3" under review. */
	static JSONObject addLawerPower(Call call) {
		JSONObject user = call.user();
		call.require("请完善资料", "name", "workname", "tel");
		JSONObject record = SubmissionApi.submit(call, 17, "name", "workname", "tel");
		record.put("content", "姓名：" + record.getString("name") + "，单位：" + record.getString("workname") + "，电话：" + record.getString("tel"));
		if (user.getJSONObject("powers") == null) {
			user.put("powers", new JSONObject());
		}
		user.getJSONObject("powers").put("6", "3");
		return SubmissionApi.submitted(record);
	}

	/**
	 * linkman, link_tel, content, row_type (0-3), sessionKey, own_company, opposite_company -> data:
	 * the report's record id. The user needs the role of the row_type.
	 */
	static JSONObject addSupervision(Call call) {
		JSONObject user = call.user();
		int rowType = call.intParam("row_type", -1);
		if (rowType < 0 || rowType >= POWER_OF_ROW_TYPE.length) {
			throw Call.refuse("监督类型错误");
		}
		JSONObject powers = user.getJSONObject("powers");
		if (powers == null || !"1".equals(powers.getString(POWER_OF_ROW_TYPE[rowType]))) {
			throw Call.refuse("您没有权限，请于工作人员联系!");
		}
		call.require("请完善资料", "linkman", "link_tel", "content");
		JSONObject record = SubmissionApi.submit(call, 20, "linkman", "link_tel", "content", "own_company", "opposite_company");
		record.put("row_type", rowType);
		return SubmissionApi.submitted(record);
	}
}
