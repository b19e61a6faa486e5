/*
 * Maps each backend API call to a method name, version and description, and tracks whether the
 * call runs with a stored login session. Callers get the method name through getMethod, which also
 * fills a JSON request with shared location and device fields. For calls marked as running without
 * a session, it first resets the encryption keys and credentials held in MMKV to the defaults from
 * Constant. After a call returns, resetKey reads the result of login or register calls and stores
 * the keys and session they return, and it restores the defaults after logout. The MMKV entries
 * and the static location in MapUtil are state shared across the whole app.
 */
package com.valnedor.customer.Interface.base;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.valnedor.customer.MapUtil;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.blankj.utilcode.util.DeviceUtils;
import com.tencent.mmkv.MMKV;

/**
 * Each constant holds a method string, a version and a description. Constants built with the
 * three-argument constructor need a session, so only the four entries that pass false run without
 * one.
 */
public enum PathRouter {

    /**
     * Its method and version start empty, so setMethod and setV must fill them before the name is
     * useful; those setters change the single shared constant for every caller.
     */
    user_custom("", "", "动态接口", true),

    /**
     * This is one of the four entries with needSession false, together with user_login,
     * user_register and user_custom. Calling getMethod on any of them clears the stored session.
     */
    user_sendSmsOfRegister("user.sendSmsOfRegister", "1.0", "发送注册短信", false), //双端发送注册短信

    user_login("user.login", "1.0", "校验绑定情况", false),  //校验绑定情况

    user_register("user.register", "1.0", "用户注册", false),  //用户注册

    live_orderPublish("live.orderPublish", "1.0", "直播预约"),  //直播预约
    live_createLivingRoom("live.createLivingRoom", "1.0", "开播前调用"),//开播前调用
    live_getLivingRoom("live.getLivingRoom", "1.0", "获取当前直播间"),//返回当前直播间数据

    /**
     * 支付宝授权
     * */
    user_ali_auth("user.ali.auth", "1.0", "支付宝授权"), //支付宝授权
    user_ali_authStr("user.ali.authStr", "1.0", "支付宝获取str"), //支付宝获取str

    /**
     * 投诉相关
     * */
    im_appeal_doAppeal("im.appeal.doAppeal", "1.0", "提交投诉："),// 提交投诉
    im_appeal_appealTypeList("im.appeal.appealTypeList", "1.0", "获取投诉类型列表："),// 获取投诉类型列表
    im_c_getGroupAnnouncement("im.c.getGroupAnnouncement", "1.0", "智工查看群公告详情："),//智工查看群公告详情
    im_c_getImGroupIcon("im.c.getImGroupIcon", "1.0", "获取群聊头像"),//获取群聊头像
    im_c_getImGroupMembers("im.c.getImGroupMembers", "1.0", "智工查看群成员"),//智工查看群成员
    im_c_getImGroupDetail("im.c.getImGroupDetail", "1.0", "智工查看群详情"),//智工查看群详情

    /**
     * 工作消息列表
     */
    cJob_im_jobRecordList("cJob.im.jobRecordList", "1.0", "im查看工作列表"),//im查看工作列表
    cJob_im_chooseOneJobMsg("cJob.im.chooseOneJobMsg", "1.0", "im查看自定义工作消息"),//im查看自定义工作消息

    /**
     * 换绑微信
     */
    user_wxRebind("user.wxRebind", "1.0", "换绑微信"),      //换绑微信
    user_sendSmsOfChangeWx("user.sendSmsOfChangeWx", "1.0", "换绑微信验证码"),

    check_interestedOcc("check.interestedOcc", "1.0", "智工选择感兴趣职业"),// 智工选择感兴趣职业

    /**
     * 工作列表
     */
    cJob_getBJobList("cJob.getBJobList", "1.0", "获取工作列表右边列表"),// 获取工作列表右边列表
    cJob_getListIcon("cJob.getListIcon", "2.0", "工作列表"),// 工作列表
    user_updateRecommend("user.updateRecommend", "1.0", "个性化推荐更新"),// 个性化推荐更新
    cJob_notifyBMakeOrder("cJob.notifyBMakeOrder", "1.0", "心仪智工催单"),// 心仪智工催单

