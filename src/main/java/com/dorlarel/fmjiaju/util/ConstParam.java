/*
 * Holds the app's shared constants: storage paths under a lock folder on external storage, request
 * codes, intent-extra and preference keys, status codes sent as strings, and input length limits.
 * Every field is static and final, so callers read values straight from the class, and the File
 * fields are built once when the class is first initialized. Image picking for each feature uses a
 * numeric TAKE_IMAGES_ code together with a PREF_IMAGES_ key and an EXTRA_IMAGE_LIST_ key of the
 * same feature. Several groups reuse the same small values (0, 1, "0", "1", "type"), so a value
 * only has meaning together with the key or field it is stored under.
 */
package com.dorlarel.fmjiaju.util;

import android.os.Environment;

import java.io.File;

public class ConstParam {

    /**
     * A compile-time constant, so every class that reads it has its if (LOG) branches fixed when
     * that class is compiled; changing it means recompiling those readers too.
     */
    public static final boolean LOG = true;// log日志
    /**
     * Ends with a slash so a file name can be appended directly; the root comes from
     * Environment.getExternalStorageDirectory() at class initialization.
     */
    public static final String LOCKFILE_PATH = Environment.getExternalStorageDirectory() + "/lock/";// 存放图片路径
    /**
     * A fixed name, so every user of this field points at the same head.png.
     */
    public static final File cameraFile = new File(Environment.getExternalStorageDirectory() + "/lock/head.png");
    /**
     * The timestamp is read once, during class initialization, so this field names one file for
     * the whole process rather than a new file per signature; if the class loads at 1000 ms, every
     * later use gets lock/1000.png.
     */
    public static final File signatureFile = new File(Environment.getExternalStorageDirectory() + "/lock/", System.currentTimeMillis() + ".png");// 签名存放路径
    public static final File imgPosterFile = new File(Environment.getExternalStorageDirectory() + "/lock/poster.png");// 存放图片路径
    /**
     * The camera and album codes are 100 and 101, so a result handler can tell the two sources
     * apart.
     */
    public static final int TAKE_PHOTO_PARAMS = 100;// 相机start参数
    public static final int PICK_PHOTO_PARAMS = 101;// 本地相册start参数

    /**
     * Position codes are not contiguous: 0 is other, 1 to 6 run in order, then 9 and 14, so a loop
     * or range check over 0 to 6 misses finance and market.
     */
    public static final int POSITION_BOSS = 1;// 老板，
    public static final int POSITION_STORE_MANAGER = 2;// 店长
    public static final int POSITION_SHOPPER = 3;// 导购
    public static final int POSITION_DESIGNER = 4;// 设计师
    public static final int POSITION_INSTALLER = 5;// 安装人员
    public static final int POSITION_REPAIRMAN = 6;// 维修人员
    public static final int POSITION_OTHER = 0;// 其他
    public static final int POSITION_FINACE = 9;// 财务
    public static final int POSITION_MARKET = 14;// 市场


    public static final int TAKE_IMAGES_FOLLOW = 1;// 跟进
    public static final int TAKE_IMAGES_PATROL = 2;// 巡店

    public static final String PREF_IMAGES_FOLLOW = "pref_images_follow";// 跟进
    public static final String PREF_IMAGES_PATROL = "pref_images_patrol"; //巡店

    //进销存报单
    public static final int TAKE_IMAGES_INSTREPORT = 3; //报单
    public static final String PREF_IMAGES_INSTREPORT = "pref_images_installReport";// 报单

    //公告
    public static final int TAKE_IMAGES_NOTICE = 4;//公告
    public static final String PREF_IMAGES_NOTICE = "pref_images_notice";// 公告

    //培训
    public static final int TAKE_IMAGES_TRAIN = 6;//培训
    public static final String PREF_IMAGES_TRAIN = "pref_images_train";// 培训

    //网页
    public static final int TAKE_IMAGES_WEBVIEW = 8;
    /**
     * The TAKE_IMAGES_ codes run 1, 2, 3, 4, 6, 8, and 5 and 7 are held by CREATE_NOTICE_COLLEAGUS
     * and CREATE_TRAIN_COLLEAGUS, so all of these ints stay distinct if one handler receives them.
     */
    public static final String PREF_IMAGES_WEBVIEW = "pref_images_webview";

