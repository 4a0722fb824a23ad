/*
 * Reply of getCode and codeVerify: a status code, a message and a token string.
 */
package com.lannetro.http.bean;

public class CodeInfo {

    /**
     * code : 1
     * message : 验证成功
     */

    public int code;
    public String message;
    public String token;
}
