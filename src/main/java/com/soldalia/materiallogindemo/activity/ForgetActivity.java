/*
 * Password-reset screen: the user enters a mobile number, asks the server for a verification code,
 * then submits the number, code and a new password. Each action validates the input locally first
 * and stops at the first failed check with a toast. Only then does it call the API through
 * RetrofitHelper, with the request on an IO thread and results delivered on the main thread.
 * timeCount is created in initView and started only after the server confirms that a code was
 * sent.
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

public class ForgetActivity extends BaseActivity{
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
    @Bind(R.id.btn_change)
    Button mBtnChange;

    private MyCountTimer timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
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

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads mBtnCode, so the view fields must already be bound when initView runs.
        timeCount = new MyCountTimer(mBtnCode, 0xFFF30008, 0xFF969696);
    }

    @OnClick(R.id.btn_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.btn_code)
    public void sendCode() {
        // The empty check comes before the format check so a blank field gets its own prompt
        // instead of the invalid-number message.
        if (TextUtils.isEmpty(mEtUsername.getText().toString())){
            Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.checkMobileNumber(mEtUsername.getText().toString())) {
            Toast.makeText(this,"手机号码不正确,请重新输入",Toast.LENGTH_SHORT).show();
            return;
        }
        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread) lets
        // the callbacks show toasts and drive the button countdown.
        RetrofitHelper.getApi().getPasscode(mEtUsername.getText().toString(),"android").compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseModel>() {
                    @Override
                    public void call(BaseResponseModel baseResponseModel) {
                        // On a server-side failure the server's own message is shown and the
                        // countdown does not start, so the user can ask for a code again straight
                        // away.
                        if (baseResponseModel.success()){
                            timeCount.start();
                        }else {
                            Toast.makeText(ForgetActivity.this,baseResponseModel.message,Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(ForgetActivity.this,"获取验证码失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Submits the password change. Each check returns at the first failure; for example, a
     * password of "abc12" stops at the length check (5 < 8) before the character-composition check
     * in StringUtils.isPassword runs.
     */
    @OnClick(R.id.btn_change)
    public void register(){
        if (TextUtils.isEmpty(mEtUsername.getText().toString())) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtils.checkMobileNumber(mEtUsername.getText().toString())) {
        Toast.makeText(this,"手机号码不正确,请重新输入",Toast.LENGTH_SHORT).show();
            return;
        }

        // The code is only checked for being non-empty here; whether it matches is decided by the
        // server.
        if (TextUtils.isEmpty(mEtCode.getText().toString())){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mEtPassword.getText().toString())){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
            return;
        }

        if (mEtPassword.getText().length() < 8) {
            Toast.makeText(this,"密码长度不能小于8位",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isPassword(mEtPassword.getText().toString())){
            Toast.makeText(this,"密码应该是数字英文组合",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the response callback and the error callback below call hideDialog, so the progress
        // dialog closes whichever way the request ends.
        showDialog("密码修改中...");
        // Arguments are passed as number, new password, code, then platform tag; this order must
        // stay in step with the API method's parameters.
        RetrofitHelper.getApi().Forget(mEtUsername.getText().toString(),
                mEtPassword.getText().toString(),
                mEtCode.getText().toString(),
                "android").compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseModel>() {
                    @Override
                    public void call(BaseResponseModel baseResponseModel) {
                        hideDialog();
                        if (baseResponseModel.success()){
                            Toast.makeText(ForgetActivity.this,baseResponseModel.message,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ForgetActivity.this, baseResponseModel.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideDialog();
                        Toast.makeText(ForgetActivity.this,"密码修改失败,请重新修改",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