    public static final String EXTRA_IMAGE_LIST_FOLLOW = "image_list_follow";
    public static final String EXTRA_IMAGE_LIST_PATROL = "image_list_patrol";
    public static final String EXTRA_IMAGE_LIST_INSTREPORT = "image_list_installReport";
    public static final String EXTRA_IMAGE_LIST_NOTICE = "image_list_notice";
    public static final String EXTRA_IMAGE_LIST_TRAIN = "image_list_train";
    public static final String EXTRA_IMAGE_LIST_WEBVIEW = "image_list_webview";
    public static final String EXTRA_BUCKET_NAME = "buck_name";
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    public static final String USER = "user";// 用户
    public static final String UserID = "userID";// 用户id
    public static final String GROUPID = "groupId";
    public static final String ID = "id";
    public static final String SHARE = "share";
    public static final String DEPTS = "depts";// 门店数据
    /**
     * The stored key is spelled "stroes"; readers and writers must both use this constant, because
     * a retyped "stores" literal would find nothing.
     */
    public static final String STORES = "stroes";//品牌字典表数据

    public static final String CREATE_TRAIN_SUBJECT = "create_train_subject";//培训主题
    public static final String CREATE_TRAIN_CONTENT = "create_train_content";//培训内容
    public static final String CREATE_TRAIN_START_TIME = "create_train_start_time";//培训内容开始时间
    public static final String CREATE_TRAIN_END_TIME = "create_train_end_time";//培训内容结束时间
    public static final String CREATE_TRAIN_ADDRESS = "create_train_address";//培训地址
    public static final String CREATE_TRAIN_APPROVAE = "create_train_approve";//培训者ids
    public final static int CREATE_TRAIN_COLLEAGUS = 7;

    public static final String CUSTGROUP_CREATE = "custGroup_create"; //创建客户分组
    public static final String CUSTGROUP_ADD = "custGroup_add"; //添加到已有客户分组
    public static final String SINGLE_PICK = "single_pick";
    public static final String MULTI_PICK = "multi_pick";

    public final static int MAX_IMAGE_SIZE = 9;
    public final static int IMG_SIZE = 400;

    public final static String IMAGE_LIST = "mImageList";
    public final static int ISCHATGROUP_NOTHAVE = 0;
    public final static int ISCHATGROUP_HAVE = 1;

    public final static String CONTENT = "content";
    /**
     * Shares the value "type" with Delete_Type, so an extra written under either name is read back
     * by the other.
     */
    public final static String TYPE = "type";

    public final static String default_groupName = "我的客户";
    /**
     * The value "groupid" differs from GROUPID's "groupId" only in case, and keys are
     * case-sensitive, so the two never see each other's value.
     */
    public final static String Delete_GroupId = "groupid";

    //分单
    public final static String ORDER_STANDARD = "0";  //标准订单
    /**
     * Order flags are Strings and must be compared with equals, since == compares references and
     * fails for strings built at run time.
     */
    public final static String ORDER_NOT_STANDARD = "1";  //非标准订单
    public final static String Tk_Order_No = "orderno";  //订单号
    /**
     * These reuse the "0" and "1" of the standard and non-standard order flags, so the value alone
     * does not show which flag it is.
     */
    public final static String Tk_Type_Guide = "0";  //导购单
    public final static String Tk_Type_Store = "1";  //门店单

    public final static String ORDER_TYPE_REGION = "order_type_permission";//区域（权限）
    public final static String ORDER_TYPE_LINE = "order_type_line";//线路（权限）
    public final static String ORDER_LINETYPE_ONLINE = "order_line_type_online";//线路类型(在线)
    public final static String ORDER_LINETYPE_OFFLINE = "order_line_type_offline";//线路类型（离线）
    public final static String ORDER_REGIONTYPE_MINE = "order_permission_type_mine";//区域（我的）
    public final static String ORDER_REGIONTYPE_STORE = "order_permission_type_store";//区域（门店）
    public final static String ORDER_ONLINE_NEED_PAY = "order_online_need_pay";//待支付
    public final static String ORDER_ONLINE_HAD_SHIP = "order_online_had_ship";//已取货
    public final static String ORDER_ONLINE_NEED_INSTALL = "order_online_need_install";//待安装
    public final static String ORDER_ONLINE_COMPLETED = "order_online_completed";//已完成
    public final static String ORDER_ONLINE_NEED_SHIP = "order_online_need_ship";//待取货
    public final static String ORDER_ONLINE_NEED_VISIT = "order_online_need_visit";//待回访
    public final static String ORDER_ONLINE_NEED_TAKE = "order_online_need_take";//已发货/待收货
    public final static String ORDER_ONLINE_CLOSED = "order_online_closed";//已关闭
    public final static String ORDER_ONLINE_ALL = "order_online_all";//全部


