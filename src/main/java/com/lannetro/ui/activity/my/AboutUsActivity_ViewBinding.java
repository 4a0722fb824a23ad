/*
 * Binds an AboutUsActivity's version text and a list of four row layouts found under a root view;
 * unbind clears both fields and the held activity.
 */
package com.lannetro.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannetro.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // The list keeps the order given here, user_agreement, problem_back, server_phone, app_score,
    // so index 0 is the user_agreement row and index 3 the app_score row.
    target.layouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'layouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.problem_back, "field 'layouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.server_phone, "field 'layouts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.app_score, "field 'layouts'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.version = null;
    target.layouts = null;

    this.target = null;
  }
}
