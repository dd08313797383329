/** Backend stand-in: the account endpoints (registration, login sessions, profile, permissions, unread replies, favourites). */
package com.fenrerix.shenjian.server;

import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Table users (data/users.json): user_id, user_phone, password (as the client sends it: the md5 hex of the typed
 * password), type, nickname, gender, introduce, user_pic_path, user_pic_name, tag (push tags), powers (userPower
 * type -> verdict code). Tables filled at run time: codes (phone, code: verification codes), answers (user_id,
 * status 1 = reply not read yet), collects (user_id, type, doc_id).
 */
final class UserApi {

	private static final String[] PROFILE_FIELDS = {"user_id", "type", "user_phone", "nickname", "gender", "introduce", "user_pic_path", "user_pic_name"};

	static void register(StandInServer server) {
		server.on("userAppLogin", UserApi::login);
		server.on("userAppRegist", UserApi::regist);
		server.on("userAppLogout", UserApi::logout);
		server.on("UserInfo", UserApi::userInfo);
		server.on("userPower", UserApi::power);
		server.on("isHaveReMessage", UserApi::haveReMessage);
		server.on("addUserCollect", UserApi::addCollect);
	}

	/** phone, userPwd -> data: a new session key, tag: the user's push tags (comma-separated). */
	static JSONObject login(Call call) {
		call.require("手机号和密码不能为空", "phone", "userPwd");
		JSONObject user = call.store.first("users", "user_phone", call.param("phone"));
		if (user == null) {
			throw Call.refuse("该手机号尚未注册");
		}
		if (!call.param("userPwd").equalsIgnoreCase(user.getString("password"))) {
			throw Call.refuse("密码错误");
		}
		return Call.answer("1", "登录成功").fluentPut("data", call.store.openSession(user)).fluentPut("tag", user.getString("tag") == null ? "" : user.getString("tag"));
	}

	/**
	 * phone, userPwd, and either reUserPwd (must equal userPwd) or yzm (must be the code last issued to the phone)
	 * -> a new user holding the password as sent.
	 */
	static JSONObject regist(Call call) {
		call.require("手机号和密码不能为空", "phone", "userPwd");
		String phone = call.param("phone");
		String password = call.param("userPwd");
		if (call.store.first("users", "user_phone", phone) != null) {
			throw Call.refuse("该手机号已注册");
		}
		String again = call.param("reUserPwd");
		if (again != null && !again.equalsIgnoreCase(password)) {
			throw Call.refuse("两次密码不相同");
		}
		if (call.param("yzm") != null) {
			issuedCode(call, phone);
		}
		JSONObject user = new JSONObject(true);
		user.put("user_phone", phone);
		user.put("password", password);
		user.put("type", "0");
		user.put("tag", "");
		user.put("powers", new JSONObject());
		call.store.insert("users", "user_id", user);
		return Call.answer("1", "注册成功");
	}

	/** The code row issued to the phone when yzm is its code; else refuses. */
	static JSONObject issuedCode(Call call, String phone) {
		JSONObject code = call.store.first("codes", "phone", phone);
		if (code == null || !code.getString("code").equals(call.param("yzm"))) {
			throw Call.refuse("验证码错误");
		}
		return code;
	}

	/** sessionKey -> ends the session. */
	static JSONObject logout(Call call) {
		call.user();
		call.store.closeSession(call.param("sessionKey"));
		return Call.answer("1", "退出成功");
	}

	/** sessionKey -> data: [the user's profile]. */
	static JSONObject userInfo(Call call) {
		return Call.answer("1", "成功").fluentPut("data", new JSONArray().fluentAdd(Store.pick(call.user(), PROFILE_FIELDS)));
	}

	/**
	 * sessionKey, type -> data: the type; code: the verdict from the user's powers. Types 1 人大代表, 2 政协委员,
	 * 3 人民监督员, 5 新媒体: "1" allowed, "0" not. Type 6 律师: "0" no materials, "1" allowed, "2" rejected, "3" under review.
	 */
	static JSONObject power(Call call) {
		JSONObject user = call.user();
		String type = call.param("type", "");
		JSONObject powers = user.getJSONObject("powers");
		String verdict = powers == null || powers.getString(type) == null ? "0" : powers.getString(type);
		String message;
		switch (verdict) {
			case "1":
				message = "有权限";
				break;
			case "2":
				message = "审核未通过，请重新提交审核信息";
				break;
			case "3":
				message = "正在审核，请耐心等待";
				break;
			default:
				message = "您没有权限";
				break;
		}
		return Call.answer(verdict, message).fluentPut("data", type);
	}

	/** sessionKey -> data: "1" when one of the user's answers has a reply not read yet, else "0". */
	static JSONObject haveReMessage(Call call) {
		JSONObject user = call.user();
		String unread = "0";
		for (JSONObject answer : call.store.find("answers", "user_id", user.get("user_id"))) {
			if (answer.getIntValue("status") == 1) {
				unread = "1";
			}
		}
		return Call.answer("1", "成功").fluentPut("data", unread);
	}

	/** sessionKey, doc_id, type ("1" news: a doc_id of docs; "2" posts: a post_id of posts) -> stores the favourite once. */
	static JSONObject addCollect(Call call) {
		JSONObject user = call.user();
		String type = call.param("type", "1");
		String docId = call.param("doc_id", "");
		if (collected(call.store, type, docId) == null) {
			throw Call.refuse("收藏的内容不存在");
		}
		if (call.store.table("collects").stream().anyMatch(favourite(user, type, docId))) {
			return Call.answer("1", "已收藏");
		}
		JSONObject collect = new JSONObject(true);
		collect.put("user_id", user.get("user_id"));
		collect.put("type", type);
		collect.put("doc_id", Integer.valueOf(docId));
		call.store.insert("collects", "id", collect);
		return Call.answer("1", "收藏成功");
	}

	/** What a favourite of the type ("2" a post, else a document) and id points at; null when it is gone. */
	static JSONObject collected(Store store, String type, String docId) {
		return "2".equals(type) ? store.first("posts", "post_id", docId) : store.first("docs", "doc_id", docId);
	}

	/** Matches the user's favourite of that type and id. */
	static Predicate<JSONObject> favourite(JSONObject user, String type, String docId) {
		return row -> row.getString("user_id").equals(user.getString("user_id")) && type.equals(row.getString("type")) && docId.equals(row.getString("doc_id"));
	}
}
