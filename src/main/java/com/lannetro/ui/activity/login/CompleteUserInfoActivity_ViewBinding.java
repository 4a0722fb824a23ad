/*
 * Looks up the photo ImageView under the root and stores it as mAvatar in a
 * CompleteUserInfoActivity; unbind clears that field and the held activity, and throws if called a
 * second time.
 */
package com.lannetro.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannetro.R;

public class CompleteUserInfoActivity_ViewBinding<T extends CompleteUserInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompleteUserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an ImageView.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;

    this.target = null;
  }
}
