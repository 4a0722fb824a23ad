/*
 * ButterKnife binding for AddAbilityActivity: the constructor fills the three bound fields from
 * the source view by id and fails if one is missing or of the wrong type, and unbind nulls them
 * again.
 */
package com.lannetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannetro.R;
import com.lannetro.widget.DrawableCenterTextView;

import org.apmem.tools.layouts.FlowLayout;

public class AddAbilityActivity_ViewBinding<T extends AddAbilityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddAbilityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tagsPanel = Utils.findRequiredViewAsType(source, R.id.tags_panel, "field 'tagsPanel'", FlowLayout.class);
    target.hotTagsPanel = Utils.findRequiredViewAsType(source, R.id.hot_tags_panel, "field 'hotTagsPanel'", FlowLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", DrawableCenterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagsPanel = null;
    target.hotTagsPanel = null;
    target.searchView = null;

    this.target = null;
  }
}
