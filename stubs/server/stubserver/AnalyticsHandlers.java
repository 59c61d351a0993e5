/*
 * Stands in for the company's backend server (which can't be had here): the paths of the
 * analytics area: hero and store rankings, the marketing map, sales charts,
 * trainings (list, detail, booking, publishing, approval, QR sign-in), store patrols (plans,
 * rounds, results), case and product catalogues and store commodities.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class AnalyticsHandlers {

	private final State state;

	public AnalyticsHandlers(State state) {
		this.state = state;
	}

	public void register(StubServer s) {
		s.route("/mob/api/orguserherolist.do", this::orguserherolist);
		s.route("/mob/api/getuserrankreport.do", this::getuserrankreport);
		s.route("/mob/api/orgstoreherolist.do", this::orgstoreherolist);
		s.route("/mob/api/getstorerankreport.do", this::getstorerankreport);
		s.route("/mob/api/getmaprankinfo.do", this::getmaprankinfo);
		s.route("/mob/api/getstoreuser.do", this::getstoreuser);
		s.route("/mob/api/orgsalesmap.do", this::orgsalesmap);
		s.route("/mob/api/querytraininglist.do", this::querytraininglist);
		s.route("/mob/api/traininginfo.do", this::traininginfo);
		s.route("/mob/api/gettrainingfiles.do", this::gettrainingfiles);
		s.route("/mob/api/appointmenttraining.do", this::appointmenttraining);
		s.route("/mob/api/addtraining.do", this::addtraining);
		s.route("/mob/api/updatetraining.do", this::updatetraining);
		s.route("/mob/api/querytrainingqrqode.do", this::querytrainingqrqode);
		s.route("/mob/api/gettrainingappointmentlist.do", this::gettrainingappointmentlist);
		s.route("/mob/api/audittrainingappointment.do", this::audittrainingappointment);
		s.route("/mob/api/auditxittrainingappointment.do", this::auditxittrainingappointment);
		s.route("/mob/api/signtraining.do", this::signtraining);
		s.route("/mob/api/addpatrol.do", this::addpatrol);
		s.route("/mob/api/patrollist.do", this::patrollist);
		s.route("/mob/api/patrolstatus.do", this::patrolstatus);
		s.route("/mob/api/getroundlist.do", this::getroundlist);
		s.route("/mob/api/patrolresultlist.do", this::patrolresultlist);
		s.route("/mob/api/addpatrolresult.do", this::addpatrolresult);
		s.route("/mob/api/projecttypelist.do", this::projecttypelist);
		s.route("/mob/api/projectlist.do", this::projectlist);
		s.route("/mob/api/commoditytypelist.do", this::commoditytypelist);
		s.route("/mob/api/storecommodityinfo.do", this::storecommodityinfo);
	}

	// ---- periods, org

	/** [from, to) of the request's startDate..endDate (days, inclusive); both empty = all time. */
	private Date[] period(StubServer.Req r) throws StubServer.Refused {
		String s = r.str("startDate").trim(), e = r.str("endDate").trim();
		if (s.isEmpty() && e.isEmpty()) {
			return new Date[] {null, null};
		}
		Date from = day(s), to = day(e);
		if (from == null || to == null) {
			throw new StubServer.Refused("日期格式错误");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(to);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new Date[] {from, c.getTime()};
	}

	private static Date day(String text) {
		try {
			return text.length() < 10 ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text.substring(0, 10));
		} catch (ParseException e) {
			return null;
		}
	}

	private static boolean in(Date[] p, String when) {
		if (p[0] == null) {
			return true;
		}
		Date d = State.date(when);
		return d != null && !d.before(p[0]) && d.before(p[1]);
	}

	/** The staff of the store (lockBranchID), else of the stores of the department (lockBelongDeptId). */
	private List<JsonObject> rankedUsers(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> stores = r.str("lockBranchID").isEmpty()
				? state.storesUnder(r.need("lockBelongDeptId")) : state.where("stores", "id", r.str("lockBranchID"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject s : stores) {
			out.addAll(state.where("users", "belongStoreId", str(s, "id")));
		}
		return out;
	}

	private int newCustomers(String field, String value, Date[] p) {
		int n = 0;
		for (JsonObject c : state.where("customers", field, value)) {
			if (in(p, str(c, "createDate"))) {
				n++;
			}
		}
		return n;
	}

	private BigDecimal sales(String field, String value, Date[] p) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject o : state.where("orders", field, value)) {
			if (in(p, str(o, "createDate"))) {
				sum = sum.add(money(str(o, "money")));
			}
		}
		return sum;
	}

	private static BigDecimal money(String text) {
		return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
	}

	private static String plain(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	/** Sorts rows by the numeric field, highest first, and numbers them in orderNo. */
	private static List<JsonObject> ranked(List<JsonObject> rows, final String field) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return money(str(b, field)).compareTo(money(str(a, field)));
			}
		});
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("orderNo", "" + (i + 1));
		}
		return rows;
	}

	private JsonObject storeInfo(JsonObject store) {
		JsonObject info = state.find("storeInfo", "storeId", str(store, "id"));
		return info == null ? new JsonObject() : info;
	}

	// ---- rankings and maps

	/** startDate, endDate, lockBranchID | lockBelongDeptId → [HeroCustListBean]: new customers per member of staff. */
	Object orguserherolist(StubServer.Req r) throws StubServer.Refused {
		Date[] p = period(r);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : rankedUsers(r)) {
			rows.add(obj("id", str(u, "id"), "name", str(u, "name"), "head", str(u, "head"),
					"custNumber", "" + newCustomers("belongId", str(u, "id"), p)));
		}
		return ranked(rows, "custNumber");
	}

	/** startDate, endDate, lockBranchID | lockBelongDeptId → [HeroSalesListBean] + allAmount: sales per member of staff. */
	Object getuserrankreport(StubServer.Req r) throws StubServer.Refused {
		Date[] p = period(r);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		BigDecimal all = BigDecimal.ZERO;
		for (JsonObject u : rankedUsers(r)) {
			BigDecimal sum = sales("userId", str(u, "id"), p);
			all = all.add(sum);
			rows.add(obj("id", str(u, "id"), "name", str(u, "name"), "head", str(u, "head"), "amount", plain(sum)));
		}
		return new StubServer.WithFields(ranked(rows, "amount"), obj("allAmount", plain(all)));
	}

	/** The store's figures over the period, as MapBean. */
	private JsonObject storeFigures(JsonObject s, Date[] p) {
		JsonObject info = storeInfo(s);
		BigDecimal booked = BigDecimal.ZERO, refunded = BigDecimal.ZERO;
		int orders = 0;
		Set<String> buyers = new HashSet<String>();
		for (JsonObject o : state.where("orders", "branchId", str(s, "id"))) {
			if (in(p, str(o, "createDate"))) {
				booked = booked.add(money(str(o, "money")));
				orders++;
				buyers.add(str(o, "custId"));
			}
		}
		for (JsonObject f : state.where("refunds", "branchId", str(s, "id"))) {
			if (in(p, str(f, "createDate"))) {
				refunded = refunded.add(money(str(f, "money")));
			}
		}
		int added = newCustomers("branchId", str(s, "id"), p);
		return obj("id", str(s, "id"), "name", str(s, "name"), "head", str(s, "head"), "address", str(s, "address"),
				"lng", str(info, "lng"), "lat", str(info, "lat"), "tel", str(info, "tel"),
				"custNumber", "" + added, "addcustomercount", "" + added, "sellNumber", "" + buyers.size(),
				"orderNumber", plain(booked), "orderCount", "" + orders, "contractcount", "" + orders,
				"furlprice", plain(booked), "refurlprice", plain(refunded), "saleprice", plain(booked.subtract(refunded)));
	}

	/** lockBelongDeptId, startDate, endDate (empty = all time) → [MapBean]: the department's stores by new customers. */
	Object orgstoreherolist(StubServer.Req r) throws StubServer.Refused {
		Date[] p = period(r);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject s : state.storesUnder(r.need("lockBelongDeptId"))) {
			rows.add(storeFigures(s, p));
		}
		return ranked(rows, "custNumber");
	}

	/** lockBelongDeptId, startDate, endDate → [HeroSalesListBean] + allAmount: the department's stores by sales. */
	Object getstorerankreport(StubServer.Req r) throws StubServer.Refused {
		Date[] p = period(r);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		BigDecimal all = BigDecimal.ZERO;
		for (JsonObject s : state.storesUnder(r.need("lockBelongDeptId"))) {
			BigDecimal sum = sales("branchId", str(s, "id"), p);
			all = all.add(sum);
			rows.add(obj("id", str(s, "id"), "name", str(s, "name"), "head", str(s, "head"), "amount", plain(sum)));
		}
		return new StubServer.WithFields(ranked(rows, "amount"), obj("allAmount", plain(all)));
	}

	/**
	 * startDate, endDate, postType, id, type → [MapBean] + allAmount (contracts in all): postType 1 = the
	 * stores of department id, 2 = store id, 3 = the store of user id; type 2 = the period of the same
	 * length just before.
	 */
	Object getmaprankinfo(StubServer.Req r) throws StubServer.Refused {
		Date[] p = period(r);
		String id = r.need("id");
		if ("2".equals(r.str("type")) && p[0] != null) {
			long len = p[1].getTime() - p[0].getTime();
			p = new Date[] {new Date(p[0].getTime() - len), p[0]};
		}
		List<JsonObject> stores;
		switch (r.str("postType")) {
			case "1":
				stores = state.storesUnder(id);
				break;
			case "3":
				stores = state.where("stores", "id", str(state.user(id), "belongStoreId"));
				break;
			default:
				stores = state.where("stores", "id", id);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		int contracts = 0;
		for (JsonObject s : stores) {
			JsonObject row = storeFigures(s, p);
			contracts += Integer.parseInt(str(row, "contractcount"));
			rows.add(row);
		}
		return new StubServer.WithFields(ranked(rows, "contractcount"), obj("allAmount", "" + contracts));
	}

	/** storeId → [MapInfoDetailBean]: the store's address, kind, size and staff. */
	Object getstoreuser(StubServer.Req r) throws StubServer.Refused {
		JsonObject s = state.find("stores", "id", r.need("storeId"));
		if (s == null) {
			throw new StubServer.Refused("门店不存在");
		}
		List<JsonObject> staff = new ArrayList<JsonObject>();
		for (JsonObject u : state.where("users", "belongStoreId", str(s, "id"))) {
			staff.add(obj("name", str(u, "name"), "postName", str(state.postOf(u), "name"), "head", str(u, "head"),
					"mobile", str(u, "mobile")));
		}
		JsonObject info = storeInfo(s);
		JsonArray out = new JsonArray();
		out.add(obj("address", str(s, "address"), "storeType", str(info, "storeType"), "storeSize", str(info, "storeSize"),
				"childUsers", array(staff)));
		return out;
	}

	/** lockUserID | lockBranchID, startDate, endDate → [AchievementSalesBean{x, y}]: sales per day, then new customers per day. */
	Object orgsalesmap(StubServer.Req r) throws StubServer.Refused {
		Date[] p = period(r);
		if (p[0] == null) {
			throw new StubServer.Refused("缺少参数：startDate");
		}
		boolean user = !r.str("lockUserID").isEmpty();
		String value = user ? r.str("lockUserID") : r.need("lockBranchID");
		JsonArray days = new JsonArray(), money = new JsonArray(), custs = new JsonArray();
		Calendar c = Calendar.getInstance();
		for (c.setTime(p[0]); c.getTime().before(p[1]); c.add(Calendar.DAY_OF_MONTH, 1)) {
			Date from = c.getTime();
			Calendar next = (Calendar) c.clone();
			next.add(Calendar.DAY_OF_MONTH, 1);
			Date[] d = {from, next.getTime()};
			days.add(new SimpleDateFormat("MM-dd").format(from));
			money.add(plain(sales(user ? "userId" : "branchId", value, d)));
			custs.add("" + newCustomers(user ? "belongId" : "branchId", value, d));
		}
		JsonArray out = new JsonArray();
		out.add(obj("x", days, "y", money));
		out.add(obj("x", days.deepCopy(), "y", custs));
		return out;
	}

	// ---- trainings

	private JsonObject training(String id) throws StubServer.Refused {
		JsonObject t = state.find("trainings", "id", id);
		if (t == null) {
			throw new StubServer.Refused("培训不存在");
		}
		return t;
	}

	private JsonObject appointment(String trainingId, String userId) {
		for (JsonObject a : state.where("trainingAppointments", "trainingId", trainingId)) {
			if (str(a, "userId").equals(userId)) {
				return a;
			}
		}
		return null;
	}

	private static boolean listed(String commaList, String value) {
		return !value.isEmpty() && Arrays.asList(commaList.split(",")).contains(value);
	}

	/** The training is sent to the user: named, or the user's department, post or store is. */
	private boolean sentTo(JsonObject t, JsonObject u) {
		return listed(str(t, "OrgUser"), str(u, "id")) || listed(str(t, "OrgDept"), state.belongDeptId(u))
				|| listed(str(t, "OrgPost"), str(u, "postId")) || listed(str(t, "OrgRole"), str(u, "postId"))
				|| listed(str(t, "OrgStore"), str(u, "belongStoreId"));
	}

	private static JsonObject message(boolean ok, String text) {
		return obj("status", ok ? "1" : "0", "message", text);
	}

	/**
	 * userId, type (1 received / 2 booked / 3 published), query, page, limit → TrainManagerBean{count,
	 * total, data}: rows carry the user's booking status (0 none, 1 booked, 2 signed in) and its audit.
	 */
	Object querytraininglist(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.user(r.need("userId"));
		if (u == null) {
			throw new StubServer.Refused("用户不存在");
		}
		String type = r.need("type"), query = r.str("query").trim(), uid = str(u, "id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : state.table("trainings")) {
			JsonObject a = appointment(str(t, "id"), uid);
			boolean mine = "1".equals(type) ? sentTo(t, u) : "2".equals(type) ? a != null : uid.equals(str(t, "createUserId"));
			if (mine && str(t, "title").contains(query)) {
				rows.add(obj("id", str(t, "id"), "title", str(t, "title"), "address", str(t, "address"),
						"startDate", str(t, "startDate"), "endDate", str(t, "endDate"), "path", str(t, "path"),
						"mStatus", str(t, "mStatus"), "status", a == null ? "0" : str(a, "status"),
						"auditStatus", a == null ? str(t, "auditStatus") : str(a, "auditStatus")));
			}
		}
		int limit = r.num("limit", 10), page = r.num("page", 1);
		List<JsonObject> slice = rows.subList(Math.min(rows.size(), (page - 1) * limit), Math.min(rows.size(), page * limit));
		return obj("status", 1, "message", "", "count", slice.size(), "total", rows.size(), "data", array(slice));
	}

	/** userId, type, id → TrainDetailBean{data}: the training and the user's booking. */
	Object traininginfo(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = training(r.need("id"));
		JsonObject a = appointment(str(t, "id"), r.str("userId"));
		JsonObject data = obj("id", str(t, "id"), "title", str(t, "title"), "content", str(t, "content"),
				"address", str(t, "address"), "startDate", str(t, "startDate"), "endDate", str(t, "endDate"),
				"path", str(t, "path"), "createTime", str(t, "createTime"), "isAudit", str(t, "isAudit"),
				"createUserName", str(state.user(str(t, "createUserId")), "name"), "mStatus", str(t, "mStatus"),
				"exitRemarks", str(t, "exitRemarks"), "auditStatus", str(a, "auditStatus"), "aplId", str(a, "id"),
				"aplStatus", str(a, "status"), "auditRemarks", str(a, "auditRemarks"), "auditUserName", str(a, "auditUserName"),
				"auditTime", str(a, "auditTime"), "appointmentTime", str(a, "appointmentTime"), "isSign", str(a, "isSign"),
				"signDate", str(a, "signDate"));
		return obj("success", true, "status", 1, "message", "", "data", data);
	}

	/** id → FileBean{data}: the training's pictures and files. */
	Object gettrainingfiles(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = training(r.need("id"));
		return obj("success", true, "status", 1, "message", "", "data", t.has("files") ? t.get("files") : new JsonArray());
	}

	/** userId, id → SpecialMessageBean: books the training (pending when it needs approval). */
	Object appointmenttraining(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = training(r.need("id"));
		String uid = r.need("userId");
		if (!"1".equals(str(t, "mStatus"))) {
			return message(false, "培训已取消");
		}
		if (appointment(str(t, "id"), uid) != null) {
			return message(false, "您已预约过该培训");
		}
		Date start = State.date(str(t, "startDate"));
		if (start != null && start.before(new Date())) {
			return message(false, "培训已开始，无法预约");
		}
		state.table("trainingAppointments").add(obj("id", state.newId("ta"), "trainingId", str(t, "id"), "userId", uid,
				"status", "1", "auditStatus", "1".equals(str(t, "isAudit")) ? "0" : "1", "isSign", "0",
				"appointmentTime", State.format(new Date())));
		return message(true, "预约成功");
	}

	/** Keeps the base64 pictures of fjson as files of the training: [{name, path, size}]. */
	private JsonArray files(String trainingId, String fjson) {
		JsonArray out = new JsonArray();
		if (fjson.trim().isEmpty()) {
			return out;
		}
		for (JsonElement e : JsonParser.parseString(fjson).getAsJsonArray()) {
			JsonObject f = e.getAsJsonObject();
			String path = "upload/training/" + trainingId + "/" + str(f, "name");
			out.add(obj("name", str(f, "name"), "path", path, "size", "" + state.pictures.keep(path, str(f, "src")).length));
		}
		return out;
	}

	/** userId, title, content, address, startDate, endDate, isAudit, fjsona (poster), fjsonb, Org* → SpecialMessageBean. */
	Object addtraining(StubServer.Req r) throws StubServer.Refused {
		String uid = r.need("userId");
		String id = state.newId("t");
		JsonArray poster = files(id, r.str("fjsona"));
		if (poster.size() == 0) {
			throw new StubServer.Refused("请选择海报");
		}
		state.table("trainings").add(obj("id", id, "title", r.need("title"), "content", r.need("content"),
				"address", r.need("address"), "startDate", r.need("startDate"), "endDate", r.need("endDate"),
				"isAudit", r.str("isAudit").isEmpty() ? "0" : r.str("isAudit"), "createUserId", uid,
				"createTime", State.format(new Date()), "mStatus", "1", "auditStatus", "2",
				"path", str(poster.get(0).getAsJsonObject(), "path"), "files", files(id, r.str("fjsonb")),
				"OrgDept", r.str("OrgDept"), "OrgPost", r.str("OrgPost"), "OrgRole", r.str("OrgRole"),
				"OrgStore", r.str("OrgStore"), "OrgUser", r.str("OrgUser")));
		return message(true, "发布成功");
	}

	/** id, title, content, address, startDate, endDate → SpecialMessageBean. */
	Object updatetraining(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = training(r.need("id"));
		for (String f : new String[] {"title", "content", "address", "startDate", "endDate"}) {
			t.addProperty(f, r.need(f));
		}
		return message(true, "编辑成功");
	}

	/** id → TrainPubQrcodeBean{data}: the sign-in code; the picture encodes the training's id. */
	Object querytrainingqrqode(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = training(r.need("id"));
		return obj("success", true, "status", 1, "message", "", "data", obj("id", "qr" + str(t, "id"), "trainingId", str(t, "id"),
				"type", "sign", "name", str(t, "title"), "path", "upload/training/" + str(t, "id") + "/qrcode.png",
				"createTime", str(t, "createTime")));
	}

	/** id → TrainPubApproveBean{data}: the bookings of the training. */
	Object gettrainingappointmentlist(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = training(r.need("id"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : state.where("trainingAppointments", "trainingId", str(t, "id"))) {
			JsonObject u = state.user(str(a, "userId"));
			JsonObject branch = u == null ? null : state.branchOf(u);
			String audit = str(a, "auditStatus");
			rows.add(obj("id", str(a, "id"), "empName", str(u, "name"), "deptName", str(branch, "name"),
					"roleName", str(u == null ? null : state.postOf(u), "name"), "head", str(u, "head"),
					"isSign", str(a, "isSign"), "auditStatus", audit, "appointmentTime", str(a, "appointmentTime"),
					"auditStatusName", "0".equals(audit) ? "待审核" : "-1".equals(audit) ? "已驳回" : "已通过"));
		}
		return obj("success", true, "status", 1, "message", "", "data", array(rows));
	}

	/** activeUser, ids (comma list of bookings), auditStatus (1 pass / -1 reject), auditRemarks → SpecialMessageBean. */
	Object audittrainingappointment(StubServer.Req r) throws StubServer.Refused {
		JsonObject auditor = state.user(r.need("activeUser"));
		String status = r.need("auditStatus");
		int n = 0;
		for (String id : r.need("ids").split(",")) {
			JsonObject a = state.find("trainingAppointments", "id", id);
			if (a != null && "0".equals(str(a, "auditStatus"))) {
				a.addProperty("auditStatus", status);
				a.addProperty("auditRemarks", r.str("auditRemarks"));
				a.addProperty("auditUserName", str(auditor, "name"));
				a.addProperty("auditTime", State.format(new Date()));
				n++;
			}
		}
		return n == 0 ? message(false, "没有待审核的预约") : message(true, "审核成功");
	}

	/** id, exitRemarks → SpecialMessageBean: cancels the training. */
	Object auditxittrainingappointment(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = training(r.need("id"));
		t.addProperty("mStatus", "0");
		t.addProperty("exitRemarks", r.str("exitRemarks"));
		return message(true, "取消成功");
	}

	/** userId, val (the text of the training's QR code: its id) → SpecialMessageBean: signs the approved booking in. */
	Object signtraining(StubServer.Req r) throws StubServer.Refused {
		JsonObject t = state.find("trainings", "id", r.need("val").trim());
		if (t == null) {
			return message(false, "无效的培训二维码");
		}
		JsonObject a = appointment(str(t, "id"), r.need("userId"));
		if (a == null) {
			return message(false, "您未预约该培训");
		}
		if (!"1".equals(str(a, "auditStatus")) && !"2".equals(str(a, "auditStatus"))) {
			return message(false, "您的预约尚未通过审核");
		}
		if ("1".equals(str(a, "isSign"))) {
			return message(false, "您已签到");
		}
		a.addProperty("isSign", "1");
		a.addProperty("status", "2");
		a.addProperty("signDate", State.format(new Date()));
		return message(true, "签到成功");
	}

	// ---- store patrols

	private JsonObject userBean(String id) {
		JsonObject u = state.user(id);
		if (u == null) {
			return null;
		}
		JsonObject store = state.storeOf(u);
		return obj("id", str(u, "id"), "name", str(u, "name"), "head", str(u, "head"), "mobile", str(u, "mobile"),
				"ringUserName", str(u, "ringUserName"), "post", str(state.postOf(u), "name"),
				"belongStoreId", str(store, "id"), "belongStoreName", str(store, "name"));
	}

	private JsonObject storeBean(String id) {
		JsonObject s = state.find("stores", "id", id);
		return s == null ? null : obj("id", str(s, "id"), "name", str(s, "name"), "head", str(s, "head"),
				"address", str(s, "address"), "upDeptId", str(s, "upDeptId"), "pinyin", str(s, "pinyin"));
	}

	private JsonObject patrolBean(JsonObject p) {
		JsonObject b = p.deepCopy();
		b.remove("stores");
		b.add("user", userBean(str(p, "userId")));
		return b;
	}

	/** PatrolResultBean with its store, executor, plan, the score items to fill and the scores given. */
	private JsonObject resultBean(JsonObject res) {
		JsonObject b = res.deepCopy();
		b.add("store", storeBean(str(res, "storeId")));
		b.add("user", userBean(str(res, "userId")));
		b.add("patrol", patrolBean(state.find("patrols", "id", str(res, "patrolId"))));
		b.add("patrolScore", state.settings.has("patrolScoreItems") ? state.settings.get("patrolScoreItems") : new JsonArray());
		return b;
	}

	private JsonObject cycleBean(JsonObject c, boolean withResults) {
		List<JsonObject> results = state.where("patrolResults", "cycleId", str(c, "id"));
		int done = 0;
		List<JsonObject> beans = new ArrayList<JsonObject>();
		for (JsonObject res : results) {
			done += "1".equals(str(res, "status")) ? 1 : 0;
			beans.add(resultBean(res));
		}
		JsonObject b = c.deepCopy();
		b.addProperty("storeNum", results.size());
		b.addProperty("storeDo", done);
		b.addProperty("storeNoDo", results.size() - done);
		b.add("user", userBean(str(c, "userId")));
		b.add("patrol", patrolBean(state.find("patrols", "id", str(c, "patrolId"))));
		if (withResults) {
			b.add("results", array(beans));
		}
		return b;
	}

	/** A round of the plan on the day: one result to record per store of the plan. */
	private void addCycle(JsonObject p, String day) {
		String cid = state.newId("cy");
		state.table("patrolCycles").add(obj("id", cid, "patrolId", str(p, "id"), "userId", str(p, "userId"),
				"createUserId", str(p, "createUserId"), "cycleDate", day, "createDate", State.format(new Date())));
		for (JsonElement s : p.getAsJsonArray("stores")) {
			state.table("patrolResults").add(obj("id", state.newId("pr"), "patrolId", str(p, "id"), "cycleId", cid,
					"storeId", s.getAsString(), "userId", str(p, "userId"), "status", 0, "content", "",
					"createDate", "", "scores", new JsonArray(), "files", new JsonArray()));
		}
	}

	/** patroljson (PatrolBean with results naming executor and stores) → MessageBean{status 1}: the plan and its first round. */
	Object addpatrol(StubServer.Req r) throws StubServer.Refused {
		JsonObject in = JsonParser.parseString(r.need("patroljson")).getAsJsonObject();
		JsonArray stores = new JsonArray();
		if (in.has("results")) {
			for (JsonElement e : in.getAsJsonArray("results")) {
				stores.add(str(e.getAsJsonObject(), "storeId"));
			}
		}
		if (state.user(str(in, "userId")) == null || stores.size() == 0 || str(in, "startDate").isEmpty()) {
			return obj("status", 0, "message", "巡店计划不完整");
		}
		JsonObject p = obj("id", state.newId("pt"), "userId", str(in, "userId"), "createUserId", str(in, "createUserId"),
				"startDate", str(in, "startDate"), "endDate", str(in, "endDate"), "status", 1,
				"cycleType", in.has("cycleType") ? in.get("cycleType").getAsInt() : 0, "cycleValue", str(in, "cycleValue"),
				"total", stores.size(), "createDate", State.format(new Date()), "stores", stores);
		state.table("patrols").add(p);
		addCycle(p, str(p, "startDate"));
		return obj("status", 1, "message", "创建成功", "type", 0);
	}

	/** The plan's stores or executor match the key. */
	private boolean matches(JsonObject p, String key) {
		if (key.isEmpty() || str(state.user(str(p, "userId")), "name").contains(key)) {
			return true;
		}
		for (JsonElement s : p.getAsJsonArray("stores")) {
			if (str(state.find("stores", "id", s.getAsString()), "name").contains(key)) {
				return true;
			}
		}
		return false;
	}

	/** userid, key, nowpage, pagenum → [PatrolBean]: the plans the user made, with executor and rounds. */
	Object patrollist(StubServer.Req r) throws StubServer.Refused {
		String uid = r.need("userid");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : state.where("patrols", "createUserId", uid)) {
			if (matches(p, r.str("key").trim())) {
				JsonObject b = patrolBean(p);
				List<JsonObject> cycles = new ArrayList<JsonObject>();
				for (JsonObject c : state.where("patrolCycles", "patrolId", str(p, "id"))) {
					cycles.add(cycleBean(c, true));
				}
				b.add("cycles", array(cycles));
				out.add(b);
			}
		}
		return array(pageOf(r, out));
	}

	private static List<JsonObject> pageOf(StubServer.Req r, List<JsonObject> all) {
		int size = r.num("pagenum", 0), no = r.num("nowpage", 1);
		if (size <= 0) {
			return all;
		}
		return all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size));
	}

	/** patrolId, status (2 = ended) → {msg}. */
	Object patrolstatus(StubServer.Req r) throws StubServer.Refused {
		JsonObject p = state.find("patrols", "id", r.need("patrolId"));
		if (p == null) {
			return obj("msg", false);
		}
		p.addProperty("status", r.num("status", 2));
		return obj("msg", true);
	}

	/** userid, type (1 = rounds I carry out, 2 = rounds of plans I made), key, nowpage, pagenum → [PatrolResultCycleBean]. */
	Object getroundlist(StubServer.Req r) throws StubServer.Refused {
		String uid = r.need("userid");
		String field = "2".equals(r.str("type")) ? "createUserId" : "userId";
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : state.where("patrolCycles", field, uid)) {
			JsonObject p = state.find("patrols", "id", str(c, "patrolId"));
			if (p != null && matches(p, r.str("key").trim())) {
				out.add(cycleBean(c, false));
			}
		}
		return array(pageOf(r, out));
	}

	/** cycleId, nowpage, pagenum → [PatrolResultBean]: the stores of the round and what was recorded. */
	Object patrolresultlist(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject res : state.where("patrolResults", "cycleId", r.need("cycleId"))) {
			out.add(resultBean(res));
		}
		return array(pageOf(r, out));
	}

	/** resultjson (id, content, status), scorejson ([{id, name, value}]), filejson ([{name, src}]) → {msg}. */
	Object addpatrolresult(StubServer.Req r) throws StubServer.Refused {
		JsonObject in = JsonParser.parseString(r.need("resultjson")).getAsJsonObject();
		JsonObject res = state.find("patrolResults", "id", str(in, "id"));
		if (res == null) {
			return obj("msg", false);
		}
		JsonArray scores = JsonParser.parseString(r.need("scorejson")).getAsJsonArray();
		JsonArray files = new JsonArray();
		for (JsonElement e : JsonParser.parseString(r.str("filejson").isEmpty() ? "[]" : r.str("filejson")).getAsJsonArray()) {
			String name = str(e.getAsJsonObject(), "name");
			String path = "upload/patrol/" + str(res, "id") + "/" + name;
			state.pictures.keep(path, str(e.getAsJsonObject(), "src"));
			files.add(obj("id", state.newId("pf"), "resultId", str(res, "id"), "name", name,
					"path", path, "createDate", State.format(new Date())));
		}
		res.addProperty("status", 1);
		res.addProperty("content", str(in, "content"));
		res.addProperty("createDate", State.format(new Date()));
		res.add("scores", scores);
		if (files.size() > 0) {
			res.add("files", files);
		}
		return obj("msg", true);
	}

	// ---- cases, products, commodities

	private JsonObject typeWithChildren(JsonObject t) {
		JsonObject b = t.deepCopy();
		List<JsonObject> kids = new ArrayList<JsonObject>();
		for (JsonObject c : state.where("projectTypes", "parentid", str(t, "id"))) {
			kids.add(typeWithChildren(c));
		}
		int n = 0;
		for (JsonObject p : state.table("projects")) {
			n += str(t, "id").equals(str(p, "typeidtop")) || str(t, "id").equals(str(p, "typeid")) ? 1 : 0;
		}
		b.addProperty("projectnum", n);
		b.add("children", array(kids));
		return b;
	}

	/** type, id (parent; empty = top) → [ProjectTypeBean] with children. */
	Object projecttypelist(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : state.where("projectTypes", "parentid", r.str("id"))) {
			out.add(typeWithChildren(t));
		}
		return array(out);
	}

	/**
	 * categoryId → [CaseProdInfoBean] (the products of the category); else typeid1, typeid2, key,
	 * nowpage, pagesize → [ProjectListBean] (the cases of the type and subtype).
	 */
	Object projectlist(StubServer.Req r) throws StubServer.Refused {
		if (!r.str("categoryId").isEmpty()) {
			return array(state.where("products", "categoryId", r.str("categoryId")));
		}
		String top = r.need("typeid1"), sub = r.str("typeid2"), key = r.str("key").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : state.table("projects")) {
			if (top.equals(str(p, "typeidtop")) && (sub.isEmpty() || sub.equals(str(p, "typeid")))
					&& str(p, "name").contains(key)) {
				out.add(p);
			}
		}
		return array(r.page(out));
	}

	/** storeid → [CommodityTypeBean] with subset: the categories, each counting the store's commodities in it. */
	Object commoditytypelist(StubServer.Req r) throws StubServer.Refused {
		String store = r.need("storeid");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : state.where("commodityTypes", "parentid", "")) {
			JsonObject b = t.deepCopy();
			List<JsonObject> subset = new ArrayList<JsonObject>();
			int all = 0;
			for (JsonObject c : state.where("commodityTypes", "parentid", str(t, "id"))) {
				int n = 0;
				for (JsonObject m : state.where("commodities", "typeid", str(c, "id"))) {
					n += store.equals(str(m, "storeid")) || "-1".equals(store) ? 1 : 0;
				}
				JsonObject cb = c.deepCopy();
				cb.addProperty("materialnum", n);
				cb.add("subset", new JsonArray());
				subset.add(cb);
				all += n;
			}
			b.addProperty("materialnum", all);
			b.add("subset", array(subset));
			out.add(b);
		}
		return array(out);
	}

	/** ccode, storeid → CommodityInfoBean{img, list}: the commodity's pictures and specs. */
	Object storecommodityinfo(StubServer.Req r) throws StubServer.Refused {
		String code = r.need("ccode"), store = r.str("storeid");
		for (JsonObject m : state.where("commodities", "code", code)) {
			if (store.isEmpty() || store.equals(str(m, "storeid"))) {
				return obj("img", m.has("imgs") ? m.get("imgs") : new JsonArray(),
						"list", m.has("specs") ? m.get("specs") : new JsonArray());
			}
		}
		throw new StubServer.Refused("商品不存在");
	}
}
