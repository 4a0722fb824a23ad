package com.lannetro;

import android.content.Context;

import com.lannetro.activity.MainActivity;
import com.lannetro.base.LannetroApplication;
import com.lannetro.ui.activity.IndexActivity;
import com.lannetro.ui.activity.SplashActivity;
import com.lannetro.ui.activity.login.LoginActivity;
import com.lannetro.ui.activity.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1-3: launch, auto-login, index. */
public class StartTest extends AppTest {

    private static void saveLogin(String phone, String psw) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("phone", phone).putString("psw", psw).commit();
    }

    @Test
    public void launchOpensIndexWithoutSavedLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LannetroApplication);
        assertOpens(IndexActivity.class, launch(SplashActivity.class));
    }

    @Test
    public void autoLoginOpensMain() {
        saveLogin(PHONE, PSW);
        assertOpens(MainActivity.class, launch(SplashActivity.class));
        assertEquals(PHONE, LannetroApplication.getUserInfo().mobile);
    }

    @Test
    public void refusedAutoLoginOpensIndexWithServerMessage() {
        saveLogin(PHONE, "wrong");
        assertOpens(IndexActivity.class, launch(SplashActivity.class));
        awaitToast("密码错误");
    }

    @Test
    public void indexOpensLoginAndRegister() {
        IndexActivity index = launch(IndexActivity.class);
        click(index, R.id.login);
        assertOpens(LoginActivity.class, index);
        click(index, R.id.register);
        assertOpens(RegisterActivity.class, index);
    }
}
