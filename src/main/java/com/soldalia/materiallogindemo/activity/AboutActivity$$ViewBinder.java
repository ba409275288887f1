/*
 * Connects AboutActivity's views to its fields and click methods. bind looks up each required view
 * by id in source and casts it into the matching field. It also hooks the back button to back()
 * and the web row to jumpToWeb(). unbind clears the same four fields.
 */
package com.soldalia.materiallogindemo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalia.materiallogindemo.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string appears only in the error ButterKnife raises when the id is not
        // found in source.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'back'");
        target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a quick double tap runs back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
        target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
        view = finder.findRequiredView(source, R.id.rl_favor, "field 'mRlFavor'");
        target.mRlFavor = finder.castView(view, R.id.rl_favor, "field 'mRlFavor'");
        view = finder.findRequiredView(source, R.id.rl_web, "field 'mRlWeb' and method 'jumpToWeb'");
        target.mRlWeb = finder.castView(view, R.id.rl_web, "field 'mRlWeb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToWeb();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mBtnBack = null;
        target.mTvVersion = null;
        target.mRlFavor = null;
        target.mRlWeb = null;
    }
}
