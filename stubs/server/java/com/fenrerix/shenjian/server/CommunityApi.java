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
		List<JSONObject> data = new ArrayList<JSONObject>();
		for (JSONObject post : Store.page(newestPosts(call.store), call.intParam("pagerNow", 1) - 1, call.intParam("pagerSize", 10))) {
			data.add(AccountApi.withAuthor(call.store, post));
		}
		return Call.answer("1", "成功").fluentPut("data", data);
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
		int pagerNow = Math.max(1, call.intParam("pagerNow", 1));
		List<JSONObject> data = new ArrayList<JSONObject>();
		if (pagerNow == 1) {
			data.add(AccountApi.withAuthor(call.store, post));
		}
		for (JSONObject comment : Store.page(comments, pagerNow - 1, call.intParam("pagerSize", 10))) {
			data.add(AccountApi.withAuthor(call.store, comment));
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
		String key = call.param("seachkey", "").trim().toLowerCase();
		if (key.isEmpty()) {
			throw Call.refuse("请输入搜索内容");
		}
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject post : newestPosts(call.store)) {
			if (post.getString("post_title").toLowerCase().contains(key) || post.getString("post_content").toLowerCase().contains(key)) {
				matches.add(post);
			}
		}
		int pagerNow = Math.max(1, call.intParam("pagerNow", 1));
		int pagerSize = Math.max(1, call.intParam("pagerSize", 10));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject post : Store.page(matches, pagerNow - 1, pagerSize)) {
			items.add(new JSONObject(true).fluentPut("doc_id", post.getString("post_id")).fluentPut("post_title", "[" + post.getString("post_title") + "]"));
		}
		JSONObject data = new JSONObject(true);
		data.put("count", String.valueOf(matches.size()));
		data.put("pagerNow", String.valueOf(pagerNow));
		data.put("pagerSize", String.valueOf(pagerSize));
		data.put("havenext", pagerNow * pagerSize < matches.size());
		data.put("data", items);
		return Call.answer("1", "成功").fluentPut("data", data);
	}

	/** The posts (not comments), newest first, then by post_id descending. */
	private static List<JSONObject> newestPosts(Store store) {
		List<JSONObject> posts = store.find("posts", "post_father_id", 0);
		posts.sort(Comparator.comparingLong((JSONObject post) -> post.getLongValue("post_time"))
				.thenComparingInt(post -> post.getIntValue("post_id")).reversed());
		return posts;
	}
}
