/*
 * Collects a withdrawal request (card number, real name, bank, amount) and prefills the four
 * fields from the "postalInfo" preferences written by the last successful request. The title bar's
 * right action runs setData, which copies the field text into the string fields, checks that none
 * is empty, and posts them through HttpClient with a ProgressSubscriber wired to nextListener. On
 * result code 0, nextListener writes those same strings back to "postalInfo" and closes the
 * screen, so setData must fill them before a response arrives. Any other code shows the server
 * message.
 */
package com.lannetro.ui.activity.my;

import android.content.SharedPreferences;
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
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.StringUtils;

/**
 * 功能：提现申请
 */

public class PostalApplyActivity extends BaseTitleActivity
{

	/**
	 * Looked up in onCreate. bankCardNum's window token is also the one used to dismiss the soft
	 * keyboard.
	 */
	private EditText bankCardNum,realName,editBank,editMoney;
	/**
	 * Field text captured when the user taps save. These values, not the live fields, are what a
	 * successful response persists.
	 */
	private String bankcardnum,realname,bank,money;
	private  SubscriberOnNextListener<ResetPswInfo> nextListener;

	@Override
	protected void initTitleBar(TitleBar titleBar)
	{
		// The back action hides the keyboard before finishing so it does not stay up over the
		// previous screen.
		mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{   //关闭软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(bankCardNum.getWindowToken(), 0);
				}
				finish();
			}
		});
		mTitleBar.setmCenterTextView("提现申请");
		mTitleBar.setmRightLayout("保存", View.VISIBLE, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                setData();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postal_apply);
        bankCardNum= (EditText) findViewById(R.id.bankcardnum);
		realName= (EditText) findViewById(R.id.realname);
		editBank= (EditText) findViewById(R.id.bank);
		editMoney= (EditText) findViewById(R.id.money);
        //获取数据并回显      SharedPreferences保存
		SharedPreferences mySharedPreferences = getSharedPreferences("postalInfo",MODE_PRIVATE);
		// A stored value is restored only when it is non-empty, so a field with no saved value
		// keeps its layout default.
		if(StringUtils.isNotEmpty(mySharedPreferences.getString("bankcardnum","")))
			bankCardNum.setText(mySharedPreferences.getString("bankcardnum",""));
		if(StringUtils.isNotEmpty(mySharedPreferences.getString("realname","")))
			realName.setText(mySharedPreferences.getString("realname",""));
		if(StringUtils.isNotEmpty(mySharedPreferences.getString("bank","")))
			editBank.setText(mySharedPreferences.getString("bank",""));
		if(StringUtils.isNotEmpty(mySharedPreferences.getString("money","")))
			editMoney.setText(mySharedPreferences.getString("money",""));
		nextListener= new SubscriberOnNextListener<ResetPswInfo>()
		{
			@Override
			public void onNext(ResetPswInfo result)
			{
				if(result.code==0) {
					Toast.makeText(PostalApplyActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
					//关闭软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(
							INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(bankCardNum.getWindowToken(), 0);
					}
                    //保存数据
					SharedPreferences mySharedPreferences = getSharedPreferences("postalInfo",MODE_PRIVATE);
					SharedPreferences.Editor editor=mySharedPreferences.edit();
					editor.putString("bankcardnum",bankcardnum);
					editor.putString("realname",realname);
					editor.putString("bank",bank);
					editor.putString("money",money);
					// commit writes synchronously, so the values are stored before finish closes
					// the screen and can prefill the next visit.
					editor.commit();

					finish();
				}
				else
					Toast.makeText(PostalApplyActivity.this,result.message, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onFail()
			{

				// Nothing is saved here and the fields keep what was typed, so the user can submit
				// again.
				Toast.makeText(PostalApplyActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
			}
		};

	}

	private void setData()
	{
		bankcardnum = bankCardNum.getText().toString();
		realname = realName.getText().toString();
		bank = editBank.getText().toString();
		money = editMoney.getText().toString();
		// Only emptiness is checked, so whitespace-only text passes and reaches the server.
		if (!bankcardnum.isEmpty() && !realname.isEmpty() && !bank.isEmpty() && !money.isEmpty()) {
			try {
				// The member id is parsed to an Integer and the amount to a Float inside the try.
				// A NumberFormatException from either parse shows the amount toast; for example,
				// money "12.5" is sent as 12.5f, while "abc" ends in the catch.
				HttpClient.getInstance().postalApplyInfo(new ProgressSubscriber<ResetPswInfo>(nextListener,PostalApplyActivity.this), Integer.valueOf(LannetroApplication.getUserInfo().memid),bankcardnum,realname, bank,Float.valueOf(money) );
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请填写正确的提现金额", Toast.LENGTH_SHORT).show();
			}
		} else
			Toast.makeText(this, "请补全信息", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy()
	{  //关闭软键盘
		// The keyboard is hidden again here because the screen can be destroyed without either
		// title bar action or a successful response.
		InputMethodManager imm =  (InputMethodManager)getSystemService(
				INPUT_METHOD_SERVICE);
		if (imm .isActive()) {
			imm .hideSoftInputFromWindow(bankCardNum.getWindowToken(), 0);
		}
		super.onDestroy();
	}
}
