/*
 * Shows the signed-in user's page from values saved through SPHelper and handles its three rows:
 * open the shop manager, open the about screen, or log out. onCreate stores the host activity, and
 * every later call uses it as its context. Views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package com.soldalia.materiallogindemo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.activity.AboutActivity;
import com.soldalia.materiallogindemo.activity.LoginActivity;
import com.soldalia.materiallogindemo.activity.ShopManagerActivity;
import com.soldalia.materiallogindemo.db.SPHelper;

/**
 * The user's page: the saved phone, level and due date, and the rows to the shop manager, the
 * about screen and log out.
 */
public class MineFragment extends Fragment {

    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_level)
    TextView mTvLevel;
    @Bind(R.id.tv_due)
    TextView mTvDue;
    @Bind(R.id.rl_shop)
    RelativeLayout mRlShop;
    @Bind(R.id.rl_about)
    RelativeLayout mRlAbout;
    @Bind(R.id.rl_logout)
    RelativeLayout mRlLogout;

    private Activity mActivity;

    public static MineFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate because onCreateView and the click handlers need a Context, and
        // logout must finish this same activity.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        // The texts are read only when the view is created, so a new saved level or due date
        // appears only after the view is created again.
        mTvPhone.setText(SPHelper.getUsername(mActivity));
        mTvLevel.setText("等级：" + SPHelper.getLevel(mActivity));
        mTvDue.setText("到期时间：" + SPHelper.getDue(mActivity));
        return view;
    }

    @OnClick(R.id.rl_shop)
    public void shop() {
        startActivity(new Intent(mActivity, ShopManagerActivity.class));
    }

    @OnClick(R.id.rl_about)
    public void about() {
        startActivity(new Intent(mActivity, AboutActivity.class));
    }

    /**
     * 退出登录：清除店铺数据（登录信息保留，登录页仍会填好），回到登录页并关闭主页面
     */
    @OnClick(R.id.rl_logout)
    public void logout() {
        SPHelper.CleanData(mActivity);
        startActivity(new Intent(mActivity, LoginActivity.class));
        // Finishing the host activity, not just this fragment, closes the whole main screen with
        // its tabs.
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references set in onCreateView, because the fragment can outlive its
        // view.
        ButterKnife.unbind(this);
    }
}