    /**
     * Begins with "&", so it can only be appended to a URL that already has a query string; a bare
     * URL needs "?" first.
     */
    public static final String ISAPP = "&isApp=true";//app判断收藏、点赞的标志
    /**
     * These limits are Integer objects: they unbox when passed to an int parameter, but == between
     * two Integers compares references outside the cached range of -128 to 127 (200, 300 and 500
     * here), so use equals or intValue.
     */
    public final static Integer default_tkGroupType = 1;// 默认为跟进的分组类型
    public final static Integer name_limit = 15;// 名称字符数
    public final static Integer address_limit = 200;// 地址字符数
    public final static Integer remark_limit = 300;// 备注字符数
    public final static Integer feedback_limit = 500;// 反馈意见字符数
    public final static Integer Inspection_limit = 50;//巡店打分字符限制
    public final static Integer Trace_limit = 20;
    public static final String OA_RESIGNATION = "oaresignation";
    public static final String OA_VACATION = "oavacation";
    public static final String POSITION="position";
    public static final String Bean="bean";

    //业绩日期选择
    public static final String selectDateFlag="selectDateFlag";
    public static final String selectAchieveFlag="selectAchieveFlag";
    public static final Integer default_questNum=500;
    public static final Integer default_pageSize=20;
    public static final String FUNDWD_TYPE="fundwd_type";
    public static final String FUNDWD_HANDLE="fundwd_handle";
    public static final String FUNDWD_NOHANDLE="fundwd_nohandle";

    //大客户规格花色
    public static final String GOODS_SPECS="Goods_Specs";
    public static final String GOODS_COLORS="Goods_Colors";
    //定位轨迹班次选择
    public static final int PERIOD_DAY=0;//天
    /**
     * The period codes are not in length order (day 0, month 1, week 2), so treat them as labels
     * rather than as a scale.
     */
    public static final int PERIOD_WEEK=2;//周
    public static final int PERIOD_MONTH=1;//月
    public static final String PERIOD_SELECT="select_period";


    //考勤传值
    public static final String SIGN_APPEAL_NO="-1";//申诉理由默认
    /**
     * SIGN_APPEAL_NO is "-1", so it never clashes with the error types "0" to "3"; all of these
     * are strings and need equals.
     */
    public static final String SIGN_ERRORTYPE_NORMAL="0";//考勤正常
    public static final String SIGN_ERRORTYPE_LATE="1";//迟到
    public static final String SIGN_ERRORTYPE_LEAVEEARLY="2";//早退
    public static final String SIGN_ERRORTYPE_MISSCARD="3"; //忘打卡

    /**
     * The appeal flags and the in/out flags reuse "0" and "1", so the field they are read from
     * decides what they mean.
     */
    public static final String SIGN_ISAPPEAL_NO="0";//是否申诉未选择
    public static final String SIGN_ISAPPEAL_YES="1";//是否申诉已选择
    public static final String SIGN_IN="0";//上班考勤
    public static final String SIGN_OUT="1";//下班考勤
    public static final String SIGN_OUT_REMIND="sign_out_remind_time";//下班通知标志
    public static final String SIGN_IN_REMIND="sign_in_remind_time";//上班通知标志
    public static final String SIGN_IN_RULE="sign_in_rule_time";//当前上班考勤时间
    public static final String SIGN_OUT_RULE="sign_out_rule_time";//当前下班考勤时间
    //公告
    public static final int CREATE_NOTICE_COLLEAGUS=5;

    //跟进
    public static final String CUST_IN_GUIDE="cust_in_guide";//今日待跟进
    public static final String CUST_IN_STORE="cust_in_store"; //门店跟进
    public static final String CUST_FOLLOW_LIST_ACTIVITY="CustFollowListActivity";
    public static final String SELECT_GUIDE="select_guide";
    public static final String PAGE_SPECIAL_DISCOUNT="page_special_discount";
    public static final String PAGE_SPECIAL_SCHEDULE="page_special_schedule";

    //页面标志
    public static final int PAGE_WELCOME=0;//欢迎页
    public static final int PAGE_LOGIN=1;//登录页
    public static final int PAGE_OTHERS=2;//其他页面
    public static final String PAGE_DELIVERY_REPORT="delivery";//送货报告
    public static final String PAGE_INSTALL_REPORT="assemble";//安装报告
    public static final String PAGE_QUESTION_REPORT="question";//问题报告

    public final static int MSG_PAGESIZE = 800;//消息查询页大小

