/*
 * Application subclass that starts the chat SDK, map SDK, analytics, HTTP helper and image loader
 * in onCreate and then acts as a static service locator for the rest of the app. Almost every user
 * and setting value is kept in one SharedPreferences instance through the getSP/setSP overloads,
 * so each static getter and setter is a keyed read or write of that file. A few caches (group
 * lists, the service group, the followed customer, the last message id) live only in static fields
 * and reset when the process restarts. getOkHttp lazily builds one shared client that both
 * HttpHelper callers and Glide use, and exit clears part of the stored session before returning to
 * the login screen.
 */
package com.dorlarel.fmjiaju;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.easemob.chat.EMChat;
import com.easemob.seceaseui.controller.EaseUI;
import com.easemob.seceaseui.domain.EaseUser;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.CustCollGroupDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.httpUtils.HttpHelper;
import com.dorlarel.fmjiaju.util.httpUtils.OkhttpProcessor;
import com.dorlarel.fmjiaju.util.lockutil.AppManager;
import com.dorlarel.fmjiaju.widget.UnCeHandler;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApp extends Application {

    /**
     * Main-thread Handler, assigned in onCreate; getHandler returns null before that.
     */
    private static Handler handler;
    /**
     * Application context assigned in onCreate. Every static preference accessor below passes this
     * value, so they must not run before onCreate while sp is still null.
     */
    private static Context context;

    /**
     * Built on first call to getOkHttp and reused afterwards.
     */
    private static OkHttpClient mOkHttpClient;

    private static JsonParser jsonParser;

    private static Gson gson;

    public static MyApp myApp;

    //用户Loginname/password
    private String loginName = null;

    /**
     * Returns "" when no login name has been stored.
     */
    public static String getLoginName() {
        return getSP(context, "loginName", "");
    }

    /**
     * Besides storing the name, reports a profile sign-in to the analytics SDK under that name;
     * exit reports the matching sign-off.
     */
    public static void setLoginName(String loginName) {
        setSP(context, "loginName", loginName);
        //友盟统计用户登录
        MobclickAgent.onProfileSignIn(loginName);
    }

    private String passWord = null;

    public static String getPassWord() {
        return getSP(context, "passWord", "");
    }

    public static void setPassWord(String passWord) {
        setSP(context, "passWord", passWord);
    }

    //用户ID
    private String userId = null;

    /**
     * Reads the "userId" key written by setUserId, with "" as the default.
     */
    public static String getUserId_2() {
        return getSP(context, "userId", "");
    }

    public static void setUserId(String userId) {
        setSP(context, "userId", userId);
    }

    //用户姓名
    private String userName = null;

    public static String getUserName() {
        return getSP(context, "userName", "");
    }

    public static void setUserName(String userName) {
        setSP(context, "userName", userName);
    }

    //用户的岗位
    private String postName = null;

    public static String getPostName() {
        return getSP(context, "postName", "");
    }

    public static void setPostName(String postName) {
        setSP(context, "postName", postName);
    }

    //用户的机构名称
    private String branchName = null;

    public static String getBranchName() {
        return getSP(context, "branchName", "");
    }

    public static void setBranchName(String branchName) {
        setSP(context, "branchName", branchName);
    }

    //用户的所在机构
    private String branchId = null;

    public static String getBranchId() {
        return getSP(context, "branchId", "");
    }

    public static void setBranchId(String branchId) {
        setSP(context, "branchId", branchId);
    }

    //用户的环信ID
    private String hxID = null;

    public static String getHxID() {
        return getSP(context, "hxID", "");
    }

    public static void setHxID(String hxID) {
        setSP(context, "hxID", hxID);
    }

    //用户的头像
    private String head = null;

    public static String getHead() {
        return getSP(context, "head", "");
    }

    public static void setHead(String head) {
        setSP(context, "head", head);
    }

    //用户的岗位类型，同时决定显示级别
    private String postType = null;

    public static String getPostType() {
        return getSP(context, "postType", "");
    }

    /**
     * Also derives and stores the show level, so postType and showLevel stay in step as long as
     * post types are written only through this method.
     */
    public static void setPostType(String postType) {
        setSP(context, "postType", postType);
        setShowLevel(postType);
    }

    //用户性别
    private String userSex = null;

    public static String getUserSex() {
        return getSP(context, "userSex", "");
    }

    public static void setUserSex(String userSex) {
        setSP(context, "userSex", userSex);
    }

    //用户手机号码
    private String userPhone = null;

    public static String getUserPhone() {
        return getSP(context, "userPhone", "");
    }

    public static void setUserPhone(String userPhone) {
        setSP(context, "userPhone", userPhone);
    }

    //用户机构主页地址
    private String branchURL = null;

    public static String getBranchURL() {
        return getSP(context, "branchURL", "");
    }

    public static void setBranchURL(String branchURL) {
        setSP(context, "branchURL", branchURL);
    }

    //用户优惠活动地址
    private String activityURL = null;

    public static String getActivityURL() {
        return getSP(context, "activityURL", "");
    }

    public static void setActivityURL(String activityURL) {
        setSP(context, "activityURL", activityURL);
    }

    //用户案列商城地址
    private String caseURL = null;

    public static String getCaseURL() {
        return getSP(context, "caseURL", "");
    }

    public static void setCaseURL(String caseURL) {
        setSP(context, "caseURL", caseURL);
    }

    //用户的产品商城地址
    private String productURL = null;

    public static String getProductURL() {
        return getSP(context, "productURL", "");
    }

    public static void setProductURL(String productURL) {
        setSP(context, "productURL", productURL);
    }

    //加锁-用户二维码
    private String lockUserQrcode;

    public static String getLockUserQrcode() {
        return getSP(context, "lockUserQrcode", "");
    }

    public static void setLockUserQrcode(String lockUserQrcode) {
        setSP(context, "lockUserQrcode", lockUserQrcode);
    }

    //加锁-同事根节点
    public static String getColleagueRootId() {
        return getSP(context, "colleagueRootId", "");
    }

    public static void setColleagueRootId(String deptId) {
        setSP(context, "colleagueRootId", deptId);
    }

    //加锁-机构二维码
    private String lockBranchQrcode;

    public static String getLockBranchQrcode() {
        return getSP(context, "lockBranchQrcode", "");
    }

    public static void setLockBranchQrcode(String lockBranchQrcode) {
        setSP(context, "lockBranchQrcode", lockBranchQrcode);
    }

    //加锁-推客二维码
    private String lockTKQrcode;

    public static String getLockTKQrcode() {
        return getSP(context, "lockTKQrcode", "");
    }

    public static void setLockTKQrcode(String lockTKQrcode) {
        setSP(context, "lockTKQrcode", lockTKQrcode);
    }

    //加锁-我所在的部门或机构id
    private String lockBelongDeptId;

    public static String getLockBelongDeptId() {
        return getSP(context, "lockBelongDeptId", "");
    }

    public static void setLockBelongDeptId(String lockBelongDeptId) {
        setSP(context, "lockBelongDeptId", lockBelongDeptId);
    }

    //加锁-机构推客登录二维码
    private String lockBranchTKQrcode;

    public static String getLockBranchTKQrcode() {
        return getSP(context, "lockBranchTKQrcode", "");
    }

    public static void setLockBranchTKQrcode(String lockBranchTKQrcode) {
        setSP(context, "lockBranchTKQrcode", lockBranchTKQrcode);
    }

    //加锁-当前用户的岗位编号
    private String lockPostID;

    public static String getLockPostID() {
        return getSP(context, "lockPostID", "");
    }

    public static void setLockPostID(String lockPostID) {
        setSP(context, "lockPostID", lockPostID);
    }

    //加锁-当前用户的业务板块
    private String lockBusinessId;

    public static String getLockBusinessId() {
        return getSP(context, "lockBusinessId", "");
    }

    public static void setLockBusinessId(String lockBusinessId) {
        setSP(context, "lockBusinessId", lockBusinessId);
    }

    public static String getLockRoleId() {
        return getSP(context, "lockRoleID", "");
    }

    public static void setLockRoleId(String RoleId) {
        setSP(context, "lockRoleID", RoleId);
    }

    public static void setLines(String lines) {
        setSP(context, "lines", lines);
    }

    public static String getLines() {
        return getSP(context, "lines", "");
    }

    //存储删除同事时是否删除历史聊天记录
    public static Boolean getColleagueDelete() {
        // The stored key is "colloeagueDelete", not the method name; renaming it would make
        // previously saved choices read back as the default false.
        return getSP(context, "colloeagueDelete", false);
    }

    public static void setColleagueDelete(Boolean delete) {
        setSP(context, "colloeagueDelete", delete);
    }

    //存储删除系统消息时是否删除历史聊天记录
    public static Boolean getSystemMsgDelete() {
        return getSP(context, "systemMsgDelete", false);
    }

    public static void setSystemMsgDelete(Boolean delete) {
        setSP(context, "systemMsgDelete", delete);
    }

    /**
     * 存储删除待办消息时是否删除历史聊天记录
     */
    public static Boolean getTodoMsgDelete() {
        return getSP(context, "todoMsgDelete", false);
    }

    public static void setTodoMsgDelete(Boolean delete) {
        setSP(context, "todoMsgDelete", delete);
    }

    //在线状态，默认为true
    public static Boolean getOnlineStatus() {
        // Unlike the other flags this one defaults to true, and exit writes true back.
        return getSP(context, "onlineStatus", true);
    }

    public static void setOnlineStatus(Boolean onlineStatus) {
        setSP(context, "onlineStatus", onlineStatus);
    }

    //是否开启自动回复
    public static Boolean getAutoAnswer() {
        return getSP(context, "autoAnswer", false);
    }

    public static void setAutoAnswer(Boolean autoAnswer) {
        setSP(context, "autoAnswer", autoAnswer);
    }

    public static String getAutoAnswerText() {
        // The default text is built at call time from the current user name, e.g. a name of "Li"
        // gives the greeting with "Li" inserted. Once any value is stored, including the ""
        // written by exit, that stored value is returned instead of the default.
        return getSP(context, "autoanswer", "顾客您好,您的专属导购" + MyApp.getUserName() + "正在为您服务~");
    }

    public static void setAutoAnswerText(String text) {
        setSP(context, "autoanswer", text);
    }

    /**
     * 群组本地缓存
     */
    private static List<GroupUserBean> custGroupList = null;

    /**
     * Creates and keeps an empty list on first use, so callers never get null; passing null to
     * setCustGroupList makes the next call create a fresh empty list.
     */
    public static List<GroupUserBean> getCustGroupList() {
        if (custGroupList != null) {
            return custGroupList;
        } else {
            custGroupList = new ArrayList<>();
            return custGroupList;
        }
    }

    public static void setCustGroupList(List<GroupUserBean> list) {
        // Stores the caller's list reference itself, so later changes the caller makes to it are
        // seen here.
        custGroupList = list;
    }

    /**
     * 同事选择列表
     */
    public static List<String> selectList = new ArrayList<>();

    public static void clearColleagueSelectList() {
        if (selectList != null) {
            selectList.clear();
        }
    }

    /**
     * 服务群群组本地缓存
     */
    private static ServiceGroupBean serviceGroupBean;

    /**
     * Null until setServiceGroupBean is called; held only in memory.
     */
    public static ServiceGroupBean getServiceGroupBean() {
        return serviceGroupBean;
    }

    public static void setServiceGroupBean(ServiceGroupBean bean) {
        serviceGroupBean = bean;
    }

    /**
     * 同事显示级别
     */
    private String showLevel = null;

    /**
     * Returns "0" until setShowLevel has stored a value.
     */
    public static String getShowLevel() {
        return getSP(context, "showLevel", "0");
    }

    /*
     * 岗位类型为1时显示级别为A，否则为0
     */
    public static void setShowLevel(String postType) {
        // Only the exact string "1" yields "A"; any other value, including null or " 1", stores
        // "0".
        if ("1".equals(postType)) {
            setSP(context, "showLevel", "A");
        } else {
            setSP(context, "showLevel", "0");
        }
    }

    /**
     * 首页选项卡未读标记数量
     */
    private Integer UnReadbadgeNum = 0;

    public static Integer getUnReadBadgeNum() {
        // The count is stored as text; e.g. setUnReadBadgeNum(3) stores "3" and this returns 3. A
        // stored value that is not a decimal integer, such as "null" from a null argument, makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(getSP(context, "UnReadBadgeNum", "0"));
    }

    public static void setUnReadBadgeNum(Integer badgeNum) {
        // String concatenation turns the Integer into its decimal text, and a null argument into
        // "null".
        setSP(context, "UnReadBadgeNum", "" + badgeNum);
    }

    /**
     * IsLockAutoLogin
     */
    public static Boolean getIsLockAutoLogin() {
        return getSP(context, "isLockAutoLogin", false);
    }

    public static void setIsLockAutoLogin(Boolean isLockAutoLogin) {
        setSP(context, "isLockAutoLogin", isLockAutoLogin);
    }

    private Boolean isLockAutoLogin;

    private static SharedPreferences sp;

    /**
     * Opens the "config" file only if nothing has set sp yet; after onCreate sp already points at
     * the "settings" file, so this returns that one.
     */
    public static SharedPreferences getSp() {
        if (sp == null) {
            sp = context.getSharedPreferences("config", MODE_PRIVATE);
            return sp;
        }
        return sp;
    }

    /**
     * Every overload lazily opens "config" only when sp is null; once onCreate has assigned sp,
     * all reads and writes go to the "settings" file instead.
     */
    public static void setSP(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", MODE_PRIVATE);
        }
        // commit() writes synchronously on the calling thread; its boolean result is not checked.
        sp.edit().putString(key, value).commit();
    }

    public static void setSP(Context context, String key, Boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    public static void removeSP(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", MODE_PRIVATE);
        }
        sp.edit().remove(key).commit();
    }

    /**
     * Returns def when the key is missing; a key stored as a String would make getBoolean throw
     * ClassCastException.
     */
    public static Boolean getSP(Context context, String key, Boolean def) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", MODE_PRIVATE);
        }
        return sp.getBoolean(key, def);
    }

    /**
     * Returns def when the key is absent, so an empty stored string is returned as "" rather than
     * def.
     */
    public static String getSP(Context context, String key, String def) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", MODE_PRIVATE);
        }
        return sp.getString(key, def);
    }

    /**
     * 跟进客户信息
     */
    private static CustomerBean followCustomerBean;

    /**
     * In-memory only; null until setFollowCustomerBean is called and lost when the process
     * restarts.
     */
    public static CustomerBean getFollowCustomerBean() {
        return followCustomerBean;
    }

    public static void setFollowCustomerBean(CustomerBean bean) {
        followCustomerBean = bean;
    }


    private AppManager appManager;

    {
        // Instance initializer: runs each time a MyApp object is constructed, before onCreate,
        // registering share-platform credentials with the social SDK.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
    }

    /**
     * Order matters: context, handler and sp must be set before initEmChat and the static
     * accessors run, and the HTTP processor must exist before any HttpHelper request. Glide is
     * registered last so image loads share getOkHttp's client, with its 30-second timeouts and
     * host-rewrite interceptor.
     */
    public void onCreate() {
        super.onCreate();
        getApplication();

        // Obtained once here; exit fetches it again if it is still null.
        appManager = AppManager.getAppManager();

        //获得上下文
        context = getApplicationContext();
        //获得主线程Handler
        handler = new Handler();
        //获得sp对象
        sp = this.getSharedPreferences("settings", MODE_PRIVATE);

        //初始化环信聊天实例
        initEmChat();

        //初始化百度地图
        initEngineManager(this);

        //友盟数据加密传输
        AnalyticsConfig.enableEncrypt(true);

        //初始化网络请求处理器
        HttpHelper.init(new OkhttpProcessor());

        //图片也经同一个OkHttpClient加载
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getOkHttp()));
    }

    public static String currentUserId = "";

    /**
     * 初始化环信聊天实例
     * 判断是否在主进程,如果在主进程则初始化EaseUI并设置用户信息提供者
     * 如果在服务进程则LG输出:enter the service process!
     */
    private void initEmChat() {
        // The process name for this pid decides whether the chat SDK is set up; a null name is
        // treated as a non-main process.
        int pid = android.os.Process.myPid();
        String processAppName = CommonUtils.getAppName(context, pid);

        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就不做初始化

        if (processAppName == null || !processAppName.equalsIgnoreCase("com.dorlarel.fmjiaju")) {
            // 此application::onCreate 是被service 调用的，不初始化环信
            CommonUtils.LogPrint("enter the service process!");
        } else {
            // Main process only: auto-login is turned off, so signing in to chat is left to
            // explicit login code elsewhere, and EaseUI is initialised before the profile provider
            // is installed.
            CommonUtils.LogPrint("初始化环信");

            // 关闭自动登录
            EMChat.getInstance().setAutoLogin(false);

            // 初始化EaseUI
            EaseUI.getInstance().init(this);

            //环信消息 添加图标 以及用户昵称
            EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
                @Override
                public EaseUser getUser(String username) {

                    // Called by EaseUI for each chat id it needs to show; the returned user starts
                    // with the id itself and gets a nick and avatar according to the branches
                    // below.
                    EaseUser user = new EaseUser(username);

                    if ("system#customer".equals(username)) {
                        user.setNick("客户通知");
                    } else if ("system#tk_list".equals(username)) {
                        user.setNick("推客通知");
                    } else if ("system#tk_reg".equals(username)) {
                        user.setNick("推客申请通知");
                    } else if ("system#oa".equals(username)) {
                        user.setNick("企业通知");
                    } else if ("system#follow".equals(username)) {
                        user.setNick("跟进通知");
                    } else if ("system#order".equals(username)) {
                        user.setNick("订单通知");
                    } else if ("system#train".equals(username)) {
                        user.setNick("培训通知");
                    } else if ("todo#order_review".equals(username)) {
                        user.setNick("订单审核");
                    } else if ("todo#order_invoice".equals(username)) {
                        user.setNick("安装汇报");
                    } else if ("todo#order_measure".equals(username)) {
                        user.setNick("测量汇报");
                    } else if ("todo#order_pick".equals(username)) {
                        user.setNick("领货确认");
                    } else if ("todo#order_discountapprove".equals(username)) {
                        user.setNick("折扣特批");
                    } else if ("todo#order_timeapprove".equals(username)) {
                        user.setNick("工期特批");
                    } else if ("todo#order_charge".equals(username)) {
                        user.setNick("收费审核");
                    } else if ("todo#order_ordered".equals(username)) {
                        user.setNick("合同下单");
                    }
                    else if (username.startsWith("y")) {
                        // Any id starting with "y" is resolved from the colleague table by chat
                        // id; this test comes before the trace and customer branches, so a
                        // customer id that begins with "y" is also looked up as a colleague.
                        ColleagueUsersBean group = ColleagueUsersDao.getInstance(context).getColleagueByHxId(username);
                        user.setAvatar(LockImageUtils.getImageUrl(group.head));
                        user.setNick(group.name);
                    } else if (username.startsWith("track#trace#")) {
                        // Splitting on "#" gives the customer chat id at index 2, e.g.
                        // "track#trace#abc" becomes "abc". If that customer has no name, the full
                        // trace id is shown as the nick.
                        CustomerBean custBean = LockCustomerDao.getInstance(context).getCustomerByHX(username.split("#")[2]);
                        if (!TextUtils.isEmpty(custBean.name)) {
                            user.setNick(custBean.name);
                            user.setAvatar(custBean.openHead);
                        } else {
                            user.setNick(username);
                        }
                    } else {
                        // Fallback path: the local customer table is tried first, then the group
                        // customer table; when neither gives a name, the raw id is shown.
                        CustomerBean custBean = LockCustomerDao.getInstance(context).getCustomerByHX(username);
                        if (!TextUtils.isEmpty(custBean.name)) {
                            //先查询我的顾客列表
                            user.setAvatar(custBean.openHead);
                            user.setNick(custBean.name);
                        } else {
                            //再查询群组顾客列表
                            GroupUserBean groupUserBean = CustCollGroupDao.getInstance(context).groupGetGroupCustomByHX(username);
                            if (!TextUtils.isEmpty(custBean.name)) {
                                user.setAvatar(custBean.openHead);
                                user.setNick(custBean.name);
                            } else {
                                // Group customer data is used only when the group lookup returned
                                // a row.
                                if (groupUserBean != null) {
                                    user.setAvatar(groupUserBean.head);
                                    user.setNick(groupUserBean.name);
                                } else {
                                    user.setNick(username);
                                }
                            }
                        }
                    }

                    // Always returns a user; when no rule matched it keeps the id as its nick.
                    return user;
                }
            });

        }
    }

    /**
     * 初始化全局异常处理类.
     */
    private void initUnCeHandler() {
        UnCeHandler catchExcep = new UnCeHandler(this);
        // 程序崩溃时触发线程
        Thread.setDefaultUncaughtExceptionHandler(catchExcep);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // during startup.
        MultiDex.install(this);
    }

    //初始化okhttp
    public static OkHttpClient getOkHttp() {

        // Lazy creation without locking: two threads calling this together for the first time
        // could each build a client, and the last write wins.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        //系统属性fmjiaju.server把两个服务器地址指向本机
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Redirect interceptor: when the system property is set, requests
                            // aimed at either of the two fixed hosts are sent to the property's
                            // scheme, host and port instead.
                            Request request = chain.request();
                            // Read on every request, so setting or clearing the property takes
                            // effect without rebuilding the client.
                            String server = System.getProperty("fmjiaju.server");
                            String host = request.url().host();
                            // Only these two hosts are rewritten; any other host passes through
                            // unchanged.
                            if (server != null && (host.equals("203.0.113.10") || host.equals("203.0.113.1"))) {
                                // The property must be a full URL; HttpUrl.get throws
                                // IllegalArgumentException otherwise, which fails the request.
                                HttpUrl to = HttpUrl.get(server);
                                request = request.newBuilder().url(request.url().newBuilder()
                                        .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
                            }
                            // The possibly rewritten request continues down the chain; the
                            // response is returned unchanged.
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }

        return mOkHttpClient;
    }

    public static Gson getGson() {
        // Returns the stored instance if one is set, otherwise a new Gson that is not stored.
        return gson == null ? new Gson() : gson;
    }

    public static JsonParser getJsonParser() {
        // Same rule as getGson: a new JsonParser is created when none is stored.
        return jsonParser == null ? new JsonParser() : jsonParser;
    }

    //获得MyApplication
    public static MyApp getApplication() {

        if (myApp == null)
            return myApp = new MyApp();
        return myApp;
    }

    //获得Handler
    public static Handler getHandler() {
        return handler;
    }

    //获得MyApplication的上下文
    public static Context getContext() {
        return context;
    }

    /**
     * Logout: clears the user name, password, auto-answer settings and lock auto-login flag and
     * resets online status to true. Other stored values such as loginName, userId and the lock QR
     * codes are left as they are.
     */
    public void exit(Activity activity) {
        MobclickAgent.onProfileSignOff();
        setUserName("");
        setPassWord("");
        setAutoAnswer(false);
        // Storing "" means getAutoAnswerText later returns "" rather than rebuilding its default
        // greeting.
        setAutoAnswerText("");
        setIsLockAutoLogin(false);
        setOnlineStatus(true);

        // The login screen is started before the current activity finishes, so the task always
        // keeps a visible screen.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();

        if (appManager == null)
            appManager = AppManager.getAppManager();

        // Closes every tracked activity except LoginActivity, which leaves the login screen just
        // started as the only one.
        appManager.popAllActivityExceptOne(LoginActivity.class);
    }

    //百度地图
    private SDKReceiver mReceiver;

    public void initEngineManager(Context context) {
        // Initialised with the Application itself, so the map SDK holds an application-wide
        // context rather than the argument passed in.
        SDKInitializer.initialize(this);

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // The receiver reacts only to these two action strings, which must match what the map SDK
        // broadcasts.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // Registered on the Application and kept for the life of the process.
        registerReceiver(mReceiver, iFilter);
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action against the same two strings the filter registered; any other
            // action is ignored.
            String s = intent.getAction();
            if (s
                    .equals("permission check error")) {
                System.err.println("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s
                    .equals("network error")) {
                System.err.println("网络出错");
            }
        }
    }

    //记录最后一条消息ID
    private static String lastMessageId = "";


    /**
     * In-memory value that starts as "" and resets to "" whenever the process restarts.
     */
    public static String getLastMessageId() {
        return lastMessageId;
    }

    /**
     * Assigns the static field directly, so every caller shares one last-message id.
     */
    public static void setLastMessageId(String MessageId) {
        MyApp.lastMessageId = MessageId;
    }

}
