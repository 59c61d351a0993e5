/*
 * Stands in for the company's backend server (which can't be had here): the paths of attendance
 * and approvals: clock-in rule, clock-ins, appeals; leave and resignation applications
 * with their approval steps; replenishment requests; the audits of payments, contracts, order
 * modifications, returns/refunds, refunds of payments and special discounts/schedules.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class ApprovalHandlers {

	private final State state;

	public ApprovalHandlers(State state) {
		this.state = state;
	}

	public void register(StubServer s) {
		s.route("/mob/api/usersignrule.do", this::usersignrule);
		s.route("/mob/api/usersigninfo.do", this::usersigninfo);
		s.route("/mob/api/usersignact.do", this::usersignact);
		s.route("/mob/api/usersignappeal.do", this::usersignappeal);
		s.route("/mob/api/userappeallist.do", this::userappeallist);
		s.route("/mob/api/vacationreason.do", this::vacationreason);
		s.route("/mob/api/resignationreason.do", this::resignationreason);
		s.route("/mob/api/vacationdeal.do", this::vacationdeal);
		s.route("/mob/api/addvacation.do", this::addvacation);
		s.route("/mob/api/addresignation.do", this::addresignation);
		s.route("/mob/api/vacationlist.do", this::vacationlist);
		s.route("/mob/api/resignationlist.do", this::resignationlist);
		s.route("/mob/api/deallist.do", this::deallist);
		s.route("/mob/api/tododeal.do", this::tododeal);
		s.route("/mob/api/vacationinfo.do", this::vacationinfo);
		s.route("/mob/api/resignationinfo.do", this::resignationinfo);
		s.route("/mob/api/todorepapplylist.do", this::todorepapplylist);
		s.route("/mob/api/uprepapplystatus.do", this::uprepapplystatus);
		s.route("/mob/api/repapplyextinfo.do", this::repapplyextinfo);
		s.route("/mob/api/applyhis.do", this::applyhis);
		s.route("/mob/api/getchargelist.do", this::getchargelist);
		s.route("/mob/api/auditcharge.do", this::auditcharge);
		s.route("/mob/api/auditchargehistory.do", this::auditchargehistory);
		s.route("/mob/api/getchargerefundlist.do", this::getchargerefundlist);
		s.route("/mob/api/auditchargeforrefund.do", this::auditchargeforrefund);
		s.route("/mob/api/getordercontlist.do", this::getordercontlist);
		s.route("/mob/api/updateauditstatusorder.do", this::updateauditstatusorder);
		s.route("/mob/api/getorderauditreportlist.do", this::getorderauditreportlist);
		s.route("/mob/api/getmodifyorderlist.do", this::getmodifyorderlist);
		s.route("/mob/api/auditmodifyorder.do", this::auditmodifyorder);
		s.route("/mob/api/getreportbymodifyorderid.do", this::getreportbymodifyorderid);
		s.route("/mob/api/getrefundorderlist.do", this::getrefundorderlist);
		s.route("/mob/api/auditrefundorder.do", this::auditrefundorder);
		s.route("/mob/api/getreportbyorderid.do", this::getreportbyorderid);
		s.route("/mob/api/approvalList.do", this::approvalList);
		s.route("/mob/api/statementapproval.do", this::statementapproval);
		s.route("/mob/api/approvalinfo.do", this::approvalinfo);
	}

	// ---- attendance

	/** lockUserID → SignRuleBean: the rule of the user's branch. */
	Object usersignrule(StubServer.Req r) throws StubServer.Refused {
		return ruleOf(state.needUser(r, "lockUserID"));
	}

	/**
	 * lockUserID, startdate, enddate (yyyy-MM-dd) → [SignInfoBean{date, list}]: one per day of the range that has
	 * clock-ins; SignUtils reads this answer as a bare array, without the envelope.
	 */
	Object usersigninfo(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserID"), "id");
		String from = day(r, "startdate"), to = day(r, "enddate");
		Map<String, JsonArray> byDay = new TreeMap<String, JsonArray>();
		for (JsonObject rec : state.where("signRecords", "userid", uid)) {
			String d = signDay(rec);
			if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
				if (!byDay.containsKey(d)) {
					byDay.put(d, new JsonArray());
				}
				byDay.get(d).add(signResult(rec));
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
			out.add(obj("date", e.getKey(), "list", e.getValue()));
		}
		return new StubServer.Bare(array(out));
	}

	/**
	 * lockUserID, singact (0 in / 1 out) → SignResultBean: the clock-in now; errortype 1 = late
	 * (after signintime), 2 = early (before signouttime), else 0. A second one of a day is refused.
	 */
	Object usersignact(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		String act = r.need("singact");
		if (!"0".equals(act) && !"1".equals(act)) {
			throw new StubServer.Refused("打卡类型有误");
		}
		JsonObject rule = ruleOf(u);
		Date now = new Date();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
		for (JsonObject rec : state.where("signRecords", "userid", str(u, "id"))) {
			if (today.equals(signDay(rec)) && act.equals(str(rec, "singact"))) {
				throw new StubServer.Refused("0".equals(act) ? "今日已签到" : "今日已签退");
			}
		}
		String clock = new SimpleDateFormat("HH:mm:ss").format(now);
		String hm = clock.substring(0, 5);
		String error = "0".equals(act) ? (hm.compareTo(str(rule, "signintime")) > 0 ? "1" : "0")
				: (hm.compareTo(str(rule, "signouttime")) < 0 ? "2" : "0");
		JsonObject rec = obj("id", state.newId("sg"), "userid", str(u, "id"), "singact", act, "singtype", "0",
				"signDay", State.format(now), "signClock", clock, "errortype", error, "isappeal", "0", "appeal", "",
				"content", "", "createtime", "");
		state.table("signRecords").add(rec);
		return signResult(rec);
	}

	/** lockUserID, signuserid (the clock-in), content → {msg}: false when it needs no appeal or has one already. */
	Object usersignappeal(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		JsonObject rec = state.find("signRecords", "id", r.need("signuserid"));
		String content = r.need("content");
		if (rec == null || !str(rec, "userid").equals(str(u, "id"))) {
			throw new StubServer.Refused("考勤记录不存在");
		}
		if ("0".equals(str(rec, "errortype")) || "1".equals(str(rec, "isappeal"))) {
			return obj("msg", false);
		}
		rec.addProperty("isappeal", "1");
		rec.addProperty("appeal", "-1");
		rec.addProperty("content", content);
		rec.addProperty("createtime", now());
		return obj("msg", true);
	}

	/** lockUserID, nowpage, pagenum → [SignExplainBean]: the user's appeals, newest first. */
	Object userappeallist(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserID"), "id");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject rec : state.where("signRecords", "userid", uid)) {
			if ("1".equals(str(rec, "isappeal"))) {
				JsonObject s = signResult(rec);
				out.add(obj("appeal", str(rec, "appeal"), "createtime", str(rec, "createtime"), "errortype", str(rec, "errortype"),
						"singtime", str(s, "singtime"), "singact", str(rec, "singact"), "content", str(rec, "content"),
						"systime", str(s, "systime")));
			}
		}
		Collections.sort(out, (a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
		return array(page(r, out, "nowpage", "pagenum"));
	}

	// ---- leave and resignation

	/** () → [VacationReasonBean]. */
	Object vacationreason(StubServer.Req r) {
		return reasons("oavacation");
	}

	Object resignationreason(StubServer.Req r) {
		return reasons("oaresignation");
	}

	/** lockUserID → DealBean: the next step (the user's store manager, else the general manager); none for the top. */
	Object vacationdeal(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		JsonObject appr = approverOf(u);
		JsonArray next = new JsonArray();
		if (appr != null) {
			JsonArray users = new JsonArray();
			users.add(obj("userdept", str(state.branchOf(appr), "name"), "userhead", str(appr, "head"), "userid", str(appr, "id"),
					"username", str(appr, "name"), "userpost", str(state.postOf(appr), "name")));
			next.add(obj("activityid", "a1", "activityname", stepName(appr), "needSign", false, "templateactid", "t1", "users", users));
		}
		return obj("back", false, "last", appr == null, "next", next);
	}

	/** lockUserID, infojson ({bean:ApplyVacationBean}), nextactivityid, nexttemplateactid, nextid → IdBean. */
	Object addvacation(StubServer.Req r) throws StubServer.Refused {
		return addApply(r, "oavacation", "va", "的请假申请", "reason", "starttime", "endtime", "hours");
	}

	/** lockUserID, infojson ({bean:ApplyResignationBean}), nextactivityid, nexttemplateactid, nextid → IdBean. */
	Object addresignation(StubServer.Req r) throws StubServer.Refused {
		return addApply(r, "oaresignation", "re", "的离职申请", "resigntime", "reason");
	}

	/** lockUserID, nowpage, pagesize → [ApplyVacationBean]: the user's own, newest first. */
	Object vacationlist(StubServer.Req r) throws StubServer.Refused {
		return applies(r, "oavacation");
	}

	Object resignationlist(StubServer.Req r) throws StubServer.Refused {
		return applies(r, "oaresignation");
	}

	/** type, status (-1 pending / 0 passed / 1 rejected), lockUserID, nowpage, pagesize → [ApprovalBean]: the steps the user decides. */
	Object deallist(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserID"), "id");
		String type = r.need("type"), status = r.need("status");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject wi : newestFirst(state.where("workitems", "dealuser", uid))) {
			if (type.equals(str(wi, "type")) && status.equals(str(wi, "status"))) {
				out.add(approvalBean(wi));
			}
		}
		return array(r.page(out));
	}

	/** workitemid, status (0 pass / 1 reject), info → {msg}: false when the step is decided already; the application takes the decision. */
	Object tododeal(StubServer.Req r) throws StubServer.Refused {
		JsonObject wi = workitem(r.need("workitemid"));
		String status = decision(r.need("status"), "0", "1");
		if (!"-1".equals(str(wi, "status"))) {
			return obj("msg", false);
		}
		decide(wi, status, r.str("info"));
		JsonObject apply = state.find("oaApplies", "id", str(wi, "processid"));
		if (apply != null) {
			apply.addProperty("result", status);
		}
		return obj("msg", true);
	}

	/** vacationid → VacationInfoBean{bean, files, history}. */
	Object vacationinfo(StubServer.Req r) throws StubServer.Refused {
		return applyInfo(r.need("vacationid"), "oavacation");
	}

	/** resignationid → ResignationInfoBean{bean, files, history}. */
	Object resignationinfo(StubServer.Req r) throws StubServer.Refused {
		return applyInfo(r.need("resignationid"), "oaresignation");
	}

	// ---- replenishment

	/** lockUserID, stockid, status (-1 pending / 0 decided), key, nowpage, pagesize → [ApprovalBean]. */
	Object todorepapplylist(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserID"), "id");
		boolean pending = "-1".equals(r.need("status"));
		String key = r.str("key").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject wi : newestFirst(state.where("workitems", "dealuser", uid))) {
			JsonObject b = approvalBean(wi);
			if ("repapply".equals(str(wi, "type")) && !"申请".equals(str(wi, "actname"))
					&& pending == "-1".equals(str(wi, "status")) && contains(key, b, "bussinessname", "bussinesscode", "cusername")) {
				out.add(b);
			}
		}
		return array(r.page(out));
	}

	/** applyid, info, workitemid, nowtemplateactid, processid, status (1 pass / 2 reject) → {msg}. */
	Object uprepapplystatus(StubServer.Req r) throws StubServer.Refused {
		JsonObject wi = workitem(r.need("workitemid"));
		if (!str(wi, "processid").equals(r.need("applyid"))) {
			throw new StubServer.Refused("审批事项与补货单不符");
		}
		String status = "1".equals(decision(r.need("status"), "1", "2")) ? "0" : "1";
		if (!"-1".equals(str(wi, "status"))) {
			return obj("msg", false);
		}
		decide(wi, status, r.str("info"));
		JsonObject apply = state.find("repApplies", "id", str(wi, "processid"));
		if (apply != null) {
			apply.addProperty("status", status);
		}
		return obj("msg", true);
	}

	/** applyid → [ReplenishMaterialBean]. */
	Object repapplyextinfo(StubServer.Req r) throws StubServer.Refused {
		JsonObject apply = state.find("repApplies", "id", r.need("applyid"));
		if (apply == null) {
			throw new StubServer.Refused("补货单不存在");
		}
		return apply.has("materials") ? apply.get("materials") : new JsonArray();
	}

	/** applyid → [ApprovalHistoryBean]. */
	Object applyhis(StubServer.Req r) throws StubServer.Refused {
		return history(r.need("applyid"));
	}

	// ---- payments and refunds of payments

	/** activeUser, status (0 new / 1 store passed / 2 finance passed), query, page, limit → ChargeApproveBean. */
	Object getchargelist(StubServer.Req r) throws StubServer.Refused {
		return charges(r, false);
	}

	/** activeUser, status (0 pending / 2 done), query, page, limit → FundWDApprBean. */
	Object getchargerefundlist(StubServer.Req r) throws StubServer.Refused {
		return charges(r, true);
	}

	/**
	 * activeUser, status, ids (comma-separated), remarks → SpecialMessageBean: 1 = the store's pass (posts
	 * 2/3), 2 = finance's (post 9); each payment must be one step before.
	 */
	Object auditcharge(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		int status = Integer.parseInt(decision(r.need("status"), "1", "2"));
		String post = postType(u);
		if (status == 1 ? !"2".equals(post) && !"3".equals(post) : !"9".equals(post)) {
			return message("0", "无此审核权限");
		}
		List<JsonObject> list = chargesOf(r.need("ids"), false);
		for (JsonObject c : list) {
			int now = Integer.parseInt(str(c, "status"));
			if (now != status - 1) {
				return message("0", "收费单" + str(c, "id") + (now < status - 1 ? "尚未通过门店审核" : "已审核，请刷新"));
			}
		}
		for (JsonObject c : list) {
			c.addProperty("status", "" + status);
			chargeRecord(c, u, status == 1 ? "审核通过未回款" : "财务审核通过", r.str("remarks"));
		}
		return message("1", "审核成功");
	}

	/** activeUser, ids, remarks → SpecialMessageBean: the pending refunds are done. */
	Object auditchargeforrefund(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		List<JsonObject> list = chargesOf(r.need("ids"), true);
		for (JsonObject c : list) {
			if (!"0".equals(str(c, "status"))) {
				return message("0", "退款单" + str(c, "id") + "已审核，请刷新");
			}
		}
		for (JsonObject c : list) {
			c.addProperty("status", "2");
			chargeRecord(c, u, "退款审核通过", r.str("remarks"));
		}
		return message("1", "审核成功");
	}

	/** chargeId → [ChargeRecordBean]. */
	Object auditchargehistory(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("chargeHistory", "chargeId", r.need("chargeId")));
	}

	// ---- contracts

	/** activeUser, query, page, limit → ContractApprBean: the contracts awaiting audit. */
	Object getordercontlist(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : state.table("apprContracts")) {
			if ("0".equals(str(c, "status")) && inScope(u, str(c, "id"))) {
				JsonObject v = orderView(str(c, "id"));
				v.addProperty("id", str(c, "id"));
				v.addProperty("status", str(c, "status"));
				v.addProperty("orderStatusName", "待审核");
				v.addProperty("designerName", str(state.user(str(c, "designerId")), "name"));
				v.addProperty("chargeStatus", paid(str(c, "id")) ? "已收款" : "未收款");
				if (contains(r.str("query"), v, "custName", "mobile", "orderCode")) {
					out.add(v);
				}
			}
		}
		return listBean(r, out);
	}

	/** activeUser, orderId, auditType (1 pass / 0 reject), remarks, contNo (needed to pass; the order's number then) → SpecialMessageBean. */
	Object updateauditstatusorder(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		JsonObject c = state.find("apprContracts", "id", r.need("orderId"));
		if (c == null) {
			throw new StubServer.Refused("订单不存在");
		}
		boolean pass = "1".equals(decision(r.need("auditType"), "0", "1"));
		if (!"0".equals(str(c, "status"))) {
			return message("0", "该合同已审核");
		}
		if (pass && r.str("contNo").trim().isEmpty()) {
			return message("0", "请输入合同编号");
		}
		c.addProperty("status", pass ? "1" : "-1");
		if (pass) {
			state.find("orders", "id", str(c, "id")).addProperty("contNo", r.str("contNo").trim());
		}
		state.table("contractRecords").add(obj("id", state.newId("cr"), "orderId", str(c, "id"), "auditorName", str(u, "name"),
				"auditType", pass ? "1" : "0", "auditTypeName", pass ? "通过" : "驳回", "auditTime", now(), "remarks", r.str("remarks")));
		return message("1", "审核成功");
	}

	/** orderId → [ContractRecordBean]. */
	Object getorderauditreportlist(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("contractRecords", "orderId", r.need("orderId")));
	}

	// ---- order modifications

	/** activeUser, status (1 pending / 2 decided), query, page, limit → ModifyOrderBean. */
	Object getmodifyorderlist(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		boolean pending = "1".equals(r.need("status"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : state.table("apprModifies")) {
			if (pending == "1".equals(str(m, "status")) && inScope(u, str(m, "orderId"))) {
				JsonObject v = merged(orderView(str(m, "orderId")), m);
				if (contains(r.str("query"), v, "custName", "mobile", "orderCode")) {
					out.add(v);
				}
			}
		}
		return listBean(r, out);
	}

	/** activeUser, id, status (2 pass / -1 reject), remarks → SpecialMessageBean. */
	Object auditmodifyorder(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		JsonObject m = state.find("apprModifies", "id", r.need("id"));
		if (m == null) {
			throw new StubServer.Refused("修改单不存在");
		}
		String status = decision(r.need("status"), "2", "-1");
		if (!"1".equals(str(m, "status"))) {
			return message("0", "该修改单已审核");
		}
		m.addProperty("status", status);
		m.addProperty("auditUser", str(u, "id"));
		m.addProperty("auditTime", now());
		m.addProperty("auditRemarks", r.str("remarks"));
		state.table("modifyRecords").add(obj("id", state.newId("mr"), "modifyOrderId", str(m, "id"), "createUser", str(u, "name"),
				"createTime", now(), "status", status, "remarks", r.str("remarks")));
		return message("1", "审核成功");
	}

	/** id → [ModifyRecordBean]. */
	Object getreportbymodifyorderid(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("modifyRecords", "modifyOrderId", r.need("id")));
	}

	// ---- returns and refunds

	/** activeUser, auditStatus (4 pending / 5 decided), query, page, limit → WDApprBean. */
	Object getrefundorderlist(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		boolean pending = "4".equals(r.need("auditStatus"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject w : state.table("apprRefunds")) {
			if (pending == "1".equals(str(w, "status")) && inScope(u, str(w, "orderId"))) {
				JsonObject v = merged(orderView(str(w, "orderId")), w);
				v.addProperty("createUser", str(state.user(str(w, "createUser")), "name"));
				if (contains(r.str("query"), v, "custName", "mobile", "orderCode", "refundCode")) {
					out.add(v);
				}
			}
		}
		return listBean(r, out);
	}

	/** activeUser, id, status (2 pass / -1 reject), refundAmount (0 < amount ≤ the amount asked), remarks → SpecialMessageBean. */
	Object auditrefundorder(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		JsonObject w = state.find("apprRefunds", "id", r.need("id"));
		if (w == null) {
			throw new StubServer.Refused("退货/款单不存在");
		}
		String status = decision(r.need("status"), "2", "-1");
		if (!"1".equals(str(w, "status"))) {
			return message("0", "该退货/款单已审核");
		}
		String amount = r.str("refundAmount").trim().isEmpty() ? str(w, "refundAmount") : r.str("refundAmount").trim();
		if ("2".equals(status)) {
			BigDecimal a;
			try {
				a = new BigDecimal(amount);
			} catch (NumberFormatException e) {
				return message("0", "退款金额有误");
			}
			if (a.signum() <= 0 || a.compareTo(new BigDecimal(str(w, "refundCountAmount"))) > 0) {
				return message("0", "退款金额有误");
			}
			w.addProperty("refundAmount", amount);
		}
		w.addProperty("status", status);
		state.table("refundRecords").add(obj("id", state.newId("wr"), "refundId", str(w, "id"), "refundAmount", amount,
				"status", status, "statusName", "2".equals(status) ? "通过" : "驳回", "createTime", now(),
				"createUserName", str(u, "name"), "remarks", r.str("remarks")));
		return message("1", "审核成功");
	}

	/** id (the return/refund) → [WithDrawRecordBean]. */
	Object getreportbyorderid(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("refundRecords", "refundId", r.need("id")));
	}

	// ---- special discounts and schedules

	/** auditUser, type (1 discount / 2 schedule), query, page, limit → SpecialBean. */
	Object approvalList(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "auditUser");
		String type = r.need("type");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject sp : state.table("apprSpecials")) {
			if (type.equals(str(sp, "type")) && inScope(u, str(sp, "orderId"))) {
				JsonObject o = orderView(str(sp, "orderId"));
				JsonObject v = obj("orderId", str(sp, "orderId"), "branchName", str(o, "branchName"), "createTime", str(sp, "createTime"),
						"custName", str(o, "custName"), "designerName", str(state.user(str(state.find("apprContracts", "id",
								str(sp, "orderId")), "designerId")), "name"), "mobile", str(o, "mobile"), "openHead", str(o, "openHead"),
						"orderFlag", str(o, "orderFlag"), "status", sp.get("status").getAsInt());
				if (contains(r.str("query"), v, "custName", "mobile")) {
					out.add(v);
				}
			}
		}
		return listBean(r, out);
	}

	/**
	 * orderId, type, status (1 grant / -1 refuse), auditUser, remarks → SpecialMessageBean; the
	 * order row, which holds the request, takes the decision (salesApproveFlagStatus /
	 * timeApproveFlagStatus); the remarks go to the records.
	 */
	Object statementapproval(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "auditUser");
		String orderId = r.need("orderId"), type = r.need("type");
		JsonObject sp = null;
		for (JsonObject s : state.where("apprSpecials", "orderId", orderId)) {
			if (type.equals(str(s, "type"))) {
				sp = s;
			}
		}
		if (sp == null) {
			throw new StubServer.Refused("特批申请不存在");
		}
		String status = decision(r.need("status"), "1", "-1");
		if (sp.get("status").getAsInt() != 0) {
			return message("0", "该特批已处理");
		}
		sp.addProperty("status", Integer.parseInt(status));
		JsonObject order = state.find("orders", "id", orderId);
		if (order != null) {
			String prefix = "1".equals(type) ? "salesApprove" : "timeApprove";
			order.addProperty(prefix + "FlagStatus", status);
			order.addProperty(prefix + "Emp", str(u, "name"));
		}
		state.table("specialRecords").add(obj("id", state.newId("spr"), "orderId", orderId, "type", type,
				"remarks", r.str("remarks"), "status", status, "createTime", now(), "createUser", str(u, "name")));
		return message("1", "特批成功");
	}

	/** orderId, type → [SpecialRecordListBean]. */
	Object approvalinfo(StubServer.Req r) throws StubServer.Refused {
		String type = r.need("type");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject rec : state.where("specialRecords", "orderId", r.need("orderId"))) {
			if (type.equals(str(rec, "type"))) {
				out.add(rec);
			}
		}
		return array(out);
	}

	// ---- helpers

	private String postType(JsonObject u) {
		return str(state.postOf(u), "postType");
	}

	private static String now() {
		return State.format(new Date());
	}

	/** The field as a day (yyyy-MM-dd); anything else refuses the request. */
	private static String day(StubServer.Req r, String field) throws StubServer.Refused {
		String d = r.need(field);
		if (!d.matches("\\d{4}-\\d{2}-\\d{2}")) {
			throw new StubServer.Refused("日期格式有误：" + field);
		}
		return d;
	}

	/** One of the two allowed decision codes, else the request is refused. */
	private static String decision(String value, String a, String b) throws StubServer.Refused {
		if (!a.equals(value) && !b.equals(value)) {
			throw new StubServer.Refused("审核状态有误");
		}
		return value;
	}

	private static JsonObject message(String status, String text) {
		return obj("status", status, "message", text);
	}

	/** One page by the request's page/limit fields (pages from 1; no or bad limit = all). */
	private static List<JsonObject> page(StubServer.Req r, List<JsonObject> all, String pageKey, String sizeKey) {
		int size = r.num(sizeKey, 0), no = Math.max(1, r.num(pageKey, 1));
		if (size <= 0) {
			return all;
		}
		int from = (no - 1) * size;
		return from >= all.size() ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** The list beans of the order audits: {status, message, total, count, data}. */
	private static JsonObject listBean(StubServer.Req r, List<JsonObject> all) {
		List<JsonObject> data = page(r, all, "page", "limit");
		return obj("status", 1, "message", "", "total", all.size(), "count", data.size(), "data", array(data));
	}

	/** True when the query is empty or one of the fields contains it. */
	private static boolean contains(String query, JsonObject o, String... fields) {
		if (query == null || query.trim().isEmpty()) {
			return true;
		}
		for (String f : fields) {
			if (str(o, f).contains(query.trim())) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject merged(JsonObject base, JsonObject more) {
		for (Map.Entry<String, JsonElement> e : more.entrySet()) {
			base.add(e.getKey(), e.getValue());
		}
		return base;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		Collections.reverse(out);
		return out;
	}

	private JsonObject ruleOf(JsonObject u) throws StubServer.Refused {
		JsonObject rule = state.find("signRules", "orgid", str(state.branchOf(u), "id"));
		if (rule == null) {
			throw new StubServer.Refused("未设置考勤规则");
		}
		return rule;
	}

	private static String signDay(JsonObject rec) {
		String d = str(rec, "signDay");
		return d.length() >= 10 ? d.substring(0, 10) : d;
	}

	private JsonObject signResult(JsonObject rec) {
		String time = signDay(rec) + " " + str(rec, "signClock");
		return obj("id", str(rec, "id"), "userid", str(rec, "userid"), "singact", str(rec, "singact"), "singtype", str(rec, "singtype"),
				"singtime", time, "systime", time, "username", str(state.user(str(rec, "userid")), "name"),
				"errortype", str(rec, "errortype"), "appeal", str(rec, "appeal"), "isappeal", str(rec, "isappeal"));
	}

	private JsonArray reasons(String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : state.where("oaReasons", "kind", kind)) {
			out.add(obj("id", str(o, "id"), "reason", str(o, "reason")));
		}
		return array(out);
	}

	/** A shopper's store manager, else (for anyone below the top) the general manager; null for the general manager. */
	private JsonObject approverOf(JsonObject u) {
		String post = postType(u);
		if ("1".equals(post)) {
			return null;
		}
		if ("3".equals(post)) {
			for (JsonObject o : state.table("users")) {
				if ("2".equals(postType(o)) && str(o, "belongStoreId").equals(str(u, "belongStoreId"))) {
					return o;
				}
			}
		}
		for (JsonObject o : state.table("users")) {
			if ("1".equals(postType(o))) {
				return o;
			}
		}
		return null;
	}

	private String stepName(JsonObject approver) {
		return "2".equals(postType(approver)) ? "店长审批" : "总经理审批";
	}

	private Object addApply(StubServer.Req r, String kind, String prefix, String titleEnd, String... needed) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		JsonObject bean;
		try {
			bean = JsonParser.parseString(r.need("infojson")).getAsJsonObject().getAsJsonObject("bean");
		} catch (JsonParseException | IllegalStateException | ClassCastException e) {
			throw new StubServer.Refused("申请内容有误");
		}
		if (bean == null) {
			throw new StubServer.Refused("申请内容有误");
		}
		for (String f : needed) {
			if (str(bean, f).trim().isEmpty()) {
				throw new StubServer.Refused("缺少申请内容：" + f);
			}
		}
		JsonObject next = state.user(r.need("nextid"));
		if (next == null) {
			throw new StubServer.Refused("审批人不存在");
		}
		String id = state.newId(prefix);
		String code = ("oavacation".equals(kind) ? "QJ" : "LZ") + id.substring(prefix.length());
		JsonObject apply = merged(new JsonObject(), bean);
		apply.addProperty("id", id);
		apply.addProperty("kind", kind);
		apply.addProperty("code", code);
		apply.addProperty("userid", str(u, "id"));
		apply.addProperty("username", str(u, "name"));
		apply.addProperty("applytime", now());
		apply.addProperty("title", str(u, "name") + titleEnd);
		apply.addProperty("result", "-1");
		state.table("oaApplies").add(apply);
		String name = str(bean, "reason") + "：" + str(bean, "description");
		state.table("workitems").add(workitemRow(kind, apply, name, "a0", "t0", "申请", u, u, "0"));
		state.table("workitems").add(workitemRow(kind, apply, name, r.str("nextactivityid"), r.str("nexttemplateactid"),
				stepName(next), next, u, "-1"));
		return obj("id", id);
	}

	private JsonObject workitemRow(String type, JsonObject apply, String name, String activityid, String templateactid,
			String actname, JsonObject dealer, JsonObject creator, String status) {
		return obj("workitemid", state.newId("wi"), "type", type, "processid", str(apply, "id"), "bussinessid", str(apply, "id"),
				"bussinesscode", str(apply, "code"), "bussinessname", name, "activityid", activityid, "templateactid", templateactid,
				"templateid", "", "actname", actname, "dealuser", str(dealer, "id"), "createuser", str(creator, "id"),
				"status", status, "begintime", now(), "endtime", "0".equals(status) ? now() : "", "info", "", "infotype", "0");
	}

	private JsonArray applies(StubServer.Req r, String kind) throws StubServer.Refused {
		String uid = str(state.needUser(r, "lockUserID"), "id");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : newestFirst(state.where("oaApplies", "userid", uid))) {
			if (kind.equals(str(a, "kind"))) {
				out.add(a);
			}
		}
		return array(r.page(out));
	}

	private JsonObject approvalBean(JsonObject wi) {
		JsonObject c = state.user(str(wi, "createuser"));
		return obj("type", str(wi, "type"), "activityid", str(wi, "activityid"), "workitemid", str(wi, "workitemid"),
				"processid", str(wi, "processid"), "actname", str(wi, "actname"), "templateactid", str(wi, "templateactid"),
				"templateid", str(wi, "templateid"), "biztypeid", str(wi, "type"), "bussinesscode", str(wi, "bussinesscode"),
				"bussinessname", str(wi, "bussinessname"), "bussinessid", str(wi, "bussinessid"), "cusername", str(c, "name"),
				"cuserhead", str(c, "head"), "cuserdept", str(state.branchOf(c), "name"), "cuserpost", str(state.postOf(c), "name"),
				"begintime", str(wi, "begintime"), "status", str(wi, "status"), "createuser", str(wi, "createuser"));
	}

	private JsonObject workitem(String id) throws StubServer.Refused {
		JsonObject wi = state.find("workitems", "workitemid", id);
		if (wi == null) {
			throw new StubServer.Refused("审批事项不存在");
		}
		return wi;
	}

	private static void decide(JsonObject wi, String status, String info) {
		wi.addProperty("status", status);
		wi.addProperty("info", info);
		wi.addProperty("endtime", now());
	}

	private JsonObject applyInfo(String id, String kind) throws StubServer.Refused {
		JsonObject a = state.find("oaApplies", "id", id);
		if (a == null || !kind.equals(str(a, "kind"))) {
			throw new StubServer.Refused("申请不存在");
		}
		return obj("bean", a, "files", a.has("files") ? a.get("files") : new JsonArray(), "history", history(id));
	}

	private JsonArray history(String processid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject wi : state.where("workitems", "processid", processid)) {
			JsonObject d = state.user(str(wi, "dealuser"));
			out.add(obj("userhead", str(d, "head"), "username", str(d, "name"), "status", str(wi, "status"),
					"userpost", str(state.postOf(d), "name"), "endtime", str(wi, "endtime"), "userdept", str(state.branchOf(d), "name"),
					"infotype", str(wi, "infotype"), "actname", str(wi, "actname"), "info", str(wi, "info")));
		}
		return array(out);
	}

	/** The general manager and finance see every order; the others those of their store. */
	private boolean inScope(JsonObject u, String orderId) {
		String post = postType(u);
		if ("1".equals(post) || "9".equals(post)) {
			return true;
		}
		return str(state.find("orders", "id", orderId), "branchId").equals(str(state.branchOf(u), "id"));
	}

	/** What the audit lists show of an order: its customer, store, shopper and (where the orders seed has them) its details. */
	private JsonObject orderView(String orderId) {
		JsonObject o = state.find("orders", "id", orderId);
		JsonObject d = state.find("orderDetails", "id", orderId);
		JsonObject cust = state.find("customers", "userId", str(o, "custId"));
		String code = detail(o, d, "orderCode"), flag = detail(o, d, "orderFlag"), cont = detail(o, d, "contAmount");
		return obj("orderId", orderId, "custName", str(cust, "name"), "mobile", str(cust, "mobile"), "openHead", str(cust, "openHead"),
				"address", detail(o, d, "address").isEmpty() ? str(cust, "address") : detail(o, d, "address"),
				"orderCode", code.isEmpty() ? orderId.toUpperCase() : code, "orderTypeName", detail(o, d, "orderTypeName"),
				"productTypeName", detail(o, d, "productTypeName"), "productType", detail(o, d, "productTypeName"),
				"orderFlag", flag.isEmpty() ? "0" : flag, "img", "",
				"branchName", str(state.find("stores", "id", str(o, "branchId")), "name"), "totalAmount", str(o, "money"),
				"contAmount", cont.isEmpty() ? str(o, "money") : cont, "contNo", detail(o, d, "contNo"),
				"saleName", str(state.user(str(o, "userId")), "name"));
	}

	/** The order row's field, else the orders seed's detail row's. */
	private static String detail(JsonObject order, JsonObject details, String field) {
		return str(order, field).isEmpty() ? str(details, field) : str(order, field);
	}

	private JsonObject charges(StubServer.Req r, boolean refund) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "activeUser");
		String status = r.need("status");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : state.table("apprCharges")) {
			if (refund == isRefund(c) && status.equals(str(c, "status")) && inScope(u, str(c, "orderId"))) {
				JsonObject v = orderView(str(c, "orderId"));
				for (String f : new String[] {"id", "amount", "chargeTypeName", "payModeName", "status", "createTime"}) {
					v.addProperty(f, str(c, f));
				}
				v.addProperty("createUser", str(state.user(str(c, "createUser")), "name"));
				v.addProperty("statusName", statusName(c));
				if (contains(r.str("query"), v, "custName", "mobile", "orderCode")) {
					out.add(v);
				}
			}
		}
		return listBean(r, out);
	}

	private static boolean isRefund(JsonObject c) {
		return c.has("refund") && c.get("refund").getAsBoolean();
	}

	private static String statusName(JsonObject c) {
		String s = str(c, "status");
		if (isRefund(c)) {
			return "2".equals(s) ? "已退款" : "待审核";
		}
		return "1".equals(s) ? "审核通过未回款" : "2".equals(s) ? "已回款" : "待审核";
	}

	/** The payments (or refunds) named by the ids; an unknown one refuses the request. */
	private List<JsonObject> chargesOf(String ids, boolean refund) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids.split(",")) {
			JsonObject c = state.find("apprCharges", "id", id.trim());
			if (c == null || isRefund(c) != refund) {
				throw new StubServer.Refused((refund ? "退款单不存在：" : "收费单不存在：") + id.trim());
			}
			out.add(c);
		}
		return out;
	}

	private void chargeRecord(JsonObject c, JsonObject u, String result, String remarks) {
		state.table("chargeHistory").add(obj("id", state.newId("ch"), "chargeId", str(c, "id"), "auditName", str(u, "name"),
				"auditTime", now(), "result", result, "remarks", remarks));
	}

	private boolean paid(String orderId) {
		for (JsonObject c : state.where("apprCharges", "orderId", orderId)) {
			if (!isRefund(c) && !"0".equals(str(c, "status"))) {
				return true;
			}
		}
		return false;
	}
}
