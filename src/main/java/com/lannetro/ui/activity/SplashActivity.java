/*
 * Shows the splash layout, then routes the user after one second. If the free-login resource flag
 * is on and a phone number is saved in the private "loginInfo" preferences, it logs in with the
 * stored phone and password. It opens MainActivity on result code 0 and IndexActivity otherwise.
 * Without a saved phone it goes straight to IndexActivity. The delay is a message posted to the
 * Handler, whose handleMessage dispatches on the message code to goMain or goHome.
 */
package com.lannetro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannetro.R;
import com.lannetro.activity.MainActivity;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.UserInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.utils.StringUtils;

public class SplashActivity extends Activity {

    private static final long SPLASH_DELAY_MILLIS = 1000;
    private static final int GO_HOME = 1000;
    private static final int GO_MAIN = 1001;
    private SharedPreferences mySharedPreferences;
    private SubscriberOnNextListener getLoginOnNext;


    /**
     * A Handler built with no Looper binds to the looper of the thread that creates it, here the
     * activity's main thread, so goHome and goMain run on the UI thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GO_HOME:
                    goHome();
                    break;
                case GO_MAIN:
                    goMain();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The "phone" and "psw" keys of these preferences are read again in goMain.
        mySharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // 支持免登录且已保存手机号时自动登录
        if (getResources().getBoolean(R.bool.support_free_login) && StringUtils.isNotEmpty(mySharedPreferences.getString("phone", ""))){
            // A missing phone reads as the default "", so it takes the GO_HOME branch below.
            mHandler.sendEmptyMessageDelayed(GO_MAIN, SPLASH_DELAY_MILLIS);
        }else{
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }
    }

    private void goMain() {
        String phone = mySharedPreferences.getString("phone","");
        String psw = mySharedPreferences.getString("psw","");
        // The listener is created on each call and is passed to the request through a
        // ProgressSubscriber tied to this activity.
        getLoginOnNext = new SubscriberOnNextListener<UserInfo>() {

            @Override
            public void onNext(UserInfo subjects) {

                // Code 0 counts as success: the returned info is stored application-wide before
                // MainActivity starts. Any other code sends the user to IndexActivity and shows
                // the server's message.
                if (subjects.code == 0) {
                    LannetroApplication.setUserInfo(subjects.info);
                    finish();
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, IndexActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(getApplicationContext(), subjects.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                // On a failed request the user lands on IndexActivity, just as after a rejected
                // login.
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SplashActivity.this, IndexActivity.class);
                startActivity(intent);
                finish();
            }
        };
        // Sends the phone and psw values read above; a missing psw is sent as "".
        HttpClient.getInstance().getLoginInfo(new ProgressSubscriber<>(getLoginOnNext, this), phone, psw);
    }

    /**
     * The plain path for users without a saved login: open IndexActivity and close the splash.
     */
    private void goHome() {
        Intent intent = new Intent(SplashActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }
}
