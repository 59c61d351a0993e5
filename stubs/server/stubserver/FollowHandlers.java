/*
 * Stands in for the company's backend server (which can't be had here): the paths of the
 * customer-pool, ranking, mass-send, market-customer and follow-up jobs: the grab pool,
 * the activity ranking, mass sends, market customers with their activation codes, and follow-up
 * records with their pictures.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class FollowHandlers {

	private final State state;

	public FollowHandlers(State state) {
		this.state = state;
	}

	public void register(StubServer s) {
		s.route("/mob/api/findCustGrabList.do", this::findCustGrabList);
		s.route("/mob/api/addCustBelong.do", this::addCustBelong);
		s.route("/mob/api/orguseractlist.do", this::orguseractlist);
		s.route("/mob/api/masssend.do", this::masssend);
		s.route("/mob/api/findCuMarkUserList.do", this::findCuMarkUserList);
		s.route("/mob/api/updateCuMarkUserBelong.do", this::updateCuMarkUserBelong);
		s.route("/mob/api/findCuMarkUserListByMe.do", this::findCuMarkUserListByMe);
		s.route("/mob/api/addMarkUser.do", this::addMarkUser);
		s.route("/mob/api/updateCuMarkUserStore.do", this::updateCuMarkUserStore);
		s.route("/mob/api/findCuMarkUserListAdmin.do", this::findCuMarkUserListAdmin);
		s.route("/mob/api/findCuMarkUserCodeCount.do", this::findCuMarkUserCodeCount);
		s.route("/mob/api/addCuMarkUserCode.do", this::addCuMarkUserCode);
		s.route("/mob/api/followlist.do", this::followlist);
		s.route("/mob/api/savefollow.do", this::savefollow);
		s.route("/mob/api/delfollow.do", this::delfollow);
		s.route("/mob/api/findfollowinfo.do", this::findfollowinfo);
	}

	// ---- grab pool

	/**
	 * lockBranchID, lat, lng → [GrabPoolBean]: the public pool (no storeId) and the pool of that
	 * store, nearest customer first; distance in metres from the given point, distanceName its band
	 * ("0" when the customer has no position).
	 */
	Object findCustGrabList(StubServer.Req r) throws StubServer.Refused {
		String branch = r.need("lockBranchID");
		double lat = Double.parseDouble(r.need("lat")), lng = Double.parseDouble(r.need("lng"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : state.table("grabPool")) {
			if (!str(g, "storeId").isEmpty() && !str(g, "storeId").equals(branch)) {
				continue;
			}
			JsonObject c = customer(str(g, "userId"));
			double d = c.has("lat") ? distance(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble()) : -1;
			out.add(obj("id", str(g, "id"), "storeId", str(g, "storeId"), "userId", str(g, "userId"),
					"createDate", str(g, "createDate"), "distance", d < 0 ? "" : "" + Math.round(d),
					"distanceName", band(d), "user", cuUser(c)));
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(metres(a), metres(b));
			}
		});
		return array(r.page(out));
	}

	/**
	 * lockUserID, grabId, lockBranchID, userId → CuBelongBean: the pool entry is taken (gone from
	 * the pool) and the customer now belongs to the user in the store, in no group; an entry
	 * already taken or of another store's pool is refused.
	 */
	Object addCustBelong(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = user(r.need("lockUserID"));
		String branch = r.need("lockBranchID");
		JsonObject g = state.find("grabPool", "id", r.need("grabId"));
		if (g == null || !str(g, "userId").equals(r.need("userId"))) {
			throw new StubServer.Refused("该客户已被抢走");
		}
		if (!str(g, "storeId").isEmpty() && !str(g, "storeId").equals(branch)) {
			throw new StubServer.Refused("只能抢本店抢单池的客户");
		}
		state.table("grabPool").remove(g);
		JsonObject c = customer(str(g, "userId"));
		c.addProperty("belongId", str(u, "id"));
		c.addProperty("branchId", branch);
		c.addProperty("groupid", "0");
		c.addProperty("belongDate", State.format(new Date()));
		return belong(c);
	}

	// ---- activity ranking

	/**
	 * lockBranchID, lockBelongDeptId, startDate, endDate, type → [CustomerBean]: the customers of
	 * the store (or, for a user placed in a department, of every store under lockBelongDeptId),
	 * each with count = its contacts of that type within the dates; most contacts first, customers
	 * with none left out.
	 */
	Object orguseractlist(StubServer.Req r) throws StubServer.Refused {
		String branch = r.need("lockBranchID");
		Date from = date(r, "startDate"), to = date(r, "endDate");
		String type = r.need("type");
		Set<String> stores = new HashSet<String>();
		if (state.find("stores", "id", branch) != null) {
			stores.add(branch);
		} else {
			for (JsonObject s : state.storesUnder(r.need("lockBelongDeptId"))) {
				stores.add(str(s, "id"));
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : state.table("customers")) {
			if (!stores.contains(str(c, "branchId"))) {
				continue;
			}
			int n = 0;
			for (JsonObject a : state.where("activities", "userId", str(c, "userId"))) {
				Date d = State.date(str(a, "createDate"));
				if (type.equals(str(a, "type")) && d != null && !d.before(from) && !d.after(to)) {
					n++;
				}
			}
			if (n > 0) {
				JsonObject row = c.deepCopy();
				row.addProperty("count", "" + n);
				out.add(row);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.parseInt(str(b, "count")) - Integer.parseInt(str(a, "count"));
			}
		});
		return array(out);
	}

	// ---- mass send

	/**
	 * lockUserID, ids (customer userIds, comma separated), content (Base64), type (0 text, 1 image,
	 * 2 voice, 3 video) → {msg}: the send is kept in massSends; false when a recipient doesn't
	 * follow the WeChat account (attentionWechat != 1), so can't be reached; a customer that isn't
	 * the user's is refused.
	 */
	Object masssend(StubServer.Req r) throws StubServer.Refused {
		String uid = str(user(r.need("lockUserID")), "id");
		String type = r.need("type");
		byte[] content;
		try {
			content = Base64.getMimeDecoder().decode(r.need("content"));
		} catch (IllegalArgumentException e) {
			throw new StubServer.Refused("内容格式错误");
		}
		JsonArray ids = new JsonArray();
		boolean reachable = true;
		for (String id : r.need("ids").split(",")) {
			JsonObject c = customer(id.trim());
			if (!str(c, "belongId").equals(uid)) {
				throw new StubServer.Refused("不是您的客户：" + id);
			}
			reachable &= "1".equals(str(c, "attentionWechat"));
			ids.add(id.trim());
		}
		if (!reachable) {
			return obj("msg", false);
		}
		state.table("massSends").add(obj("id", state.newId("ms"), "lockUserID", uid, "ids", ids, "type", type,
				"content", "0".equals(type) ? new String(content, StandardCharsets.UTF_8) : "", "size", content.length,
				"createDate", State.format(new Date())));
		return obj("msg", true);
	}

	// ---- market customers

	/** nowpage, pagesize → [CuMarkUserBean]: the market customers no store has received yet, newest first. */
	Object findCuMarkUserList(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : newestFirst("markUsers")) {
			if (str(customer(m), "belongId").isEmpty()) {
				out.add(markBean(m));
			}
		}
		return array(r.page(out));
	}

	/**
	 * lockUserID, id → {msg}: the user's store receives the market customer (it now belongs to the
	 * user, in the user's store); false when a store has received it already.
	 */
	Object updateCuMarkUserBelong(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = user(r.need("lockUserID"));
		JsonObject m = mark(r.need("id"));
		JsonObject c = customer(m);
		JsonObject store = state.storeOf(u);
		if (store == null) {
			throw new StubServer.Refused("只有门店人员可以认领客户");
		}
		if (!str(c, "belongId").isEmpty()) {
			return obj("msg", false);
		}
		c.addProperty("belongId", str(u, "id"));
		c.addProperty("branchId", str(store, "id"));
		c.addProperty("groupid", "0");
		c.addProperty("belongDate", State.format(new Date()));
		m.addProperty("storeId", str(store, "id"));
		return obj("msg", true);
	}

	/** lockUserID, keyWord, nowpage, pagesize → [CuMarkUserBean]: the market customers the user brought in, matching the name/phone. */
	Object findCuMarkUserListByMe(StubServer.Req r) throws StubServer.Refused {
		String uid = str(user(r.need("lockUserID")), "id");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : newestFirst("markUsers")) {
			if (str(m, "markId").equals(uid) && matches(customer(m), r.str("keyWord"))) {
				out.add(markBean(m));
			}
		}
		return array(r.page(out));
	}

	/**
	 * markId, lockBranchID (the store chosen), cuName, mobile, divisionF/S/T, address,
	 * guideSourceId/UserId/Name/Mobile → the new CuMarkUserBean: a new customer (not yet received by
	 * a store) and its market record; a phone that is already a customer's is refused.
	 */
	Object addMarkUser(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = user(r.need("markId"));
		String storeId = r.need("lockBranchID");
		if (state.find("stores", "id", storeId) == null) {
			throw new StubServer.Refused("门店不存在");
		}
		String name = r.need("cuName"), mobile = r.need("mobile");
		if (state.find("customers", "mobile", mobile) != null) {
			throw new StubServer.Refused("该手机号已是客户");
		}
		JsonObject source = state.find("custSources", "id", r.str("guideSourceId"));
		String now = State.format(new Date());
		String cid = state.newId("cu");
		state.table("customers").add(obj("userId", cid, "name", name, "namePinyin", "", "openName", name, "sex", 0,
				"mobile", mobile, "ringUserName", "c" + mobile, "openHead", "", "divisionF", r.str("divisionF"),
				"divisionS", r.str("divisionS"), "divisionT", r.str("divisionT"), "address", r.str("address"),
				"belongId", "", "branchId", "", "groupid", "0", "createDate", now, "attentionWechat", 0,
				"isChatGroup", 0, "source", 2, "count", "0", "guideSourceId", r.str("guideSourceId"),
				"guideSourceUserId", r.str("guideSourceUserId"), "guideSourceName", r.str("guideSourceName"),
				"guideSourceMobile", r.str("guideSourceMobile")));
		JsonObject m = obj("id", state.newId("mk"), "userId", cid, "markId", str(u, "id"), "type", 2,
				"sourceId", str(source, "id"), "sourceName", str(source, "name"), "storeId", storeId, "createDate", now);
		state.table("markUsers").add(m);
		return markBean(m);
	}

	/** storeId, id → {msg}: the market customer is sent to that store; false once a store has received it. */
	Object updateCuMarkUserStore(StubServer.Req r) throws StubServer.Refused {
		String storeId = r.need("storeId");
		if (state.find("stores", "id", storeId) == null) {
			throw new StubServer.Refused("门店不存在");
		}
		JsonObject m = mark(r.need("id"));
		if (!str(customer(m), "belongId").isEmpty()) {
			return obj("msg", false);
		}
		m.addProperty("storeId", storeId);
		return obj("msg", true);
	}

	/** keyWord, currentPageNo, pageSize → [CuMarkUserBean]: every market customer matching the name/phone. */
	Object findCuMarkUserListAdmin(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : newestFirst("markUsers")) {
			if (matches(customer(m), r.str("keyWord"))) {
				out.add(markBean(m));
			}
		}
		return array(r.page(out));
	}

	/** userId → {count}: the activation codes the customer holds. */
	Object findCuMarkUserCodeCount(StubServer.Req r) throws StubServer.Refused {
		String cid = str(customer(r.need("userId")), "userId");
		return obj("count", "" + state.where("markCodes", "userId", cid).size());
	}

	/** userId, markId → {count}: one more code for the customer; refused unless the market user brought the customer in. */
	Object addCuMarkUserCode(StubServer.Req r) throws StubServer.Refused {
		String cid = r.need("userId");
		String markId = str(user(r.need("markId")), "id");
		JsonObject m = state.find("markUsers", "userId", cid);
		if (m == null || !str(m, "markId").equals(markId)) {
			throw new StubServer.Refused("不是您的市场客户");
		}
		String id = state.newId("code");
		state.table("markCodes").add(obj("id", id, "userId", cid, "markId", markId, "code", "JH" + id,
				"createDate", State.format(new Date())));
		return obj("count", "" + state.where("markCodes", "userId", cid).size());
	}

	// ---- follow-ups

	/**
	 * lockUserID (guide), userId (customer), lockBranchID (store), deptId (stores under it), keyword
	 * (content or customer name), startDate/endDate, nowpage, pagenum → [FollowListBean], newest
	 * first; empty fields don't filter.
	 */
	Object followlist(StubServer.Req r) throws StubServer.Refused {
		Set<String> stores = null;
		if (!r.str("deptId").isEmpty()) {
			stores = new HashSet<String>();
			for (JsonObject s : state.storesUnder(r.str("deptId"))) {
				stores.add(str(s, "id"));
			}
		}
		Date from = r.str("startDate").isEmpty() ? null : date(r, "startDate");
		Date to = r.str("endDate").isEmpty() ? null : date(r, "endDate");
		String kw = r.str("keyword");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : newestFirst("follows")) {
			Date d = State.date(str(f, "createDate"));
			if (is(r, "lockUserID", f, "guideId") && is(r, "userId", f, "userId") && is(r, "lockBranchID", f, "storeId")
					&& (stores == null || stores.contains(str(f, "storeId")))
					&& (kw.isEmpty() || str(f, "content").contains(kw) || str(f, "userName").contains(kw))
					&& (from == null || !d.before(from)) && (to == null || !d.after(to))) {
				out.add(f);
			}
		}
		int size = r.num("pagenum", 0), no = r.num("nowpage", 1);
		if (size > 0) {
			int start = Math.min(out.size(), (no - 1) * size);
			out = out.subList(start, Math.min(out.size(), start + size));
		}
		return array(out);
	}

	/**
	 * json = SubmitFollowBean{cuFollow, cuPic[{baseStr}]} → {msg}: the record is kept with its
	 * pictures (kept under their paths; at most 9). Refused: no content, no customer, unknown
	 * guide, a reminder (isHint 1) whose time isn't in the future, a picture that isn't Base64.
	 */
	Object savefollow(StubServer.Req r) throws StubServer.Refused {
		JsonObject in;
		try {
			in = JsonParser.parseString(r.need("json")).getAsJsonObject();
		} catch (JsonParseException | IllegalStateException e) {
			throw new StubServer.Refused("json格式错误");
		}
		JsonObject cf = in.getAsJsonObject("cuFollow");
		if (cf == null || str(cf, "content").trim().isEmpty()) {
			throw new StubServer.Refused("缺少参数：content");
		}
		JsonObject c = customer(str(cf, "userId"));
		user(str(cf, "guideId"));
		boolean hint = "1".equals(str(cf, "isHint"));
		if (hint) {
			Date when = State.date(str(cf, "hintDate") + ":00");
			if (when == null || !when.after(new Date())) {
				throw new StubServer.Refused("提醒时间必须晚于当前时间");
			}
		}
		JsonArray pics = in.has("cuPic") && in.get("cuPic").isJsonArray() ? in.getAsJsonArray("cuPic") : new JsonArray();
		if (pics.size() > 9) {
			throw new StubServer.Refused("最多9张图片");
		}
		String id = state.newId("f");
		String now = State.format(new Date());
		List<JsonObject> saved = new ArrayList<JsonObject>();
		for (JsonElement p : pics) {
			String pid = state.newId("fp");
			String path = "upload/follow/" + pid + ".jpg";
			int bytes;
			try {
				bytes = state.pictures.keep(path, str(p.getAsJsonObject(), "baseStr")).length;
			} catch (IllegalArgumentException e) {
				throw new StubServer.Refused("图片格式错误");
			}
			if (bytes == 0) {
				throw new StubServer.Refused("图片格式错误");
			}
			saved.add(obj("id", pid, "path", path, "followId", id,
					"orderNumber", saved.size() + 1, "size", bytes, "createDate", now));
		}
		state.table("follows").add(obj("id", id, "storeId", str(cf, "storeId"), "storeHead", str(cf, "storeHead"),
				"storeName", str(cf, "storeName"), "content", str(cf, "content"), "userId", str(c, "userId"),
				"userHead", str(cf, "userHead"), "userName", str(cf, "userName"), "status", 0,
				"isHint", hint ? 1 : 0, "hintStatus", hint ? 0 : 1, "hintDate", hint ? str(cf, "hintDate") : "",
				"updateDate", now, "createDate", now, "guideId", str(cf, "guideId"), "guideHead", str(cf, "guideHead"),
				"guideName", str(cf, "guideName"), "pics", array(saved)));
		return obj("msg", true);
	}

	/** followid → {msg}: the record is removed; false when there is none. */
	Object delfollow(StubServer.Req r) throws StubServer.Refused {
		JsonObject f = state.find("follows", "id", r.need("followid"));
		return obj("msg", f != null && state.table("follows").remove(f));
	}

	/** followId → FollowListBean. */
	Object findfollowinfo(StubServer.Req r) throws StubServer.Refused {
		JsonObject f = state.find("follows", "id", r.need("followId"));
		if (f == null) {
			throw new StubServer.Refused("跟进记录不存在");
		}
		return f;
	}

	// ---- helpers

	private JsonObject user(String id) throws StubServer.Refused {
		JsonObject u = state.user(id);
		if (u == null) {
			throw new StubServer.Refused("用户不存在");
		}
		return u;
	}

	private JsonObject customer(String id) throws StubServer.Refused {
		JsonObject c = state.find("customers", "userId", id);
		if (c == null) {
			throw new StubServer.Refused("客户不存在：" + id);
		}
		return c;
	}

	private JsonObject customer(JsonObject mark) throws StubServer.Refused {
		return customer(str(mark, "userId"));
	}

	private JsonObject mark(String id) throws StubServer.Refused {
		JsonObject m = state.find("markUsers", "id", id);
		if (m == null) {
			throw new StubServer.Refused("市场客户不存在");
		}
		return m;
	}

	/** CuUserBean of a customer record. */
	private static JsonObject cuUser(JsonObject c) {
		JsonObject u = obj("id", str(c, "userId"), "openName", str(c, "openName"), "openHead", str(c, "openHead"),
				"ringUserName", str(c, "ringUserName"), "aid", str(c, "aid"), "latlngAddress", str(c, "latlngAddress"),
				"createDate", str(c, "createDate"), "status", 0, "isBelong", 0);
		for (String f : new String[]{"source", "attentionWechat", "lat", "lng"}) {
			if (c.has(f)) {
				u.add(f, c.get(f));
			}
		}
		return u;
	}

	/** CuBelongBean of a customer with its store and guide. */
	private JsonObject belong(JsonObject c) {
		JsonObject b = obj("id", "b" + str(c, "userId"), "userId", str(c, "userId"), "storeId", str(c, "branchId"),
				"guideId", str(c, "belongId"), "name", str(c, "name"), "namePinyin", str(c, "namePinyin"),
				"mobile", str(c, "mobile"), "divisionF", str(c, "divisionF"), "divisionS", str(c, "divisionS"),
				"divisionT", str(c, "divisionT"), "address", str(c, "address"), "createDate", str(c, "createDate"),
				"bindingDate", str(c, "belongDate"), "birthday", str(c, "birthday"), "stature", str(c, "stature"),
				"posture", str(c, "posture"), "isValid", 1, "belongStatus", 0, "cuUser", cuUser(c));
		for (String f : new String[]{"sex", "isChatGroup"}) {
			if (c.has(f)) {
				b.add(f, c.get(f));
			}
		}
		JsonObject store = state.find("stores", "id", str(c, "branchId"));
		if (store != null) {
			b.add("store", store);
		}
		JsonObject guide = state.user(str(c, "belongId"));
		if (guide != null) {
			b.add("guide", obj("id", str(guide, "id"), "name", str(guide, "name"), "head", str(guide, "head"),
					"mobile", str(guide, "mobile"), "ringUserName", str(guide, "ringUserName")));
		}
		return b;
	}

	/** CuMarkUserBean of a market record: the customer, the market user's name, the store and, once received, the belong. */
	private JsonObject markBean(JsonObject m) throws StubServer.Refused {
		JsonObject c = customer(m);
		JsonObject b = obj("id", str(m, "id"), "userId", str(m, "userId"), "markId", str(m, "markId"),
				"markName", str(state.user(str(m, "markId")), "name"), "type", m.get("type"),
				"sourceId", str(m, "sourceId"), "sourceName", str(m, "sourceName"), "storeId", str(m, "storeId"),
				"createDate", str(m, "createDate"), "user", cuUser(c));
		JsonObject store = state.find("stores", "id", str(m, "storeId"));
		if (store != null) {
			b.add("store", store);
		}
		if (!str(c, "belongId").isEmpty()) {
			b.add("belong", belong(c));
		}
		return b;
	}

	private static boolean matches(JsonObject c, String kw) {
		kw = kw.trim();
		return kw.isEmpty() || str(c, "name").contains(kw) || str(c, "openName").contains(kw) || str(c, "mobile").contains(kw);
	}

	/** True when the request field is empty or equals the record's field. */
	private static boolean is(StubServer.Req r, String field, JsonObject o, String recordField) {
		return r.str(field).isEmpty() || r.str(field).equals(str(o, recordField));
	}

	private List<JsonObject> newestFirst(String table) {
		List<JsonObject> out = new ArrayList<JsonObject>(state.table(table));
		sortNewestFirst(out);
		return out;
	}

	private static void sortNewestFirst(List<JsonObject> list) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "createDate").compareTo(str(a, "createDate"));
			}
		});
	}

	private static Date date(StubServer.Req r, String field) throws StubServer.Refused {
		Date d = State.date(r.need(field));
		if (d == null) {
			throw new StubServer.Refused("日期格式错误：" + field);
		}
		return d;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String band(double metres) {
		if (metres < 0) {
			return "0";
		}
		return metres < 1000 ? "1公里内" : metres < 3000 ? "1-3公里" : metres < 5000 ? "3-5公里" : "5公里以上";
	}

	private static long metres(JsonObject grab) {
		String d = str(grab, "distance");
		return d.isEmpty() ? Long.MAX_VALUE : Long.parseLong(d);
	}
}
