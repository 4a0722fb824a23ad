/*
 * Butter Knife binding for ProjectListActivity. The constructor finds freshRecyclerView in the
 * source view and assigns it to the target, failing if the view is missing or of another type.
 * unbind clears that field and drops the target.
 */
package com.lannetro.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannetro.R;
import com.lannetro.widget.CustomPullToRefreshRecyclerView;

public class ProjectListActivity_ViewBinding<T extends ProjectListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.freshRecyclerView = Utils.findRequiredViewAsType(source, R.id.freshRecyclerView, "field 'freshRecyclerView'", CustomPullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.freshRecyclerView = null;

    this.target = null;
  }
}
