/*
 * Stands in for the company's backend server (which can't be had here): the server's data,
 * held in memory and seeded at start from a plain data file (stubs/server/seed.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables of records (one per top-level array of the seed: users, depts, stores, posts, groups,
 * customers, menu, orders, ...) and the seed's "settings" object. In the seed "${base}" stands for
 * the server's own base URL, and a string "@-N" for the date N days before now
 * ("yyyy-MM-dd HH:mm:ss"), so sums over dates stay meaningful whenever the server starts.
 */
public class State {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Pattern RELATIVE_DATE = Pattern.compile("@([+-]?\\d+)");

	public final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	public final JsonObject settings;
	/** The pictures the server holds and serves under /upload/. */
	public final Pictures pictures;
	private int seq = 1000;

	State(JsonObject seed, String baseUrl) {
		pictures = new Pictures(this, baseUrl);
		JsonObject s = seed.getAsJsonObject("settings");
		settings = s == null ? new JsonObject() : s;
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(resolveDates(row.getAsJsonObject()));
				}
			}
		}
	}

	/**
	 * Reads the seed file and then each seed-*.json beside it (one per job area), whose tables and settings join it;
	 * the image paths they name are the seeded pictures.
	 */
	static State load(String path, String baseUrl) throws IOException {
		JsonObject seed = read(Paths.get(path), baseUrl);
		try (DirectoryStream<Path> more = Files.newDirectoryStream(Paths.get(path).toAbsolutePath().getParent(), "seed-*.json")) {
			for (Path p : more) {
				for (Map.Entry<String, JsonElement> e : read(p, baseUrl).entrySet()) {
					JsonElement have = seed.get(e.getKey());
					if (have != null && have.isJsonArray()) {
						have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
					} else if (have != null && have.isJsonObject()) {
						for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
							have.getAsJsonObject().add(f.getKey(), f.getValue());
						}
					} else {
						seed.add(e.getKey(), e.getValue());
					}
				}
			}
		}
		State state = new State(seed, baseUrl);
		state.pictures.seed(seed, Paths.get(path).toAbsolutePath().getParent());
		return state;
	}

	private static JsonObject read(Path path, String baseUrl) throws IOException {
		String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		return JsonParser.parseString(text.replace("${base}", baseUrl)).getAsJsonObject();
	}

	private static JsonObject resolveDates(JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
				Matcher m = RELATIVE_DATE.matcher(v.getAsString());
				if (m.matches()) {
					e.setValue(new JsonPrimitive(format(daysFromNow(Integer.parseInt(m.group(1))))));
				}
			} else if (v.isJsonObject()) {
				resolveDates(v.getAsJsonObject());
			}
		}
		return o;
	}

	/** The table (created empty when the seed has none). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JsonObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** First record of the table whose field equals value, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject o : table(table)) {
			if (str(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** All records of the table whose field equals value. */
	public List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : table(table)) {
			if (str(o, field).equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	/** A fresh id with the prefix. */
	public synchronized String newId(String prefix) {
		return prefix + (++seq);
	}

	// ---- what the records imply about a user (stores and depts are the branches users belong to)

	public JsonObject user(String id) {
		return find("users", "id", id);
	}

	public JsonObject postOf(JsonObject user) {
		return find("posts", "id", str(user, "postId"));
	}

	/** The user's store, or null for a user placed in a department. */
	public JsonObject storeOf(JsonObject user) {
		return str(user, "belongStoreId").isEmpty() ? null : find("stores", "id", str(user, "belongStoreId"));
	}

	/** The branch a user works in: the store, else the department. */
	public JsonObject branchOf(JsonObject user) {
		JsonObject store = storeOf(user);
		return store != null ? store : find("depts", "id", str(user, "upDeptId"));
	}

	/** The department the user belongs to: the user's own "belongDeptId", else the store's department, else the user's. */
	public String belongDeptId(JsonObject user) {
		if (!str(user, "belongDeptId").isEmpty()) {
			return str(user, "belongDeptId");
		}
		JsonObject store = storeOf(user);
		return store != null ? str(store, "upDeptId") : str(user, "upDeptId");
	}

	// ---- small JSON helpers

	/** The field as text, "" when the record or field is missing or null. */
	public static String str(JsonObject o, String field) {
		if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
			return "";
		}
		JsonElement v = o.get(field);
		return v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	/** A JSON object from key/value pairs (String, Number, Boolean or JsonElement values). */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else {
				o.addProperty(k, v == null ? "" : v.toString());
			}
		}
		return o;
	}

	public static JsonArray array(List<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	// ---- dates

	public static String format(Date d) {
		return new SimpleDateFormat(DATE_FORMAT).format(d);
	}

	/** The record's date text as a Date, or null when absent or unreadable. */
	public static Date date(String text) {
		try {
			return text.isEmpty() ? null : new SimpleDateFormat(DATE_FORMAT).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date daysFromNow(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** Start of today, minus the given number of days. */
	public static Date startOfDay(int daysBack) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		return c.getTime();
	}

	/** The department and the departments below it (their ids). */
	public synchronized Set<String> deptsUnder(String deptId) {
		Set<String> depts = new HashSet<String>(Collections.singleton(deptId));
		for (boolean grew = true; grew; ) {
			grew = false;
			for (JsonObject d : table("depts")) {
				if (depts.contains(str(d, "parentid")) && depts.add(str(d, "id"))) {
					grew = true;
				}
			}
		}
		return depts;
	}

	/** The stores of the department and of the departments below it. */
	public synchronized List<JsonObject> storesUnder(String deptId) {
		Set<String> depts = deptsUnder(deptId);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject s : table("stores")) {
			if (depts.contains(str(s, "upDeptId"))) {
				out.add(s);
			}
		}
		return out;
	}

	/** The user named by the request's field; an unknown one refuses the request. */
	public JsonObject needUser(StubServer.Req r, String field) throws StubServer.Refused {
		JsonObject u = user(r.need(field));
		if (u == null) {
			throw new StubServer.Refused("用户不存在");
		}
		return u;
	}
}
