/*
 * Feedback form that sends the phone, email and question text with the current user's memid. The
 * request goes out only when the trimmed question is non-empty. Whatever message the server
 * returns is shown as a toast, and only code 0 hides the keyboard and closes the screen. The title
 * bar's back button also hides the keyboard before finishing.
 */
package com.lannetro.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.ResetPswInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;

public class FeedbackActivity extends BaseTitleActivity {

    @BindView(R.id.phone)
    EditText edtPhone;
    @BindView(R.id.email)
    EditText editEmail;
    @BindView(R.id.content_back)
    EditText content;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();

            }
        });
    }

    /**
     * Reads the three fields when submit is pressed; only the question is trimmed, so phone and
     * email are sent exactly as typed.
     */
    private void loadData() {
        String phone = edtPhone.getText().toString();
        String email = editEmail.getText().toString();
        String question = content.getText().toString().trim();
        // An empty or whitespace-only question sends nothing and shows no message.
        if (!TextUtils.isEmpty(question)) {
            HttpClient.getInstance().feedback(new ProgressSubscriber<>(new SubscriberOnNextListener<ResetPswInfo>() {
                @Override
                public void onNext(ResetPswInfo result) {
                    // The server's message is shown whatever the code is; any code other than 0
                    // keeps the form open so the user can retry.
                    Toast.makeText(FeedbackActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    if (result.code == 0){
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            // Any view in the window gives a valid token for hiding the keyboard;
                            // edtPhone is used here.
                            imm.hideSoftInputFromWindow(edtPhone.getWindowToken(), 0);
                        }

                        finish();
                    }
                }

                @Override
                public void onFail() {
                    // Transport or API failures land here with a fixed message and the form stays
                    // open.
                    Toast.makeText(FeedbackActivity.this, "操作失败", Toast.LENGTH_SHORT).show();

                }
            }, this), LannetroApplication.getUserInfo().memid, phone, question, email);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(edtPhone.getWindowToken(), 0);
                }
                FeedbackActivity.this.finish();
            }
        });
        mTitleBar.setmCenterTextView("问题反馈");
    }
}
