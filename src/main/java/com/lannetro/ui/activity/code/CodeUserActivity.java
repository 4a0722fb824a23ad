/*
 * Shows a member's profile. The header fields come from the launching Intent's extras, then a
 * request keyed by memid loads the experience and project lists. When the response arrives, the
 * listener stores both lists, puts a two-page adapter on the ViewPager, links the tab strip to it
 * and styles it. Page 0 shows the experience fragment with memid, and page 1 the project fragment.
 * A failed request only logs and leaves the pager empty.
 */
package com.lannetro.ui.activity.code;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;
import com.lannetro.http.HttpClient;
import com.lannetro.http.bean.ExperienceItem;
import com.lannetro.http.bean.ProExpItem;
import com.lannetro.http.bean.ProjectExp;
import com.lannetro.http.bean.ProjectInfo;
import com.lannetro.subscribers.ProgressSubscriber;
import com.lannetro.subscribers.SubscriberOnNextListener;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.fragment.base.BaseFragment;
import com.lannetro.ui.fragment.code.CodeProjectFragment;
import com.lannetro.ui.fragment.code.CodeUserFragment;
import com.lannetro.ui.view.PagerSlidingTabStrip;
import com.lannetro.ui.view.TitleBar;
import com.lannetro.utils.ImageLoader;

import java.util.ArrayList;

public class CodeUserActivity extends BaseActivity {

    public static final String TAG = "CodeUserActivity";
    private SimpleDraweeView mUserProt;
    private TitleBar mTitleBar;
    private TextView mUserName;
    private TextView mExpValue;
    private TextView mProfessional;
    private TextView mUserDetail;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private DisplayMetrics dm;
    private String nickname;
    private String experience;
    private String position;
    private String sign;
    private ArrayList<ExperienceItem> expList;
    private ArrayList<ProjectInfo.InfoBean> proList;
    private String memid;
    private String avatar;
    /**
     * Field initializer, so the listener exists before onCreate calls getData.
     */
    private SubscriberOnNextListener<ProjectExp> listener = new SubscriberOnNextListener<ProjectExp>() {

        @Override
        public void onNext(ProjectExp projectExp) {
            ProExpItem info = projectExp.info;
            expList = info.exp;
            proList = info.prolist;
            // Both lists must be non-null here, since their sizes are read for the log.
            Log.i(TAG, "------------expList.size(): " + expList.size() + ",proList.size(): " + proList.size());
            // The adapter is attached only now because its getItem reads expList and proList,
            // which are set just above.
            mViewPager.setAdapter(new CodeUserFragmentAdaper(getSupportFragmentManager()));
            mTabStrip.setViewPager(mViewPager);
            setTabValues();
        }


        @Override
        public void onFail() {
            Log.i(TAG, "-----------onFail----------");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_user);
        // Must run before the setText calls below, which use the views it looks up.
        initView();
        Intent intent = getIntent();
        // memid is both the request key in getData and the argument for page 0's fragment; a
        // missing extra reads as null.
        memid = intent.getStringExtra("memid");
        Log.i(TAG, "---------ID: " + memid);
        avatar = intent.getStringExtra("avatar");
        nickname = intent.getStringExtra("nickname");
        experience = intent.getStringExtra("experience");
        position = intent.getStringExtra("position");
        sign = intent.getStringExtra("sign");

        mUserName.setText(nickname);
        mExpValue.setText(experience);
        mProfessional.setText(position);
        mUserDetail.setText(sign);

        ImageLoader.loadImageAsync(mUserProt, avatar);
        getData();
    }

    private void getData() {
        HttpClient.getInstance().getCodeExpAndProInfo(new ProgressSubscriber<>(listener, this), memid);
    }

    private void initView() {
        mUserProt = (SimpleDraweeView) findViewById(R.id.code_user_photo);
        mUserName = (TextView) findViewById(R.id.code_user_name);
        mExpValue = (TextView) findViewById(R.id.code_experience_value_write);
        mProfessional = (TextView) findViewById(R.id.code_professional);
        mUserDetail = (TextView) findViewById(R.id.code_introduce);
        // Cached for the dp and sp conversions in setTabValues, which runs after the response
        // arrives.
        dm = getResources().getDisplayMetrics();

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mViewPager = (ViewPager) findViewById(R.id.code_user_view_pager);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.code_user_tab_strip);
        // The title bar's back button just closes this screen.
        mTitleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleBar.setmCenterTextView("码友详情");
    }

    class CodeUserFragmentAdaper extends FragmentPagerAdapter {

        /**
         * The two titles fix the page count, so getItem must build a fragment for both positions 0
         * and 1.
         */
        String[] title = {"基本资料", "码客项目"};
        public CodeUserFragmentAdaper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 or 1 would return null, but getCount limits the pager to the
            // two titles.
            BaseFragment fragment = null;
            if (position == 0){
                fragment = CodeUserFragment.newInstance(memid, expList);
            }else if (position == 1){
                fragment = CodeProjectFragment.newInstance(proList);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }


    private void setTabValues() {
        mTabStrip.setShouldExpand(true);
        mTabStrip.setDividerColor(Color.TRANSPARENT);
        // 0 dp is 0 px at any density, so no underline shows. The 2 dp indicator truncates: at
        // density 2.75 it is 5.5, cast to 5 px.
        mTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        mTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // Sp conversion uses the scaled density, so it follows the user's font scale; for example,
        // 13 sp at scaledDensity 2.0 gives 26.
        mTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
        // The indicator and the selected tab text share one color so the active tab reads as a
        // unit.
        mTabStrip.setIndicatorColor(Color.parseColor("#018eff"));
        mTabStrip.setSelectedTextColor(Color.parseColor("#018eff"));
        mTabStrip.setTabBackground(0);
    }
}
