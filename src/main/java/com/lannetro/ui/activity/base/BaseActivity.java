/*
 * Base activity that plays an entry transition when created and registers each instance with the
 * shared AppManager. isNeedAnim gates both transition pairs; exitAnimation plays the reverse pair
 * only when called.
 */
package com.lannetro.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lannetro.R;
import com.lannetro.manager.AppManager;

public class BaseActivity extends FragmentActivity {
    /**
     * enterAnimation reads this during onCreate, so a subclass must clear it before calling
     * super.onCreate to skip the transition.
     */
    protected boolean isNeedAnim = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimation();
        AppManager.getAppManager().addActivity(this);
    }

    protected void enterAnimation() {
        if (isNeedAnim) {
            overridePendingTransition(R.anim.a_to_b_of_in, R.anim.a_to_b_of_out);
        }
    }

    protected void exitAnimation() {
        if (isNeedAnim) {
            overridePendingTransition(R.anim.a_back_b_of_in, R.anim.a_back_b_of_out);
        }
    }

    @SuppressWarnings("unchecked")
    public final <E extends View> E getView(int id) {
        try {
            return (E) findViewById(id);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
