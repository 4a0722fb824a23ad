/*
 * Resets a password after phone verification: getCode checks the number, starts a 60-second resend
 * countdown and requests an SMS code, then sure checks phone, code and new password and sends all
 * three to the server. A result with code 0 closes the screen, and other results and failures
 * appear as toasts. initView looks up the views by id. The TimeCount timer, the handler that
 * discards it and onDestroy all share the timeCount field.
 */
package com.lannetro.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.R;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.CodeInfo;
import com.lannetro.http.bean.ResetPswInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.VerifyUtil;

/**
 * 重置密码
 */
public class ResetPswActivity extends BaseTitleActivity implements View.OnClickListener {

    private Button sure;
    private Button getCode;
    private EditText editPhone;
    private EditText editCode;
    private EditText editPsw;

    private String phone;
    private String psw;
    private String code;

    private SubscriberOnNextListener completeListener;
    private SubscriberOnNextListener getCodeOnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_psw);
        initView();
    }

    private void initView() {
        // Views are found by id here, so initView must run after setContentView or every lookup
        // returns null.
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        getCode = (Button) findViewById(R.id.find_code);
        getCode.setOnClickListener(this);

        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        editPsw = (EditText) findViewById(R.id.input_new_psw);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setmCenterTextView(getResources().getString(R.string.reset_psw));

    }

    @Override
    public void onClick(View v) {
        // Only the send-code and confirm buttons are handled here; any other id falls through.
        switch (v.getId()) {
            case R.id.find_code:
                getCode();
                break;

            case R.id.sure:
                sure();
                break;
        }
    }

    /**
     * Resend lockout in milliseconds: 1000 * 60 = 60000.
     */
    private final long DEFAULT_VALIDATE_TIME = 1000 * 60;
    private long mCountValidateTime = DEFAULT_VALIDATE_TIME;
    /**
     * Whole seconds left on the running countdown; it is 0 when none is running.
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
            // The lockout begins before the request, so a failed request still blocks resending
            // for the full minute.
            timeCount = new TimeCount(mCountValidateTime, countDownInterval);
            timeCount.start();

            getCodeOnNext = new SubscriberOnNextListener<CodeInfo>() {
                @Override
                public void onNext(CodeInfo subjects) {
                    // A nonzero code means the server refused to send and its message is shown; on
                    // success nothing is shown and the countdown keeps running.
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

    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setText("重新发送" + (millisUntilFinished / 1000) + "秒");
            getCode.setEnabled(false);
            remainTime = millisUntilFinished / 1000;
            // The threshold is 60000 - 60000 = 0, so a tick enables the button again only when
            // under 1000 ms are left and remainTime is 0.
            if (remainTime <= mCountValidateTime - DEFAULT_VALIDATE_TIME) {
                getCode.setEnabled(true);
            }
        }

        @Override
        public void onFinish() {
            getCode.setEnabled(true);
            getCode.setText("重新发送");
            remainTime = 0;
            // Message 200 makes the handler cancel the timer and set it to null.
            handler.sendEmptyMessage(200);
        }
    }

    protected Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Setting the field to null lets onDestroy skip cancelling a timer that has
                    // already finished.
                    if (timeCount != null) {
                        timeCount.cancel();
                        timeCount = null;
                    }
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from changing the getCode button after the activity is
        // destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private void sure() {
        phone = editPhone.getText().toString();
        psw = editPsw.getText().toString();
        code = editCode.getText().toString();
        // Checks stop at the first failure: any empty field, then phone format; the password is
        // only checked for being non-empty.
        if (phone.isEmpty() || psw.isEmpty() || code.isEmpty()) {
            Toast.makeText(getApplicationContext(), "手机和验证码或者密码不能为空", Toast.LENGTH_SHORT).show();

        } else if (!VerifyUtil.isPhoneNo(phone)) {
            Toast.makeText(getApplicationContext(), "请确认手机号码格式正确", Toast.LENGTH_SHORT).show();

        } else {
            completeListener = new SubscriberOnNextListener<ResetPswInfo>() {
                @Override
                public void onNext(ResetPswInfo subjects) {
                    // The server message is shown for every result; only code 0 closes the screen,
                    // and otherwise the user stays on the form to try again.
                    Toast.makeText(getApplicationContext(), subjects.message, Toast.LENGTH_SHORT).show();
                    if (subjects.code == 0) {
                        ResetPswActivity.this.finish();
                    }
                }

                @Override
                public void onFail() {
                    // onFail receives no server result, so a fixed message is shown instead.
                    Toast.makeText(getApplicationContext(), "重置密码失败", Toast.LENGTH_SHORT).show();

                }
            };

            // Arguments go in the order phone, code, new password.
            HttpClient.getInstance().resetPsw(new ProgressSubscriber<ResetPswInfo>(completeListener, this),
                    phone, code, psw);
        }
    }
}
