/*
 * Holds, as static final strings, the server addresses and two error messages a client reads when
 * it makes HTTP requests. Nearly every address is built by appending a path to URLPOST, so the
 * host and port live in one place; BOSS_MGR is built on root instead, and UPLOAD is written out in
 * full. The class has no methods and no mutable state, and callers read the fields directly. Most
 * fields are compile-time constants, so their text is copied into the classes that read them, and
 * a change here reaches those classes only after they are recompiled.
 */
package com.dorlarel.fmjiaju.util;

/**
 * @Description: Http请求的工具类  链接
 */
public class HttpUrlUtil {

    /**
     * Initialized with a literal, so it is a compile-time constant: a branch on it in other code
     * is settled when that code is compiled, not at run time.
     */
    public static final boolean LOG = true;
    public static final String updateURL = "";
    /**
     * Written as a full literal rather than built from root or URLPOST, so changing those bases
     * does not move the upload address; it has to be edited on its own.
     */
    public static final String UPLOAD = "https://203.0.113.10:8080/UploadServlet";
    /**
     * Ends with a slash, so paths appended to it, as in BOSS_MGR, start without one.
     */
    public static final String root = "https://203.0.113.10:8080/";
    /**
     * Ends with the open query parameter lockUserID=, so the caller appends the user id; nothing
     * here encodes that value, so any URL encoding is left to the caller.
     */
    public final static String BOSS_MGR = root + "bossmgr/index.jsp?lockUserID=";
    /**
     * Base for almost every endpoint below. Unlike root it has no trailing slash, so each suffix
     * begins with one. Changing the scheme, host or port here changes every field built on it.
     */
    public static final String URLPOST = "https://203.0.113.10:8080";
    /**
     * User-facing Chinese text for a request whose response data could not be used; NET_BUSY below
     * is the text for a failed network connection.
     */
    public static final String DATA_ERR = "连接服务器出错，请求数据异常!";
    public static final String NET_BUSY = "网络连接异常 !请稍后重试!";
    /**
     * Initialized to null, which is not a constant expression, so unlike the other fields reads of
     * it are not inlined into other classes.
     */
    public static final String agentCode = null;

    /**
     * From here each endpoint is URLPOST plus a path ending in .do. A request goes to exactly the
     * concatenated string, so each path must keep its leading slash to stay apart from the port.
     */
    public static final String LOGIN = URLPOST + "/mob/api/login.do";
    public static final String USER_ONLIEN = URLPOST + "/mob/api/useronlien.do"; //在线心跳
    public static final String WEBSOCKET_QRCODE_LOGIN = URLPOST + "/mob/api/websocketqrcodelogin.do"; //webSocket二维码登录
    public static final String SEND_NOTICE = URLPOST + "/mob/api/sendnotice.do"; //websocket通用消息
    public static final String DEL_NOTICE = URLPOST + "/mob/api/delnotice.do"; //删除通知
    public static final String USER_ORG = URLPOST + "/mob/api/userorg.do"; //用户所属部门
    public static final String USER_ORG_MENU = URLPOST + "/mob/api/userorgmenu.do"; //用户所属部门菜单
    public static final String USER_CHANGE_ORG = URLPOST + "/mob/api/userchangeorg.do"; //切换部门
    public static final String EDIT_USER_SEX = URLPOST + "/mob/api/usersex.do"; //修改性别
    public static final String EDIT_USER_NAME = URLPOST + "/mob/api/username.do"; //修改用户昵称
    public static final String USER_IMG = URLPOST + "/mob/api/userimg.do"; //客户经理头像
    public static final String USERS_SIGN_INFO = URLPOST + "/mob/api/usersigninfo.do"; //用户考勤数据
    public static final String USERS_SIGN_ACT = URLPOST + "/mob/api/usersignact.do"; //用户考勤

