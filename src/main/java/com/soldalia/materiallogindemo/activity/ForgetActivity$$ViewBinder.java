/*
 * Connects ForgetActivity's six view fields to the views in its layout and wires three of them to
 * the activity's click methods. bind() looks up each id in the source and casts the view to the
 * field's type. For the two buttons and the back button it also attaches a listener that calls
 * into the target; unbind() clears the fields again.
 */
package com.soldalia.materiallogindemo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalia.materiallogindemo.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // so a layout missing any of these ids breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    // The local view is reused for every lookup, so each listener must be attached here, before
    // the next lookup overwrites it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.et_username, "field 'mEtUsername'");
    target.mEtUsername = finder.castView(view, R.id.et_username, "field 'mEtUsername'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'sendCode'");
    target.mBtnCode = finder.castView(view, R.id.btn_code, "field 'mBtnCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'register'");
    target.mBtnChange = finder.castView(view, R.id.btn_change, "field 'mBtnChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners attached in bind() stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mEtUsername = null;
    target.mEtCode = null;
    target.mBtnCode = null;
    target.mEtPassword = null;
    target.mBtnChange = null;
  }
}
