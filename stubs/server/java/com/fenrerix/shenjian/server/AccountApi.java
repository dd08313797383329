/** Backend stand-in: the account endpoints (codes, passwords, profile, avatar, own posts, favourites, feedback records, notices, member binding). */
package com.fenrerix.shenjian.server;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Tables: modules (data/modules.json: the feedback modules, {@code module_type} is the list filter, {@code module_id}
 * what records carry), answers (data/answers.json: a user's feedback records: id, user_id, module_id, content,
 * xhfz_content, subtime, recontent, resubtime (0 = no reply), status (0 no reply, 1 reply not read, 2 read)),
 * notices (data/notices.json: user_id 0 = every user), posts (data/posts.json: post_father_id 0 = a post, else
 * the post a comment belongs to), members (data/members.json: functional accounts, user_id = the bound app user,
 * 0 none). Run-time tables of UserApi used here: codes (phone, code), collects (user_id, type, doc_id).
 */
final class AccountApi {

	static void register(StandInServer server) {
		server.on("userAppRegistYzm", AccountApi::code);
		server.on("appUserRePwd", AccountApi::resetPassword);
		server.on("appUserChangePwd", AccountApi::changePassword);
		server.on("changeUserInfo", AccountApi::changeInfo);
		server.on("upLoadPic", AccountApi::uploadPicture);
		server.on("userPostList", AccountApi::postList);
		server.on("delUserPost", AccountApi::deletePost);
		server.on("userPost", AccountApi::post);
		server.on("userCollect", AccountApi::collects);
		server.on("delUserCollect", AccountApi::deleteCollect);
		server.on("appPower", AccountApi::modules);
		server.on("userModuleList", AccountApi::moduleList);
		server.on("delAppKstById", AccountApi::deleteAnswer);
		server.on("moduleViewById", AccountApi::answerView);
		server.on("noticeViewById", AccountApi::noticeView);
		server.on("bangDingMember", AccountApi::bind);
		server.on("memberLogin", AccountApi::member);
	}

	/**
	 * phone, type (2 forgot password: the phone must be registered), or sessionKey alone (type 0: the session
	 * user's phone) -> data: a new 6-digit code, kept for the phone (replacing the one before).
	 */
	static JSONObject code(Call call) {
		String phone = call.param("phone", "");
		if (phone.isEmpty()) {
			phone = call.user().getString("user_phone");
		} else if ("2".equals(call.param("type")) && call.store.first("users", "user_phone", phone) == null) {
			throw Call.refuse("该手机号尚未注册");
		}
		String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
		call.store.table("codes").removeAll(call.store.find("codes", "phone", phone));
		call.store.table("codes").add(new JSONObject(true).fluentPut("phone", phone).fluentPut("code", code));
		return Call.answer("1", "验证码已发送").fluentPut("data", code);
	}

	/** phone, yzm (the code issued to the phone), newPwd -> the user's password becomes newPwd as sent. */
	static JSONObject resetPassword(Call call) {
		String phone = call.param("phone", "");
		JSONObject user = call.store.first("users", "user_phone", phone);
		if (user == null) {
			throw Call.refuse("该手机号尚未注册");
		}
		setPassword(call, user, phone);
		return Call.answer("1", "密码修改成功");
	}

	/** sessionKey, newPwd, and oldPwd (must be the stored one) or yzm (the code issued to the user's phone). */
	static JSONObject changePassword(Call call) {
		JSONObject user = call.user();
		String oldPwd = call.param("oldPwd");
		if (oldPwd != null && !oldPwd.equalsIgnoreCase(user.getString("password"))) {
			throw Call.refuse("原密码错误");
		}
		setPassword(call, user, oldPwd != null ? null : user.getString("user_phone"));
		return Call.answer("1", "密码修改成功");
	}

	/** Checks yzm against the code of the phone (none: no check) and stores newPwd; a used code is dropped. */
	private static void setPassword(Call call, JSONObject user, String phone) {
		call.require("新密码不能为空", "newPwd");
		if (phone != null) {
			call.store.table("codes").remove(UserApi.issuedCode(call, phone));
		}
		user.put("password", call.param("newPwd"));
	}

	/** sessionKey, phone (must be the session user's; it is not changed), nikename (not blank), introduce, gender ("m"/"w", else kept). */
	static JSONObject changeInfo(Call call) {
		JSONObject user = call.user();
		if (!user.getString("user_phone").equals(call.param("phone"))) {
			throw Call.refuse("手机号与登录账号不符");
		}
		call.require("请输入昵称", "nikename");
		user.put("nickname", call.param("nikename").trim());
		if (call.param("introduce") != null) {
			user.put("introduce", call.param("introduce"));
		}
		String gender = call.param("gender", "");
		if (gender.equals("m") || gender.equals("w")) {
			user.put("gender", gender);
		}
		return Call.answer("1", "修改成功");
	}