    /**
     * 充值api
     * */
    pay_account_aliRecharge("pay.account.aliRecharge", "1.0", "支付宝充值"),
    pay_account_wxRecharge("pay.account.wxRecharge", "1.0", "微信充值"),

    /**
     * 智工：首页
     */
    c_sendNewCRedPackage("c.sendNewCRedPackage", "1.0", "天降红包"),// 天降红包

    /**
     * 设置相关
     */
    user_updateHeadAndNickName("user.updateHeadAndNickName", "1.0", "编辑头像和昵称"),// 编辑头像和昵称
    user_getSettingInfo("user.getSettingInfo", "1.0", "获取设置页信息"),// 获取设置页信息
    account_withDraw("account.withDraw", "1.0", "双端提现"),// 双端提现
    account_cGetCWithDrawDetail("account.cGetCWithDrawDetail", "1.0", "智工获取提现信息"),// 智工获取提现信息
    exception_exceptionReReport("exception.exceptionReReport", "1.0", "投诉对方复议"),// 投诉对方复议
    exception_getExceptionLogList("exception.getExceptionLogList", "1.0", "获取投诉进展列表"),// 获取投诉进展列表
    website_agreeException("website.agreeException", "1.0", "站内信 满意 or 复议"),// 站内信 满意 or 复议
    website_getWebSiteList("website.getWebSiteList", "1.0", "双端获取站内信列表"),// 双端获取站内信列表
    website_getWebSiteDetail("website.getWebSiteDetail", "1.0", "获取站内信概览"),// 获取站内信概览

    /**
     * 投诉异常相关
     * */
    exception_preExceptionReport("exception.preExceptionReport", "1.0", "预投诉接口，计算金额之类的"),// 预投诉接口，计算金额
    exception_reportException("exception.reportException", "1.0", "投诉某种类型的异常"),// 投诉某种类型的异常
    exception_getJobOrder("exception.getJobOrder", "1.0", "获取某个投诉的订单信息"),// 获取某个投诉的订单信息
    exception_getExceptionList("exception.getExceptionList", "1.0", "用户获取异常类型列表"),// 用户获取异常类型列表

    /**
     * 订单相关
     * */
    order_cOrderDetail("order.cOrderDetail", "1.0", "智工获取订单详情"),
    order_cGetOrderList("order.cGetOrderList", "1.0", "智工获取订单列表"),
    work_cScanB("work.cScanB", "1.0", "智工扫码雇主二维码"),

    /**
     * 设置各种vm
     * */
    user_logOff("user.logOff", "1.0", "账号注销"),// 账号注销
    user_mobileRebind("user.mobileRebind", "1.0", "换绑手机号"),// 换绑手机号
    user_sendSmsOfChangeMobile("user.sendSmsOfChangeMobile", "1.0", "发送换绑手机号验证码"),// 发送换绑手机号验证码
    user_sendSmsOfLogOff("user.sendSmsOfLogOff", "1.0", "发送注销验证码"),// 发送注销验证码
    user_getBoomScoreLog("user.getBoomScoreLog", "1.0", "获取双端的信用分明细"),// 获取双端的信用分明细

    /**
     * 心仪店铺相关
     * */
    c_managerRightB("c.managerRightB", "1.0", "管理心仪店铺列表"),// 管理心仪店铺列表
    c_updateWearSize("c.updateWearSize", "1.0", "编辑衣服尺码"),// 编辑衣服尺码
    c_getMyArchives("c.getMyArchives", "1.0", "智工档案"),// 智工档案
    c_getRightBList("c.getRightBList", "1.0", "获取心仪店铺列表"),// 获取心仪店铺列表
    cJob_cRightB("cJob.cRightB", "1.0", "智工：收藏/取消店铺心仪"),// 智工：收藏/取消店铺心仪