    public static final String USERS_SIGN_RULE = URLPOST + "/mob/api/usersignrule.do"; //考勤规则
    public static final String USERS_SIGN_APPEAL = URLPOST + "/mob/api/usersignappeal.do"; //考勤申诉
    public static final String USERS_APPEAL_LIST = URLPOST + "/mob/api/userappeallist.do"; //考勤申诉人员列表
    public static final String GROUP_USERS = URLPOST + "/mob/api/chatgroupusers.do"; //发起群聊组员信息
    /**
     * GECHAT_GROUP and ADD_CHAT_GROUP carry the same Chinese comment but name different paths, so
     * they reach different server actions; choose by path, not by comment. The same holds for
     * DEL_GROUP and DEL_CHAT_GROUP.
     */
    public static final String GECHAT_GROUP = URLPOST + "/mob/api/gechatgroup.do"; //客户发起群聊
    public static final String CHAT_TO_USER = URLPOST + "/mob/api/custchat.do";  //与单个客户聊天
    public static final String CHAT_TO_GROUP = URLPOST + "/mob/api/custgroupchat.do";  //与群聊客户聊天
    public static final String ADD_GROUP = URLPOST + "/mob/api/addgroup.do";      //发起群聊
    public static final String EDIT_GROUP = URLPOST + "/mob/api/editgroup.do";    //编辑群聊
    public static final String EDIT_GROUP_USER = URLPOST + "/mob/api/editgroupuser.do";    //编辑群聊组员
    public static final String ADD_CHAT_USER_TO_GROUP = URLPOST + "/mob/api/addchatgroupuser.do";    //添加群组员

    public static final String DELETE_CHAT_USER_TO_GROUP = URLPOST + "/mob/api/delchatgroupuser.do";    //删除群组员

    public static final String ADD_CHAT_GROUP = URLPOST + "/mob/api/addchatgroup.do";    //客户发起群聊
    public static final String DEL_GROUP = URLPOST + "/mob/api/delgroup.do";      //删除群聊
    public static final String DEL_CHAT_GROUP = URLPOST + "/mob/api/delchatgroup.do";      //删除群聊
    /**
     * ALL_INSTORE and ALL_STORE_INCITY share one comment yet point at allinstore.do and
     * allstoreincity.do, so they are separate requests.
     */
    public static final String ALL_INSTORE = URLPOST + "/mob/api/allinstore.do";  //全部在店客户
    public static final String ALL_STORE_INCITY = URLPOST + "/mob/api/allstoreincity.do";  //全部在店客户
    public static final String ORG_USER_INSTORE = URLPOST + "/mob/api/orguserinstore.do";  //部门在店客户
    public static final String MASS_SEND = URLPOST + "/mob/api/masssend.do";  //群发消息
    public static final String HOUSE_LIST = URLPOST + "/mob/api/houselist.do";  //客户房间列表
    public static final String COMMENT_LIST = URLPOST + "/mob/api/commentlist.do";  //评论列表
    public static final String ADD_CUST = URLPOST + "/mob/api/addcust.do";  //添加客户
    public static final String CUSTOM_TRACE = URLPOST + "/mob/api/usertrack.do";  //客户跟踪
    public static final String CUST_LIST = URLPOST + "/mob/api/custlist.do";  //客户跟踪客户列表

    public static final String USER_GUIDELIST = URLPOST + "/mob/api/userguidelist.do";  //用户通告。知会
    public static final String USER_SOURCE_LIST = URLPOST + "/mob/api/usersourcelist.do";  //客户培训、团队、信息发布等首页列表
    public static final String NOTICE_LIST = URLPOST + "/mob/api/noticelist.do";  //通知列表
    public static final String COMMENT_INFO = URLPOST + "/mob/api/commentinfo.do";  //评论详情
    public static final String FOLLOW_LIST = URLPOST + "/mob/api/followlist.do";  //跟进记录
    public static final String FOLLOW_INFO = URLPOST + "/mob/api/findfollowinfo.do";  //查看或编辑跟进记录
    public static final String SAVE_FOLLOW = URLPOST + "/mob/api/savefollow.do";  //保存跟进记录
    public static final String DEL_FOLLOW = URLPOST + "/mob/api/delfollow.do";  //删除跟进记录
    public static final String GET_CUST_INFO = URLPOST + "/mob/api/getcustinfo.do";  //获取客户信息
    public static final String UPDATE_CUST_INFO = URLPOST + "/mob/api/upcustinfo.do";  //编辑客户信息
    /**
     * CUST_INFOSET addresses a customer's custom information, while CUST_INFOSET_LIST below
     * addresses the project-level list; only the list suffix in the path separates them.
     */
    public static final String CUST_INFOSET = URLPOST + "/mob/api/custinfoset.do";  //客户自定义信息
    public static final String CUST_INFOSET_LIST = URLPOST + "/mob/api/custinfosetlist.do";  //项目自定义列表


