/*
 * Binds ten ProjectDetailActivity fields to their views in a source view on creation and sets all
 * ten back to null on unbind. The binding keeps a reference to its target until unbind, and that
 * reference is what guards against a second unbind.
 */
package com.lannetro.ui.activity.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;
import com.lannetro.ui.view.TitleBar;

public class ProjectDetailActivity_ViewBinding<T extends ProjectDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the source view with the given type; the string
    // names the field in the error raised when the lookup fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.projectPicture = Utils.findRequiredViewAsType(source, R.id.project_picture, "field 'projectPicture'", SimpleDraweeView.class);
    target.projectTitle = Utils.findRequiredViewAsType(source, R.id.project_title, "field 'projectTitle'", TextView.class);
    target.projectStatus = Utils.findRequiredViewAsType(source, R.id.project_status, "field 'projectStatus'", TextView.class);
    target.projectPeriod = Utils.findRequiredViewAsType(source, R.id.project_period, "field 'projectPeriod'", TextView.class);
    target.projectStartDate = Utils.findRequiredViewAsType(source, R.id.project_start_date, "field 'projectStartDate'", TextView.class);
    target.projectMaker = Utils.findRequiredViewAsType(source, R.id.project_maker, "field 'projectMaker'", RecyclerView.class);
    target.projectDetail = Utils.findRequiredViewAsType(source, R.id.project_detail, "field 'projectDetail'", WebView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", Button.class);
    // makerTitle is bound to the view with id jiba.
    target.makerTitle = Utils.findRequiredViewAsType(source, R.id.jiba, "field 'makerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.projectPicture = null;
    target.projectTitle = null;
    target.projectStatus = null;
    target.projectPeriod = null;
    target.projectStartDate = null;
    target.projectMaker = null;
    target.projectDetail = null;
    target.download = null;
    target.makerTitle = null;

    // Dropping the target reference releases the activity and marks this binding as used.
    this.target = null;
  }
}
