/*
 * Keeps one fragment per tab in a shared container. A tab click resolves to its index in mTabs.
 * selectTab then adds that fragment on first use or shows it later, hides the rest and recolors
 * the tab texts, all in a single transaction. The tag "tab" plus the index is how later selections
 * find an already added fragment.
 */
package com.lannetro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lannetro.R;
import com.lannetro.ui.activity.base.BaseActivity;
import com.lannetro.ui.fragment.code.CodeFragment;
import com.lannetro.ui.fragment.my.MyFragment;
import com.lannetro.ui.fragment.project.ProjectFragment;

/**
 * 主界面：底部 项目 / 码友 / 我的 三个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab views in index order; indexes 0, 1 and 2 map to the project, code and my fragments in
     * selectTab.
     */
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_project), (TextView) findViewById(R.id.tab_code),
                (TextView) findViewById(R.id.tab_my)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            // Added fragments are found again by tag, so a tab is added only once; e.g. clicking
            // tab 1 twice adds its fragment the first time and only shows it the second.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.main_container, i == 0 ? ProjectFragment.newInstance()
                            : i == 1 ? CodeFragment.newInstance() : MyFragment.newInstance(), "tab" + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            mTabs[i].setTextColor(i == index ? Color.parseColor("#018eff") : Color.parseColor("#666666"));
        }
        ft.commit();
    }
}
