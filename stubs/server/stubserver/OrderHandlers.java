/*
 * Stands in for the company's backend server (which can't be had here): the paths of the order
 * jobs: offline "FM" orders (lists, details tabs, audits), the
 * old app's order list and detail, install/delivery reports and problem reports.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.array;
import static stubserver.State.obj;
import static stubserver.State.str;

public class OrderHandlers {

	/** Names of the old app's order status codes (the tabs of OfflineOrderFragment). */
	private static final String[] LEGACY_STATUS = {"", "待审核", "已审核", "处理中", "待付款", "处理中", "已付款", "待发货",
			"已发货", "待安装", "已完成", "已取消"};

	private final State state;

	/** Joins the seed's orderDetails rows into the orders rows of the same id (fields the base rows lack). */
	public OrderHandlers(State state) {
		this.state = state;
		for (JsonObject d : state.table("orderDetails")) {
			JsonObject o = state.find("orders", "id", str(d, "id"));
			if (o != null) {
				for (Map.Entry<String, JsonElement> e : d.entrySet()) {
					if (!o.has(e.getKey())) {
						o.add(e.getKey(), e.getValue());
					}
				}
			}
		}
	}

	public void register(StubServer s) {
		s.route("/mob/app/order/findOrderList.do", this::findOrderList);
		s.route("/mob/app/order/findOrder.do", this::findOrder);
		s.route("/mob/app/order/findChargeList.do", this::findChargeList);
		s.route("/mob/app/order/findMeasureList.do", this::findMeasureList);
		s.route("/mob/app/order/findOrderFileList.do", this::findOrderFileList);
		s.route("/mob/app/order/findOmsOrderProductList.do", this::findOmsOrderProductList);
		s.route("/mob/app/order/findOmsOrderInvoiceList.do", this::findOmsOrderInvoiceList);
		s.route("/mob/app/order/findOrderCallbackList.do", this::findOrderCallbackList);
		s.route("/mob/app/order/findOrderAuditList.do", this::findOrderAuditList);
		s.route("/mob/app/order/findOmsOrderAuditList.do", this::findOmsOrderAuditList);
		s.route("/mob/app/order/updateOmsOrderStatusAudit.do", this::updateOmsOrderStatusAudit);
		s.route("/mob/api/orderlist.do", this::orderlist);
		s.route("/mob/api/orderinfo.do", this::orderinfo);
		s.route("/mob/api/orderchargelist.do", this::orderchargelist);
		s.route("/mob/api/purchaselist.do", this::purchaselist);
		s.route("/mob/api/purchaseproductlist.do", this::purchaseproductlist);
		s.route("/mob/api/orderwvinfo.do", this::orderwvinfo);
		s.route("/mob/api/installlist.do", r -> reportList(r, "assemble"));
		s.route("/mob/api/deliverylist.do", r -> reportList(r, "delivery"));
		s.route("/mob/api/assemblehistory.do", r -> history(r, "assemble"));
		s.route("/mob/api/deliveryhistory.do", r -> history(r, "delivery"));
		s.route("/mob/api/getinstallfilelist.do", this::getinstallfilelist);
		s.route("/mob/api/getdictdata.do", this::getdictdata);
		s.route("/mob/api/assemblecallback.do", r -> callback(r, "assemble", "assembleRemarks"));
		s.route("/mob/api/deliverycallback.do", r -> callback(r, "delivery", "deliveryRemarks"));
		s.route("/mob/api/questionlist.do", this::questionlist);
		s.route("/mob/api/questioninfo.do", this::questioninfo);
		s.route("/mob/api/statementquestion.do", this::statementquestion);
	}

	// ---- helpers

	private JsonObject order(String id) throws StubServer.Refused {
		JsonObject o = state.find("orders", "id", id);
		if (o == null) {
			throw new StubServer.Refused("订单不存在");
		}
		return o;
	}

	private JsonObject customerOf(JsonObject o) {
		return state.find("customers", "userId", str(o, "custId"));
	}

	private String branchName(String id) {
		JsonObject b = state.find("stores", "id", id);
		return str(b != null ? b : state.find("depts", "id", id), "name");
	}

	private static int num(JsonObject o, String field, int def) {
		try {
			return Integer.parseInt(str(o, field));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The orders a user may see: a boss (post type 1) all, a store manager (2) the store's, anyone else their own. */
	private boolean visibleTo(JsonObject o, JsonObject u) {
		String postType = str(state.postOf(u), "postType");
		if ("1".equals(postType)) {
			return true;
		}
		if ("2".equals(postType)) {
			return str(o, "branchId").equals(str(state.branchOf(u), "id"));
		}
		return str(o, "userId").equals(str(u, "id"));
	}

	/** keyword (customer name / phone / order no., contained) and startDate/endDate ("yyyy-MM-dd", inclusive) on createDate. */
	private boolean matches(JsonObject o, StubServer.Req r, String keyField) {
		String key = r.str(keyField).trim();
		JsonObject c = customerOf(o);
		if (!key.isEmpty() && !str(c, "name").contains(key) && !str(c, "mobile").contains(key)
				&& !str(o, "orderCode").contains(key)) {
			return false;
		}
		String day = str(o, "createDate").length() >= 10 ? str(o, "createDate").substring(0, 10) : "";
		String from = r.str("startDate").trim(), to = r.str("endDate").trim();
		return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
	}

	/** Newest first. */
	private static List<JsonObject> newestFirst(List<JsonObject> list, final String field) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, field).compareTo(str(a, field));
			}
		});
		return list;
	}

	/** One page by page/limit (the old app's paging fields). */
	private static <T> List<T> pageLimit(StubServer.Req r, List<T> all) {
		int size = r.num("limit", 0), no = Math.max(1, r.num("page", 1));
		if (size <= 0) {
			return all;
		}
		int from = (no - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private JsonArray files(String parentId, String type) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : state.where("orderFiles", "parentId", parentId)) {
			if (type == null || str(f, "type").equals(type)) {
				out.add(f);
			}
		}
		return array(out);
	}

	/** A staff member as the CustomerBean the screens read (name, head). */
	private JsonObject person(String userId) {
		JsonObject u = state.user(userId);
		return obj("userId", userId, "name", str(u, "name"), "openHead", str(u, "head"), "mobile", str(u, "mobile"));
	}

	/** An orders row as FmOrderBean. */
	private JsonObject fmOrder(JsonObject o) {
		JsonObject c = customerOf(o);
		JsonObject saler = state.user(str(o, "userId"));
		JsonObject designer = state.user(str(o, "designerId"));
		String money = str(o, "money");
		return obj("id", str(o, "id"), "orderCode", str(o, "orderCode"), "contNo", str(o, "contNo"),
				"custId", str(o, "custId"), "custName", str(c, "name"), "custMobile", str(c, "mobile"), "custHead", str(c, "openHead"),
				"branchId", str(o, "branchId"), "branchName", branchName(str(o, "branchId")),
				"address", str(o, "address").isEmpty() ? str(c, "address") : str(o, "address"),
				"status", num(o, "status", 0), "totalAmount", money, "actualAmount", money,
				"contAmount", str(o, "contAmount").isEmpty() ? money : str(o, "contAmount"),
				"createTime", str(o, "createDate"), "installDate", str(o, "installDate"), "remarks", str(o, "remarks"),
				"designerId", str(o, "designerId"), "designerName", str(designer, "name"),
				"salerFId", str(o, "userId"), "salerFName", str(saler, "name"), "salerSId", "", "salerSName", "",
				"salesApproveDiscount", str(o, "salesApproveDiscount"), "orderType", 0, "isBack", 0,
				"createUser", str(o, "userId"));
	}

	// ---- FM orders

	/**
	 * orgUserId, keyword, startDate, endDate, statusStr (comma-separated status codes), custId, currentPageNo, pageSize
	 * → [FmOrderBean]: the orders the user may see, newest first.
	 */
	Object findOrderList(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "orgUserId");
		List<String> statuses = new ArrayList<String>();
		for (String s : r.str("statusStr").split(",")) {
			if (!s.trim().isEmpty()) {
				statuses.add(s.trim());
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst(new ArrayList<JsonObject>(state.table("orders")), "createDate")) {
			if (visibleTo(o, u) && matches(o, r, "keyword")
					&& (r.str("custId").isEmpty() || r.str("custId").equals(str(o, "custId")))
					&& (statuses.isEmpty() || statuses.contains("" + num(o, "status", 0)))) {
				out.add(fmOrder(o));
			}
		}
		return array(r.page(out));
	}

	/** id → FmOrderBean. */
	Object findOrder(StubServer.Req r) throws StubServer.Refused {
		return fmOrder(order(r.need("id")));
	}

	/** orderId → [FmChargeBean]. */
	Object findChargeList(StubServer.Req r) throws StubServer.Refused {
		JsonObject o = order(r.need("orderId"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject ch : state.where("orderCharges", "orderId", str(o, "id"))) {
			JsonObject b = ch.deepCopy();
			b.addProperty("orderCode", str(o, "orderCode"));
			b.addProperty("custId", str(o, "custId"));
			b.addProperty("branchId", str(o, "branchId"));
			out.add(b);
		}
		return array(r.page(out));
	}

	/** orderId → [FmMeasureBean] with the measurer and the photos. */
	Object findMeasureList(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : state.where("orderMeasures", "orderId", r.need("orderId"))) {
			JsonObject b = m.deepCopy();
			b.add("user", person(str(m, "userId")));
			b.add("files", files(str(m, "id"), null));
			out.add(b);
		}
		return array(r.page(out));
	}

	/** parentId, type → [FmOrderFileBean]. */
	Object findOrderFileList(StubServer.Req r) throws StubServer.Refused {
		return files(r.need("parentId"), r.str("type").isEmpty() ? null : r.str("type"));
	}

	/** orderId → [FmOrderProductBean{key = room, data = [OmsOrderProductBean]}]. */
	Object findOmsOrderProductList(StubServer.Req r) throws StubServer.Refused {
		Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
		for (JsonObject p : r.page(state.where("orderProducts", "orderId", r.need("orderId")))) {
			String key = str(p, "roomNumber");
			if (!groups.containsKey(key)) {
				groups.put(key, new JsonArray());
			}
			groups.get(key).add(p);
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
			out.add(obj("key", e.getKey(), "data", e.getValue()));
		}
		return out;
	}

	/** orderId → [InvoiceBean] (install notices) with their report state and photos. */
	Object findOmsOrderInvoiceList(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject iv : state.where("orderInvoices", "orderId", r.need("orderId"))) {
			JsonObject b = iv.deepCopy();
			b.add("taskObject", obj("id", str(iv, "id"), "orderId", str(iv, "orderId"), "invoiceId", str(iv, "id"),
					"reportStatus", str(iv, "reportStatus"), "installFail", str(iv, "installFail")));
			b.add("orderFile", files(str(iv, "id"), null));
			out.add(b);
		}
		return array(r.page(out));
	}

	/** orderId → [{createTime, createUserName, remarks: [{title: text}]}]. */
	Object findOrderCallbackList(StubServer.Req r) throws StubServer.Refused {
		return array(r.page(state.where("orderCallbacks", "orderId", r.need("orderId"))));
	}

	/** orgUserId, keyword, startDate, endDate → [FmOrderBean]: the orders the user may see at an audit stage (status 4-8). */
	Object findOrderAuditList(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "orgUserId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst(new ArrayList<JsonObject>(state.table("orders")), "createDate")) {
			int st = num(o, "status", 0);
			if (st >= 4 && st <= 8 && visibleTo(o, u) && matches(o, r, "keyword")) {
				out.add(fmOrder(o));
			}
		}
		return array(r.page(out));
	}

	/**
	 * orderId (an order's audit history) or userId (the audits a user made, filtered by keyword/dates on the
	 * order) → {pageItems: [FmHasAuditOrderBean with user and order], totalCount}, newest first.
	 */
	Object findOmsOrderAuditList(StubServer.Req r) throws StubServer.Refused {
		String orderId = r.str("orderId");
		List<JsonObject> rows = orderId.isEmpty() ? state.where("orderAudits", "userId", state.needUser(r, "userId").get("id").getAsString())
				: state.where("orderAudits", "orderId", orderId);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : newestFirst(rows, "createTime")) {
			JsonObject o = order(str(a, "orderId"));
			if (orderId.isEmpty() && !matches(o, r, "keyword")) {
				continue;
			}
			JsonObject b = a.deepCopy();
			b.add("user", person(str(a, "userId")));
			b.add("order", fmOrder(o));
			out.add(b);
		}
		return obj("pageItems", array(r.page(out)), "totalCount", out.size());
	}

	/**
	 * orgUserId, id, auditStatus (1 pass, 0 reject, -1 send back to charging: contract stage only), auditMessage:
	 * audits an order at an audit stage (4-8) the user may see. Pass moves it to the next stage (8 → 9 到货),
	 * reject back to ordering (3), -1 back to charging (1). The audit is kept (type = the stage audited).
	 */
	Object updateOmsOrderStatusAudit(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "orgUserId");
		JsonObject o = order(r.need("id"));
		String decision = r.need("auditStatus");
		int stage = num(o, "status", 0);
		if (stage < 4 || stage > 8 || !visibleTo(o, u)) {
			throw new StubServer.Refused("该订单不在您的审核中");
		}
		int next;
		if ("1".equals(decision)) {
			next = stage + 1;
		} else if ("0".equals(decision)) {
			next = 3;
		} else if ("-1".equals(decision) && stage == 7) {
			next = 1;
		} else {
			throw new StubServer.Refused("审核状态不正确");
		}
		o.addProperty("status", next);
		state.table("orderAudits").add(obj("id", state.newId("au"), "orderId", str(o, "id"), "userId", str(u, "id"),
				"status", decision, "type", "" + stage, "remarks", r.str("auditMessage"), "createTime", State.format(new Date())));
		return obj("status", next);
	}

	// ---- the old app's orders

	private String legacyStatusName(JsonObject o) {
		int s = num(o, "legacyStatus", 0);
		return s >= 0 && s < LEGACY_STATUS.length ? LEGACY_STATUS[s] : "";
	}

	/** An orders row as OrderListBean. */
	private JsonObject orderListItem(JsonObject o) {
		JsonObject c = customerOf(o);
		return obj("id", str(o, "id"), "openHead", str(c, "openHead"), "status", str(o, "legacyStatus"),
				"createTime", str(o, "createDate"), "custName", str(c, "name"), "orderTypeName", str(o, "orderTypeName"),
				"orderStatusName", legacyStatusName(o), "orderCode", str(o, "orderCode"),
				"contAmount", str(o, "contAmount").isEmpty() ? str(o, "money") : str(o, "contAmount"),
				"saleName", str(state.user(str(o, "userId")), "name"), "branchName", branchName(str(o, "branchId")),
				"img", str(c, "openHead"), "orderFlag", str(o, "orderFlag").isEmpty() ? "0" : str(o, "orderFlag"));
	}

	/**
	 * lineOrder, status ("0" = all, else the status code), type (1 store: branchId, 2 one seller: salerId,
	 * 3 a business: agentId, empty = the whole company), query, page, limit → OrderBean{status, total, count, data}.
	 */
	Object orderlist(StubServer.Req r) throws StubServer.Refused {
		String type = r.need("type");
		String status = r.str("status");
		String query = r.str("query").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst(new ArrayList<JsonObject>(state.table("orders")), "createDate")) {
			boolean mine;
			if ("1".equals(type)) {
				mine = str(o, "branchId").equals(r.str("branchId"));
			} else if ("2".equals(type)) {
				mine = str(o, "userId").equals(r.str("salerId"));
			} else {
				String agent = r.str("agentId");
				mine = agent.isEmpty() || agent.equals(str(state.find("stores", "id", str(o, "branchId")), "businessId"));
			}
			JsonObject c = customerOf(o);
			if (mine && (status.isEmpty() || "0".equals(status) || status.equals(str(o, "legacyStatus")))
					&& (query.isEmpty() || str(c, "name").contains(query) || str(c, "mobile").contains(query)
					|| str(o, "orderCode").contains(query))) {
				out.add(orderListItem(o));
			}
		}
		List<JsonObject> page = pageLimit(r, out);
		return obj("status", 0, "message", "", "total", out.size(), "count", page.size(), "data", array(page));
	}

	/** An orders row as OrderInfoBean. */
	private JsonObject orderInfo(JsonObject o) {
		JsonObject c = customerOf(o);
		JsonObject item = orderListItem(o);
		JsonObject report = null;
		for (JsonObject rep : state.where("installReports", "orderId", str(o, "id"))) {
			report = rep;
		}
		return obj("id", str(o, "id"), "orderCode", str(o, "orderCode"), "custId", str(o, "custId"), "custName", str(c, "name"),
				"mobile", str(c, "mobile"), "address", str(o, "address").isEmpty() ? str(c, "address") : str(o, "address"),
				"status", str(o, "legacyStatus"), "statusName", legacyStatusName(o), "orderFlag", str(item, "orderFlag"),
				"orderTypeName", str(o, "orderTypeName"), "productTypeName", str(o, "productTypeName"),
				"createTime", str(o, "createDate"), "orderTime", str(o, "createDate"), "installDate", str(o, "installDate"),
				"saler", str(item, "saleName"), "salerId", str(o, "userId"), "branchId", str(o, "branchId"),
				"branchName", str(item, "branchName"), "designer", str(state.user(str(o, "designerId")), "name"),
				"designerId", str(o, "designerId"), "installorId", report == null ? "" : str(report, "actionUser"),
				"deliveryorId", "", "contNo", str(o, "contNo"), "contAmount", str(item, "contAmount"),
				"totalAmount", str(o, "money"), "actualAmount", str(o, "money"), "remarks", str(o, "remarks"),
				"totalAmountRemarks", str(o, "totalAmountRemarks"), "zkName", "", "mjName", str(o, "totalAmountRemarks"),
				"djqName", "", "xcName", "", "tkName", "", "downOrderUserName", str(item, "saleName"),
				// the special approval's decision (statementapproval.do writes it on the order)
				"salesApproveFlagStatus", str(o, "salesApproveFlagStatus"), "salesApproveDiscount", str(o, "salesApproveDiscount"),
				"salesApprovePrice", str(o, "salesApprovePrice"), "salesApproveRemarks", str(o, "salesApproveRemarks"),
				"salesApproveEmp", str(o, "salesApproveEmp"), "timeApproveFlagStatus", str(o, "timeApproveFlagStatus"),
				"timeApproveDate", str(o, "timeApproveDate"), "timeApproveRemarks", str(o, "timeApproveRemarks"),
				"timeApproveEmp", str(o, "timeApproveEmp"));
	}

	/** orderId → OrderInfoBean. */
	Object orderinfo(StubServer.Req r) throws StubServer.Refused {
		return orderInfo(order(r.need("orderId")));
	}

	private static final String[] CHARGE_STATUS = {"已驳回", "新收费", "待审核", "审核未回款", "审核通过", "已结算", "销售部审核", "财务部审核", "李总审核"};
	private static final String[] CHARGE_TYPE = {"测量定金", "合同定金", "退款", "合同全款", "合同尾款"};
	private static final String[] PAY_MODE = {"", "刷卡", "现金", "微信", "支付宝", "支票", "商场代收"};

	private static String name(String[] names, int i) {
		return i >= 0 && i < names.length ? names[i] : "";
	}

	/** orderId → [ChargeBean] (the same charges as findChargeList, with their names). */
	Object orderchargelist(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject ch : state.where("orderCharges", "orderId", order(r.need("orderId")).get("id").getAsString())) {
			int st = num(ch, "status", 0), type = num(ch, "chargeType", -1), pay = num(ch, "payMode", 0);
			out.add(obj("id", str(ch, "id"), "amount", str(ch, "amount"), "createTime", str(ch, "createTime"),
					"receiptNo", str(ch, "receiptNo"), "status", "" + st, "statusName", name(CHARGE_STATUS, st + 1),
					"chargeType", "" + type, "chargeTypeName", name(CHARGE_TYPE, type), "payMode", "" + pay,
					"payModeName", name(PAY_MODE, pay), "auditUserName", str(ch, "auditUserName"),
					"auditTime", str(ch, "auditTime"), "remarks", str(ch, "remarks")));
		}
		return array(out);
	}

	/** orderId → [PurchaseBean]. */
	Object purchaselist(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("purchases", "orderId", r.need("orderId")));
	}

	/** purId → [MaterialBean]. */
	Object purchaseproductlist(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("purchaseProducts", "purId", r.need("purId")));
	}

	/** docid (the order) → [StockWVDetBean]: the goods of the order taken into stock. */
	Object orderwvinfo(StubServer.Req r) throws StubServer.Refused {
		return array(state.where("stockIn", "orderId", r.need("docid")));
	}

	// ---- install / delivery reports

	/** A report task as ReportListBean, with its order's fields. */
	private JsonObject reportItem(JsonObject rep) {
		JsonObject o = state.find("orders", "id", str(rep, "orderId"));
		JsonObject c = o == null ? null : customerOf(o);
		JsonObject b = rep.deepCopy();
		b.addProperty("orderCode", str(o, "orderCode"));
		b.addProperty("orderTypeName", str(o, "orderTypeName"));
		b.addProperty("productTypeName", str(o, "productTypeName"));
		b.addProperty("orderFlag", str(o, "orderFlag").isEmpty() ? "0" : str(o, "orderFlag"));
		b.addProperty("branchName", branchName(str(o, "branchId")));
		b.addProperty("custName", str(c, "name"));
		b.addProperty("mobile", str(c, "mobile"));
		b.addProperty("openHead", str(c, "openHead"));
		b.addProperty("address", str(o, "address").isEmpty() ? str(c, "address") : str(o, "address"));
		b.addProperty("statusName", "0".equals(str(rep, "status")) ? "待汇报" : "1".equals(str(rep, "status")) ? "已完成" : "未完成");
		return b;
	}

	private boolean queryMatches(JsonObject item, String query) {
		return query.isEmpty() || str(item, "custName").contains(query) || str(item, "mobile").contains(query)
				|| str(item, "orderCode").contains(query) || str(item, "address").contains(query);
	}

	/**
	 * actionUser, mStatus (0 to report, 1 reported), query, orderByReportTime, page, limit → ReportBean: the
	 * user's install (or delivery) tasks; to report: by start time, reported: newest report first.
	 */
	Object reportList(StubServer.Req r, String type) throws StubServer.Refused {
		String uid = str(state.needUser(r, "actionUser"), "id");
		boolean reported = "1".equals(r.str("mStatus"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject rep : state.where("installReports", "actionUser", uid)) {
			JsonObject item = reportItem(rep);
			if (type.equals(str(rep, "type")) && reported != "0".equals(str(rep, "status")) && queryMatches(item, r.str("query").trim())) {
				out.add(item);
			}
		}
		if (reported) {
			newestFirst(out, "reportTime");
		} else {
			Collections.reverse(newestFirst(out, "beginTime"));
		}
		List<JsonObject> page = pageLimit(r, out);
		return obj("status", 0, "message", "", "total", out.size(), "count", page.size(), "data", array(page));
	}

	/** orderId, id (the task, optional) → [ReportRecordBean] of that kind, newest first. */
	Object history(StubServer.Req r, String type) throws StubServer.Refused {
		String orderId = r.need("orderId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject rec : newestFirst(state.where("installRecords", "orderId", orderId), "reportTime")) {
			if (type.equals(str(rec, "type")) && (r.str("id").isEmpty() || r.str("id").equals(str(rec, "reportId")))) {
				JsonObject b = rec.deepCopy();
				b.addProperty("actionUserName", str(state.user(str(rec, "actionUser")), "name"));
				b.addProperty("reportUserName", str(state.user(str(rec, "actionUser")), "name"));
				b.addProperty("statusName", "1".equals(str(rec, "status")) ? "已完成" : "未完成");
				out.add(b);
			}
		}
		return array(out);
	}

	/** parentId (a report record) → InstFileBean{data: [InstFileListBean]}. */
	Object getinstallfilelist(StubServer.Req r) throws StubServer.Refused {
		JsonObject rec = state.find("installRecords", "id", r.need("parentId"));
		JsonArray files = rec != null && rec.has("files") ? rec.getAsJsonArray("files") : new JsonArray();
		return obj("status", 0, "success", true, "message", "", "data", files);
	}

	/** type → FailReasonBean{data: [FailReasonListBean]}: the dictionary entries of that type. */
	Object getdictdata(StubServer.Req r) throws StubServer.Refused {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject d : state.where("dict", "type", r.need("type"))) {
			out.add(obj("id", str(d, "id"), "content", str(d, "content"), "typeId", str(d, "type")));
		}
		return obj("status", 0, "success", true, "message", "", "data", array(out));
	}

	/**
	 * id, installId, status (1 done, -1 not done), failReason (a dictionary id, needed when not done),
	 * <remarksField> (needed when done), activeUser, fjson ([{name, src}]) → SpecialMessageBean{status "1"|"0", message}.
	 * Reports the task (only its own worker, only once) and keeps the record with the photos' names.
	 */
	Object callback(StubServer.Req r, String type, String remarksField) throws StubServer.Refused {
		JsonObject rep = state.find("installReports", "id", r.need("id"));
		String uid = str(state.needUser(r, "activeUser"), "id");
		String status = r.need("status");
		if (rep == null || !type.equals(str(rep, "type")) || !uid.equals(str(rep, "actionUser"))) {
			throw new StubServer.Refused("汇报任务不存在");
		}
		if (!"0".equals(str(rep, "status"))) {
			return obj("status", "0", "message", "该任务已汇报");
		}
		JsonObject reason = state.find("dict", "id", r.str("failReason"));
		if ("-1".equals(status) && reason == null) {
			return obj("status", "0", "message", "请选择未完成原因");
		}
		if ("1".equals(status) && r.str(remarksField).trim().isEmpty()) {
			return obj("status", "0", "message", "请输入汇报备注");
		}
		String now = State.format(new Date());
		rep.addProperty("status", status);
		rep.addProperty("reportTime", now);
		JsonArray files = new JsonArray();
		String recId = state.newId("rr");
		if (!r.str("fjson").trim().isEmpty()) {
			for (JsonElement f : JsonParser.parseString(r.str("fjson")).getAsJsonArray()) {
				String fname = str(f.getAsJsonObject(), "name");
				String path = "upload/install/" + recId + "/" + fname;
				state.pictures.keep(path, str(f.getAsJsonObject(), "src"));
				files.add(obj("id", state.newId("rf"), "oldName", fname, "path", path));
			}
		}
		state.table("installRecords").add(obj("id", recId, "reportId", str(rep, "id"), "orderId", str(rep, "orderId"),
				"type", type, "status", status, "actionUser", uid, "reportTime", now, "beginTime", str(rep, "beginTime"),
				"failReason", str(reason, "content"), remarksField, r.str(remarksField), "remarks", r.str(remarksField),
				"files", files));
		return obj("status", "1", "message", "汇报成功");
	}

	// ---- problem reports

	private JsonObject questionItem(JsonObject q) {
		JsonObject o = state.find("orders", "id", str(q, "orderId"));
		JsonObject c = o == null ? null : customerOf(o);
		return obj("id", str(q, "id"), "type", "question", "orderId", str(q, "orderId"), "orderCode", str(o, "orderCode"),
				"orderTypeName", str(o, "orderTypeName"), "productTypeName", str(o, "productTypeName"),
				"orderFlag", str(o, "orderFlag").isEmpty() ? "0" : str(o, "orderFlag"), "branchName", branchName(str(o, "branchId")),
				"custName", str(c, "name"), "mobile", str(c, "mobile"), "openHead", str(c, "openHead"),
				"address", str(o, "address").isEmpty() ? str(c, "address") : str(o, "address"),
				"status", str(q, "status"), "statusName", "0".equals(str(q, "status")) ? "待处理" : "已汇报",
				"gradeName", str(q, "gradeName"), "remarks", str(q, "remarks"), "reportTime", str(q, "reportTime"),
				"longitude", "118.78", "latitude", "32.04");
	}

	/** liableId, mStatus (0 to handle, 1 reported), query, page, limit → ReportBean, newest report first. */
	Object questionlist(StubServer.Req r) throws StubServer.Refused {
		String uid = str(state.needUser(r, "liableId"), "id");
		String status = "1".equals(r.str("mStatus")) ? "1" : "0";
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject q : newestFirst(state.where("questions", "liableId", uid), "reportTime")) {
			JsonObject item = questionItem(q);
			if (status.equals(str(q, "status")) && queryMatches(item, r.str("query").trim())) {
				out.add(item);
			}
		}
		List<JsonObject> page = pageLimit(r, out);
		return obj("status", 0, "message", "", "total", out.size(), "count", page.size(), "data", array(page));
	}

	/** questionId → QuestionDetailBean{data: QuestionInfoBean}. */
	Object questioninfo(StubServer.Req r) throws StubServer.Refused {
		JsonObject q = state.find("questions", "id", r.need("questionId"));
		if (q == null) {
			throw new StubServer.Refused("问题不存在");
		}
		JsonObject o = state.find("orders", "id", str(q, "orderId"));
		JsonObject item = questionItem(q);
		JsonObject data = obj("id", str(q, "id"), "orderCode", str(item, "orderCode"), "custName", str(item, "custName"),
				"mobile", str(item, "mobile"), "address", str(item, "address"), "createUser", str(q, "createUser"),
				"orderCreateTime", str(o, "createDate"), "orderTypeName", str(item, "orderTypeName"),
				"productTypeName", str(item, "productTypeName"), "branchName", str(item, "branchName"), "contNo", str(o, "contNo"),
				"liableName", str(state.user(str(q, "liableId")), "name"), "salerName", str(state.user(str(o, "userId")), "name"),
				"questionTypeName", str(q, "questionTypeName"), "questionIftName", str(q, "questionIftName"),
				"designerName", str(state.user(str(o, "designerId")), "name"), "resultRemarks", str(q, "resultRemarks"),
				"status", str(q, "status"), "createTime", str(q, "createTime"), "gradeName", str(q, "gradeName"),
				"remarks", str(q, "remarks"), "reportTime", str(q, "reportTime"));
		return obj("success", true, "status", 0, "message", "", "data", data);
	}

	/** id, activeUser (the liable user), resultRemarks → SpecialMessageBean: the problem is reported as handled. */
	Object statementquestion(StubServer.Req r) throws StubServer.Refused {
		JsonObject q = state.find("questions", "id", r.need("id"));
		String uid = str(state.needUser(r, "activeUser"), "id");
		String result = r.need("resultRemarks");
		if (q == null || !uid.equals(str(q, "liableId"))) {
			throw new StubServer.Refused("问题不存在");
		}
		if (!"0".equals(str(q, "status"))) {
			return obj("status", "0", "message", "该问题已汇报");
		}
		q.addProperty("status", "1");
		q.addProperty("resultRemarks", result);
		q.addProperty("reportTime", State.format(new Date()));
		return obj("status", "1", "message", "汇报成功");
	}
}
