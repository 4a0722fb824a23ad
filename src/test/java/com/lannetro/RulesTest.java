package com.lannetro;


import com.lannetro.http.HttpClient;
import com.lannetro.ui.activity.login.LoginActivity;
import com.lannetro.ui.activity.login.RegisterActivity;
import com.lannetro.ui.activity.login.ResetPswActivity;
import com.lannetro.utils.VerifyUtil;
import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under jobs 4-7: the phone check, refused fields, failed requests (HttpResultFunc, ProgressSubscriber). */
public class RulesTest extends AppTest {

    private static void proxyPort(String port) throws Exception {
        System.setProperty("http.proxyPort", port);
        Field retrofit = HttpClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        ((OkHttpClient) ((Retrofit) retrofit.get(HttpClient.getInstance())).callFactory()).connectionPool().evictAll();
    }

    private static void assertLoginFails(int port, String toast) throws Exception {
        proxyPort(String.valueOf(port));
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_psw, PSW);
        click(login, R.id.login);
        await(() -> ShadowToast.showedToast(toast));
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void isPhoneNoTakesElevenDigitsStartingWithOne() {
        assertTrue(VerifyUtil.isPhoneNo("13800000001"));
        assertFalse(VerifyUtil.isPhoneNo("1380000000"));
        assertFalse(VerifyUtil.isPhoneNo("138000000012"));
        assertFalse(VerifyUtil.isPhoneNo("23800000001"));
        assertFalse(VerifyUtil.isPhoneNo("1380000000a"));
    }

    @Test
    public void emptyFieldsAndBadPhonesAreRefusedUnsent() {
        LoginActivity login = launch(LoginActivity.class);
        assertRefused(login, R.id.login, "手机号码或者密码不能为空");
        type(login, R.id.edit_phone, "23800000001");
        type(login, R.id.edit_psw, PSW);
        assertRefused(login, R.id.login, "请确认手机号码格式正确");
        RegisterActivity register = launch(RegisterActivity.class);
        assertRefused(register, R.id.find_code, "手机号码不能为空");
        assertRefused(register, R.id.next, "手机号码或者验证码不能为空");
        type(register, R.id.edit_phone, "1380000000");
        type(register, R.id.edit_code, "123456");
        assertRefused(register, R.id.find_code, "请确认手机号码格式正确");
        assertRefused(register, R.id.next, "请确认手机号码格式正确");
        ResetPswActivity reset = launch(ResetPswActivity.class);
        assertRefused(reset, R.id.find_code, "手机号码不能为空");
        type(reset, R.id.edit_phone, PHONE);
        type(reset, R.id.edit_code, "123456");
        assertRefused(reset, R.id.sure, "手机和验证码或者密码不能为空");
        type(reset, R.id.edit_phone, "1380000000a");
        type(reset, R.id.input_new_psw, PSW);
        assertRefused(reset, R.id.sure, "请确认手机号码格式正确");
        assertRefused(reset, R.id.find_code, "请确认手机号码格式正确");
    }

    @Test
    public void failedRequestsToastAndCallOnFail() throws Exception {
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"ret\":400,\"msg\":\"\",\"data\":null}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String port = System.getProperty("http.proxyPort");
        try {
            assertLoginFails(refusing.getAddress().getPort(), "请求错误: 400");
            assertLoginFails(closed.getLocalPort(), "网络中断，请检查您的网络状态");
        } finally {
            refusing.stop(0);
            proxyPort(port);
        }
    }
}
