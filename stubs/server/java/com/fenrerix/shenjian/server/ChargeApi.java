/** Backend stand-in: the 控告/申诉/投诉 form (userAppKST); its photos and clips go through SubmissionApi's saveFile. */
package com.fenrerix.shenjian.server;

import com.alibaba.fastjson.JSONObject;

/**
 * userAppKST: sessionKey, name, bName, phone, reason, type (1 控告, 2 申诉, 3 投诉), content -> a record in answers
 * under the module of that type (data/modules.json, module_type), data: its id. The reason is the picker's code
 * for the type: 1-11 控告, 12-21 申诉, 22-24 投诉.
 */
final class ChargeApi {

	/** First and last reason code of types 1, 2 and 3. */
	private static final int[][] REASONS = {{1, 11}, {12, 21}, {22, 24}};

	static void register(StandInServer server) {
		server.on("userAppKST", ChargeApi::charge);
	}

	static JSONObject charge(Call call) {
		call.user();
		int type = call.intParam("type", 0);
		JSONObject module = call.store.first("modules", "module_type", type);
		if (type < 1 || type > REASONS.length || module == null) {
			throw Call.refuse("类型错误");
		}
		int reason = call.intParam("reason", -1);
		if (reason < REASONS[type - 1][0] || reason > REASONS[type - 1][1]) {
			throw Call.refuse("请选择事由");
		}
		call.require("请完善资料", "name", "bName", "phone", "content");
		return SubmissionApi.submitted(SubmissionApi.submit(call, module.getIntValue("module_id"), "name", "bName", "phone", "reason", "type", "content"));
	}
}
