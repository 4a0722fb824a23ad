/*
 * Robolectric tests that drive the login, two-step registration and password-reset screens through
 * their views against ApiServer, which AppTest resets before each test. They check toasts, the
 * intents each screen starts, the "loginInfo" preferences and, through ApiServer.member, what the
 * server stored. Registration and reset share awaitCode, which reads the verification code the
 * server actually issued rather than a fixed one.
 */
package com.lannetro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannetro.activity.MainActivity;
import com.lannetro.activity.WebActivity;
import com.lannetro.base.LannetroApplication;
import com.lannetro.stub.ApiServer;
import com.lannetro.ui.activity.login.CompleteUserInfoActivity;
import com.lannetro.ui.activity.login.LoginActivity;
import com.lannetro.ui.activity.login.RegisterActivity;
import com.lannetro.ui.activity.login.ResetPswActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-7: login, register (both steps), reset password. */
public class AccountTest extends AppTest {
    /**
     * Phone the registration tests sign up with, separate from AppTest.PHONE.
     */
    private static final String NEW = "13900000009";

    /**
     * Preferences file the login tests read directly to check what login and registration saved.
     */
    private static SharedPreferences loginInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
    }

    /**
     * Requests a code and types it in: right after the tap the button must show the countdown text
     * and be disabled, then the helper waits until the server has recorded a code for that phone
     * and enters it.
     */
    private static void awaitCode(Activity activity, String phone) {
        type(activity, R.id.edit_phone, phone);
        click(activity, R.id.find_code);
        Button find = activity.findViewById(R.id.find_code);
        assertTrue(find.getText().toString(), find.getText().toString().matches("重新发送\\d+秒"));
        assertFalse(find.isEnabled());
        await(() -> ApiServer.lastCode(phone) != null);
        type(activity, R.id.edit_code, ApiServer.lastCode(phone));
    }

    @Test
    public void loginRefusesWrongPasswordThenSavesLoginAndOpensMain() {
        // Clears the application's current user first, so the member id check at the end can only
        // pass through this login.
        LannetroApplication.setUserInfo(null);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_psw, "wrong");
        click(login, R.id.login);
        // Wrong password gives only the toast; no screen is started.
        awaitToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.edit_psw, PSW);
        click(login, R.id.login);
        // The correct password opens MainActivity and saves both phone and password; member id "1"
        // is what the server returns for PHONE.
        assertOpens(MainActivity.class, login);
        assertEquals(PHONE, loginInfo().getString("phone", null));
        assertEquals(PSW, loginInfo().getString("psw", null));
        assertEquals("1", LannetroApplication.getUserInfo().memid);
    }

    @Test
    public void loginOpensRegisterAndResetPsw() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forget_psw);
        assertOpens(ResetPswActivity.class, login);
        assertEquals("注册", text(login, R.id.title_right_text));
        // next() consumed the reset intent, so this check sees only the register screen.
        click(login, R.id.title_right_layout);
        assertOpens(RegisterActivity.class, login);
    }

    @Test
    public void registerChecksCodeAndOpensCompleteInfo() {
        RegisterActivity register = launch(RegisterActivity.class);
        // Waits until the dialog shown at launch is dismissed before interacting.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(register, R.id.agree);
        // The agreement link opens WebActivity with the agreement page URL as the "url" extra.
        Intent web = next(register);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.sample-service.example/page/agreement", web.getStringExtra("url"));
        awaitCode(register, NEW);
        // One tap unticks the agreement box, which starts ticked, so next is refused with the
        // licence toast; the second tap ticks it again.
        click(register, R.id.checkbox);
        click(register, R.id.next);
        awaitToast("请确认软件许可协议");
        click(register, R.id.checkbox);
        // Keeps the real code so it can be restored after trying the wrong one.
        String code = text(register, R.id.edit_code);
        type(register, R.id.edit_code, "0");
        click(register, R.id.next);
        awaitToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
        type(register, R.id.edit_code, code);
        click(register, R.id.next);
        // A valid code opens the profile step with the phone passed as the "phone" extra.
        Intent complete = next(register);
        assertEquals(CompleteUserInfoActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals(NEW, complete.getStringExtra("phone"));
    }

    @Test
    public void completeInfoRegistersAndOpensMain() {
        // Starts the second step directly with the phone extra the first step sends.
        CompleteUserInfoActivity info = launch(CompleteUserInfoActivity.class, new Intent().putExtra("phone", NEW));
        click(info, R.id.photo);
        // The avatar tap opens a popup; its album entry is found by its text.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> album = new ArrayList<>();
        popup.findViewsWithText(album, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        Intent pick = next(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a picked image URI makes the screen start a crop request; the crop result
        // carries a 180x180 bitmap in the "data" extra.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = next(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Female then male: since female is stored as 1 elsewhere, the stored sex 0 shows the last
        // choice wins.
        click(info, R.id.img_female);
        click(info, R.id.img_male);
        type(info, R.id.nickName, "新码友");
        type(info, R.id.psw, "abc123");
        // The server resolves this invite code to inviter "1".
        type(info, R.id.invite_code, "LN0001");
        click(info, R.id.complete);
        // Completing logs the new user in: main opens, the user info holds the new mobile and the
        // password is saved.
        assertOpens(MainActivity.class, info);
        assertEquals(NEW, LannetroApplication.getUserInfo().mobile);
        assertEquals("abc123", loginInfo().getString("psw", null));
        // The server's stored record for the new member, parsed as JSON.
        JsonObject member = JsonParser.parseString(ApiServer.member(NEW)).getAsJsonObject();
        assertEquals(0, member.get("sex").getAsInt());
        assertEquals("1", member.get("inviter").getAsString());
        assertEquals("新码友", member.get("nickname").getAsString());
        assertFalse(member.get("avatar").getAsString().isEmpty());
    }

    @Test
    public void resetPswReplacesPassword() {
        // Resets PHONE's password, then proves the change: the old PSW is refused and the new one
        // logs in.
        ResetPswActivity reset = launch(ResetPswActivity.class);
        awaitCode(reset, PHONE);
        type(reset, R.id.input_new_psw, "654321");
        click(reset, R.id.sure);
        awaitToast("重置密码成功");
        // Success closes the reset screen.
        assertTrue(reset.isFinishing());
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_psw, PSW);
        click(login, R.id.login);
        awaitToast("密码错误");
        // login() fails inside next() if MainActivity never opens.
        login(PHONE, "654321");
    }
}
