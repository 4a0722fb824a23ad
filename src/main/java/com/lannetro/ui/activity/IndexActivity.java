/*
 * Entry screen that binds its two buttons with ButterKnife and routes clicks: the login button
 * opens LoginActivity, and any other click opens RegisterActivity.
 */
package com.lannetro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannetro.R;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.activity.login.LoginActivity;
import com.lannetro.ui.activity.login.RegisterActivity;

/**
 * 未登录时的首页：登录 / 注册
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.register)
    Button mRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Binding must follow setContentView, because the bound views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }
}