    //会员有关接口
    public static final String COUPONS_ACTLIST = URLPOST + "/mob/api/couponsactlist.do";  //优惠券活动
    public static final String DISCOUNT_LIST = URLPOST + "/mob/api/discountlist.do";  //打折活动
    public static final String PROMOTION_LIST = URLPOST + "/mob/api/promotionlist.do";  //通用会员活动

    //供应商相关接口
    public static final String PRODUCT_TRACE_LIST = URLPOST + "/mob/api/producttrack.do";  //产品跟踪
    /**
     * The two contact lists in the supplier group differ only by the user part of the path:
     * tkuserlist.do for other contacts and tklist.do for supplier contacts.
     */
    public static final String TK_USERLIST = URLPOST + "/mob/api/tkuserlist.do";  //其他联系人
    public static final String TK_LIST = URLPOST + "/mob/api/tklist.do";  //供应商联系人
    public static final String TODO_DEAL = URLPOST + "/mob/api/tododeal.do";  //待办事项
    public static final String DEAL_LIST = URLPOST + "/mob/api/deallist.do";  //已处理事项
    public static final String DEAL_ACT = URLPOST + "/mob/api/dealact.do";  //待办事项处理

    //创新模块相关接口
    public static final String PROJECT_LIST = URLPOST + "/mob/api/projectlist.do";  //项目列表
    /**
     * The innovation heading above is the last one in the class. Its fields run to the end and
     * cover projects, store products, orders, training, questionnaires, patrols, approvals, leave
     * and resignation.
     */
    public static final String PROJECT_TYPE_LIST = URLPOST + "/mob/api/projecttypelist.do";  //项目类型列表
    public static final String PROJECT_COMMODITY = URLPOST + "/mob/api/projectcommodity.do";  //项目产品列表
    public static final String STORE_COMMODITY_LIST = URLPOST + "/mob/api/storecommoditylist.do";  //门店产品列表
    public static final String STORE_COMMODITY_INFO = URLPOST + "/mob/api/storecommodityinfo.do";  //门店产品详情
    public static final String MAP_RANK_INFO = URLPOST + "/mob/api/getmaprankinfo.do";  //获取门店地图排行信息
    public static final String MAP_STORE_USER_INFO = URLPOST + "/mob/api/getstoreuser.do";  //获取门店人员信息
    public static final String INSTALL_LIST = URLPOST + "/mob/api/installlist.do";  //安装订单列表
    public static final String DELIVERY_LIST = URLPOST + "/mob/api/deliverylist.do";  //待送订单列表
    public static final String PURCHASE_LIST = URLPOST + "/mob/api/purchaselist.do";  //采购订单列表
    public static final String PURCHASE_PRODUCT_LIST = URLPOST + "/mob/api/purchaseproductlist.do";  //采购信息列表
    public static final String COMMODITY_TYPELIST = URLPOST + "/mob/api/commoditytypelist.do";  //商品类型列表
    public static final String FIND_PRODUCT_LIST = URLPOST + "/mob/api/findproductlist.do";  //查询所有商品列表
    public static final String ADD_MARK_USER = URLPOST + "//mob/api/addMarkUser.do";  //创建意向客户
    /**
     * Path written in camelCase. URL paths compare case-sensitively, so keep the exact letters
     * when editing.
     */
    public static final String FIND_CUST_GRAB_LIST = URLPOST + "/mob/api/findCustGrabList.do";  //抢单/重分配客户列表
    public static final String ASSEMBLE_CALLBACK = URLPOST + "/mob/api/assemblecallback.do";  //组合订单回访列表（按对接）
    public static final String DELIVERY_CALLBACK = URLPOST + "/mob/api/deliverycallback.do";  //组合订单回访列表（按配送）
    public static final String DELIVERY_HISTORY = URLPOST + "/mob/api/deliveryhistory.do";  //安装历史列表（按配送）
    public static final String ASSEMBLE_HISTORY = URLPOST + "/mob/api/assemblehistory.do";  //安装历史列表（按对接）
    /**
     * Named for changing a phone number, but the path is userinfo.do; the server action is chosen
     * by the path alone.
     */
    public static final String UPDATE_PHONE = URLPOST + "/mob/api/userinfo.do";  //修改手机号
    public static final String PASSWORD = URLPOST + "/mob/api/password.do";  //修改密码
    /**
     * UPDATE_TRAINING and SIGN_TRAINING carry the same comment, sign up for training, but reach
     * updatetraining.do and signtraining.do, two different actions.
     */
    public static final String UPDATE_TRAINING = URLPOST + "/mob/api/updatetraining.do";  //报名培训
    public static final String SIGN_TRAINING = URLPOST + "/mob/api/signtraining.do";  //报名培训
    public static final String GET_QUESTION = URLPOST + "/mob/api/getquestion.do";  //获取问卷
    public static final String SUBMIT_RESULT = URLPOST + "/mob/api/subresult.do";  // 问卷提交
    public static final String GET_RESULT = URLPOST + "/mob/api/getresult.do";  // 我的问卷列表
    public static final String GET_PERFORMANCE = URLPOST + "/mob/api/getperformance.do";  //绩效成绩
    /**
     * Same path as GET_PERFORMANCE except for the capital P. Because URL paths are case-sensitive,
     * the two strings are not interchangeable, and neither should be rewritten to match the other.
     */
    public static final String GET_PERFORMANCE_FM = URLPOST + "/mob/api/getPerformance.do";
    public static final String QUESTION_INFO = URLPOST + "/mob/api/questioninfo.do";  //问卷信息
    public static final String STATEMENT_QUESTION = URLPOST + "/mob/api/statementquestion.do";  //问卷声明
    public static final String TRAINING_INFO = URLPOST + "/mob/api/traininginfo.do";  //课程信息
    public static final String QUESTION_LIST = URLPOST + "/mob/api/questionlist.do";  //问卷列表
    public static final String PATROL_LIST = URLPOST + "/mob/api/patrollist.do";  //巡店汇总列表
    public static final String PATROL_RESULTLIST = URLPOST + "/mob/api/patrolresultlist.do";  //巡店详情列表
    public static final String ADD_PATROL = URLPOST + "/mob/api/addpatrol.do";  //巡店
    public static final String ADD_PATROL_RESULT = URLPOST + "/mob/api/addpatrolresult.do";//添加巡店信息
    public static final String PATROL_STATUS = URLPOST + "/mob/api/patrolstatus.do";//查找当前是否巡店状态
    public static final String GET_DICTDATA = URLPOST + "/mob/api/getdictdata.do";//获取处理
    public static final String UPREPAPPLY_STATUS = URLPOST + "/mob/api/uprepapplystatus.do";//申请处理
    public static final String REPAPPLY_EXTINFO = URLPOST + "/mob/api/repapplyextinfo.do";//申请详情
    public static final String GET_ROUNDLIST = URLPOST + "/mob/api/getroundlist.do";//员工报单获取房间列表
    public static final String TODO_REPAPPLY_LIST = URLPOST + "/mob/api/todorepapplylist.do";//报备赋权待办事项
    public static final String USER_IN_ORGUSER = URLPOST + "/mob/api/userinorguser.do";//跨部门调配查询
    public static final String ORG_USER_HEROLIST = URLPOST + "/mob/api/orguserherolist.do";//团队成员风云榜
    public static final String ORG_STORE_HEROLIST = URLPOST + "/mob/api/orgstoreherolist.do";//门店风云榜列表
    public static final String ORG_USER_ACTLIST = URLPOST + "/mob/api/orguseractlist.do";//团队活动信息
    public static final String ORG_SALES_MAP = URLPOST + "/mob/api/orgsalesmap.do";//全国销售地图
    public static final String ORG_SALES_LIST = URLPOST + "/mob/api/orgsaleslist.do";//门店销售各省明细
    public static final String GET_USER_RANKREPORT = URLPOST + "/mob/api/getuserrankreport.do";//员工销售日期排行列表
    public static final String GET_STORE_RANKREPORT = URLPOST + "/mob/api/getstorerankreport.do";//门店销售本月或月份日期排行
    public static final String QUERY_TRAININGLIST = URLPOST + "/mob/api/querytraininglist.do";//查询自己所有培训最上的二维码
    public static final String QUERY_TRAINING_QRQODE = URLPOST + "/mob/api/querytrainingqrqode.do";//查询视频培训所有二维码
    public static final String ADD_CUST_BELONG = URLPOST + "/mob/api/addCustBelong.do";//售前改派历史
    /**
     * From here to UPDATE_OMSORDERSTATUS_AUDIT the paths sit under /mob/app/order instead of
     * /mob/api and use camelCase names. Moving either prefix means editing its own run of lines.
     */
    public static final String FIND_ORDER_LIST = URLPOST + "/mob/app/order/findOrderList.do";//订单列表
    public static final String FIND_ORDER = URLPOST + "/mob/app/order/findOrder.do";//订单详情
    public static final String FIND_ORDER_AUDIT_LIST = URLPOST + "/mob/app/order/findOrderAuditList.do";//根据订单id取审核信息
    public static final String FIND_ORDER_CALLBACK_LIST = URLPOST + "/mob/app/order/findOrderCallbackList.do";//根据订单id取回访记录
    public static final String FIND_ORDER_FILE_LIST = URLPOST + "/mob/app/order/findOrderFileList.do";//根据类型取订单附件
    public static final String FIND_MEASURE_LIST = URLPOST + "/mob/app/order/findMeasureList.do";//根据订单id取丈量信息
    public static final String FIND_CHARGE_LIST = URLPOST + "/mob/app/order/findChargeList.do";//根据订单id取收款信息
    public static final String FIND_OMSORDER_AUDIT_LIST = URLPOST + "/mob/app/order/findOmsOrderAuditList.do";//根据订单id取审核列表
    public static final String FIND_OMSORDER_PRODUCT_LIST = URLPOST + "/mob/app/order/findOmsOrderProductList.do";//根据订单id取产品列表
    public static final String FIND_OMSORDER_INVOICE_LIST = URLPOST + "/mob/app/order/findOmsOrderInvoiceList.do";//根据订单id取出发通知单列表
    /**
     * In the /mob/app/order run this is the entry that changes data, the status of an order from
     * audit; the others fetch lists or details by order id.
     */
    public static final String UPDATE_OMSORDERSTATUS_AUDIT = URLPOST + "/mob/app/order/updateOmsOrderStatusAudit.do";//根据订单id修改状态FROM审核
    /**
     * Back under /mob/api with camelCase paths. The CuMarkUser entries split into queries (my
     * customers, all customers, owners, and a count that tells whether someone is already an
     * intended customer) and updates of the owner and the store.
     */
    public static final String FIND_CUMARKUSERLIST_BYME = URLPOST + "/mob/api/findCuMarkUserListByMe.do";//查询我的客户
    public static final String FIND_CUMARKUSERLIST_ADMIN = URLPOST + "/mob/api/findCuMarkUserListAdmin.do";//查询所有客户
    public static final String FIND_CUMARKUSER_LIST = URLPOST + "/mob/api/findCuMarkUserList.do";//查询归属人
    public static final String FIND_CUMARKUSER_CODECOUNT = URLPOST + "/mob/api/findCuMarkUserCodeCount.do";//判断是否为意向客户
    public static final String ADD_CUMARKUSER_CODE = URLPOST + "/mob/api/addCuMarkUserCode.do";//添加意向客户
    public static final String UPDATE_CUMARKUSER_BELONG = URLPOST + "/mob/api/updateCuMarkUserBelong.do";//更新改派归属人
    public static final String UPDATE_CUMARKUSER_STORE = URLPOST + "/mob/api/updateCuMarkUserStore.do";//更新改派所属门店
    public static final String GET_INSTALLFILE_LIST = URLPOST + "/mob/api/getinstallfilelist.do";//获取出勤文件列表
    public static final String ORDER_LIST = URLPOST + "/mob/api/orderlist.do";//报单列表
    public static final String ORDER_INFO = URLPOST + "/mob/api/orderinfo.do";//报单信息
    public static final String ORDER_MATERIAL_LIST = URLPOST + "/mob/api/ordermateriellist.do";//订单纸工具列表
    public static final String ORDER_WVINFO = URLPOST + "/mob/api/orderwvinfo.do";//折扣录入表
    public static final String AUDIT_TRAINING_APPOINTMENT = URLPOST + "/mob/api/audittrainingappointment.do";//活动预约审核
    public static final String APPOINTMENT_TRAINING = URLPOST + "/mob/api/appointmenttraining.do";//活动预约
    public static final String GET_TRAININGAPPONITMENT_LIST = URLPOST + "/mob/api/gettrainingappointmentlist.do";//获取预约名单列表
    public static final String AUDIT_XIT_TRAINING_APPOINTMENT = URLPOST + "/mob/api/auditxittrainingappointment.do";//XIT预约审核
    /**
     * From here to ORDER_INVOICELIST each address is a JSP page rather than a .do action, and each
     * ends with an open query parameter for the caller to fill. Most take userId;
     * ORDER_CUSTORDERLIST takes custId and ORDER_ADDCHARGE takes orderId. For example, appending
     * 42 to this field gives a string ending in template/orderlist.jsp?userId=42.
     */
    public static final String ORDER_ORDERLIST = URLPOST + "/fmjj/fmjj/template/orderlist.jsp?userId=";//下单审核
    public static final String ORDER_CUSTORDERLIST = URLPOST + "/fmjj/fmjj/template/custorderlist.jsp?custId=";//客户订单列表
    public static final String ORDER_APPROVELIST = URLPOST + "/fmjj/fmjj/template/approvelist.jsp?userId=";//发起审批
    public static final String ORDER_TIMEAPPROVELIST = URLPOST + "/fmjj/fmjj/template/timeapprovelist.jsp?userId=";//报时审批
    public static final String ORDER_DISCOUNTAPPROVELIST = URLPOST + "/fmjj/fmjj/template/discountapprovelist.jsp?userId=";//折扣审批
    public static final String ORDER_ADDCHARGELIST = URLPOST + "/fmjj/fmjj/template/addchargelist.jsp?userId=";//确认收款
    public static final String ORDER_CHARGEREVIESLIST = URLPOST + "/fmjj/fmjj/template/chargereviewlist.jsp?userId=";//收款审核
    public static final String ORDER_ADDCHARGE = URLPOST + "/fmjj/fmjj/template/addcharge.jsp?orderId=";//收款信息
    public static final String ORDER_REVIEWLIST = URLPOST + "/fmjj/fmjj/template/reviewlist.jsp?userId=";//报单审核
    public static final String ORDER_PICKINGLIST = URLPOST + "/fmjj/fmjj/template/pickinglist.jsp?userId=";//下单配货
    public static final String ORDER_INVOICELIST = URLPOST + "/fmjj/fmjj/template/invoicelist.jsp?userId=";//出发通知单
    /**
     * Back to /mob/api actions. This one and FIND_CATEGORY_FIRST below read a product category
     * tree: first-level entries, then children looked up by their parent.
     */
    public static final String FIND_OMSPRODUCT_CATEGORY_BYPARENT = URLPOST + "/mob/api/findomsproductcatagorybyparent.do";//根据父状态查找子类
    public static final String FIND_CATEGORY_FIRST = URLPOST + "/mob/api/findcategoryfirst.do";//找到一级菜单
    public static final String AUDIT_MODIFY_ORDER = URLPOST + "/mob/api/auditmodifyorder.do";//修改信息审核
    public static final String GET_MODIFY_ORDERLIST = URLPOST + "/mob/api/getmodifyorderlist.do";//获取修改列表
    /**
     * The modify and refund flows come in pairs: a list request (getmodifyorderlist.do,
     * getrefundorderlist.do) and an audit request (auditmodifyorder.do, auditrefundorder.do).
     */
    public static final String GET_REFUND_ORDERLIST = URLPOST + "/mob/api/getrefundorderlist.do";//获取退订列表
    public static final String GET_ORDER_CONTLIST = URLPOST + "/mob/api/getordercontlist.do";//物制单列表
    public static final String AUDIT_REFUND_ORDER = URLPOST + "/mob/api/auditrefundorder.do";//退订订单审核
    public static final String STATEMENT_REFUND_ORDER = URLPOST + "/mob/api/statementrefundorder.do";//退订流程申请列表
    public static final String GET_REPORTBY_ORDERID = URLPOST + "/mob/api/getreportbyorderid.do";//拿取历史订单信息
    public static final String GET_REPORTBY_MODIFYORDERID = URLPOST + "/mob/api/getreportbymodifyorderid.do";//修改订单历史信息
    /**
     * GET_CHARGE_LIST and GET_CHARGE_REFUNDLIST pair with the audit actions AUDIT_CHARGE and
     * AUDIT_CHARGE_FORREFUND below, and AUDIT_CHARGE_HISTORY lists past audits.
     */
    public static final String GET_CHARGE_LIST = URLPOST + "/mob/api/getchargelist.do";//报单审核信息
    public static final String GET_CHARGE_REFUNDLIST = URLPOST + "/mob/api/getchargerefundlist.do";//退款审核信息
    public static final String GET_ORDERLIST_BYCUSTMAINIDS = URLPOST + "/mob/api/getorderlistbycustmainids.do";//查询所有订单
    public static final String GET_ORDERAUDIT_REPORTLIST = URLPOST + "/mob/api/getorderauditreportlist.do";//订单报审历史记录
    public static final String AUDIT_CHARGE = URLPOST + "/mob/api/auditcharge.do";//收款确认审核
    public static final String AUDIT_CHARGE_FORREFUND = URLPOST + "/mob/api/auditchargeforrefund.do";//退款记录审核
    public static final String AUDIT_CHARGE_HISTORY = URLPOST + "/mob/api/auditchargehistory.do";//审核历史列表
    /**
     * Leave requests have paths for list, create, detail, audit and reason. The resignation group
     * that follows repeats this pattern but has no audit entry of its own.
     */
    public static final String VACATION_LIST = URLPOST + "/mob/api/vacationlist.do";//我的请假列表
    public static final String ADD_VACATION = URLPOST + "/mob/api/addvacation.do";//新建请假申请
    public static final String VACATION_INFO = URLPOST + "/mob/api/vacationinfo.do";//请假申请详情
    public static final String VACATION_DEAL = URLPOST + "/mob/api/vacationdeal.do";//请假申请审核
    public static final String VACATION_REASON = URLPOST + "/mob/api/vacationreason.do";//请假理由
    public static final String ADD_RESIGNATION = URLPOST + "/mob/api/addresignation.do";//更新离职
    public static final String RESIGNATION_LIST = URLPOST + "/mob/api/resignationlist.do";//我的离职列表
    public static final String RESIGNATION_INFO = URLPOST + "/mob/api/resignationinfo.do";//离职申请详情
    public static final String RESIGNATION_REASON = URLPOST + "/mob/api/resignationreason.do";//离职理由
    /**
     * STATEMENT_APPROVAL, APPROVAL_LIST, APPROVAL_INFO and APPLY_HIS are general approval
     * endpoints whose paths tie them to neither leave nor resignation. APPROVAL_LIST is the one
     * with a camelCase path, approvalList.do.
     */
    public static final String STATEMENT_APPROVAL = URLPOST + "/mob/api/statementapproval.do";//申请状态
    public static final String APPROVAL_LIST = URLPOST + "/mob/api/approvalList.do";//通用审核列表
    public static final String APPROVAL_INFO = URLPOST + "/mob/api/approvalinfo.do";//通用审核详情
    public static final String ADD_TRAINING = URLPOST + "/mob/api/addtraining.do";//外部课程报名
    public static final String APPLY_HIS = URLPOST + "/mob/api/applyhis.do";//申请审批历史
    /**
     * Last endpoint. An entry added after it keeps the same form: URLPOST plus a path that starts
     * with a slash.
     */
    public static final String ORDER_CHARGE_LIST = URLPOST + "/mob/api/orderchargelist.do";//收款记录列表
}
