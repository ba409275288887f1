/*
 * A screen that shows the app's version and has two actions. The back button closes the screen,
 * and the web row opens a fixed web page in whatever app handles it; the layout comes from
 * getLayoutId.
 */
package com.soldalia.materiallogindemo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.base.BaseActivity;
import com.soldalia.materiallogindemo.utils.AppUtils;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    ImageButton mBtnBack;
    @Bind(R.id.tv_version)
    TextView mTvVersion;
    @Bind(R.id.rl_favor)
    RelativeLayout mRlFavor;
    @Bind(R.id.rl_web)
    RelativeLayout mRlWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @OnClick(R.id.btn_back)
    public void back(){
        finish();
    }

    @Override
    public void initData() {
        // The version string is looked up for this app's own package name, so the label shows the
        // installed build.
        mTvVersion.setText(AppUtils.getAppVersionToString(getPackageName(), this));
    }

    @OnClick(R.id.rl_web)
    public void jumpToWeb(){
        Intent intent = new Intent();
        // ACTION_VIEW with an https URI asks the system to pick an app, usually a browser, to
        // display the page.
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://site.example");
        intent.setData(content_url);
        startActivity(intent);
    }
}
