/*
 * A sign-up screen that checks the phone number, verification code and password locally before
 * sending them to the server API. sendCode asks the server to send a code to the typed number and,
 * only when the server accepts, starts a countdown bound to the code button. register checks all
 * three inputs in a fixed order and submits them, with a progress dialog shown until a reply or
 * error arrives. Both requests run on an IO thread, deliver their result on the main thread and
 * are tied to the screen's lifecycle through bindToLifecycle.
 */
package com.soldalia.materiallogindemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.base.BaseActivity;
import com.soldalia.materiallogindemo.bean.BaseResponseModel;
import com.soldalia.materiallogindemo.network.RetrofitHelper;
import com.soldalia.materiallogindemo.utils.MyCountTimer;
import com.soldalia.materiallogindemo.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    ImageButton mBtnBack;
    @Bind(R.id.et_username)
    EditText mEtUsername;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.btn_code)
    Button mBtnCode;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.btn_register)
    Button mBtnRegister;

    private int type;

    /**
     * Created in initView and started only by a successful sendCode reply.
     */
    private MyCountTimer timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The countdown is built around mBtnCode, so the button must already be bound when
        // initView runs.
        timeCount = new MyCountTimer(mBtnCode, 0xfff30008, 0xff969696);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds the code button, so it ends with the screen.
        timeCount.cancel();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }


    @OnClick(R.id.btn_code)
    public void sendCode() {
        // The empty check comes first so a blank field gets its own toast before
        // StringUtils.checkMobileNumber is tried on it.
        if (TextUtils.isEmpty(mEtUsername.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if(!StringUtils.checkMobileNumber(mEtUsername.getText().toString())){
            Toast.makeText(RegisterActivity.this,"手机号码不正确,请重新输入",Toast.LENGTH_SHORT).show();
        } else {
            // The number is sent with the fixed platform string "android". The request runs on
            // Schedulers.io, and observeOn moves the callbacks to the main thread, where they can
            // show toasts and drive the button countdown.
            RetrofitHelper.getApi()
                    .getPasscode(mEtUsername.getText().toString(), "android")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseModel>() {
                        @Override
                        public void call(BaseResponseModel baseResponseModel) {
                            // The countdown starts only on success. A rejection shows the server's
                            // message and leaves the button as it was, so the user can ask again.
                            if (baseResponseModel.success()) {
                                timeCount.start();
                            } else {
                                Toast.makeText(RegisterActivity.this, baseResponseModel.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Network or parsing failures end up here; the timer is not started.
                            Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @OnClick(R.id.btn_register)
    public void register() {
        // Checks run in this order: empty phone, phone format, empty code, empty password, length
        // under 8, then StringUtils.isPassword. The first one that fails shows its toast and
        // nothing is sent. For example, the password "abc1" stops at the length check (4 < 8), so
        // isPassword never sees it.
        if (TextUtils.isEmpty(mEtUsername.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if(!StringUtils.checkMobileNumber(mEtUsername.getText().toString())){
            Toast.makeText(RegisterActivity.this,"手机号码不正确,请重新输入",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtCode.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (mEtPassword.getText().length() < 8) {
            Toast.makeText(RegisterActivity.this, "密码长度不能小于8位", Toast.LENGTH_SHORT).show();
        }else if(!StringUtils.isPassword(mEtPassword.getText().toString())){
            Toast.makeText(RegisterActivity.this,"密码应该是数字英文组合",Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is opened before the request, and both callbacks below close it.
            showDialog("注册中...");
            // Arguments go in the order phone, password, code, platform.
            RetrofitHelper.getApi()
                    .Register(mEtUsername.getText().toString(), mEtPassword.getText().toString(), mEtCode.getText().toString(), "android")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseModel>() {
                        @Override
                        public void call(BaseResponseModel baseResponseModel) {
                            hideDialog();
                            // Both branches show the server's message. A successful sign-up does
                            // not close this screen or move to another one.
                            if (baseResponseModel.success()) {
                                Toast.makeText(RegisterActivity.this, baseResponseModel.message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterActivity.this, baseResponseModel.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error path must also close the dialog, or it would stay on
                            // screen.
                            hideDialog();
                            Toast.makeText(RegisterActivity.this, "注册失败,请重新注册", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
