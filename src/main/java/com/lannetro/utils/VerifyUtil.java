/*
 * Phone check with String.matches, which must match the whole string, so extra characters fail.
 */
package com.lannetro.utils;

public class VerifyUtil {

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean isPhoneNo(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
