/*
 * Reply of setUserInfo, where info is a single string rather than an object.
 */
package com.lannetro.http.bean;

public class UpdateUserInfo {

    /**
     * code : 1
     * message : 修改信息成功
     */

    public int code;
    public String message;
    public String info;
}
