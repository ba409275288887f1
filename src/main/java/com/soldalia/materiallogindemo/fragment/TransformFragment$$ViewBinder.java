/*
 * Wires the views of a TransformFragment's layout into its fields and routes the change, clear and
 * copy buttons to its methods. bind fills the six fields when the view is created, and unbind
 * clears them again.
 */
package com.soldalia.materiallogindemo.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalia.materiallogindemo.R;

public class TransformFragment$$ViewBinder<T extends TransformFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in source, casts the view into its field, and for the three buttons also
   * attaches a click listener that calls back into target. The strings name the field or method in
   * the error raised for a missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_url, "field 'mEtUrl'");
    target.mEtUrl = finder.castView(view, R.id.et_url, "field 'mEtUrl'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'change'");
    target.mBtnChange = finder.castView(view, R.id.btn_change, "field 'mBtnChange'");
    // The debounced listener drops a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.change();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'clear'");
    target.mBtnClear = finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_res, "field 'mTvRes'");
    target.mTvRes = finder.castView(view, R.id.tv_res, "field 'mTvRes'");
    view = finder.findRequiredView(source, R.id.btn_copy, "field 'mBtnCopy' and method 'copy'");
    target.mBtnCopy = finder.castView(view, R.id.btn_copy, "field 'mBtnCopy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.copy();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_result, "field 'mRlResult'");
    target.mRlResult = finder.castView(view, R.id.rl_result, "field 'mRlResult'");
  }

  /**
   * Only the field references are dropped; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mEtUrl = null;
    target.mBtnChange = null;
    target.mBtnClear = null;
    target.mTvRes = null;
    target.mBtnCopy = null;
    target.mRlResult = null;
  }
}