    /**
     * 广场流转相关
     * */
    transfer_rewardPooJob("transfer.rewardPooJob", "1.0", "转移广场打赏加价"),// 转移广场加价
    transfer_revokePooJob("transfer.revokePooJob", "1.0", "转移广场撤回"),// 转移广场撤回
    transfer_obtainPooJob("transfer.obtainPooJob", "1.0", "预约广场订单"),// 预约广场订单
    transfer_getJobDetailForPool("transfer.getJobDetailForPool", "1.0", "查看某岗位详情"),// 查看某岗位详情
    transfer_queryPoolList("transfer.queryPoolList", "1.0", "查看广场列表"),// 查看广场列表
    transfer_publishJobToPool("transfer.publishJobToPool", "1.0", "发布到广场"),// 发布到广场

    /**
     * 订单评价相关vm
     * */
    work_doJobEval("work.doJobEval","1.0","双端对工作进行评价"),// 双端对工作进行评价
    work_buildJobEval("work.buildJobEval", "1.0", "双端获取评价弹窗内容"),// 用于组装评论内容

    //用户账户相关日志
    account_cGetAccountLogDetail("account.cGetAccountLogDetail", "1.0", "智工获取某个流水的详情"),// 智工获取某个流水的详情
    account_cGetAccountLogList("account.cGetAccountLogList", "1.0", "智工获取钱包流水"),// 智工获取钱包流水
    account_cGetAccount("account.cGetAccount", "1.0", "智工获取钱包信息"),// 智工获取钱包信息

    cJob_cancelJob("cJob.cancelJob", "1.0", "智工：取消预约"),// 智工：取消预约
    c_editCardAndTime("c.editCardAndTime", "1.0", "上传证件资料"),// 上传证件资料
    c_getMyCardList("c.getMyCardList", "1.0", "获取自己的证件资料"),// 获取自己的证件资料

    user_logOut("user.logOut", "1.0", "用户退出"),//用户退出
    user_getUser("user.getUser", "1.0", "获取我的页面的基本数据"),

    /**
     * 小包说
     * */
    say_getBaoSayDetail("say.getBaoSayDetail", "1.0", "获取一条小包说的详情"),// 获取一条小包说的详情

    cJob_getJobDetail("cJob.getJobDetail", "1.0", "智工：查看岗位详情"),// 智工：查看岗位详情

    work_disPose("work.disPose","1.0","工作流处理"),
    work_workState("work.workState","1.0","获取当日工作流"),

    cJob_getCalendar("cJob.getCalendar", "1.0", "智工：获取自己的日程表"),// 智工:  获取自己的日程表
    cJob_selectOneJob("cJob.selectOneJob", "1.0", "智工：预约一个工作"),// 智工:  预约一个工作
    cJob_getJobDetailOfB("cJob.getJobDetailOfB", "1.0", "智工：查看雇主日程表岗位详情"),// 智工：查看雇主日程表岗位详情
    cJob_getBCalendar("cJob.getBCalendar", "1.0", "智工：获取首页商家日程表"),// 智工：获取首页商家日程表
    cJob_getCompDetail("cJob.getCompDetail", "1.0", "智工：点击icon获取商家简介"),// 智工：点击icon获取商家简介
    cJob_getIconList("cJob.getIconList", "1.0", "智工：获取首页icon列表"),// 智工：获取首页icon列表

    say_getChildBaoSayDiscuss("say.getChildBaoSayDiscuss", "1.0", "获取评论的子评论"),// 获取评论的子评论
    say_baoSayDiscussLightUp("say.baoSayDiscussLightUp", "1.0", "评论点赞"),// 评论点赞
    say_baoSayLightUp("say.baoSayLightUp", "1.0", "说说点赞"),// 说说点赞
    say_delBaoSayById("say.delBaoSayById", "1.0", "说说删除"),// 说说删除
    say_baoSayDiscuss("say.baoSayDiscuss", "1.0", "说说评论"),//说说评论
    say_discussDel("say.discussDel", "1.0", "删除评论"),//删除评论
    say_getBaoSayMyDynamicList("say.getBaoSayMyDynamicList", "1.0", "小包说互动列表"),// 小包说互动列表
    say_getBaoSayMyList("say.getBaoSayMyList", "1.0", "小包说我的"),// 小包说我的列表
    say_getBaoSayList("say.getBaoSayList", "1.0", "查询说说列表"),// 查询说说列表
    say_baoSayDelDynamic("say.baoSayDelDynamic", "1.0", "删除互动消息"),// 删除互动消息

