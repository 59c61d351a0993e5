package com.dorlarel.fmjiaju.bean;

/**
 * @类描述: 密码修改 接口返回
 * 返回数据应该是  成功/失败    msg:true/false(成功是true)
 * <p>  status == 200
 * msg == true 密码修改成功
 */

public class PasswordBean {

    /**
     * This is a primitive, so an unset value reads false, the same as a failed change.
     */
    public boolean msg;
}
