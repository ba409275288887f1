/*
 * Wires HomeFragment's views from a root: it looks up the back button, the share layout and the
 * WebView by id and assigns them to the fragment's fields. Clicks on the first two go to back and
 * share through debounced listeners. unbind clears all three fields so the fragment holds no views
 * after teardown.
 */
package com.soldalia.materiallogindemo.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalia.materiallogindemo.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'share'");
    target.mLlShare = finder.castView(view, R.id.ll_share, "field 'mLlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    // The WebView is only assigned; it gets no click listener.
    view = finder.findRequiredView(source, R.id.wb_web, "field 'mWbWeb'");
    target.mWbWeb = finder.castView(view, R.id.wb_web, "field 'mWbWeb'");
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mLlShare = null;
    target.mWbWeb = null;
  }
}
