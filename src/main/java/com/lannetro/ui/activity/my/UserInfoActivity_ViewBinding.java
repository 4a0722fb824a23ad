/*
 * Connects a UserInfoActivity to its layout. Eleven views are found, cast into the activity's
 * fields and given click listeners that all forward to the activity's single onClick. Seven more
 * TextViews are bound as plain fields. The clickable views are also kept in this object, so unbind
 * can detach their listeners after nulling the activity's fields. The constructor needs the full
 * layout, and unbind may run once.
 */
package com.lannetro.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannetro.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is stored here as a plain View only so unbind can remove its listener; the
   * activity's typed fields are nulled separately.
   */
  private View viewUserPhoto;
  private View viewLayoutNick;
  private View viewLayoutMobile;
  private View viewLayoutArea;
  private View viewLayoutSex;
  private View viewLayoutSign;
  private View viewLayoutAbility;
  private View viewLayoutExperience;
  private View viewLayoutProject;
  private View viewLayoutRealName;
  private View viewUserInfoExit;

  /**
   * target is final because every anonymous listener below captures it.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view: find it, cast it into the field, remember it,
    // then attach the listener.
    View view;
    // The lookup first returns a plain View; the description string only feeds the error thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto' and method 'onClick'");
    // castView throws if the found view is not a SimpleDraweeView, so the field type and the
    // layout must agree.
    target.mUserPhoto = Utils.castView(view, R.id.user_photo, "field 'mUserPhoto'", SimpleDraweeView.class);
    viewUserPhoto = view;
    // DebouncingOnClickListener passes a click on to doClick and ignores further clicks in quick
    // succession, so a fast double tap runs onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven views share the activity's one onClick, which receives the clicked view and
        // must tell them apart by it.
        target.onClick(p0);
      }
    });
    // Same steps for the nickname row; each following block differs only in id, field and stored
    // view.
    view = Utils.findRequiredView(source, R.id.layout_nick, "field 'mNick' and method 'onClick'");
    target.mNick = Utils.castView(view, R.id.layout_nick, "field 'mNick'", RelativeLayout.class);
    viewLayoutNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mobile, "field 'mMobile' and method 'onClick'");
    target.mMobile = Utils.castView(view, R.id.layout_mobile, "field 'mMobile'", RelativeLayout.class);
    viewLayoutMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_area, "field 'mArea' and method 'onClick'");
    target.mArea = Utils.castView(view, R.id.layout_area, "field 'mArea'", RelativeLayout.class);
    viewLayoutArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "field 'mSex' and method 'onClick'");
    target.mSex = Utils.castView(view, R.id.layout_sex, "field 'mSex'", RelativeLayout.class);
    viewLayoutSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sign, "field 'mSign' and method 'onClick'");
    target.mSign = Utils.castView(view, R.id.layout_sign, "field 'mSign'", RelativeLayout.class);
    viewLayoutSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ability, "field 'mAbility' and method 'onClick'");
    target.mAbility = Utils.castView(view, R.id.layout_ability, "field 'mAbility'", RelativeLayout.class);
    viewLayoutAbility = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_experience, "field 'mExperience' and method 'onClick'");
    target.mExperience = Utils.castView(view, R.id.layout_experience, "field 'mExperience'", RelativeLayout.class);
    viewLayoutExperience = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_project, "field 'mProject' and method 'onClick'");
    target.mProject = Utils.castView(view, R.id.layout_project, "field 'mProject'", RelativeLayout.class);
    viewLayoutProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_real_name, "field 'mRealName' and method 'onClick'");
    target.mRealName = Utils.castView(view, R.id.layout_real_name, "field 'mRealName'", RelativeLayout.class);
    viewLayoutRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The exit control is a Button rather than a row layout, so its cast targets Button.
    view = Utils.findRequiredView(source, R.id.user_info_exit, "field 'mExit' and method 'onClick'");
    target.mExit = Utils.castView(view, R.id.user_info_exit, "field 'mExit'", Button.class);
    viewUserInfoExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These seven TextViews only display values and get no listener, so unbind has nothing to
    // detach for them.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.user_nick_name, "field 'mNickName'", TextView.class);
    target.mUserMobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'mUserMobile'", TextView.class);
    target.mUserArea = Utils.findRequiredViewAsType(source, R.id.user_area, "field 'mUserArea'", TextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", TextView.class);
    target.mUserSign = Utils.findRequiredViewAsType(source, R.id.user_sign, "field 'mUserSign'", TextView.class);
    target.mUserAbility = Utils.findRequiredViewAsType(source, R.id.user_ability, "field 'mUserAbility'", TextView.class);
    target.mUserRealName = Utils.findRequiredViewAsType(source, R.id.user_real_name, "field 'mUserRealName'", TextView.class);
  }

  /**
   * Order: the activity's fields first, then each stored view's listener and reference, then
   * target; clearing the listeners keeps a late click from reaching an unbound activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target marks the binding as live: after a full unbind it is null, and a repeat call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These nulls drop the activity's view references, so the views are no longer reachable from
    // it after unbind.
    target.mUserPhoto = null;
    target.mNick = null;
    target.mMobile = null;
    target.mArea = null;
    target.mSex = null;
    target.mSign = null;
    target.mAbility = null;
    target.mExperience = null;
    target.mProject = null;
    target.mRealName = null;
    target.mExit = null;
    target.mNickName = null;
    target.mUserMobile = null;
    target.mUserArea = null;
    target.mUserSex = null;
    target.mUserSign = null;
    target.mUserAbility = null;
    target.mUserRealName = null;

    // Setting a null listener removes the debouncing wrapper and, with it, the wrapper's captured
    // reference to the activity.
    viewUserPhoto.setOnClickListener(null);
    viewUserPhoto = null;
    viewLayoutNick.setOnClickListener(null);
    viewLayoutNick = null;
    viewLayoutMobile.setOnClickListener(null);
    viewLayoutMobile = null;
    viewLayoutArea.setOnClickListener(null);
    viewLayoutArea = null;
    viewLayoutSex.setOnClickListener(null);
    viewLayoutSex = null;
    viewLayoutSign.setOnClickListener(null);
    viewLayoutSign = null;
    viewLayoutAbility.setOnClickListener(null);
    viewLayoutAbility = null;
    viewLayoutExperience.setOnClickListener(null);
    viewLayoutExperience = null;
    viewLayoutProject.setOnClickListener(null);
    viewLayoutProject = null;
    viewLayoutRealName.setOnClickListener(null);
    viewLayoutRealName = null;
    viewUserInfoExit.setOnClickListener(null);
    viewUserInfoExit = null;

    this.target = null;
  }
}
