/*
 * Codes 500 and up get the server-error prefix; lower codes get the request-error prefix.
 */
package com.lannetro.http;

/**
 * 接口返回 ret 不为 200 时抛出
 */
public class ApiException extends RuntimeException {

    public ApiException(int resultCode) {
        super((resultCode >= 500 ? "服务器错误: " : "请求错误: ") + resultCode);
    }
}
