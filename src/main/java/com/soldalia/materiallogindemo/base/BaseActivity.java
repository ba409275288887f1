package com.soldalia.materiallogindemo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: sets the layout, binds the views with ButterKnife, then calls
 * initView and initData. bindToLifecycle() comes from RxAppCompatActivity.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected Activity mActivity;
    /**
     * Created once and reused, so a second showDialog only swaps the message.
     */
    protected ProgressDialog dialog;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind, which looks the bound views up in it.
        // initView and initData run last, so subclasses find their fields already bound.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mActivity = this;
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is gone.
        ButterKnife.unbind(this);
    }

    public void jump(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showDialog(String msg) {
        // The dialog is created once. A call while it is up only changes the text.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
