/*
 * Looks up the phone, email, content and submit views under a root view and stores them in a
 * FeedbackActivity's fields; unbind nulls those fields and the held activity, and may run only
 * once per instance.
 */
package com.lannetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannetro.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'edtPhone'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'editEmail'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content_back, "field 'content'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtPhone = null;
    target.editEmail = null;
    target.content = null;
    target.submit = null;

    this.target = null;
  }
}
