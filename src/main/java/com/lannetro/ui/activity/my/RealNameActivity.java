/*
 * Lets the member submit a real name and an ID card number for verification. The title bar's
 * submit action copies both fields into name and IDCard and validates them with
 * CheckIDCard.isIDCard. postData then sends them with the member id through HttpClient. listener
 * shows the server's message and, when the code is 0, hides the keyboard and closes the screen.
 */
package com.lannetro.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lannetro.R;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.ResetPswInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.CheckIDCard;

/**
 * 功能:实名认证
 */

public class RealNameActivity extends BaseActivity
{
    public static final String TAG = "RealNameActivity";
    private EditText mRealName, mIdCard;
    private Context context;
    /**
     * Values captured on submit. postData sends these rather than re-reading the fields.
     */
    private String name, IDCard;
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        context = this;
        mRealName = (EditText) findViewById(R.id.real_name);
        mIdCard = (EditText) findViewById(R.id.id_card);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish only schedules the screen's teardown, so the fields' window tokens can
                // still be used right after to hide the keyboard.
                RealNameActivity.this.finish();
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRealName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mIdCard.getWindowToken(),0);
            }
        });
        mTitleBar.setmCenterTextView("实名认证");
        mTitleBar.setmRightLayout("提交", View.VISIBLE, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                name = mRealName.getText().toString();
                IDCard = mIdCard.getText().toString();
                // A failed ID check is reported before the name. The name prompt is reached only
                // when the ID check passes but a field is empty, for example a valid number with a
                // blank name.
                if(!name.equals("") && !IDCard.equals("") && CheckIDCard.isIDCard(IDCard)){
                    postData();
                }else if(!CheckIDCard.isIDCard(IDCard)){
                    Toast.makeText(context,"请输入有效的身份证号!",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,"请输入姓名!",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void postData()
    {
        HttpClient.getInstance().postRealName(new ProgressSubscriber<>(listener, context), LannetroApplication.getUserInfo().memid, name, IDCard);
    }

    /**
     * Built as a field initializer. It touches context and the EditTexts only when a response
     * arrives, after onCreate has assigned them.
     */
    private SubscriberOnNextListener<ResetPswInfo> listener = new SubscriberOnNextListener<ResetPswInfo>()
    {
        @Override
        public void onNext(ResetPswInfo result)
        {
            // The server message is shown for every response, success or not.
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
            if (result.code == 0)
            {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRealName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mIdCard.getWindowToken(),0);
                RealNameActivity.this.finish();
            }
        }

        // A failed request shows nothing and leaves the form as typed.
        @Override
        public void onFail()
        {

        }
    };
}
