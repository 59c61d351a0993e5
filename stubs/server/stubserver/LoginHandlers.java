/*
 * Stands in for the company's backend server (which can't be had here): the paths of the login
 * and start: login, password change, colleague org tree, the user's
 * customer groups, the workbench menu and the sales summary.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class LoginHandlers {

	private final State state;

	public LoginHandlers(State state) {
		this.state = state;
	}

	public void register(StubServer s) {
		s.route("/mob/api/login.do", this::login);
		s.route("/mob/api/password.do", this::password);
		s.route("/mob/api/userorg.do", this::userorg);
		s.route("/mob/api/custlist.do", this::custlist);
		s.route("/mob/api/userorgmenu.do", this::userorgmenu);
		s.route("/mob/api/orgsaleslist.do", this::orgsaleslist);
	}

	/**
	 * loginname, password, vtype → LoginBean. LoginUtils and MineSettingActivity show LoginBean.msg
	 * when state is false, so a wrong password or unknown account is a Success envelope with
	 * state false; missing fields are refused.
	 */
	Object login(StubServer.Req r) throws StubServer.Refused {
		String loginname = r.need("loginname");
		String password = r.need("password");
		JsonObject u = state.find("users", "loginname", loginname);
		if (u == null) {
			return obj("state", false, "msg", "该账号不存在");
		}
		if (!password.equals(str(u, "password"))) {
			return obj("state", false, "msg", "密码错误，请重新输入");
		}
		JsonObject post = state.postOf(u);
		JsonObject store = state.storeOf(u);
		JsonObject branch = state.branchOf(u);
		JsonObject set = state.settings;
		return obj("state", true, "msg", "登录成功",
				"lockUserID", str(u, "id"), "lockUserName", str(u, "name"), "lockRoleID", str(u, "roleId"),
				"lockHead", str(u, "head"), "lockUserPhone", str(u, "mobile"), "lockUserSex", "0".equals(str(u, "sex")) ? "女" : "男",
				"lockHXID", str(u, "ringUserName"), "lockUserQrcode", str(u, "qrcode"), "lockTKQrcode", str(u, "tkQrcode"),
				"lockPostID", str(post, "id"), "lockPostName", str(post, "name"), "lockPostType", str(post, "postType"),
				"lockBranchID", str(branch, "id"), "lockBranchName", str(branch, "name"), "lockBranchURL", str(branch, "head"),
				"lockBranchQrcode", str(store, "qrcode"), "lockBranchTKQrcode", str(store, "tkQrcode"),
				"lockBusinessId", str(store, "businessId"), "lockBelongDeptId", state.belongDeptId(u),
				"lines", str(u, "lines"), "online", u.has("online") ? u.get("online").getAsInt() : 1,
				"productURL", str(set, "productURL"), "caseURL", str(set, "caseURL"), "activityURL", str(set, "activityURL"),
				"vnum", str(set, "vnum"), "beforce", str(set, "beforce"), "upurl", str(set, "upurl"));
	}

	/** lockUserID, opd (old), npd (new) → PasswordBean{msg}: false when the old password is wrong, else the new one is stored. */
	Object password(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		String opd = r.need("opd");
		String npd = r.need("npd");
		if (!opd.equals(str(u, "password"))) {
			return obj("msg", false);
		}
		u.addProperty("password", npd);
		return obj("msg", true);
	}

	/** userid → ColleagueListBean{rootid, users, depts, stores, posts}: the whole org tree. */
	Object userorg(StubServer.Req r) throws StubServer.Refused {
		state.needUser(r, "userid");
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject u : state.table("users")) {
			JsonObject store = state.storeOf(u);
			JsonObject dept = state.find("depts", "id", str(u, "upDeptId"));
			users.add(obj("id", str(u, "id"), "name", str(u, "name"), "pinyin", str(u, "pinyin"),
					"sex", u.has("sex") ? u.get("sex").getAsInt() : 0, "ringUserName", str(u, "ringUserName"),
					"head", str(u, "head"), "post", str(state.postOf(u), "name"), "mobile", str(u, "mobile"),
					"userName", str(u, "loginname"), "belongStoreId", str(store, "id"), "belongStoreName", str(store, "name"),
					"upDeptId", store != null ? "" : str(u, "upDeptId"), "upDeptName", str(dept, "name")));
		}
		return obj("rootid", str(state.settings, "rootid"), "users", array(users),
				"depts", array(state.table("depts")), "stores", array(state.table("stores")), "posts", array(state.table("posts")));
	}

	/**
	 * lockUserID, currentPageNo, pageSize → [CustomerGroupBean{groupid, groupname, type, list}]: group "0"
	 * (我的客户, the user's customers in no other group of theirs) then the user's own groups, each
	 * with its customers; paged in groups (the app asks again while a page is full).
	 */
	Object custlist(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserID"), "id");
		List<JsonObject> groups = state.where("groups", "userId", uid);
		Set<String> ids = new HashSet<String>();
		for (JsonObject g : groups) {
			ids.add(str(g, "groupid"));
		}
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject c : state.where("customers", "belongId", uid)) {
			// the app keeps the customer's binding record (CuBelongBean.id) in CustomerBean.belongId
			JsonObject bound = c.deepCopy();
			bound.addProperty("belongId", CustomerHandlers.belongIdOf(c));
			mine.add(bound);
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> ungrouped = new ArrayList<JsonObject>();
		for (JsonObject c : mine) {
			if (!ids.contains(str(c, "groupid"))) {
				ungrouped.add(c);
			}
		}
		out.add(obj("groupid", "0", "groupname", "我的客户", "type", 0, "list", array(ungrouped)));
		for (JsonObject g : groups) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : mine) {
				if (str(c, "groupid").equals(str(g, "groupid"))) {
					list.add(c);
				}
			}
			out.add(obj("groupid", str(g, "groupid"), "groupname", str(g, "groupname"),
					"type", g.has("type") ? g.get("type").getAsInt() : 0, "list", array(list)));
		}
		return array(r.page(out));
	}

	/**
	 * lockUserID → [OrgMenuBean]: node id "2" (APP) holding the sections (codes a..g) with the items
	 * the user's post type is granted (settings.menuGrants[postType]); sections with none are left out.
	 */
	Object userorgmenu(StubServer.Req r) throws StubServer.Refused {
		String postType = str(state.postOf(state.needUser(r, "lockUserID")), "postType");
		Set<String> granted = new HashSet<String>();
		JsonObject grants = state.settings.getAsJsonObject("menuGrants");
		if (grants != null && grants.has(postType)) {
			for (JsonElement code : grants.getAsJsonArray(postType)) {
				granted.add(code.getAsString());
			}
		}
		List<JsonObject> sections = new ArrayList<JsonObject>();
		for (JsonObject sec : state.table("menu")) {
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonElement e : sec.getAsJsonArray("items")) {
				JsonObject it = e.getAsJsonObject();
				if (granted.contains(str(it, "code"))) {
					items.add(obj("id", "2" + str(sec, "code") + str(it, "code"), "code", str(it, "code"),
							"name", str(it, "name"), "url", "", "parentId", "2" + str(sec, "code"), "children", new JsonArray()));
				}
			}
			if (!items.isEmpty()) {
				sections.add(obj("id", "2" + str(sec, "code"), "code", str(sec, "code"), "name", str(sec, "name"),
						"url", "", "parentId", "2", "children", array(items)));
			}
		}
		JsonArray out = new JsonArray();
		out.add(obj("id", "2", "code", "2", "name", "APP", "url", "", "children", array(sections)));
		return out;
	}

	/**
	 * lockUserID (else lockBranchID) → AchievementBean: sums over the orders of that user (else store):
	 * all / today / last 7 days / last 30 days (sales and order counts), sevenCusts = distinct customers
	 * ordering in the last 7 days; count = customers of the user/store, downVolume = those with an
	 * order, todayCount = those created today.
	 */
	Object orgsaleslist(StubServer.Req r) throws StubServer.Refused {
		String uid = r.str("lockUserID");
		String field = uid.isEmpty() ? "branchId" : "userId";
		String value = uid.isEmpty() ? r.str("lockBranchID") : uid;
		if (value.isEmpty()) {
			throw new StubServer.Refused("缺少参数：lockUserID");
		}
		Date today = State.startOfDay(0), seven = State.startOfDay(6), thirty = State.startOfDay(29);
		BigDecimal all = BigDecimal.ZERO, day = BigDecimal.ZERO, week = BigDecimal.ZERO, month = BigDecimal.ZERO;
		int nAll = 0, nDay = 0, nWeek = 0, nMonth = 0;
		Set<String> weekCusts = new HashSet<String>(), buyers = new HashSet<String>();
		for (JsonObject o : state.where("orders", field, value)) {
			BigDecimal money = new BigDecimal(str(o, "money").isEmpty() ? "0" : str(o, "money"));
			Date d = State.date(str(o, "createDate"));
			buyers.add(str(o, "custId"));
			all = all.add(money);
			nAll++;
			if (d != null && !d.before(thirty)) {
				month = month.add(money);
				nMonth++;
			}
			if (d != null && !d.before(seven)) {
				week = week.add(money);
				nWeek++;
				weekCusts.add(str(o, "custId"));
			}
			if (d != null && !d.before(today)) {
				day = day.add(money);
				nDay++;
			}
		}
		List<JsonObject> custs = state.where("customers", uid.isEmpty() ? "branchId" : "belongId", value);
		int ordered = 0, newToday = 0;
		for (JsonObject c : custs) {
			if (buyers.contains(str(c, "userId"))) {
				ordered++;
			}
			Date d = State.date(str(c, "createDate"));
			if (d != null && !d.before(today)) {
				newToday++;
			}
		}
		return obj("allSales", plain(all), "allOrder", "" + nAll, "totaySales", plain(day), "totayOrder", "" + nDay,
				"sevenSales", plain(week), "sevenOrder", "" + nWeek, "thirtySales", plain(month), "thirtyOrder", "" + nMonth,
				"sevenCusts", "" + weekCusts.size(), "count", "" + custs.size(), "downVolume", "" + ordered,
				"todayCount", "" + newToday);
	}

	private static String plain(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}
}
