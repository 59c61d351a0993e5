/*
 * Stands in for the company's backend server (which can't be had here): the paths of the notices,
 * Tuike, profile, web-login, achievement, evaluation, promotion and product jobs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class ProfileHandlers {

	/** Names of the old app's order status codes (OrderListBean.orderStatusName). */
	private static final String[] LEGACY_STATUS = {"", "待审核", "已审核", "处理中", "待付款", "处理中", "已付款", "待发货",
			"已发货", "待安装", "已完成", "已取消"};

	private final State state;

	public ProfileHandlers(State state) {
		this.state = state;
	}

	public void register(StubServer s) {
		s.route("/mob/api/noticelist.do", this::noticelist);
		s.route("/mob/api/noticeinfo.do", this::noticeinfo);
		s.route("/mob/api/sendnotice.do", this::sendnotice);
		s.route("/mob/api/delnotice.do", this::delnotice);
		s.route("/mobtk/tkQrCode.do", this::tkQrCode);
		s.route("/mob/api/tklist.do", this::tklist);
		s.route("/mob/api/tkuserlist.do", this::tkuserlist);
		s.route("/mob/api/getorderlistbycustmainids.do", this::getorderlistbycustmainids);
		s.route("/mob/api/userimg.do", this::userimg);
		s.route("/mob/api/username.do", this::username);
		s.route("/mob/api/usersex.do", this::usersex);
		s.route("/mob/api/userinfo.do", this::userinfo);
		s.route("/mob/api/websocketqrcodelogin.do", this::websocketqrcodelogin);
		s.route("/mob/api/getPerformance.do", this::getPerformance);
		s.route("/mob/api/commentlist.do", this::commentlist);
		s.route("/mob/api/commentinfo.do", this::commentinfo);
		s.route("/mob/api/couponsactlist.do", r -> storeOffers(r, "coupons"));
		s.route("/mob/api/discountlist.do", r -> storeOffers(r, "discounts"));
		s.route("/mob/api/promotionlist.do", this::promotionlist);
		s.route("/mob/api/findproductlist.do", this::findproductlist);
		s.route("/mob/api/findcategoryfirst.do", r -> categories("1", null));
		s.route("/mob/api/findomsproductcatagorybyparent.do", r -> categories(null, r.need("parentId")));
	}

	/** A user as ColleagueUsersBean. */
	private JsonObject colleague(JsonObject u) {
		JsonObject store = state.storeOf(u);
		return obj("id", str(u, "id"), "name", str(u, "name"), "userName", str(u, "name"), "pinyin", str(u, "pinyin"),
				"sex", u != null && u.has("sex") ? u.get("sex").getAsInt() : 0, "ringUserName", str(u, "ringUserName"),
				"head", str(u, "head"), "post", str(state.postOf(u), "name"), "mobile", str(u, "mobile"),
				"belongStoreId", str(store, "id"), "belongStoreName", str(store, "name"), "upDeptId", str(u, "upDeptId"));
	}

	/** A file or image path as a full address on this server (seed paths are kept relative to it). */
	private String address(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : str(state.settings, "profileBase") + "/" + path;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows, final String field) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, field).compareTo(str(a, field));
			}
		});
		return out;
	}

	private static int num(JsonObject o, String field) {
		try {
			return Integer.parseInt(str(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- notices

	/**
	 * userId, type (1 received / 2 published), nowpage, pagesize → [NoticeBean], newest first; a notice
	 * deleted by the user on that side is left out.
	 */
	Object noticelist(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "userId"), "id");
		String type = r.need("type");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : newestFirst(state.table("notices"), "createDate")) {
			boolean mine = "2".equals(type) ? uid.equals(str(n, "fromUserId")) && !n.has("deletedByFrom")
					: consignee(n, uid) != null && !consignee(n, uid).has("deleted");
			if (mine) {
				out.add(notice(n));
			}
		}
		return array(r.page(out));
	}

	/** oaNoticeId → NoticeBean. */
	Object noticeinfo(StubServer.Req r) throws StubServer.Refused {
		return notice(noticeRow(r.need("oaNoticeId")));
	}

	/**
	 * noticejson (NoticeSubmitBean: fromUserId, title, content, consignees[{userId, userName}]), filejson
	 * ([SubmitFileBean{name, src base64}]) → {msg: true}; the notice goes to each recipient's list.
	 */
	Object sendnotice(StubServer.Req r) throws StubServer.Refused {
		JsonObject sub = JsonParser.parseString(r.need("noticejson")).getAsJsonObject();
		if (state.user(str(sub, "fromUserId")) == null) {
			throw new StubServer.Refused("用户不存在");
		}
		if (str(sub, "title").trim().isEmpty() || str(sub, "content").trim().isEmpty()) {
			throw new StubServer.Refused("通知主题和内容不能为空");
		}
		JsonArray consignees = new JsonArray();
		Set<String> seen = new HashSet<String>();
		JsonArray given = sub.has("consignees") && sub.get("consignees").isJsonArray() ? sub.getAsJsonArray("consignees") : new JsonArray();
		for (JsonElement e : given) {
			String to = str(e.getAsJsonObject(), "userId");
			if (state.user(to) != null && seen.add(to)) {
				consignees.add(obj("userId", to));
			}
		}
		if (consignees.size() == 0) {
			throw new StubServer.Refused("请选择收件人");
		}
		String id = state.newId("n");
		JsonArray files = new JsonArray();
		String filejson = r.str("filejson").trim();
		for (JsonElement e : filejson.isEmpty() ? new JsonArray() : JsonParser.parseString(filejson).getAsJsonArray()) {
			JsonObject f = e.getAsJsonObject();
			String path = "upload/notice/" + id + "/" + str(f, "name");
			byte[] data = state.pictures.keep(path, str(f, "src"));
			files.add(obj("name", str(f, "name"), "path", path, "size", "" + data.length));
		}
		state.table("notices").add(obj("id", id, "fromUserId", str(sub, "fromUserId"), "title", str(sub, "title"),
				"content", str(sub, "content"), "createDate", State.format(new Date()), "files", files, "consignees", consignees));
		return obj("msg", true);
	}

	/** oaNoticeId, userId, userType (to = the recipient's list, from = the sender's) → the notice leaves that list. */
	Object delnotice(StubServer.Req r) throws StubServer.Refused {
		JsonObject n = noticeRow(r.need("oaNoticeId"));
		String uid = str(state.needUser(r, "userId"), "id");
		String side = r.need("userType");
		if ("from".equals(side) && uid.equals(str(n, "fromUserId"))) {
			n.addProperty("deletedByFrom", true);
		} else if ("to".equals(side) && consignee(n, uid) != null) {
			consignee(n, uid).addProperty("deleted", true);
		} else {
			throw new StubServer.Refused("无权删除该通知");
		}
		return obj("msg", true);
	}

	private JsonObject noticeRow(String id) throws StubServer.Refused {
		JsonObject n = state.find("notices", "id", id);
		if (n == null) {
			throw new StubServer.Refused("通知不存在");
		}
		return n;
	}

	private static JsonObject consignee(JsonObject n, String uid) {
		for (JsonElement e : n.getAsJsonArray("consignees")) {
			if (uid.equals(str(e.getAsJsonObject(), "userId"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A notices row as NoticeBean. */
	private JsonObject notice(JsonObject n) {
		List<JsonObject> people = new ArrayList<JsonObject>();
		int read = 0;
		for (JsonElement e : n.getAsJsonArray("consignees")) {
			JsonObject c = e.getAsJsonObject();
			people.add(colleague(state.user(str(c, "userId"))));
			if (c.has("read") && c.get("read").getAsBoolean()) {
				read++;
			}
		}
		return obj("id", str(n, "id"), "createDate", str(n, "createDate"), "fromUserId", str(n, "fromUserId"),
				"fromUser", colleague(state.user(str(n, "fromUserId"))), "title", str(n, "title"), "content", str(n, "content"),
				"files", n.has("files") ? n.get("files") : new JsonArray(), "readNumber", "" + read,
				"consigneeNumber", "" + people.size(), "consignees", array(people));
	}

	// ---- Tuike

	/**
	 * lockUserID (query) → {"url": the user's Tuike invitation QR image} beside the envelope: the
	 * screen reads "url" at the top of the answer.
	 */
	Object tkQrCode(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		return new StubServer.WithFields(obj("url", address(str(u, "tkQrcode"))), obj("url", address(str(u, "tkQrcode"))));
	}

	/**
	 * id, type (0 = the guide's own Tuikes, id a user; 1 = a branch's, id a store or a department
	 * whose stores count) → [TuikeListBean] with inviteCount (customers referred) and orderCount
	 * (their orders).
	 */
	Object tklist(StubServer.Req r) throws StubServer.Refused {
		String id = r.need("id");
		boolean branch = "1".equals(r.need("type"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject tk : state.table("tuikes")) {
			JsonObject store = state.find("stores", "id", str(tk, "storeId"));
			boolean in = branch ? id.equals(str(tk, "storeId")) || id.equals(str(store, "upDeptId")) : id.equals(str(tk, "guideId"));
			if (in) {
				List<JsonObject> referred = state.where("tkusers", "tkuserId", str(tk, "id"));
				int orders = 0;
				for (JsonObject ref : referred) {
					orders += state.where("orders", "custId", str(ref, "userId")).size();
				}
				JsonObject b = tk.deepCopy();
				b.addProperty("inviteCount", "" + referred.size());
				b.addProperty("orderCount", "" + orders);
				out.add(b);
			}
		}
		return array(out);
	}

	/**
	 * tkuserId → [TkUserBean]: the customers the Tuike referred, each with cuBelong (the store's
	 * customer record) when the customer is known to a store, else cuUser (the WeChat user only).
	 */
	Object tkuserlist(StubServer.Req r) throws StubServer.Refused {
		String tkId = r.need("tkuserId");
		if (state.find("tuikes", "id", tkId) == null) {
			throw new StubServer.Refused("推客不存在");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject ref : state.where("tkusers", "tkuserId", tkId)) {
			JsonObject c = state.find("customers", "userId", str(ref, "userId"));
			JsonObject b = obj("id", str(ref, "id"), "userId", str(ref, "userId"), "tkuserId", tkId,
					"orderNum", state.where("orders", "custId", str(ref, "userId")).size(), "createDate", str(ref, "createDate"));
			if (c != null) {
				b.add("cuBelong", obj("id", "b" + str(c, "userId"), "userId", str(c, "userId"), "name", str(c, "name"),
						"namePinyin", str(c, "namePinyin"), "mobile", str(c, "mobile"), "sex", num(c, "sex"),
						"divisionF", str(c, "divisionF"), "divisionS", str(c, "divisionS"), "divisionT", str(c, "divisionT"),
						"address", str(c, "address"), "createDate", str(c, "createDate"), "storeId", str(c, "branchId"),
						"guideId", str(c, "belongId"), "tkId", tkId, "isChatGroup", num(c, "isChatGroup"), "cuUser", c));
			} else {
				b.add("cuUser", obj("id", str(ref, "userId"), "openName", str(ref, "openName"), "openHead", str(ref, "openHead"),
						"ringUserName", str(ref, "ringUserName"), "source", 1, "attentionWechat", 1, "createDate", str(ref, "createDate")));
			}
			out.add(b);
		}
		return array(out);
	}

	/**
	 * custMainIds (customer ids, comma-separated), page, limit → OrderBean{status, total, count,
	 * data: [OrderListBean]}: those customers' orders, newest first.
	 */
	Object getorderlistbycustmainids(StubServer.Req r) throws StubServer.Refused {
		Set<String> ids = new HashSet<String>(Arrays.asList(r.need("custMainIds").split(",")));
		ids.remove("");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst(state.table("orders"), "createDate")) {
			if (ids.contains(str(o, "custId"))) {
				JsonObject c = state.find("customers", "userId", str(o, "custId"));
				int st = num(o, "legacyStatus");
				all.add(obj("id", str(o, "id"), "orderCode", str(o, "orderCode").isEmpty() ? str(o, "id") : str(o, "orderCode"),
						"custName", str(c, "name"), "openHead", str(c, "openHead"), "createTime", str(o, "createDate"),
						"status", "" + st, "orderStatusName", st >= 0 && st < LEGACY_STATUS.length ? LEGACY_STATUS[st] : "",
						"orderTypeName", str(o, "orderTypeName"), "contAmount", str(o, "money"), "orderFlag", str(o, "orderFlag"),
						"saleName", str(state.user(str(o, "userId")), "name"),
						"branchName", str(state.find("stores", "id", str(o, "branchId")), "name"), "img", ""));
			}
		}
		int limit = r.num("limit", 0);
		int page = Math.max(1, r.num("page", 1));
		List<JsonObject> shown = limit <= 0 ? all
				: all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
		return obj("status", 0, "message", "", "total", all.size(), "count", shown.size(), "data", array(shown));
	}

	// ---- my profile

	/** lockUserID, img (base64), imgtype → UrlBean{url}: the new head image, now the user's head. */
	Object userimg(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		String path = "upload/head/" + state.newId(str(u, "id") + "_") + r.str("imgtype");
		state.pictures.keep(path, r.need("img"));
		u.addProperty("head", address(path));
		return obj("url", address(path));
	}

	/** lockUserID, name → {msg: true}. */
	Object username(StubServer.Req r) throws StubServer.Refused {
		state.needUser(r, "lockUserID").addProperty("name", r.need("name"));
		return obj("msg", true);
	}

	/** lockUserID, sex (0 女 / 1 男) → {msg: true}; any other value → {msg: false}. */
	Object usersex(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		String sex = r.need("sex");
		if (!"0".equals(sex) && !"1".equals(sex)) {
			return obj("msg", false);
		}
		u.addProperty("sex", Integer.parseInt(sex));
		return obj("msg", true);
	}

	/**
	 * lockUserID, phone → {msg}: the phone is also the login name, so one another user holds already
	 * gives false; else both change.
	 */
	Object userinfo(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		String phone = r.need("phone");
		JsonObject holder = state.find("users", "loginname", phone);
		if (holder != null && holder != u) {
			return obj("msg", false);
		}
		u.addProperty("mobile", phone);
		u.addProperty("loginname", phone);
		return obj("msg", true);
	}

	// ---- web login

	/**
	 * username, password, qrcode → SpecialMessageBean{status, message}: "1" when the account checks
	 * out and the code is a web page's pending login (which is then logged in as the user); else "0"
	 * with the reason.
	 */
	Object websocketqrcodelogin(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.find("users", "loginname", r.need("username"));
		if (u == null || !r.need("password").equals(str(u, "password"))) {
			return obj("status", "0", "message", "账号或密码错误");
		}
		JsonObject code = state.find("webLogins", "qrcode", r.need("qrcode"));
		if (code == null || !"wait".equals(str(code, "status"))) {
			return obj("status", "0", "message", "二维码已失效，请刷新网页重新扫描");
		}
		code.addProperty("status", "done");
		code.addProperty("userId", str(u, "id"));
		return obj("status", "1", "message", "登录成功");
	}

	// ---- achievements

	/**
	 * lockUserId, startDate, endDate (either may be empty) → [FMAchievementBean]: the user's orders in
	 * that time, all of them first, then per group of FM statuses (settings.performanceGroups; status =
	 * the group's status codes, as the order list filters by), each with sumAmount and count.
	 */
	Object getPerformance(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserId"), "id");
		Date from = State.date(r.str("startDate").length() == 10 ? r.str("startDate") + " 00:00:00" : r.str("startDate"));
		Date to = State.date(r.str("endDate").length() == 10 ? r.str("endDate") + " 23:59:59" : r.str("endDate"));
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonObject o : state.where("orders", "userId", uid)) {
			Date d = State.date(str(o, "createDate"));
			if ((from == null || d != null && !d.before(from)) && (to == null || d != null && !d.after(to))) {
				orders.add(o);
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		out.add(performance("全部订单", "", orders, null));
		JsonArray groups = state.settings.has("performanceGroups") ? state.settings.getAsJsonArray("performanceGroups") : new JsonArray();
		for (JsonElement g : groups) {
			String codes = str(g.getAsJsonObject(), "status");
			out.add(performance(str(g.getAsJsonObject(), "label"), codes, orders, new HashSet<String>(Arrays.asList(codes.split(",")))));
		}
		return array(out);
	}

	private static JsonObject performance(String label, String status, List<JsonObject> orders, Set<String> codes) {
		BigDecimal sum = BigDecimal.ZERO;
		int n = 0;
		for (JsonObject o : orders) {
			if (codes == null || codes.contains(str(o, "status"))) {
				sum = sum.add(new BigDecimal(str(o, "money").isEmpty() ? "0" : str(o, "money")));
				n++;
			}
		}
		return obj("label", label, "status", status, "sumAmount", sum.signum() == 0 ? "0" : sum.stripTrailingZeros().toPlainString(),
				"count", "" + n);
	}

	// ---- evaluations

	/** 1 good (4-5 stars), 2 medium (3), 3 bad (1-2). */
	private static int grade(JsonObject c) {
		int level = num(c, "level");
		return level >= 4 ? 1 : level == 3 ? 2 : 3;
	}

	/** The comments on the user's service, optionally on one order. */
	private List<JsonObject> comments(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserID"), "id");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : newestFirst(state.where("comments", "guideId", uid), "createDate")) {
			if (r.str("orderId").isEmpty() || r.str("orderId").equals(str(c, "orderId"))) {
				out.add(c);
			}
		}
		return out;
	}

	/**
	 * lockUserID, type (0 all, 1 good, 2 medium, 3 bad), orderId, keyword (content or customer name),
	 * startDate, endDate, currentPageNo, pageSize → [EvaluationListBean], newest first.
	 */
	Object commentlist(StubServer.Req r) throws StubServer.Refused {
		int type = r.num("type", 0);
		String key = r.str("keyword").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : comments(r)) {
			JsonObject cust = state.find("customers", "userId", str(c, "userId"));
			String day = str(c, "createDate").length() >= 10 ? str(c, "createDate").substring(0, 10) : "";
			if ((type == 0 || grade(c) == type)
					&& (key.isEmpty() || str(c, "content").contains(key) || str(cust, "name").contains(key))
					&& (r.str("startDate").isEmpty() || day.compareTo(r.str("startDate")) >= 0)
					&& (r.str("endDate").isEmpty() || day.compareTo(r.str("endDate")) <= 0)) {
				JsonObject guide = state.user(str(c, "guideId"));
				out.add(obj("id", str(c, "id"), "userId", str(c, "userId"), "userName", str(cust, "name"),
						"userHead", str(cust, "openHead"), "storeId", str(state.storeOf(guide), "id"), "orderId", str(c, "orderId"),
						"level", num(c, "level"), "content", str(c, "content"), "createDate", str(c, "createDate"),
						"guideId", str(c, "guideId"), "guide", colleague(guide)));
			}
		}
		return array(r.page(out));
	}

	/** lockUserID, orderId → [EvaluationListBean{number, goodCount, noonCount, badCount, level (mean, rounded)}]. */
	Object commentinfo(StubServer.Req r) throws StubServer.Refused {
		int[] counts = new int[4];
		int stars = 0;
		List<JsonObject> all = comments(r);
		for (JsonObject c : all) {
			counts[grade(c)]++;
			stars += num(c, "level");
		}
		JsonArray out = new JsonArray();
		out.add(obj("number", "" + all.size(), "goodCount", "" + counts[1], "noonCount", "" + counts[2],
				"badCount", "" + counts[3], "level", all.isEmpty() ? 0 : Math.round((float) stars / all.size())));
		return out;
	}

	// ---- promotions

	/** storeid (, type -1 = all) , nowpage, pagesize → the store's coupons or discounts, newest first. */
	Object storeOffers(StubServer.Req r, String table) throws StubServer.Refused {
		String store = r.need("storeid");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst(state.where(table, "storeId", store), "creatdate")) {
			if (r.num("type", -1) == -1 || r.num("type", -1) == num(o, "type")) {
				out.add(o);
			}
		}
		return array(r.page(out));
	}

	/**
	 * lockBelongDeptId, nowpage, pagesize → [PromotionListBean] of the department and of the departments and
	 * stores under it, newest first.
	 */
	Object promotionlist(StubServer.Req r) throws StubServer.Refused {
		String dept = r.need("lockBelongDeptId");
		Set<String> branches = state.deptsUnder(dept);
		for (JsonObject store : state.storesUnder(dept)) {
			branches.add(str(store, "id"));
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : state.table("promotions")) {
			if (branches.contains(str(p, "deptId"))) {
				out.add(p);
			}
		}
		return array(r.page(newestFirst(out, "creatdate")));
	}

	// ---- products

	/**
	 * nowpage, pagesize, keyWord (name or code), omsProduct (OmsProductBean JSON: categoryF/S/T, each
	 * empty = any) → [OmsProductBean] with the category names.
	 */
	Object findproductlist(StubServer.Req r) throws StubServer.Refused {
		JsonObject filter = r.str("omsProduct").trim().isEmpty() ? new JsonObject()
				: JsonParser.parseString(r.str("omsProduct")).getAsJsonObject();
		String key = r.str("keyWord").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : state.table("omsProducts")) {
			boolean ok = key.isEmpty() || str(p, "name").contains(key) || str(p, "code").contains(key);
			for (String level : new String[] {"categoryF", "categoryS", "categoryT"}) {
				ok &= str(filter, level).isEmpty() || str(filter, level).equals(str(p, level));
			}
			if (ok) {
				JsonObject b = p.deepCopy();
				b.addProperty("categoryFName", str(state.find("omsCategories", "id", str(p, "categoryF")), "name"));
				b.addProperty("categorySName", str(state.find("omsCategories", "id", str(p, "categoryS")), "name"));
				b.addProperty("categoryTName", str(state.find("omsCategories", "id", str(p, "categoryT")), "name"));
				b.addProperty("coverIconS", address(str(p, "coverIconS")));
				out.add(b);
			}
		}
		return array(r.page(out));
	}

	/** The level's categories, or a parent's children → [FilterListBean] with productNum. */
	private Object categories(String level, String parentId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : state.table("omsCategories")) {
			if (level != null ? level.equals(str(c, "level")) : parentId.equals(str(c, "parentId"))) {
				String field = "1".equals(str(c, "level")) ? "categoryF" : "2".equals(str(c, "level")) ? "categoryS" : "categoryT";
				JsonObject b = c.deepCopy();
				b.addProperty("productNum", state.where("omsProducts", field, str(c, "id")).size());
				out.add(b);
			}
		}
		return array(out);
	}
}
