/*
 * Binds the shop-manager screen's four views into ShopManagerActivity fields by id. The back
 * button, refresh button and add-shop row each get a debounced click listener that calls back,
 * refresh or addShop. The shop list gets no listener here, because its item and menu handlers are
 * set by the activity. unbind clears the four fields.
 */
package com.soldalia.materiallogindemo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalia.materiallogindemo.R;

public class ShopManagerActivity$$ViewBinder<T extends ShopManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'refresh'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    // The list view is only stored in its field; no click handling is attached here.
    view = finder.findRequiredView(source, R.id.lv_shops, "field 'mLvShops'");
    target.mLvShops = finder.castView(view, R.id.lv_shops, "field 'mLvShops'");
    view = finder.findRequiredView(source, R.id.rl_addshop, "field 'mRlAddshop' and method 'addShop'");
    target.mRlAddshop = finder.castView(view, R.id.rl_addshop, "field 'mRlAddshop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addShop();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; listeners attached in bind stay on the views.
    target.mBtnBack = null;
    target.mBtnRefresh = null;
    target.mLvShops = null;
    target.mRlAddshop = null;
  }
}