	/** Multipart sessionKey, file Mfile -> stored at upload/avatar/<user_id>/<file name>, the user's user_pic_path/name. */
	static JSONObject uploadPicture(Call call) {
		JSONObject user = call.user();
		Call.Upload file = call.file("Mfile");
		if (file == null || file.bytes.length == 0) {
			throw Call.refuse("请选择头像图片");
		}
		String name = file.fileName.replaceAll(".*[/\\\\]", "");
		String path = "upload/avatar/" + user.get("user_id") + "/" + name;
		call.store.putFile(path, file.bytes);
		user.put("user_pic_path", path);
		user.put("user_pic_name", name);
		return Call.answer("1", "头像上传成功");
	}

	/** sessionKey, pagerNow (1-based), pagerSize -> data: the user's own posts (not comments), newest first. */
	static JSONObject postList(Call call) {
		JSONObject user = call.user();
		List<JSONObject> mine = CommunityApi.newestPosts(call.store);
		mine.removeIf(post -> !post.getString("user_id").equals(user.getString("user_id")));
		return CommunityApi.withAuthors(call, mine);
	}

	/** sessionKey, post_id -> deletes the user's own post with its comments and the favourites of it. */
	static JSONObject deletePost(Call call) {
		JSONObject post = call.owned("posts", "post_id", call.param("post_id"), call.user(), "user_id", "帖子不存在");
		int postId = post.getIntValue("post_id");
		call.store.table("posts").removeIf(row -> row == post || row.getIntValue("post_father_id") == postId);
		call.store.table("collects").removeIf(row -> "2".equals(row.getString("type")) && row.getIntValue("doc_id") == postId);
		return Call.answer("1", "删除成功");
	}

	/** sessionKey, title, content -> a new post; with post_father_id (an existing post) content is a comment on it. */
	static JSONObject post(Call call) {
		JSONObject user = call.user();
		String content = call.param("content", "").trim();
		int fatherId = call.intParam("post_father_id", 0);
		String title = call.param("title", "").trim();
		if (content.isEmpty() || (fatherId == 0 && title.isEmpty())) {
			throw Call.refuse(fatherId == 0 ? "标题和内容不能为空" : "评论内容不能为空");
		}
		if (fatherId != 0 && call.store.first("posts", "post_id", fatherId) == null) {
			throw Call.refuse("帖子不存在");
		}
		JSONObject post = new JSONObject(true);
		post.put("post_title", fatherId == 0 ? title : "");
		post.put("post_content", content);
		post.put("user_id", user.get("user_id"));
		post.put("app_id", 2);
		post.put("post_time", System.currentTimeMillis());
		post.put("post_father_id", fatherId);
		call.store.insert("posts", "post_id", post);
		return Call.answer("1", fatherId == 0 ? "发帖成功" : "评论成功").fluentPut("data", post.getString("post_id"));
	}

	/** sessionKey, type "1" -> data: [{doc_id, doc_title}]; type "2" -> data: [{post_id, post_title}]; newest first. */
	static JSONObject collects(Call call) {
		JSONObject user = call.user();
		boolean posts = "2".equals(call.param("type"));
		List<JSONObject> data = new ArrayList<JSONObject>();
		for (JSONObject collect : call.store.find("collects", "user_id", user.get("user_id"))) {
			JSONObject target = UserApi.collected(call.store, collect.getString("type"), collect.getString("doc_id"));
			if (collect.getString("type").equals(posts ? "2" : "1") && target != null) {
				String prefix = posts ? "post_" : "doc_";
				data.add(0, new JSONObject(true).fluentPut(prefix + "id", collect.getIntValue("doc_id")).fluentPut(prefix + "title", target.getString(prefix + "title")));
			}
		}
		return Call.answer("1", "成功").fluentPut("data", data);
	}

	/** sessionKey, type, doc_id (for posts the post_id) -> removes the user's favourite. */
	static JSONObject deleteCollect(Call call) {
		JSONObject user = call.user();
		String type = call.param("type", "1");
		String docId = call.param("doc_id", "");
		if (!call.store.table("collects").removeIf(UserApi.favourite(user, type, docId))) {
			throw Call.refuse("收藏不存在");
		}
		return Call.answer("1", "取消收藏成功");
	}

	/** No params -> data: the feedback modules in module_order. */
	static JSONObject modules(Call call) {
		List<JSONObject> modules = new ArrayList<JSONObject>(call.store.table("modules"));
		modules.sort(Comparator.comparingInt((JSONObject module) -> module.getIntValue("module_order")));
		return Call.answer("1", "成功").fluentPut("data", modules);
	}

