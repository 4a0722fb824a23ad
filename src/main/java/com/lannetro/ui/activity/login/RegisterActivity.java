/*
 * Drives phone-number registration: loadData fetches the user agreement link at creation, getCode
 * checks the number, starts a 60-second resend countdown and requests an SMS code, and next checks
 * number, code and the agreement toggle before asking the server to verify the code. A verified
 * code opens CompleteUserInfoActivity with the phone number. The TimeCount countdown, the handler
 * that discards it when it finishes, and onDestroy all share the timeCount field. Server results
 * come back through SubscriberOnNextListener callbacks, which either show the server message or
 * navigate.
 */
package com.lannetro.ui.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannetro.R;
import com.lannetro.activity.WebActivity;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.AboutInfo;
import com.lannetro.http.bean.CodeInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.VerifyUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.find_code)
    Button findCode;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.checkbox)
    ImageView check;
    @BindView(R.id.agree)
    TextView txtAgree;

    /**
     * Agreement toggle state; it starts as accepted, so next() passes the agreement check unless
     * the user taps the checkbox off.
     */
    private boolean isChecked = true;

    private SubscriberOnNextListener getCodeOnNext;
    private SubscriberOnNextListener onNextListener;
    private String phone;
    private String code;
    /**
     * Set by loadData when the about-info request returns; it stays null until then, and also if
     * that request fails, so tapping the agreement text does nothing.
     */
    private String agreeUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Binding must come before initView, which attaches listeners to the injected views.
        ButterKnife.bind(this);
        loadData();
        initView();
    }


    private void initView() {
        next.setOnClickListener(this);
        findCode.setOnClickListener(this);
        check.setOnClickListener(this);
        txtAgree.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setmCenterTextView(getResources().getString(R.string.register));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                // Flips the flag and swaps the image so the icon matches isChecked after every
                // tap.
                isChecked = !isChecked;
                if (isChecked) {
                    check.setImageResource(R.mipmap.btn_on);
                } else {
                    check.setImageResource(R.mipmap.btn_off);
                }
                break;

            case R.id.find_code:
                getCode();
                break;

            case R.id.next:
                next();
                break;

            case R.id.agree:
                //显示协议
                if (agreeUrl != null) {
                    // The agreement page opens only after loadData has stored its link.
                    WebActivity.showWebView(RegisterActivity.this, "用户协议", agreeUrl);
                }
                break;
        }
    }

    private void next() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the phone field's window before the input is read and
        // checked.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(editPhone.getWindowToken() , 0);
        }
        phone = editPhone.getText().toString();
        code = editCode.getText().toString();

        // Checks run in order and stop at the first failure: empty fields, then phone format
        // through VerifyUtil, then the agreement toggle; a request is sent only when all of them
        // pass.
        if (phone.isEmpty() || code.isEmpty()) {
            Toast.makeText(getApplicationContext(), "手机号码或者验证码不能为空", Toast.LENGTH_SHORT).show();

        } else if (!VerifyUtil.isPhoneNo(phone)) {
            Toast.makeText(getApplicationContext(), "请确认手机号码格式正确", Toast.LENGTH_SHORT).show();

        } else if (!isChecked) {
            Toast.makeText(getApplicationContext(), "请确认软件许可协议", Toast.LENGTH_SHORT).show();

        } else {
            onNextListener = new SubscriberOnNextListener<CodeInfo>() {
                @Override
                public void onNext(CodeInfo o) {
                    // A code of 0 means the server accepted the SMS code; any other value shows
                    // the server's message and stays on this screen. This activity is not
                    // finished, so going back returns here.
                    if (o.code == 0) {
                        Intent intent = new Intent(RegisterActivity.this, CompleteUserInfoActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), o.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail() {

                }
            };

            // The subscriber is built from onNextListener and this activity; the listener's onFail
            // is empty, so nothing extra is shown here when the request fails.
            HttpClient.getInstance().codeVerify(new ProgressSubscriber<CodeInfo>(onNextListener, this),
                    phone, code);
        }
    }

    /**
     * Resend lockout in milliseconds: 1000 * 60 = 60000, a 60-second wait before a new code can be
     * requested.
     */
    private final long DEFAULT_VALIDATE_TIME = 1000 * 60;
    private long mCountValidateTime = DEFAULT_VALIDATE_TIME;
    /**
     * Whole seconds left on the running countdown, updated on each tick and reset to 0 on finish.
     */
    protected long remainTime = 0;
    protected final long countDownInterval = 1000l;
    protected TimeCount timeCount = null;

    private void getCode() {
        phone = editPhone.getText().toString();
        if (phone.isEmpty()) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();

        } else if (!VerifyUtil.isPhoneNo(phone)) {
            Toast.makeText(getApplicationContext(), "请确认手机号码格式正确", Toast.LENGTH_SHORT).show();

        } else {
            // The countdown starts before the request is sent, so the button stays locked even if
            // the request later fails.
            timeCount = new TimeCount(mCountValidateTime, countDownInterval);
            timeCount.start();

            getCodeOnNext = new SubscriberOnNextListener<CodeInfo>() {
                @Override
                public void onNext(CodeInfo subjects) {
                    if (subjects.code != 0) {
                        Toast.makeText(getApplicationContext(), subjects.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail() {

                }
            };

            HttpClient.getInstance().getCodeInfo(new ProgressSubscriber<CodeInfo>(getCodeOnNext, this), phone);
        }
    }


    /**
     * Drives the resend button: on each tick, once per second, it shows the seconds left and keeps
     * the button disabled; onFinish enables it again and asks the handler to drop the timer.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            findCode.setText("重新发送" + (millisUntilFinished / 1000) + "秒");
            findCode.setEnabled(false);
            remainTime = millisUntilFinished / 1000;
            // With both lengths at 60000 the threshold is 60000 - 60000 = 0, so remainTime, in
            // whole seconds, meets it only when fewer than 1000 ms remain, for example 999 / 1000
            // = 0.
            if (remainTime <= mCountValidateTime - DEFAULT_VALIDATE_TIME) {
                findCode.setEnabled(true);
            }
        }

        @Override
        public void onFinish() {
            findCode.setEnabled(true);
            findCode.setText("重新发送");
            remainTime = 0;
            // The timer field is cleared through the handler message, not inside the timer's own
            // callback.
            handler.sendEmptyMessage(200);
        }
    }

    protected Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Cancels and drops the finished timer, so the next getCode creates a new one
                    // and onDestroy finds nothing to cancel.
                    if (timeCount != null) {
                        timeCount.cancel();
                        timeCount = null;
                    }
                    break;

            }
            // Returning false leaves the message unhandled by this callback, so the Handler's own
            // handleMessage also runs; for a plain Handler that does nothing.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update the button after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private void loadData() {
        try {
            // Sends the app's versionName with the about-info request; onNext copies
            // result.info.user_agreement_url into agreeUrl.
            HttpClient.getInstance().getAboutInfo(new ProgressSubscriber<AboutInfo>(new SubscriberOnNextListener<AboutInfo>() {
                @Override
                public void onNext(AboutInfo result) {
                    agreeUrl = result.info.user_agreement_url;

                }

                @Override
                public void onFail() {

                }
            }, this), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, the request is never sent and agreeUrl stays null.
            e.printStackTrace();
        }
    }
}
