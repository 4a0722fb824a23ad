/*
 * A bare code-and-message reply used by resetPsw, postRealName, deleteUserExperience, feedback and
 * postalApply.
 */
package com.lannetro.http.bean;

public class ResetPswInfo {

    /*{
        code: 1,
        message: 重置密码成功
    }*/

    public int code;
    public String message;
}
