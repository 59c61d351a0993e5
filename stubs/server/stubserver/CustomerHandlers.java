/*
 * Stands in for the company's backend server (which can't be had here): the paths of the customer
 * jobs: store customers and guides, a customer's profile, footprints and guide, editing
 * a customer, groups, extra information, the satisfaction survey, adding a customer by hand and
 * reassigning a customer to another guide.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class CustomerHandlers {

	/** Fields of a customer record that the app's CustomerBean and local table carry (none may be null there). */
	private static final String[] CUSTOMER_TEXT = {"userId", "name", "namePinyin", "openName", "mobile", "ringUserName",
			"openHead", "divisionF", "divisionS", "divisionT", "address", "belongId", "branchId", "groupid", "createDate",
			"count", "birthday", "stature", "posture", "aid", "latlngAddress", "belongDate", "goingDate"};
	/** The extra information a customer record may hold beside its CustomerBean fields. */
	private static final String[] EXTRA_TEXT = {"age", "role", "temper", "job", "education", "roomDate", "feedback"};

	private final State state;

	public CustomerHandlers(State state) {
		this.state = state;
	}

	public void register(StubServer s) {
		s.route("/mob/api/allstoreincity.do", this::allstoreincity);
		s.route("/mob/api/orguserinstore.do", this::orguserinstore);
		s.route("/mob/api/allinstore.do", this::allinstore);
		s.route("/mob/api/userinorguser.do", this::userinorguser);
		s.route("/mob/api/getcustinfo.do", this::getcustinfo);
		s.route("/mob/api/userguidelist.do", this::userguidelist);
		s.route("/mob/api/usertrack.do", this::usertrack);
		s.route("/mob/api/producttrack.do", this::producttrack);
		s.route("/mob/api/upcustinfo.do", this::upcustinfo);
		s.route("/mob/api/editgroupuser.do", this::editgroupuser);
		s.route("/mob/api/addgroup.do", this::addgroup);
		s.route("/mob/api/editgroup.do", this::editgroup);
		s.route("/mob/api/delgroup.do", this::delgroup);
		s.route("/mob/api/custinfosetlist.do", this::custinfosetlist);
		s.route("/mob/api/custinfoset.do", this::custinfoset);
		s.route("/mob/api/getresult.do", this::getresult);
		s.route("/mob/api/getquestion.do", this::getquestion);
		s.route("/mob/api/subresult.do", this::subresult);
		s.route("/mob/api/usersourcelist.do", this::usersourcelist);
		s.route("/mob/api/addcust.do", this::addcust);
		s.route("/mob/api/userchangeorg.do", this::userchangeorg);
	}

	// ---- stores and guides

	/**
	 * lockBelongDeptId → [StoreDivisionBean{id, parentId, name, level, stores}]: each department in
	 * the tree under (and including) that department which holds stores, with its stores.
	 */
	Object allstoreincity(StubServer.Req r) throws StubServer.Refused {
		String root = r.need("lockBelongDeptId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject d : state.table("depts")) {
			int level = levelUnder(d, root);
			List<JsonObject> stores = state.where("stores", "upDeptId", str(d, "id"));
			if (level >= 0 && !stores.isEmpty()) {
				out.add(obj("id", str(d, "id"), "parentId", str(d, "parentid"), "name", str(d, "name"),
						"shortName", str(d, "name"), "quanPin", str(d, "pinyin"), "level", level, "stores", array(stores)));
			}
		}
		return array(out);
	}

	/** How many levels the department lies below root (0 = root itself), or -1 when outside root's tree. */
	private int levelUnder(JsonObject dept, String root) {
		int level = 0;
		for (JsonObject d = dept; d != null; d = state.find("depts", "id", str(d, "parentid")), level++) {
			if (str(d, "id").equals(root)) {
				return level;
			}
		}
		return -1;
	}

	/** lockBranchID → [ColleagueUsersBean]: the guides (post type 3) of that store. */
	Object orguserinstore(StubServer.Req r) throws StubServer.Refused {
		String store = r.need("lockBranchID");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject u : state.where("users", "belongStoreId", store)) {
			if ("3".equals(str(state.postOf(u), "postType"))) {
				out.add(colleague(u));
			}
		}
		return array(out);
	}

	/** A user as the app's ColleagueUsersBean. */
	private JsonObject colleague(JsonObject u) {
		JsonObject store = state.storeOf(u);
		JsonObject dept = state.find("depts", "id", str(u, "upDeptId"));
		return obj("id", str(u, "id"), "name", str(u, "name"), "pinyin", str(u, "pinyin"),
				"sex", u.has("sex") ? u.get("sex").getAsInt() : 0, "ringUserName", str(u, "ringUserName"),
				"head", str(u, "head"), "post", str(state.postOf(u), "name"), "mobile", str(u, "mobile"),
				"userName", str(u, "loginname"), "belongStoreId", str(store, "id"), "belongStoreName", str(store, "name"),
				"upDeptId", store != null ? "" : str(u, "upDeptId"), "upDeptName", str(dept, "name"));
	}

	// ---- customers as their binding to a store and guide (CuBelongBean)

	/** lockBranchID, nowpage, pagesize → [CuBelongBean]: the store's customers, newest first, one page. */
	Object allinstore(StubServer.Req r) throws StubServer.Refused {
		return belongs(r.page(newestFirst(state.where("customers", "branchId", r.need("lockBranchID")))));
	}

	/** guideId, nowpage, pagesize → [CuBelongBean]: the guide's customers, newest first, one page. */
	Object userinorguser(StubServer.Req r) throws StubServer.Refused {
		return belongs(r.page(newestFirst(state.where("customers", "belongId", r.need("guideId")))));
	}

	/** lockBranchID, userId → CuBelongBean of that customer in that store; a customer of another store is refused. */
	Object getcustinfo(StubServer.Req r) throws StubServer.Refused {
		JsonObject c = customer(r.need("userId"));
		if (!str(c, "branchId").equals(r.need("lockBranchID"))) {
			throw new StubServer.Refused("该客户不属于本店");
		}
		return belong(c);
	}

	/** userId → [CuBelongBean]: the guides the customer is bound to (none while unassigned). */
	Object userguidelist(StubServer.Req r) throws StubServer.Refused {
		JsonObject c = customer(r.need("userId"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (!str(c, "belongId").isEmpty()) {
			out.add(belong(c));
		}
		return array(out);
	}

	private JsonArray belongs(List<JsonObject> customers) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : customers) {
			out.add(belong(c));
		}
		return array(out);
	}

	/**
	 * The customer's binding as CuBelongBean: its own id ("cb" + userId), the customer's fields
	 * flat, guideId/storeId, and the nested cuUser (the customer), guide and store.
	 */
	private JsonObject belong(JsonObject c) {
		JsonObject b = obj("id", belongIdOf(c), "guideId", str(c, "belongId"), "storeId", str(c, "branchId"),
				"sex", num(c, "sex"), "isChatGroup", num(c, "isChatGroup"));
		for (String f : CUSTOMER_TEXT) {
			b.addProperty(f, str(c, f));
		}
		for (String f : EXTRA_TEXT) {
			b.addProperty(f, str(c, f));
		}
		b.add("cuUser", customerBean(c));
		JsonObject guide = state.user(str(c, "belongId"));
		if (guide != null) {
			b.add("guide", colleague(guide));
		}
		JsonObject store = state.find("stores", "id", str(c, "branchId"));
		if (store != null) {
			b.add("store", store.deepCopy());
		}
		return b;
	}

	static String belongIdOf(JsonObject c) {
		return "cb" + str(c, "userId");
	}

	/** The customer record as the app's CustomerBean (every field present, none null). */
	private static JsonObject customerBean(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String f : CUSTOMER_TEXT) {
			o.addProperty(f, str(c, f));
		}
		o.addProperty("sex", num(c, "sex"));
		o.addProperty("isChatGroup", num(c, "isChatGroup"));
		o.addProperty("source", num(c, "source"));
		o.addProperty("attentionWechat", num(c, "attentionWechat"));
		return o;
	}

	private static int num(JsonObject o, String field) {
		try {
			return Integer.parseInt(str(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private JsonObject customer(String userId) throws StubServer.Refused {
		JsonObject c = state.find("customers", "userId", userId);
		if (c == null) {
			throw new StubServer.Refused("客户不存在");
		}
		return c;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "createDate").compareTo(str(a, "createDate"));
			}
		});
		return sorted;
	}

	// ---- a customer's footprints

	/** userId, currentPageNo, pageSize → [CustomTraceBean]: the customer's footprints, newest first, one page. */
	Object usertrack(StubServer.Req r) throws StubServer.Refused {
		return array(r.page(newestFirst(state.where("tracks", "userId", r.need("userId")))));
	}

	/** userId → [TraceBean]: the products the customer looked at, newest first. */
	Object producttrack(StubServer.Req r) throws StubServer.Refused {
		return array(newestFirst(state.where("productTracks", "userId", r.need("userId"))));
	}

	// ---- editing a customer and the groups

	/**
	 * userId, lockBranchID, cuName, mobile, divisionF/S/T, address → CustomerBean: the customer of
	 * that store with the new name, phone and address.
	 */
	Object upcustinfo(StubServer.Req r) throws StubServer.Refused {
		JsonObject c = customer(r.need("userId"));
		if (!str(c, "branchId").equals(r.need("lockBranchID"))) {
			throw new StubServer.Refused("该客户不属于本店");
		}
		c.addProperty("name", r.need("cuName"));
		c.addProperty("mobile", r.need("mobile"));
		for (String f : new String[]{"divisionF", "divisionS", "divisionT", "address"}) {
			c.addProperty(f, r.str(f));
		}
		return customerBean(c);
	}

	/** userId, lockUserID, groupID → {msg}: false unless the customer is the user's and the group is "0" or one of the user's. */
	Object editgroupuser(StubServer.Req r) throws StubServer.Refused {
		JsonObject c = customer(r.need("userId"));
		String uid = r.need("lockUserID");
		String gid = r.need("groupID");
		if (!str(c, "belongId").equals(uid) || !("0".equals(gid) || ownGroup(uid, gid) != null)) {
			return obj("msg", false);
		}
		c.addProperty("groupid", gid);
		return obj("msg", true);
	}

	private JsonObject ownGroup(String uid, String gid) {
		for (JsonObject g : state.where("groups", "groupid", gid)) {
			if (str(g, "userId").equals(uid)) {
				return g;
			}
		}
		return null;
	}

	/** lockUserID, gname → IdBean{id} of the user's new group; a name the user already has is refused. */
	Object addgroup(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.user(r.need("lockUserID")), "id");
		String name = r.need("gname");
		if (uid.isEmpty()) {
			throw new StubServer.Refused("用户不存在");
		}
		for (JsonObject g : state.where("groups", "userId", uid)) {
			if (str(g, "groupname").equals(name)) {
				throw new StubServer.Refused("分组名称已存在");
			}
		}
		String id = state.newId("g");
		state.table("groups").add(obj("groupid", id, "groupname", name, "type", 0, "userId", uid));
		return obj("id", id);
	}

	/** lockUserID, groupID, groupName → {msg}: false when the group is not the user's. */
	Object editgroup(StubServer.Req r) throws StubServer.Refused {
		JsonObject g = ownGroup(r.need("lockUserID"), r.need("groupID"));
		String name = r.need("groupName");
		if (g == null) {
			return obj("msg", false);
		}
		g.addProperty("groupname", name);
		return obj("msg", true);
	}

	/** groupID → {msg}: the group goes and its customers return to group "0"; false for an unknown group. */
	Object delgroup(StubServer.Req r) throws StubServer.Refused {
		JsonObject g = state.find("groups", "groupid", r.need("groupID"));
		if (g == null) {
			return obj("msg", false);
		}
		state.table("groups").remove(g);
		for (JsonObject c : state.where("customers", "groupid", str(g, "groupid"))) {
			if (str(c, "belongId").equals(str(g, "userId"))) {
				c.addProperty("groupid", "0");
			}
		}
		return obj("msg", true);
	}

	// ---- extra information

	/** → [CustInfoSetBean]: the items of the information form, in their order. */
	Object custinfosetlist(StubServer.Req r) {
		List<JsonObject> items = new ArrayList<JsonObject>(state.table("custInfoSets"));
		Collections.sort(items, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return num(a, "orderNumber") - num(b, "orderNumber");
			}
		});
		return array(items);
	}

	/**
	 * belongId, setjson ([{name, value}]) → CuBelongBean: each named item of the form is stored on
	 * the bound customer (sex as a number, -1 when not given); names not in the form are refused.
	 */
	Object custinfoset(StubServer.Req r) throws StubServer.Refused {
		String belongId = r.need("belongId");
		JsonObject c = null;
		for (JsonObject each : state.table("customers")) {
			if (belongIdOf(each).equals(belongId)) {
				c = each;
			}
		}
		if (c == null) {
			throw new StubServer.Refused("客户归属不存在");
		}
		JsonArray set = parse(r.need("setjson")).getAsJsonArray();
		for (JsonElement e : set) {
			String name = str(e.getAsJsonObject(), "name");
			if (state.find("custInfoSets", "name", name) == null) {
				throw new StubServer.Refused("未知的采集项：" + name);
			}
		}
		for (JsonElement e : set) {
			String name = str(e.getAsJsonObject(), "name");
			String value = str(e.getAsJsonObject(), "value");
			if ("sex".equals(name)) {
				c.addProperty("sex", value.matches("-?\\d+") ? Integer.parseInt(value) : -1);
			} else {
				c.addProperty(name, value);
			}
		}
		return belong(c);
	}

	private static JsonElement parse(String json) throws StubServer.Refused {
		try {
			return JsonParser.parseString(json);
		} catch (RuntimeException e) {
			throw new StubServer.Refused("数据格式错误");
		}
	}

	// ---- satisfaction survey

	/** userId, lockUserID → [ResearchResultBean]: the customer's finished survey ([] while not done). */
	Object getresult(StubServer.Req r) throws StubServer.Refused {
		r.need("lockUserID");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject done : state.where("surveyResults", "userId", str(customer(r.need("userId")), "userId"))) {
			List<JsonObject> answers = new ArrayList<JsonObject>();
			for (JsonElement e : done.getAsJsonArray("questionResults")) {
				JsonObject a = e.getAsJsonObject();
				JsonObject q = state.find("surveyQuestions", "id", str(a, "questionId"));
				answers.add(obj("id", str(a, "id"), "questionId", str(a, "questionId"), "result", num(a, "result"),
						"question", q == null ? new JsonObject() : q, "surveyId", str(done, "surveyId"),
						"userId", str(done, "userId"), "guideId", str(done, "guideId"), "storeId", str(done, "storeId"),
						"createDate", str(done, "createDate")));
			}
			out.add(obj("surveyId", str(done, "surveyId"), "signature", str(done, "signature"),
					"questionResults", array(answers)));
		}
		return array(out);
	}

	/** → [ResearchQuesBean]: the questions of the survey now in use (settings.surveyId), in order. */
	Object getquestion(StubServer.Req r) {
		List<JsonObject> qs = state.where("surveyQuestions", "surveyId", str(state.settings, "surveyId"));
		Collections.sort(qs, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return num(a, "orderNumber") - num(b, "orderNumber");
			}
		});
		return array(qs);
	}

	/**
	 * json = SubmitResearchBean{surveyId, userId, guideId, signature, questionResults[{questionId,
	 * result}]} → {msg}: stored as the customer's finished survey; false when the customer already
	 * has one; unsigned or unknown surveys/questions are refused.
	 */
	Object subresult(StubServer.Req r) throws StubServer.Refused {
		JsonElement parsed = parse(r.need("json"));
		if (!parsed.isJsonObject()) {
			throw new StubServer.Refused("数据格式错误");
		}
		JsonObject sub = parsed.getAsJsonObject();
		String surveyId = str(sub, "surveyId");
		JsonObject c = customer(str(sub, "userId"));
		JsonObject guide = state.user(str(sub, "guideId"));
		if (guide == null || str(sub, "signature").isEmpty()) {
			throw new StubServer.Refused("缺少导购或签名");
		}
		if (state.where("surveyQuestions", "surveyId", surveyId).isEmpty()) {
			throw new StubServer.Refused("问卷不存在");
		}
		if (!state.where("surveyResults", "userId", str(c, "userId")).isEmpty()) {
			return obj("msg", false);
		}
		List<JsonObject> answers = new ArrayList<JsonObject>();
		JsonArray given = sub.has("questionResults") ? sub.getAsJsonArray("questionResults") : new JsonArray();
		for (JsonElement e : given) {
			String qid = str(e.getAsJsonObject(), "questionId");
			JsonObject q = state.find("surveyQuestions", "id", qid);
			if (q == null || !str(q, "surveyId").equals(surveyId)) {
				throw new StubServer.Refused("问题不存在：" + qid);
			}
			answers.add(obj("id", state.newId("qr"), "questionId", qid, "result", str(e.getAsJsonObject(), "result")));
		}
		state.table("surveyResults").add(obj("id", state.newId("sr"), "surveyId", surveyId, "userId", str(c, "userId"),
				"guideId", str(guide, "id"), "storeId", str(c, "branchId"), "signature", str(sub, "signature"),
				"createDate", State.format(new Date()), "questionResults", array(answers)));
		return obj("msg", true);
	}

	// ---- adding a customer by hand

	/** lockBelongDeptId → [CuUserSourceBean]: the customer sources of that department. */
	Object usersourcelist(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("custSources", "deptId", r.need("lockBelongDeptId")));
	}

	/**
	 * lockUserID, lockBranchID, cuName, mobile, divisionF/S/T, address, guideSourceId,
	 * guideSourceUserId, guideSourceName, guideSourceMobile → CustomerBean of the new (offline)
	 * customer, bound to the user and store in group "0"; a phone that is already a customer's, or
	 * an unknown source, is refused.
	 */
	Object addcust(StubServer.Req r) throws StubServer.Refused {
		JsonObject guide = state.user(r.need("lockUserID"));
		String store = r.need("lockBranchID");
		String name = r.need("cuName");
		String mobile = r.need("mobile");
		if (guide == null) {
			throw new StubServer.Refused("用户不存在");
		}
		if (state.find("customers", "mobile", mobile) != null) {
			throw new StubServer.Refused("该手机号已是客户");
		}
		JsonObject source = state.find("custSources", "id", r.need("guideSourceId"));
		if (source == null) {
			throw new StubServer.Refused("客户来源不存在");
		}
		JsonObject c = new JsonObject();
		for (String f : CUSTOMER_TEXT) {
			c.addProperty(f, "");
		}
		String id = state.newId("cu");
		c.addProperty("userId", id);
		c.addProperty("name", name);
		c.addProperty("openName", name);
		c.addProperty("mobile", mobile);
		c.addProperty("ringUserName", "c" + mobile);
		for (String f : new String[]{"divisionF", "divisionS", "divisionT", "address"}) {
			c.addProperty(f, r.str(f));
		}
		c.addProperty("belongId", str(guide, "id"));
		c.addProperty("branchId", store);
		c.addProperty("groupid", "0");
		c.addProperty("createDate", State.format(new Date()));
		c.addProperty("count", "0");
		c.addProperty("aid", id);
		c.addProperty("sex", 0);
		c.addProperty("isChatGroup", 1);
		c.addProperty("source", 2);
		c.addProperty("attentionWechat", 0);
		c.addProperty("guideSourceId", str(source, "id"));
		for (String f : new String[]{"guideSourceUserId", "guideSourceName", "guideSourceMobile"}) {
			c.addProperty(f, r.str(f));
		}
		state.table("customers").add(c);
		return customerBean(c);
	}

	// ---- reassigning customers

	/**
	 * fromId, toId, doId, userIds (comma separated) → {msg}: the customers of fromId pass to toId
	 * (back in group "0"); false when one of them is not fromId's or toId is not a guide of the
	 * same store. The one doing it must be a store manager of that store.
	 */
	Object userchangeorg(StubServer.Req r) throws StubServer.Refused {
		String from = r.need("fromId");
		JsonObject to = state.user(r.need("toId"));
		JsonObject doer = state.user(r.need("doId"));
		String[] ids = r.need("userIds").split(",");
		if (doer == null || !"2".equals(str(state.postOf(doer), "postType"))) {
			throw new StubServer.Refused("无权分配客户");
		}
		List<JsonObject> moving = new ArrayList<JsonObject>();
		for (String id : ids) {
			JsonObject c = customer(id.trim());
			if (!str(c, "belongId").equals(from)) {
				return obj("msg", false);
			}
			moving.add(c);
		}
		if (to == null || !str(to, "belongStoreId").equals(str(doer, "belongStoreId"))) {
			return obj("msg", false);
		}
		for (JsonObject c : moving) {
			c.addProperty("belongId", str(to, "id"));
			c.addProperty("branchId", str(to, "belongStoreId"));
			c.addProperty("groupid", "0");
		}
		return obj("msg", true);
	}
}
