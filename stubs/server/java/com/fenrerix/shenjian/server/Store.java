/** Backend stand-in: the in-memory store, seeded from the data files; holds the tables, the sessions and the served files. */
package com.fenrerix.shenjian.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Each {@code data/<name>.json} holding an array is the table {@code <name>} (one JSON object a row), one holding
 * an object is the record {@code <name>}. Files under {@code data/www/} are served at their relative path; JSON
 * files among them are served as one line. Handlers run one at a time (the server locks the store).
 */
public class Store {

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> records = new HashMap<String, JSONObject>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Object> sessions = new HashMap<String, Object>();

	public Store(File dataDir) {
		File[] dataFiles = dataDir.listFiles();
		if (dataFiles == null) {
			throw new IllegalArgumentException("no data folder " + dataDir.getAbsolutePath());
		}
		try {
			for (File file : dataFiles) {
				String name = file.getName();
				if (file.isFile() && name.endsWith(".json")) {
					Object json = JSON.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
					name = name.substring(0, name.length() - 5);
					if (json instanceof JSONArray) {
						List<JSONObject> rows = table(name);
						for (Object row : (JSONArray) json) {
							rows.add((JSONObject) row);
						}
					} else {
						records.put(name, (JSONObject) json);
					}
				}
			}
			loadFiles(new File(dataDir, "www"), "");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void loadFiles(File dir, String prefix) throws IOException {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File file : children) {
			if (file.isDirectory()) {
				loadFiles(file, prefix + file.getName() + "/");
			} else {
				byte[] bytes = Files.readAllBytes(file.toPath());
				if (file.getName().endsWith(".json")) {
					bytes = JSON.toJSONString(JSON.parse(new String(bytes, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
				}
				files.put(prefix + file.getName(), bytes);
			}
		}
	}

	/** The rows of a table; a table no data file seeds starts empty. */
	public List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	public JSONObject record(String name) {
		return records.get(name);
	}

	/** Rows whose field equals the value (compared as text, so 42 matches "42"). */
	public List<JSONObject> find(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(row.getString(field))) {
				found.add(row);
			}
		}
		return found;
	}

	public JSONObject first(String table, String field, Object value) {
		List<JSONObject> found = find(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Page {@code index} (0-based) of {@code size} rows; past the end an empty list. */
	public static <T> List<T> page(List<T> rows, int index, int size) {
		int from = Math.max(0, index) * Math.max(1, size);
		return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + Math.max(1, size))));
	}

	/** A copy of the rows, newest first: by timeField (numbers as numbers, else as text), then by idField, both descending. */
	public static List<JSONObject> newestFirst(List<JSONObject> rows, String timeField, String idField) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		sorted.sort((a, b) -> {
			Object x = a.get(timeField);
			Object y = b.get(timeField);
			int byTime = x instanceof Number && y instanceof Number ? Long.compare(((Number) y).longValue(), ((Number) x).longValue())
					: String.valueOf(y).compareTo(String.valueOf(x));
			return byTime != 0 ? byTime : b.getIntValue(idField) - a.getIntValue(idField);
		});
		return sorted;
	}

	/** A copy of the row holding only the named fields. */
	public static JSONObject pick(JSONObject row, String... fields) {
		JSONObject copy = new JSONObject(true);
		for (String field : fields) {
			copy.put(field, row.get(field));
		}
		return copy;
	}

	/** A copy of the row without the named fields. */
	public static JSONObject except(JSONObject row, String... fields) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(row);
		for (String field : fields) {
			copy.remove(field);
		}
		return copy;
	}

	/** Adds the row, giving it the next free number in idField. */
	public JSONObject insert(String table, String idField, JSONObject row) {
		int max = 0;
		for (JSONObject other : table(table)) {
			max = Math.max(max, other.getIntValue(idField));
		}
		row.put(idField, max + 1);
		table(table).add(row);
		return row;
	}

	/** A new session key for the user (table users, field user_id). */
	public String openSession(JSONObject user) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, user.get("user_id"));
		return key;
	}

	public JSONObject sessionUser(String key) {
		return key == null || !sessions.containsKey(key) ? null : first("users", "user_id", sessions.get(key));
	}

	public void closeSession(String key) {
		sessions.remove(key);
	}

	/** Stores a file to be served by GET at the path (no leading slash). */
	public void putFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	public byte[] file(String path) {
		return files.get(path);
	}

	static String contentType(String path) {
		String lower = path.toLowerCase();
		if (lower.endsWith(".html") || lower.endsWith(".htm")) {
			return "text/html;charset=UTF-8";
		} else if (lower.endsWith(".js")) {
			return "application/javascript;charset=UTF-8";
		} else if (lower.endsWith(".json")) {
			return "application/json;charset=UTF-8";
		} else if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (lower.endsWith(".wav")) {
			return "audio/wav";
		}
		return "application/octet-stream";
	}
}