    public static final String SCAN_SIGN_TRAIN_MANAGER = "scan_sign_train_manager";//标志扫描签一维码
    public static final String SCAN_CARD_VERIFICATION = "scan_card_verification";//标志扫描核销码
    public static final String SCAN_DELIVERY_VERIFICATION = "scan_delivery_verification";//标志扫描提货码终端提货签收使用
    public static final String SCAN_WEB_LOGIN="scan_web_login";//web登录
    /**
     * COMMON_REQUEST and COLL_PICK_MINE_DEPTS are both 0, so a handler that gets 0 cannot tell
     * them apart by the code alone.
     */
    public final static int COMMON_REQUEST = 0;//公共请求标志
    public final static int SELECT_GUIDE_INTENT = 110;  //选择跟进人回调标志位
    public final static int COLL_PICK_MINE_DEPTS = 0;//选取我的门店-订单
    public static final String SELECTED_DATE = "selected_date";
    public final static int CASE_FIRST = 0;//金额比较打印
    public final static int CASE_SECOND = 1;//金额比较打印


    public static final int HEAD_VIEW_FIRST=0x0000;//头部个人统计
    public static final int HEAD_VIEW_SECOND=0x0001;//没有显示
    public static final int HEAD_VIEW_THIRD=0x0002;//头部门店统计

    public final static String Hero_Rank = "Hero_Rank";//英雄榜-个人
    public final static String Hero_StoreRank = "Hero_StoreRank";//门店排名
    public final static String Hero_AllRank = "Hero_AllRank";//分公司排名
    public static final String Exist_Users="ExistUsers";
    public final static String SELECT_STORE="select_store";
    //业绩传递
    public final static String Author="author";
    public final static String Ach_Store="Ach_Store";
    public final static String Ach_Personal="Ach_Personal";
    //个人业绩刷新
    public static final String CustChange_Author="custChangeBroadCast";
    /**
     * A broadcast action string prefixed with the app's package name; the sender and the receiver
     * must register the same constant for the broadcast to arrive.
     */
    public static final String CustChange_BroadCast="com.dorlarel.fmjiaju.custchangebroadcast";//广播刷新
    //百度地图轨迹跳转
    public static final String TRACE_LIST="trace_list";
    public static final String Date_startTime="Date_startTime";
    public static final String Date_endTime="Date_endTime";
    //delete group
    public static final String Delete_Type="type";

    /**
     * The approval states run -1, 0, 1 (rejected, pending, passed), so their sign alone separates
     * the three.
     */
    public final static int SPECIAL_PASS = 1;//审批通过
    public final static int SPECIAL_REJECT = -1;//驳回
    public final static int SPECIAL_ONAPPROVAL = 0;//审批中

    //秒杀
    public final static int SECONDKILL_BUYING = 0;//抢购中
    public final static int SECONDKILL_UNBUY = 1;//未抢购

    //考核
    public final static String Act_Indi_first="0";//第一天
    public final static String Act_Indi_second="1";//第七天
    public final static String Act_Indi_third="2";//第15天
    public final static String Act_Indi_fourth="3";//第21天
    public final static String Act_Indi_fifth="4";//第28天
    public final static String Act_Indi_sixth="5";//第31天

    /**
     * These ints start at 1, while the Act_Indi_ strings with the same day labels start at "0", so
     * moving between the two adds or subtracts one; no Date_ value matches Act_Indi_sixth.
     */
    public final static int Date_First=1;//第一天
    public final static int Date_Second=2;//第七天
    public final static int Date_Third=3;//第15天
    public final static int Date_Fourth=4;//第21天
    public final static int Date_Fifth=5;//第28天


    //群
    public final static String CUST_SERVICE_GROUP_ACTIVITY="Cust_ServiceGroupActivity";
    public final static String MASSCUST_OPENNAMES="MassCust_OpenNames";
    public final static String MASSCUST_HXIDS="MassCust_HxIds";

    public final static String default_groupID="0";
    public final static String CustGroup="custGroup";
    public final static String ColleagueGroup="colleagueGroup";
    public final static String SERVICE_GROUP_CUSTOMER="service_group_customer";//客户群
    public final static String SERVICE_GROUP_COLLEAGE="service_group_colleage";//同事群
    public final static String CREATE_INSTREPORT_STATUS="create_installReport_status";
    public final static String CREATE_NOTICE_SUBJECT="create_notice_subject";//公告主题
    public final static String CREATE_NOTICE_CONTENT="create_notice_content";//公告内容
    public final static String CREATE_CONSIGNEE="create_notice_consignee";//公告收件人
    public final static String CREATE_INSTREPORT_REASON="create_installReport_reason";//安装未完成原因
    public final static String CREATE_INSTREPORT_REMARKS="create_installReport_remarks";//安装未完成备注
    //跟进
    public final static String CREATE_FOLLOW_TIME="create_follow_time";
    public final static String CREATE_FOLLOW_CONTENT="create_follow_content";
    public final static String GO_CREATE_FOLLOW_ACTIVITY="go_create_follow_activity";//跟进页面进入编辑页面标识
    public final static String TRANSMIT_ACTIVITY="activity";
    public final static String LOG_CONTENT="Log_content";


}
