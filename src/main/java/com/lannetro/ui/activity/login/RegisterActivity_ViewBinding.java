/*
 * Fills a RegisterActivity's fields with seven views found under a root view: the phone and code
 * inputs, the find-code and next buttons, the title bar, the checkbox image and the agreement
 * text. unbind nulls all seven and drops the activity, so a second call throws.
 */
package com.lannetro.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannetro.R;
import com.lannetro.ui.view.TitleBar;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: one missing id aborts the whole binding with an exception.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.findCode = Utils.findRequiredViewAsType(source, R.id.find_code, "field 'findCode'", Button.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    // R.id.checkbox is bound as an ImageView; a view of another type under that id makes the
    // lookup throw.
    target.check = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'check'", ImageView.class);
    target.txtAgree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'txtAgree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPhone = null;
    target.editCode = null;
    target.findCode = null;
    target.next = null;
    target.titlebar = null;
    target.check = null;
    target.txtAgree = null;

    this.target = null;
  }
}
