/*
 * Login screen that checks a mobile number and password locally, sends them to the server and, on
 * success, stores the session and account details through SPHelper. After a successful login it
 * starts three more requests: agent info and the ad blacklist, each saved to the "data"
 * preferences file, and the shop list. The shop-list result decides whether the user goes to
 * FgMainActivity or ShopManagerActivity. All requests run on an IO thread and report back on the
 * main thread, where the progress dialog and toasts are handled.
 */
package com.soldalia.materiallogindemo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.base.BaseActivity;
import com.soldalia.materiallogindemo.bean.AgentData;
import com.soldalia.materiallogindemo.bean.BlackData;
import com.soldalia.materiallogindemo.bean.LoginData;
import com.soldalia.materiallogindemo.bean.ShopData;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.soldalia.materiallogindemo.network.RetrofitHelper;
import com.soldalia.materiallogindemo.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.et_username)
    EditText mEtUsername;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.tv_reg)
    TextView mTvReg;
    @Bind(R.id.tv_forget)
    TextView mTvForget;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    private List<String> blacks;
    private List<ShopData.Shop> datas;
    private boolean isPhone;
    private boolean isPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Prefills both fields with the username and password that SPHelper saved at the last
        // successful login.
        mEtUsername.setText(SPHelper.getUsername(this));
        mEtPassword.setText(SPHelper.getPassword(this));
    }

    @OnClick(R.id.tv_reg)
    public void register(){
        jump(RegisterActivity.class);
    }
    @OnClick(R.id.tv_forget)
    public void forget(){
        jump(ForgetActivity.class);
    }
    /**
     * Validation stops at the first failing check with a toast. There is no separate
     * empty-password check because the length check covers it: an empty password has length 0,
     * which is below 8.
     */
    @OnClick(R.id.btn_login)
    public void login(){
        if (TextUtils.isEmpty(mEtUsername.getText().toString())){
            Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.checkMobileNumber(mEtUsername.getText().toString())){
            Toast.makeText(this,"手机号码格式不正确,请重新输入",Toast.LENGTH_SHORT).show();
            return;
        }

        if (mEtPassword.getText().toString().length() < 8) {
            Toast.makeText(this, "密码长度不能小于8位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only once the password has at least 8 characters; the composition rule itself lives
        // in StringUtils.isPassword.
        if (!StringUtils.isPassword(mEtPassword.getText().toString())) {
            Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // On the success path this dialog stays up through the follow-up requests and is hidden by
        // the shop-list callback. On failure it is hidden by onError or by the rejected-login
        // branch.
        showDialog("登录中...");
        // The platform tag "android" is sent as the last argument of every request in this file.
        RetrofitHelper.getApi().Login(mEtUsername.getText().toString(), mEtPassword.getText().toString(),"android")
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginData>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialog();
                        Toast.makeText(LoginActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                        System.out.println(e.getMessage()+"ffffffffffffffff");
                    }

                    @Override
                    public void onNext(final LoginData loginData) {
                        // Token, username, password, level and due date are saved first because
                        // getAgent, getBlackList and the shop-list request all read the username
                        // and token back from SPHelper. Those three calls only subscribe and
                        // return, so they run concurrently, and their results may arrive in any
                        // order.
                        if (loginData.success()){
                            //登陆成功之后，存入Token,手机号码等，再获取商铺地址等
                            SPHelper.saveToken(LoginActivity.this,loginData.token);
                            SPHelper.saveUsername(LoginActivity.this,mEtUsername.getText().toString());
                            SPHelper.savePassword(LoginActivity.this,mEtPassword.getText().toString());
                            SPHelper.saveLevel(LoginActivity.this,loginData.level);
                            SPHelper.saveDue(LoginActivity.this,loginData.due_date);
                            //登录成功就获取下代理商信息
                            getAgent();
                            //以及广告黑名单
                            getBlackList();
                            //登录之后获取商铺接口
                            RetrofitHelper.getApi().getShopList(SPHelper.getUsername(mActivity),SPHelper.getToken(mActivity),"android")
                                    .compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<ShopData>() {
                                        @Override
                                        public void call(ShopData shopData) {
                                            hideDialog();
                                            if (shopData.success()) {
                                                // With at least one store the user goes to the main
                                                // screen; with an empty store list, to shop
                                                // management.
                                                if (shopData.getStores().size() > 0) {
                                                    //商铺数量大于0时,跳转到主页面,否则跳转到商铺管理页
                                                    if (TextUtils.isEmpty(SPHelper.getUrl(mActivity))){
                                                        // The first store's URL is saved only when no URL is
                                                        // stored yet, so a URL kept from an earlier session
                                                        // is not overwritten on later logins.
                                                        SPHelper.saveUrl(mActivity, shopData.getStores().get(0).getUrl());
                                                    }
                                                    jump(FgMainActivity.class);
                                                    // finish() after each jump removes the login screen,
                                                    // so pressing back from the next screen does not
                                                    // return here.
                                                    finish();
                                                } else {
                                                    jump(ShopManagerActivity.class);
                                                    finish();
                                                }
                                            } else {
                                                // A failed shop-list response is treated like an
                                                // empty list and sends the user to shop management
                                                // rather than the main screen.
                                                jump(ShopManagerActivity.class);
                                                finish();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        // Network or parsing errors also lead to shop management,
                                        // so after a successful login the user leaves this screen
                                        // once the shop request ends with either a result or an
                                        // error.
                                        @Override
                                        public void call(Throwable throwable) {
                                            hideDialog();
                                            jump(ShopManagerActivity.class);
                                            finish();
                                        }
                                    });
                        }else {
                            // A rejected login keeps the user on this screen and shows the
                            // server's message.
                            hideDialog();
                        Toast.makeText(LoginActivity.this,loginData.message,Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 获取黑名单
     */
    private void getBlackList(){
        // Uses the username and token that login() saved just before calling this, so it must be
        // called after those saves.
        showDialog("数据获取中...");
        RetrofitHelper.getApi().getBlackList(SPHelper.getUsername(LoginActivity.this), SPHelper.getToken(LoginActivity.this), "android")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BlackData>() {
                    @Override
                    public void call(BlackData blackData) {
                        if (blackData.success()){
                            // The blacklist is stored under the key "black" in the private "data"
                            // preferences file.
                            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                            SharedPreferences.Editor et = sp.edit();

                            // Copying into a HashSet drops duplicates and order: a list of ["a",
                            // "b", "a"] is stored as the two-element set {"a", "b"}.
                            Set<String> set=new HashSet<>();
                            for (int i= 0;i<blackData.getBlacklist().size();i++){
                                set.add(blackData.getBlacklist().get(i));
                            }
                            et.putStringSet("black",set);
                            // commit() writes synchronously and returns whether the write
                            // succeeded; here it runs on the main thread because of observeOn.
                            et.commit();


                        }else {
                            Toast.makeText(LoginActivity.this, "成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error hides the dialog and shows a long toast; the throwable's
                        // message is also written to standard output and logcat.
                        hideDialog();
                        Toast.makeText(LoginActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        System.out.println(throwable.getMessage());
                        Log.v("sssssssssssssssssss", "|"+throwable.getMessage());
                    }
                });

    }

    /**
     * Fetches the agent for the stored username and token and, on success, saves its value under
     * "agent" in the same "data" preferences file that getBlackList writes to.
     */
    private void getAgent(){
        showDialog("数据获取中...");
        RetrofitHelper.getApi().getAgent(SPHelper.getUsername(LoginActivity.this), SPHelper.getToken(LoginActivity.this), "android")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AgentData>() {
                    @Override
                    public void call(AgentData agent) {
                        if (agent.success()){
                            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                            SharedPreferences.Editor et = sp.edit();

                           et.putString("agent",agent.getAgent());
                            et.commit();
                        }else {
                            Toast.makeText(LoginActivity.this, "成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Error handling matches getBlackList: hide the dialog, show a long toast,
                        // then write the message to standard output and logcat.
                        hideDialog();
                        Toast.makeText(LoginActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        System.out.println(throwable.getMessage());
                        Log.v("sssssssssssssssssss", "|"+throwable.getMessage());
                    }
                });

    }

    /**
     * 获取商铺
     */
    private void getData(){

        showDialog("数据获取中...");
        RetrofitHelper.getApi().getShopList(SPHelper.getUsername(this), SPHelper.getToken(this), "android")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopData>() {
                    @Override
                    public void call(ShopData shopData) {
                        hideDialog();
                        if (shopData.success()) {
                            if (shopData.getStores()!=null&&shopData.getStores().size()>0){
                                datas.clear();
                                datas.addAll(shopData.getStores());
                                SPHelper.saveShopUrl(LoginActivity.this,datas.get(0).getShop_short_url());
                                SPHelper.saveShopId(LoginActivity.this,datas.get(0).getShop_id());
                                SPHelper.saveUrl(LoginActivity.this,datas.get(0).getUrl());

                            }else{
                                Toast.makeText(LoginActivity.this, shopData.message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideDialog();
                    }
                });


    }


}
