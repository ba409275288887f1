/*
 * Connects MineFragment to its inflated layout: bind looks up six views by id, stores them in the
 * fragment's package-visible fields, and gives the three rows click listeners that call shop,
 * about and logout. unbind clears those fields again. The text passed with each id only names the
 * field or method in the error that findRequiredView or castView raise when a view is missing or
 * has the wrong type. MineFragment reaches this binder through ButterKnife.bind in onCreateView
 * and ButterKnife.unbind in onDestroyView.
 */
package com.soldalia.materiallogindemo.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalia.materiallogindemo.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
    target.mTvLevel = finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
    view = finder.findRequiredView(source, R.id.tv_due, "field 'mTvDue'");
    target.mTvDue = finder.castView(view, R.id.tv_due, "field 'mTvDue'");
    view = finder.findRequiredView(source, R.id.rl_shop, "field 'mRlShop' and method 'shop'");
    target.mRlShop = finder.castView(view, R.id.rl_shop, "field 'mRlShop'");
    // DebouncingOnClickListener ignores further clicks until the main looper has run again, so a
    // quick double tap opens the target screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shop();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "field 'mRlAbout' and method 'about'");
    target.mRlAbout = finder.castView(view, R.id.rl_about, "field 'mRlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_logout, "field 'mRlLogout' and method 'logout'");
    target.mRlLogout = finder.castView(view, R.id.rl_logout, "field 'mRlLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  /**
   * Only the fragment's references are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvPhone = null;
    target.mTvLevel = null;
    target.mTvDue = null;
    target.mRlShop = null;
    target.mRlAbout = null;
    target.mRlLogout = null;
  }
}
