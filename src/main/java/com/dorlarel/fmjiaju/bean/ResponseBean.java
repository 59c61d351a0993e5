package com.dorlarel.fmjiaju.bean;

import java.io.Serializable;

/**
 * @类描述: 整个网路请求的数据 状态实体内容
 * <ul>
 * <li>status 的状态码分为两类；</li>
 * <li>"-2":"超时":   读取超时、写入超时、连接超时  服务器异常   info传递服务器异常</li>
 * <li>"-1":"解析异常" 数据解析异常  该异常是通过json解析异常   info传递异常信息</li>
 * <li>但是需要展示 Toast 内容的有</li>
 * <li>"0":"数据成功返回"  数据返回不为空    info传递数据提示信息</li>
 * <li>"1":"数据为空"成功返回  数据成功返回，但是json数据为空         info传递空数据提示信息</li>
 * <li>下面的状态码不需要展示Toast  因为需要将空数据的显示换成其他</li>
 * <li>“2”:"请求参数缺失"      请求参数缺失               info传递成功或者失败提示信息</li>
 * <li>“3”:"请求参数非法"      请求参数非法               info传递成功或者失败提示信息</li>
 * <li>“4”:"模糊查询非法"      模糊查询非法               info传递成功或者失败提示信息</li>
 * <li>“404”:"登陆失效"       登陆失效                   info传递成功或者失败提示信息</li>
 * <li>“-2231”:"系统错误"     服务器端异常                info传递成功或者失败提示信息</li>
 * <li>“-12321”:"删除错误"    删除错误                   info传递成功或者失败提示信息</li>
 * <li>“-12321”:"保存错误"    保存错误                   info传递成功或者失败提示信息</li>
 * <li>“-12321”:"修改密码错误"    修改密码错误           info传递成功或者失败提示信息</li>
 * <li>“-12321”:"接口密钥错误"    接口密钥错误           info传递成功或者失败提示信息</li>
 * <li>“-12321”:"用户已存在"     用户已存在             info传递成功或者失败提示信息</li>
 * <li>“-12321”:"手机号码错误"    手机号码错误          info传递成功或者失败提示信息</li>
 * <li>“-12321”:"旧密码错误"     旧密码错误            info传递成功或者失败提示信息</li>
 * <li>“-12321”:"登陆失效"     登陆失效           info传递成功或者失败提示信息</li>
 * </ul>
 */

public class ResponseBean<T> implements Serializable {


    /**
     * status 字段的状态码分为两类；
     * "-2":"超时"     读取超时、写入超时、连接超时   服务器异常
     * "-1":"解析异常" 数据解析异常  该异常是通过json解析异常
     * "0":"数据成功返回"  数据返回不为空
     * “1”:"数据为空"成功返回  数据成功返回，但是json数据为空
     * <p>
     * 下面的状态码不需要展示Toast  因为需要将空数据的显示换成其他
     * “2”:"请求参数缺失"
     * “3”:"请求参数非法"
     * “4”:"模糊查询非法"
     * "404":"登陆失效"
     * "-2231":"系统错误"                    服务器端异常
     * "-12321":"删除错误"
     * "-12321":"保存错误"
     * "-12321":"修改密码错误"
     * "-12321":"接口密钥错误"
     * "-12321":"用户已存在"
     * "-12321":"手机号码错误"
     * "-12321":"旧密码错误"
     * "-12321":"登陆失效"
     */

    public String status;   //错误码  0   1  -1 -2  不用展示Toast   2 3 4 -2231 -12321 404 展示的Toast
    /**
     * Several failures share -12321, so the error text is the only thing that tells them apart.
     * status is text, so compare with "0".equals(status).
     */
    public String error;   //错误信息字段   error是空的话  正常
    /**
     * msg takes the caller's type T. The class is Serializable, but an instance is only
     * serializable if the object held in msg is.
     */
    public T msg;

}
