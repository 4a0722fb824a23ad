package com.lannetro.http.bean;

/**
 * 接口返回的统一格式: ret 为 200 时 data 即请求结果
 */
public class HttpResult<T> {
    public int ret;
    public String msg;
    public T data;

    public T getSubjects() {
        return data;
    }
}
