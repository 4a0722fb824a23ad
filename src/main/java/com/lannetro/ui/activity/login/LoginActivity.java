/*
 * Login screen that checks a phone number and password and, when the server answers with code 0,
 * stores the user and opens MainActivity. The fields are prefilled from the "loginInfo"
 * preferences, which saveInfo here and the profile-completion screen both write. The login button
 * and the keyboard's done action on the password field both go through gotoLogin. gotoLogin relies
 * on login() both to validate the input and to fill the phone and psw fields sent to the server.
 */
package com.lannetro.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetro.R;
import com.lannetro.activity.MainActivity;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.UserInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.StringUtils;
import com.lannetro.utils.VerifyUtil;

public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private RelativeLayout forgetPsw;
    private Button login;
    private EditText editPhone;
    private EditText editPsw;
    private String phone;
    private String psw;
    /**
     * Replaced with a new listener on every login attempt that passes validation.
     */
    private SubscriberOnNextListener getLoginOnNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        forgetPsw = (RelativeLayout) findViewById(R.id.forget_psw);
        forgetPsw.setOnClickListener(this);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editPsw = (EditText) findViewById(R.id.edit_psw);
        editPsw.setOnEditorActionListener(this);
        // Prefills only non-empty saved values; gotoLogin still rereads both fields, so edits made
        // after prefill are what gets sent.
        SharedPreferences mySharedPreferences = getSharedPreferences("loginInfo",
                Activity.MODE_PRIVATE);
        if (StringUtils.isNotEmpty(mySharedPreferences.getString("phone",""))){
            editPhone.setText(mySharedPreferences.getString("phone",""));
        }
        if (StringUtils.isNotEmpty(mySharedPreferences.getString("psw", ""))){
            psw = mySharedPreferences.getString("psw","");
            editPsw.setText(mySharedPreferences.getString("psw",""));
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setmCenterTextView(getResources().getString(R.string.login));
        // The login screen is finished before the register screen starts, so going back from
        // registration does not return here.
        titleBar.setmRightLayout(getResources().getString(R.string.register), View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:

                gotoLogin();
                break;
            case R.id.forget_psw:
                // 忘记密码
                startActivity(new Intent(this,ResetPswActivity.class));
                break;
        }
    }

    private void gotoLogin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()){
           imm.hideSoftInputFromWindow(editPhone.getWindowToken(), 0);
        }
        // login() returns null when the input passes, or else the message to show. It is called
        // again for the toast and reads the same fields, so it yields the same text.
        if(login()!=null){
            Toast.makeText(getApplicationContext(), login(), Toast.LENGTH_SHORT).show();
        }else{
            getLoginOnNext = new SubscriberOnNextListener<UserInfo>() {
                @Override
                public void onNext(UserInfo subjects) {
                    if (subjects.code == 0) {
                        LannetroApplication.setUserInfo(subjects.info);
                        saveInfo(subjects.info);
                        finish();
                        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));

                    } else {
                        Toast.makeText(getApplicationContext(), subjects.message, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFail() {
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            };
            // phone and psw were set by the login() call just above, not read again from the
            // fields.
            HttpClient.getInstance().getLoginInfo(new ProgressSubscriber<>(getLoginOnNext, this),phone, psw);
        }
    }

    private void saveInfo(UserInfo.InfoBean info) {
        SharedPreferences mySharedPreferences= getSharedPreferences("loginInfo",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("phone", info.mobile);
        editor.putString("psw", psw);
        editor.commit();
    }


    /**
     * The empty check comes first, and only a non-empty phone is checked with
     * VerifyUtil.isPhoneNo. For example, phone "123" with any password gets the format message,
     * and an empty password gets the empty-field message whatever the phone is.
     */
    private String login(){
        phone = editPhone.getText().toString();
        psw = editPsw.getText().toString();
        String toastText = null;
        if (phone.isEmpty() || psw.isEmpty()) {
            toastText = "手机号码或者密码不能为空";
        } else {
            if (!VerifyUtil.isPhoneNo(phone)) {
                toastText = "请确认手机号码格式正确";
            }
        }
        return toastText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE starts a login; returning false lets the editor still apply its
        // default handling for the action.
        if (actionId == EditorInfo.IME_ACTION_DONE){
            gotoLogin();
        }
        return false;
    }
}