    check_getGraPaperAndQuestion("check.getGraPaperAndQuestion", "1.0", "职业认证第二 三步（海报+考试）"),// 职业认证第二 三步（海报+考试）
    c_getMyGraList("c.getMyGraList", "1.0", "智工：获取自己已认证的职业列表"),// 智工：获取自己已认证的职业列表

    user_homeData("user.homeData", "1.0", "首页初始化数据"), //首页初始化数据

    question_getQAListByStep("question.getQAListByStep", "1.0", "获取不同流程的题目列表场景类型  0：实名前的问答，1 实名后的问答"),// 获取不同流程的题目列表场景类型  0：实名前的问答，1 实名后的问答
    question_saveQuestion("question.saveQuestion", "1.0", "保存用户答题结果"),// 保存用户答题结果
    /**
     * It uses the same method string as check_getGraList below, so the two entries differ only by
     * version, which getV returns.
     */
    check_getGraList_2("check.getGraList","2.0","获取可认证职业"),
    check_getGraList("check.getGraList", "1.0", "获取可认证职业"),// 获取可认证职业
    check_getGraExtract("check.getGraExtract", "1.0", "职业认证第一步（信息填写）"),// 职业认证第一步（信息填写）
    check_saveGraCheckInfo("check.saveGraCheckInfo", "1.0", "第四步 保存审核数据"),// 第四步 保存审核数据

    check_cardAndLivenessCheck("check.cardAndLivenessCheck", "1.0", "商汤人脸校验"),//商汤人脸校验
    check_getQNToken("check.getQNToken", "1.0", "获取审核/扫脸图片/证件信息的七牛token"),//获取审核/扫脸图片/证件信息的七牛token
    say_publishBaoSay("say.publishBaoSay", "1.0", "发布小包说"),//发布小包说
    qywx_cGetMyKf("qywx.cGetMyKf", "1.0", "判断有没有加企业客服"),//判断有没有加企业客服
    say_getQNToken("say.getQNToken", "1.0", "获取发布小包说时的七牛token"),//获取发布小包说时的七牛token
    check_createComp("check.createComp", "1.0", "商户：创建新商户"),//商户，创建新商户
    check_idCardCheck("check.idCardCheck", "1.0", "姓名+身份证校验");


    /**
     * This field is not final, so setMethod changes it for the whole app; resetKey matches
     * response paths against the stored values of user_login, user_register and user_logOut.
     */
    private String method;
    private String version;
    private String desc;
    /**
     * When false, getMethod clears the stored session and adds the push and device fields. Every
     * constant built with the three-argument constructor sets this to true.
     */
    private boolean needSession;

    /**
     * Changes the caller's param in place and returns the method name. Session handling runs
     * first, then location and device fields, then fields used only by no-session calls, so the
     * request never carries a session that was just cleared.
     */
    public String getMethod(JSONObject param) {
        // Logs only whether a session is stored, and reads it before the reset below runs.
        Log.i("zphssession", "session set: " + !TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("session")));
        if (!needSession) {
            // Puts back the default keys and empties the session and the names of the two hx
            // entries, so a no-session call such as login starts from a state with no user.
            MMKV.defaultMMKV().encode("AESKEY1", Constant.YSAESKEY1);
            MMKV.defaultMMKV().encode("AESKEY2", Constant.YSAESKEY2);
            MMKV.defaultMMKV().encode("session", "");
            MMKV.defaultMMKV().encode("hxname", "");
            MMKV.defaultMMKV().encode("hxpwd", "");
        }

