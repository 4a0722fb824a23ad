/*
 * Shows the signed-in user's profile fetched from the server and opens a screen to edit each item.
 * loadData requests the profile by the cached member id. The listener copies the reply into string
 * fields, shortens the ability list and mirrors the avatar into the cached user info, then
 * initView fills the views. Rows for nickname, mobile, area, sex, sign and avatar start
 * UpdateUserInfoActivity with request code 1000, passing a title, a field name and the old value;
 * a result of 1001 triggers loadData again. The exit button clears the cached user and the saved
 * login, then opens LoginActivity.
 */
package com.lannetro.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;
import com.lannetro.activity.AddAbilityActivity;
import com.lannetro.base.LannetroApplication;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.Ability;
import com.lannetro.http.bean.CodeBaseInfo;
import com.lannetro.http.bean.UserInfo;
import com.lannetro.manager.AppManager;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.IndexActivity;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.activity.login.LoginActivity;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.DebugUtil;
import com.lannetro.utils.ImageLoader;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the progress subscriber's context and as the source of one of the intents.
     */
    private Context context = this;
    public final static String TAG = "UserInfoActivity";

    /**
     * These views are bound by ButterKnife.bind in onCreate, after the layout is set.
     */
    @BindView(R.id.user_photo)
    SimpleDraweeView mUserPhoto;// 头像
    @BindView(R.id.layout_nick)
    RelativeLayout mNick;// 修改昵称
    @BindView(R.id.layout_mobile)
    RelativeLayout mMobile;// 手机号码
    @BindView(R.id.layout_area)
    RelativeLayout mArea;// 所在地区
    @BindView(R.id.layout_sex)
    RelativeLayout mSex;// 性别
    @BindView(R.id.layout_sign)
    RelativeLayout mSign;// 个性签名
    @BindView(R.id.layout_ability)
    RelativeLayout mAbility;// 能力认证
    @BindView(R.id.layout_experience)
    RelativeLayout mExperience;// 服务经历
    @BindView(R.id.layout_project)
    RelativeLayout mProject;// 项目经历
    @BindView(R.id.layout_real_name)
    RelativeLayout mRealName;// 实名认证
    @BindView(R.id.user_info_exit)
    Button mExit;// 退出登录

    @BindView(R.id.user_nick_name)
    TextView mNickName;
    @BindView(R.id.user_mobile)
    TextView mUserMobile;
    @BindView(R.id.user_area)
    TextView mUserArea;
    @BindView(R.id.user_sex)
    TextView mUserSex;
    @BindView(R.id.user_sign)
    TextView mUserSign;
    @BindView(R.id.user_ability)
    TextView mUserAbility;
    @BindView(R.id.user_real_name)
    TextView mUserRealName;

    private TitleBar mTitleBar;
    /**
     * Last values fetched from the server; they fill the views and are also passed to the editor
     * as "oldData".
     */
    private String nickName;
    private String mobile;
    private String area;
    private String sex;
    private String sign;
    private String ability;
    private String avatar;
    /**
     * Compared with "0" in initView to choose the verification label.
     */
    private String realnamestatus;
    private CodeBaseInfo.BaseItem userItem;
    private ArrayList<Ability> abilityArrayList;

    /**
     * Must run only after onNext has set the fields; realnamestatus has equals called on it, so it
     * has to be non-null here.
     */
    private void initView() {
        mNickName.setText(nickName);
        mUserMobile.setText(mobile);
        mUserArea.setText(area);
        mUserSex.setText(sex);
        mUserSign.setText(sign);
        mUserAbility.setText(ability);
        // "0" shows the unverified label; any other value shows the verified one.
        if(realnamestatus.equals("0")) {
            mUserRealName.setText("未认证");
        } else {
            mUserRealName.setText("已认证");
        }
        ImageLoader.loadImageAsync(mUserPhoto, avatar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding has to follow setContentView, or the annotated views cannot be found.
        ButterKnife.bind(this);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setmCenterTextView("个人信息");
        // The profile is fetched on every creation, and again after a successful edit.
        loadData();
    }

    /**
     * Runs on a successful fetch: it copies the reply's fields, then refreshes the screen.
     */
    private SubscriberOnNextListener<CodeBaseInfo> listener = new SubscriberOnNextListener<CodeBaseInfo>() {
        @Override
        public void onNext(CodeBaseInfo info) {
            Log.i(TAG, "-----------onNext-----------");
            userItem = info.info;
            nickName = userItem.nickname;
            mobile = userItem.mobile;
            area = userItem.area;
            sex = userItem.sex;
            sign = userItem.sign;
            avatar = userItem.avatar;
            realnamestatus = userItem.realnamestatus;
            abilityArrayList = userItem.ability;
            // At most two ability names are shown: ["A","B","C"] gives "A, B", a single item gives
            // "A", and a null or empty list gives "".
            if (abilityArrayList != null && !abilityArrayList.isEmpty()) {
                if (abilityArrayList.size() == 1) {
                    ability = abilityArrayList.get(0).abname;
                } else {
                    ability = abilityArrayList.get(0).abname + ", " + abilityArrayList.get(1).abname;
                }
            } else {
                ability = "";
            }
            // The fresh avatar is written into the cached user info, which UpdateUserInfoActivity
            // loads when it opens.
            UserInfo.InfoBean info1 = LannetroApplication.getUserInfo();
            info1.avatar = userItem.avatar;
            LannetroApplication.setUserInfo(info1);
            initView();
        }

        @Override
        public void onFail() {
            Log.i(TAG, "----------onFail-----------");
        }
    };

    /**
     * The member id comes from the cached user info, which must be set at this point.
     */
    private void loadData() {
        HttpClient.getInstance().getUserInfo(new ProgressSubscriber<CodeBaseInfo>(listener, context),
        LannetroApplication.getUserInfo().memid);
    }

    /**
     * ButterKnife routes clicks on the listed ids here; the switch has no case for any other view.
     */
    @Override
    @OnClick({R.id.user_photo, R.id.layout_nick, R.id.layout_mobile, R.id.layout_area, R.id.layout_sex, R.id.layout_sign,
    R.id.layout_experience, R.id.layout_project, R.id.layout_ability, R.id.layout_real_name, R.id.user_info_exit})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_photo:// 修改头像
                // The avatar editor gets no "oldData", since it shows the cached avatar itself.
                Intent intent = new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent.putExtra("title", "修改头像");
                intent.putExtra("filed", "avatar");
                startActivityForResult(intent, 1000);
                break;
            case R.id.user_info_exit: // 退出登录
                // Logout clears the cached user and overwrites the saved phone and password with
                // empty strings.
                LannetroApplication.setUserInfo(null);
                SharedPreferences mySharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("phone", "");
                editor.putString("psw", "");
                editor.commit();

                // Other recorded activities are finished through AppManager before the login
                // screen opens.
                AppManager.getAppManager().finishAllRecordActivityExpcetCurrent(IndexActivity.class);
                Intent intent1 = new Intent(UserInfoActivity.this, LoginActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_nick:// 更改用户昵称
                Intent intent2 = new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent2.putExtra("title", "修改昵称");
                intent2.putExtra("filed", "nickname");
                intent2.putExtra("oldData", nickName);
                startActivityForResult(intent2, 1000);
                break;
            case R.id.layout_mobile:// 更改用户手机号码
                Intent intent3 = new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent3.putExtra("title", "修改手机号码");
                intent3.putExtra("filed", "mobile");
                intent3.putExtra("oldData", mobile);
                startActivityForResult(intent3, 1000);
                break;
            case R.id.layout_area:// 更改用户所在区域
                Intent intent4 = new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent4.putExtra("title", "修改所在地区");
                intent4.putExtra("filed", "area");
                intent4.putExtra("oldData", area);
                startActivityForResult(intent4, 1000);
                break;
            case R.id.layout_sex:// 更改用户性别
                Intent intent5 = new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent5.putExtra("title", "修改性别");
                // The field name sent is "gender", while oldData is the displayed sex text that
                // the editor maps to "0" or "1".
                intent5.putExtra("filed", "gender");
                intent5.putExtra("oldData", sex);
                startActivityForResult(intent5, 1000);
                break;
            case R.id.layout_sign:// 更改用户个性签名
                Intent intent6 = new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
                intent6.putExtra("title", "修改个性签名");
                intent6.putExtra("filed", "sign");
                intent6.putExtra("oldData", sign);
                startActivityForResult(intent6, 1000);
                break;
            case R.id.layout_ability:// 添加用户能力
                // Opened without a result request, so the ability summary is not reloaded when it
                // returns.
                AddAbilityActivity.show(this);
                break;
            case R.id.layout_experience:// 跳转到服务经历
                Intent intent8 = new Intent(UserInfoActivity.this, ExperienceListActivity.class);
                startActivity(intent8);
                break;
            case R.id.layout_project:// 项目经历
                Intent intent9 = new Intent(context, ProjectListActivity.class);
                startActivity(intent9);
                break;
            case R.id.layout_real_name:// 实名认证
                Intent intent10 = new Intent(UserInfoActivity.this, RealNameActivity.class);
                startActivity(intent10);
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugUtil.printInfo("---------->","requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Only the editors' success result 1001 on request 1000 reloads the profile; cancelled
        // edits leave the shown values as they are.
        if (requestCode == 1000 && resultCode == 1001) {
            loadData();
        }
    }
}
