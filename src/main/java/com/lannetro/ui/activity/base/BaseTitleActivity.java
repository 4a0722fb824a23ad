/*
 * Finds the title bar by id on the first onStart and hands it once to the subclass's initTitleBar.
 * The null check keeps later onStart calls from repeating that setup, so the layout must contain
 * R.id.titlebar by then.
 */
package com.lannetro.ui.activity.base;

import com.lannetro.R;
import com.lannetro.ui.view.TitleBar;

public abstract class BaseTitleActivity extends BaseActivity {

    protected TitleBar mTitleBar;

    protected abstract void initTitleBar(TitleBar titleBar);
    @Override
    protected void onStart() {
        super.onStart();
        if (mTitleBar == null) {
            mTitleBar = (TitleBar) findViewById(R.id.titlebar);
            initTitleBar(mTitleBar);
        }
    }

    protected TitleBar getTitleBar() {
        return mTitleBar;
    }
}