	/**
	 * sessionKey, type (module_type, 0 all), timeType (0 all, 1 last 7 days, 2 last month, 3 last year), hfType (0
	 * all, 1 no reply, 2 replied), pagerNow (1-based), pagerSize -> data: that page of the user's records
	 * [{id, module_id, module_name, status, subtime, resubtime}], notice: that page of the user's notices within
	 * timeType [{id, title, content, subtime}]; both newest first.
	 */
	static JSONObject moduleList(Call call) {
		JSONObject user = call.user();
		int type = call.intParam("type", 0);
		int hfType = call.intParam("hfType", 0);
		long since = since(call.intParam("timeType", 0));
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (JSONObject answer : call.store.find("answers", "user_id", user.get("user_id"))) {
			JSONObject module = call.store.first("modules", "module_id", answer.get("module_id"));
			boolean replied = answer.getLongValue("resubtime") != 0;
			if (answer.getLongValue("subtime") >= since && (hfType == 0 || replied == (hfType == 2))
					&& (type == 0 || module != null && module.getIntValue("module_type") == type)) {
				JSONObject item = new JSONObject(true);
				item.put("id", answer.getIntValue("id"));
				item.put("module_id", answer.getIntValue("module_id"));
				item.put("module_name", module == null ? "" : module.getString("module_name"));
				item.put("status", answer.getIntValue("status"));
				item.put("subtime", answer.getLongValue("subtime"));
				item.put("resubtime", answer.getLongValue("resubtime"));
				records.add(item);
			}
		}
		List<JSONObject> notices = new ArrayList<JSONObject>();
		for (JSONObject notice : call.store.table("notices")) {
			int to = notice.getIntValue("user_id");
			if ((to == 0 || to == user.getIntValue("user_id")) && notice.getLongValue("subtime") >= since) {
				notices.add(notice);
			}
		}
		return Call.answer("1", "成功").fluentPut("data", call.page(Store.newestFirst(records, "subtime", "id"), "pagerNow", "pagerSize", 20))
				.fluentPut("notice", call.page(Store.newestFirst(notices, "subtime", "id"), "pagerNow", "pagerSize", 20));
	}

	private static long since(int timeType) {
		ZonedDateTime now = ZonedDateTime.now();
		switch (timeType) {
			case 1:
				return now.minusDays(7).toInstant().toEpochMilli();
			case 2:
				return now.minusMonths(1).toInstant().toEpochMilli();
			case 3:
				return now.minusYears(1).toInstant().toEpochMilli();
			default:
				return Long.MIN_VALUE;
		}
	}

	/** ksts (record id), sessionKey, type (its module_id) -> deletes the user's record if it has no reply yet. */
	static JSONObject deleteAnswer(Call call) {
		JSONObject answer = answer(call, call.param("ksts"), "type");
		if (answer.getLongValue("resubtime") != 0) {
			throw Call.refuse("只有未回复的才可以删除");
		}
		call.store.table("answers").remove(answer);
		return Call.answer("1", "删除成功");
	}

	/** id, sessionKey, moduleId -> data: [{content, xhfz_content, subtime, recontent, resubtime}]; a reply becomes read. */
	static JSONObject answerView(Call call) {
		JSONObject answer = answer(call, call.param("id"), "moduleId");
		if (answer.getIntValue("status") == 1) {
			answer.put("status", 2);
		}
		JSONObject detail = new JSONObject(true);
		detail.put("content", answer.getString("content"));
		detail.put("xhfz_content", answer.getString("xhfz_content"));
		detail.put("subtime", answer.getLongValue("subtime"));
		detail.put("recontent", answer.getString("recontent"));
		detail.put("resubtime", answer.getLongValue("resubtime"));
		return Call.answer("1", "成功").fluentPut("data", new JSONArray().fluentAdd(detail));
	}

	/** The session user's record of that id and of the module in moduleParam (a missing or "0" module is not compared). */
	private static JSONObject answer(Call call, String id, String moduleParam) {
		return "0".equals(call.param(moduleParam, "0")) ? SubmissionApi.record(call, id) : SubmissionApi.record(call, id, call.intParam(moduleParam, -1));
	}

	/** noticeId, sessionKey -> data: [{id, title, content, subtime}] of a notice to all or to the user. */
	static JSONObject noticeView(Call call) {
		JSONObject user = call.user();
		JSONObject notice = call.store.first("notices", "id", call.param("noticeId"));
		if (notice == null || notice.getIntValue("user_id") != 0 && notice.getIntValue("user_id") != user.getIntValue("user_id")) {
			throw Call.refuse("通知不存在");
		}
		return Call.answer("1", "成功").fluentPut("data", new JSONArray().fluentAdd(notice));
	}

	/** name, pwd (as the functional account holds it), sessionKey -> binds that account to the user. */
	static JSONObject bind(Call call) {
		JSONObject user = call.user();
		JSONObject member = call.store.first("members", "name", call.param("name", ""));
		if (member == null || !member.getString("pwd").equals(call.param("pwd"))) {
			throw Call.refuse("账号或密码错误");
		}
		int bound = member.getIntValue("user_id");
		if (bound != 0 && bound != user.getIntValue("user_id")) {
			throw Call.refuse("该账号已被其他用户绑定");
		}
		for (JSONObject other : call.store.find("members", "user_id", user.get("user_id"))) {
			other.put("user_id", 0);
		}
		member.put("user_id", user.get("user_id"));
		return Call.answer("1", "绑定成功");
	}

	/** sessionKey -> data: the bound account (without pwd); code "-3" when the user has none. */
	static JSONObject member(Call call) {
		return Call.answer("1", "成功").fluentPut("data", Store.except(call.member(), "pwd"));
	}
}
