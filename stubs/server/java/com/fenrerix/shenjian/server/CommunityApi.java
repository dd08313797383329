/** Backend stand-in: the community board (all posts, a post with its comments, post search) over AccountApi's posts table. */
package com.fenrerix.shenjian.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** Table posts (data/posts.json): post_father_id 0 = a post, else the post a comment belongs to; new ones come by userPost. */
final class CommunityApi {

	static void register(StandInServer server) {
		server.on("allPostList", CommunityApi::posts);
		server.on("postInfoById", CommunityApi::postInfo);
		server.on("searchBBS", CommunityApi::search);
	}

	/** pagerNow (1-based), pagerSize -> data: that page of every user's posts (not comments), newest first, with their authors. */
	static JSONObject posts(Call call) {
		return withAuthors(call, newestPosts(call.store));
	}

	/** pagerNow (1-based), pagerSize -> data: that page of the posts with their authors. */
	static JSONObject withAuthors(Call call, List<JSONObject> posts) {
		List<JSONObject> data = new ArrayList<JSONObject>();
		for (JSONObject post : call.page(posts, "pagerNow", "pagerSize", 10)) {
			data.add(withAuthor(call.store, post));
		}
		return Call.answer("1", "成功").fluentPut("data", data);
	}

	/** A copy of the post with its author's nickname, user_pic_path and user_pic_name. */
	private static JSONObject withAuthor(Store store, JSONObject post) {
		JSONObject author = store.first("users", "user_id", post.get("user_id"));
		return Store.except(post).fluentPutAll(author == null ? new JSONObject() : Store.pick(author, "nickname", "user_pic_path", "user_pic_name"));
	}

	/**
	 * postId, pagerNow (1-based), pagerSize -> data: that page of the post's comments, oldest first, with their
	 * authors; on page 1 the post itself comes first. An unknown post or a comment's id is refused.
	 */
	static JSONObject postInfo(Call call) {
		JSONObject post = call.store.first("posts", "post_id", call.intParam("postId", -1));
		if (post == null || post.getIntValue("post_father_id") != 0) {
			throw Call.refuse("帖子不存在");
		}
		List<JSONObject> comments = call.store.find("posts", "post_father_id", post.get("post_id"));
		comments.sort(Comparator.comparingLong((JSONObject comment) -> comment.getLongValue("post_time"))
				.thenComparingInt(comment -> comment.getIntValue("post_id")));
		List<JSONObject> data = new ArrayList<JSONObject>();
		if (call.intParam("pagerNow", 1) <= 1) {
			data.add(withAuthor(call.store, post));
		}
		for (JSONObject comment : call.page(comments, "pagerNow", "pagerSize", 10)) {
			data.add(withAuthor(call.store, comment));
		}
		return Call.answer("1", "成功").fluentPut("data", data);
	}

	/**
	 * seachkey, pagerNow (1-based), pagerSize -> data: {count (all matches), pagerNow, pagerSize, havenext, data:
	 * [{doc_id (the post_id), post_title}]} of the posts whose title or content holds the key, newest first. The
	 * client drops the first and last character of each title, so titles come wrapped in brackets. An empty key is
	 * refused.
	 */
	static JSONObject search(Call call) {
		call.require("请输入搜索内容", "seachkey");
		String key = call.param("seachkey").trim().toLowerCase();
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject post : newestPosts(call.store)) {
			if (post.getString("post_title").toLowerCase().contains(key) || post.getString("post_content").toLowerCase().contains(key)) {
				matches.add(post);
			}
		}
		return Call.answer("1", "成功").fluentPut("data", call.searchPage(matches, "pagerSize",
				post -> new JSONObject(true).fluentPut("doc_id", post.getString("post_id")).fluentPut("post_title", "[" + post.getString("post_title") + "]")));
	}

	/** The posts (not comments), newest first, then by post_id descending. */
	static List<JSONObject> newestPosts(Store store) {
		return Store.newestFirst(store.find("posts", "post_father_id", 0), "post_time", "post_id");
	}
}
