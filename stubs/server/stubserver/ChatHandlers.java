/*
 * Stands in for the company's backend server (which can't be had here): the paths of the chat
 * jobs: a staff member's message to a WeChat customer, and the online/busy status.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Date;

import static stubserver.State.obj;
import static stubserver.State.str;

public class ChatHandlers {

	private final State state;

	public ChatHandlers(State state) {
		this.state = state;
	}

	public void register(StubServer s) {
		s.route("/mob/api/custchat.do", this::custchat);
		s.route("/mob/api/useronlien.do", this::useronlien);
	}

	/**
	 * userId (customer), userHead, userName, lockUserID, lockHead, lockUserName, lockPostName,
	 * contentType (0 text, 1 image, 2 voice, 3 video), content (Base64) → {msg:true}: the message is
	 * kept in table "custchats" (the server forwards it to the customer's WeChat). Refused when the
	 * customer is unknown or not the sender's.
	 */
	Object custchat(StubServer.Req r) throws StubServer.Refused {
		JsonObject cust = state.find("customers", "userId", r.need("userId"));
		String uid = r.need("lockUserID");
		if (cust == null) {
			throw new StubServer.Refused("客户不存在");
		}
		if (!uid.equals(str(cust, "belongId"))) {
			throw new StubServer.Refused("此客户已经不是您的客户");
		}
		String type = r.need("contentType");
		if (!type.matches("[0-3]")) {
			throw new StubServer.Refused("消息类型错误");
		}
		JsonObject rec = obj("id", state.newId("cc"), "userId", str(cust, "userId"), "userHead", r.str("userHead"),
				"userName", r.str("userName"), "lockUserID", uid, "lockHead", r.str("lockHead"),
				"lockUserName", r.str("lockUserName"), "lockPostName", r.str("lockPostName"),
				"contentType", type, "content", r.need("content"), "createDate", State.format(new Date()));
		state.table("custchats").add(rec);
		return obj("msg", true, "id", str(rec, "id"));
	}

	/** lockUserID, onlien (1 online, 0 busy) → {msg}: the user's status is stored (login reads it); other values → false. */
	Object useronlien(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.user(r.need("lockUserID"));
		if (u == null) {
			throw new StubServer.Refused("用户不存在");
		}
		String onlien = r.need("onlien");
		if (!"0".equals(onlien) && !"1".equals(onlien)) {
			return obj("msg", false);
		}
		u.addProperty("online", Integer.parseInt(onlien));
		return obj("msg", true);
	}
}
