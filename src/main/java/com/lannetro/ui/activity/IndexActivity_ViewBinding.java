/*
 * Fills the login and register Button fields of an IndexActivity from a given root view, and nulls
 * them again on unbind. The binder holds the target only until unbind, so a second unbind throws.
 */
package com.lannetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannetro.R;

public class IndexActivity_ViewBinding<T extends IndexActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IndexActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the id is missing or the
        // view is not a Button.
        target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
        target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLogin = null;
        target.mRegister = null;

        // Clearing the target marks the binder as spent, which the null check above enforces.
        this.target = null;
    }
}
