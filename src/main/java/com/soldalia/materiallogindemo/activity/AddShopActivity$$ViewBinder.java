/*
 * Connects AddShopActivity's six views to its fields. bind looks up each id in source, casts the
 * view to the field's type, and gives four of the views debounced click listeners that call
 * back(), delete(), save() and clickSearch(). unbind clears the same six fields.
 */
package com.soldalia.materiallogindemo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalia.materiallogindemo.R;

public class AddShopActivity$$ViewBinder<T extends AddShopActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws with this description if the id is absent, so a layout missing any of
        // these views fails at bind time.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'back'");
        target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        // The search field gets no listener here; the activity adds its text watcher and
        // editor-action listener itself in initView.
        view = finder.findRequiredView(source, R.id.et_searchcontent, "field 'mEtSearchcontent'");
        target.mEtSearchcontent = finder.castView(view, R.id.et_searchcontent, "field 'mEtSearchcontent'");
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'delete'");
        target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
        // The shop list is bound without a click listener; row clicks are handled by the listener
        // set in initView.
        view = finder.findRequiredView(source, R.id.lv_shops, "field 'mLvShops'");
        target.mLvShops = finder.castView(view, R.id.lv_shops, "field 'mLvShops'");
        // The save row and the search row below are clickable containers, not buttons, each routed
        // to its own activity method.
        view = finder.findRequiredView(source, R.id.ll_save, "field 'mLlSave' and method 'save'");
        target.mLlSave = finder.castView(view, R.id.ll_save, "field 'mLlSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'clickSearch'");
        target.mLlSearch = finder.castView(view, R.id.ll_search, "field 'mLlSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSearch();
            }
        });
    }

    /**
     * Only the fields are cleared; listeners already set on the views stay attached to them.
     */
    @Override
    public void unbind(T target) {
        target.mBtnBack = null;
        target.mEtSearchcontent = null;
        target.mBtnDelete = null;
        target.mLvShops = null;
        target.mLlSave = null;
        target.mLlSearch = null;
    }
}