        //公参
        if (MapUtil.latLng != null) {
            // The public fields are added only when MapUtil.latLng is not null. A position of
            // exactly (0, 0) is replaced in the shared static with a fixed fallback, so it also
            // affects later readers: for example, (0, 0) gives req_lon 116.38 and req_lat 39.9.
            if (MapUtil.latLng.longitude == 0 && MapUtil.latLng.latitude == 0) {
                MapUtil.latLng = new LatLng(39.900000, 116.380000);
            }
            // Longitude and latitude go in as numbers taken from the same LatLng object, which the
            // zero check may have replaced.
            param.put("req_lon", MapUtil.latLng.longitude);  //地图请求参数 经度
            param.put("req_lat", MapUtil.latLng.latitude);   //地图请求参数 纬度
            param.put("city", MapUtil.mCity); // 地图请求参数   城市
            param.put("pointCity", MapUtil.zhen_city);
            // Joins city and address with no separator between them.
            param.put("req_address", MapUtil.mCity + MapUtil.mAddress);   //地图请求参数
            param.put("req_role", Constant.ROLE);   //用户角色
            //版本号暂时写死
            param.put("req_version","4.1.12");
            // The brand, model and Android SDK name for the device come from DeviceUtils on each
            // call, and they are skipped together with the location fields when latLng is null.
            param.put("req_device_brand",DeviceUtils.getManufacturer());
            param.put("req_device_model",DeviceUtils.getModel());
            param.put("req_device_version","Android "+DeviceUtils.getSDKVersionName());
        }
        if (!needSession) {
            // Only calls that run without a session send the JPush registration ID and a
            // "manufacturer:model" string, so the server gets the device identity at login and
            // register time.
            param.put("devicePushId", JPushInterface.getRegistrationID(App.getAppContext()));
            param.put("deviceInfo", DeviceUtils.getManufacturer() + ":" + DeviceUtils.getModel());
        }

        return method;
    }

    /**
     * Meant to run after a response arrives, with s as the request path and d as the response
     * data. Checks use substring matching, so any path containing one of the listed method strings
     * qualifies.
     */
    public static <T> void resetKey(String s, T d) {
        if (s.contains(PathRouter.user_login.method) || s.contains(PathRouter.user_register.method)) {
            // Serializes d with fastjson and parses it back, so any object type can be read as a
            // JSON map.
            JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(d));
            // Keys and credentials are replaced only when the response contains a session field.
            // Otherwise, for example with an error response, the values stored earlier stay as
            // they were.
            if (object.containsKey("session")) {
                MMKV.defaultMMKV().encode("AESKEY1", object.getString("key1"));
                MMKV.defaultMMKV().encode("AESKEY2", object.getString("key2"));
                MMKV.defaultMMKV().encode("session", object.getString("session"));
                MMKV.defaultMMKV().encode("hxname", object.getString("imUserName"));
                MMKV.defaultMMKV().encode("hxpwd", object.getString("imPwd"));
            }
        }

        // Logout puts back the same default keys and empty credentials as a no-session getMethod
        // call, so the next request uses the default encryption keys.
        if (s.contains(PathRouter.user_logOut.method)) {
            MMKV.defaultMMKV().encode("AESKEY1", Constant.YSAESKEY1);
            MMKV.defaultMMKV().encode("AESKEY2", Constant.YSAESKEY2);
            MMKV.defaultMMKV().encode("session", "");
            MMKV.defaultMMKV().encode("hxname", "");
            MMKV.defaultMMKV().encode("hxpwd", "");
        }
    }

    /**
     * Changes the method string of the constant for the whole process. If it is applied to
     * user_login, user_register or user_logOut, resetKey will then match against the new value.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Returns the API version, for example "2.0" for cJob_getListIcon and check_getGraList_2.
     */
    public String getV() {
        return version;
    }

    public void setV(String version) {
        this.version = version;
    }

    /**
     * Only used by the entries that state needSession directly.
     */
    PathRouter(String method, String version, String desc, boolean needSession) {
        this.method = method;
        this.version = version;
        this.desc = desc;
        this.needSession = needSession;
    }

    /**
     * Every entry that leaves out needSession gets true and keeps any stored session.
     */
    PathRouter(String method, String version, String desc) {
        this.method = method;
        this.version = version;
        this.desc = desc;
        this.needSession = true;
    }

}
