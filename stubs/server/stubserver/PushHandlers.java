/*
 * Stands in for the company's backend server (which can't be had here): the paths of the customer
 * service groups, which the server keeps and also makes on the chat service
 * (owned by the customer, with the guides as members), as the real server does. (The paths the
 * pushes lead to, getcustinfo.do and usertrack.do, are served by CustomerHandlers.)
 */
package stubserver;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class PushHandlers {

	private final State state;

	/** Seeded service groups are made on the chat service now (the seed has none there yet). */
	public PushHandlers(State state) {
		this.state = state;
		for (JsonObject g : state.table("serviceGroups")) {
			if (str(g, "ringUserName").isEmpty()) {
				JsonObject cust = state.find("customers", "userId", str(g, "userId"));
				List<String> hx = new ArrayList<String>();
				for (JsonElement m : g.getAsJsonArray("members")) {
					hx.add(str(state.user(str(m.getAsJsonObject(), "userId")), "ringUserName"));
				}
				EMGroup group = EMGroupManager.getInstance().createGroupOnServer(str(cust, "ringUserName"),
						str(g, "name"), "", hx.toArray(new String[0]));
				g.addProperty("ringUserName", group.getGroupId());
				cust.addProperty("isChatGroup", 1);
			}
		}
	}

	public void register(StubServer s) {
		s.route("/mob/api/chatgroupusers.do", this::chatgroupusers);
		s.route("/mob/api/custgroupchat.do", this::custgroupchat);
		s.route("/mob/api/addchatgroup.do", this::addchatgroup);
		s.route("/mob/api/gechatgroup.do", this::gechatgroup);
		s.route("/mob/api/addchatgroupuser.do", this::addchatgroupuser);
		s.route("/mob/api/delchatgroupuser.do", this::delchatgroupuser);
		s.route("/mob/api/delchatgroup.do", this::delchatgroup);
	}

	/** groupId (the server's id) or ringUserName (the chat group id) → the service group, or null when there is none. */
	private JsonObject group(StubServer.Req r) throws StubServer.Refused {
		String id = r.str("groupId").trim();
		if (id.isEmpty()) {
			return state.find("serviceGroups", "ringUserName", r.need("ringUserName"));
		}
		JsonObject g = state.find("serviceGroups", "id", id);
		return g != null ? g : state.find("serviceGroups", "ringUserName", id);
	}

	/** ServiceGroupBean: the group with groupUsers = the customer, then its members in the order they joined. */
	private JsonObject bean(JsonObject g) {
		JsonObject c = state.find("customers", "userId", str(g, "userId"));
		List<JsonObject> users = new ArrayList<JsonObject>();
		users.add(obj("id", str(g, "id") + "-" + str(c, "userId"), "groupId", str(g, "id"), "userId", str(c, "userId"),
				"name", str(c, "name"), "head", str(c, "openHead"), "postName", "客户", "ringUserName", str(c, "ringUserName"),
				"createDate", str(g, "createDate")));
		StringBuilder names = new StringBuilder(str(c, "name"));
		for (JsonElement e : g.getAsJsonArray("members")) {
			JsonObject m = e.getAsJsonObject();
			JsonObject u = state.user(str(m, "userId"));
			users.add(obj("id", str(g, "id") + "-" + str(u, "id"), "groupId", str(g, "id"), "userId", str(u, "id"),
					"name", str(u, "name"), "head", str(u, "head"), "postName", str(state.postOf(u), "name"),
					"ringUserName", str(u, "ringUserName"),
					"createDate", str(m, "createDate").isEmpty() ? str(g, "createDate") : str(m, "createDate")));
			names.append(",").append(str(u, "name"));
		}
		return obj("id", str(g, "id"), "userId", str(g, "userId"), "storeId", str(g, "storeId"), "name", str(g, "name"),
				"groupUserNames", names.toString(), "status", str(g, "status"), "createDate", str(g, "createDate"),
				"ringUserName", str(g, "ringUserName"), "guideId", str(g, "guideId"), "groupUsers", array(users));
	}

	/** groupId or ringUserName → ServiceGroupBean, or null for a group that no longer exists. */
	Object chatgroupusers(StubServer.Req r) throws StubServer.Refused {
		JsonObject g = group(r);
		return g == null ? null : bean(g);
	}

	/** groupId, lockUserID, lockHead, lockUserName, lockPostName, content, contentType → kept in the group's chat record. */
	Object custgroupchat(StubServer.Req r) throws StubServer.Refused {
		JsonObject g = state.find("serviceGroups", "id", r.need("groupId"));
		if (g == null) {
			throw new StubServer.Refused("服务组不存在");
		}
		state.table("groupChats").add(obj("id", state.newId("gc"), "groupId", str(g, "id"), "lockUserID", r.need("lockUserID"),
				"lockHead", r.str("lockHead"), "lockUserName", r.str("lockUserName"), "lockPostName", r.str("lockPostName"),
				"content", r.need("content"), "contentType", r.need("contentType"), "createDate", State.format(new Date())));
		return obj("msg", true);
	}

	/** The users named by the comma-separated field (unknown ids refuse the request). */
	private List<JsonObject> users(StubServer.Req r, String field) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : new LinkedHashSet<String>(Arrays.asList(r.need(field).split(",")))) {
			JsonObject u = state.user(id.trim());
			if (u == null) {
				throw new StubServer.Refused("用户不存在：" + id);
			}
			out.add(u);
		}
		return out;
	}

	/**
	 * userId (customer), lockUserID (the guide creating it, its leader), ids (colleagues), groupName →
	 * ServiceGroupBean: the group is kept, made on the chat service (owner = the customer, members =
	 * the leader and the colleagues) and the customer flagged isChatGroup=1. A customer who already
	 * has a group, or is not in the leader's branch, is refused.
	 */
	Object addchatgroup(StubServer.Req r) throws StubServer.Refused {
		JsonObject c = state.find("customers", "userId", r.need("userId"));
		JsonObject leader = state.user(r.need("lockUserID"));
		String name = r.need("groupName");
		if (c == null || leader == null || !str(c, "branchId").equals(str(state.branchOf(leader), "id"))) {
			throw new StubServer.Refused("客户不存在");
		}
		if (state.find("serviceGroups", "userId", str(c, "userId")) != null) {
			throw new StubServer.Refused("客户已有服务组");
		}
		List<JsonObject> members = new ArrayList<JsonObject>();
		members.add(leader);
		for (JsonObject u : users(r, "ids")) {
			if (!members.contains(u)) {
				members.add(u);
			}
		}
		String now = State.format(new Date());
		JsonArray rows = new JsonArray();
		String[] hx = new String[members.size()];
		for (int i = 0; i < hx.length; i++) {
			rows.add(obj("userId", str(members.get(i), "id"), "createDate", now));
			hx[i] = str(members.get(i), "ringUserName");
		}
		EMGroup group = EMGroupManager.getInstance().createGroupOnServer(str(c, "ringUserName"), name, "", hx);
		JsonObject g = obj("id", state.newId("sg"), "name", name, "userId", str(c, "userId"), "storeId", str(c, "branchId"),
				"guideId", str(leader, "id"), "status", "1", "createDate", now, "ringUserName", group.getGroupId(), "members", rows);
		state.table("serviceGroups").add(g);
		c.addProperty("isChatGroup", 1);
		return bean(g);
	}

	/** userId (customer), storeId → the customer's service group in that store, or null. */
	Object gechatgroup(StubServer.Req r) throws StubServer.Refused {
		String store = r.need("storeId");
		for (JsonObject g : state.where("serviceGroups", "userId", r.need("userId"))) {
			if (store.equals(str(g, "storeId"))) {
				return bean(g);
			}
		}
		return null;
	}

	private static Set<String> memberIds(JsonObject g) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonElement e : g.getAsJsonArray("members")) {
			ids.add(str(e.getAsJsonObject(), "userId"));
		}
		return ids;
	}

	/** groupId (server id or chat group id), lockUserID, ids → msg:true; the users join the group here and on the chat service. */
	Object addchatgroupuser(StubServer.Req r) throws StubServer.Refused {
		JsonObject g = group(r);
		if (g == null) {
			throw new StubServer.Refused("服务组不存在");
		}
		r.need("lockUserID");
		List<JsonObject> add = users(r, "ids");
		Set<String> have = memberIds(g);
		List<String> hx = new ArrayList<String>();
		for (JsonObject u : add) {
			if (have.add(str(u, "id"))) {
				g.getAsJsonArray("members").add(obj("userId", str(u, "id"), "createDate", State.format(new Date())));
				hx.add(str(u, "ringUserName"));
			}
		}
		try {
			EMGroupManager.getInstance().addMembersOnServer(str(g, "ringUserName"), hx.toArray(new String[0]));
		} catch (EaseMobException e) {
			throw new StubServer.Refused(e.getMessage());
		}
		return obj("msg", true);
	}

	/**
	 * lockUserID, ids, groupId (server id) → MsgErrorBean{msg, error}: members leave the group here
	 * and on the chat service. A member may take only themselves out; the leader (guideId) others,
	 * but not themselves (the leader dissolves the group instead).
	 */
	Object delchatgroupuser(StubServer.Req r) throws StubServer.Refused {
		JsonObject g = state.find("serviceGroups", "id", r.need("groupId"));
		if (g == null) {
			throw new StubServer.Refused("服务组不存在");
		}
		String me = r.need("lockUserID");
		boolean leader = me.equals(str(g, "guideId"));
		List<JsonObject> out = users(r, "ids");
		for (JsonObject u : out) {
			String id = str(u, "id");
			if (leader && id.equals(me)) {
				return obj("msg", false, "error", "组长不能退出服务组，请解散服务组");
			}
			if (!leader && !id.equals(me)) {
				return obj("msg", false, "error", "只有组长可以删除组员");
			}
		}
		for (JsonObject u : out) {
			JsonArray members = g.getAsJsonArray("members");
			for (int i = members.size() - 1; i >= 0; i--) {
				if (str(members.get(i).getAsJsonObject(), "userId").equals(str(u, "id"))) {
					members.remove(i);
				}
			}
			try {
				EMGroupManager.getInstance().removeMemberOnServer(str(g, "ringUserName"), str(u, "ringUserName"));
			} catch (EaseMobException e) {
				throw new StubServer.Refused(e.getMessage());
			}
		}
		return obj("msg", true, "error", "");
	}

	/** groupId or ringUserName → msg:true: the group is dissolved here and on the chat service; its customer has none any more. */
	Object delchatgroup(StubServer.Req r) throws StubServer.Refused {
		JsonObject g = group(r);
		if (g == null) {
			return obj("msg", false);
		}
		state.table("serviceGroups").remove(g);
		JsonObject c = state.find("customers", "userId", str(g, "userId"));
		if (c != null) {
			c.addProperty("isChatGroup", 0);
		}
		try {
			EMGroupManager.getInstance().destroyGroupOnServer(str(g, "ringUserName"));
		} catch (EaseMobException e) {
			// already gone on the chat service
		}
		return obj("msg", true);
	}
}
