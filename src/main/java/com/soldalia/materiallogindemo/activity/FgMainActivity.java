/*
 * Hosts three tab fragments under a bottom navigation bar, and checks once per creation whether
 * the server reports a different app version. All three fragments are added to one container and
 * switched by showing one and hiding the other two. The visible tab's tag is saved in the instance
 * state and restored on re-creation, and the fragment manager re-creates the fragments, so they
 * are found again by tag rather than built anew. Back needs two presses within two seconds to
 * leave, and a version mismatch opens a dialog offering a download link.
 */
package com.soldalia.materiallogindemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.bean.CheckData;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.soldalia.materiallogindemo.fragment.HomeFragment;
import com.soldalia.materiallogindemo.fragment.MineFragment;
import com.soldalia.materiallogindemo.fragment.TransformFragment;
import com.soldalia.materiallogindemo.network.RetrofitHelper;
import com.soldalia.materiallogindemo.utils.AppUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Main activity hosting the bottom navigation tabs.
 */
public class FgMainActivity extends RxAppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Tag of the tab now shown, one of "Home", "Mine" or "Transform"; it is saved under the key
     * "TAG".
     */
    private String tag;
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    private TransformFragment mTransformFragment;
    /**
     * Time in milliseconds of the last back press; starting at 0 makes the first press always show
     * the hint.
     */
    private long time=0;
    /**
     * Held so the dialog builder and the request callbacks can use this activity from inside
     * anonymous classes.
     */
    private Activity mActivity;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainf);
        mActivity=this;
        BottomNavigationBar bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        new BadgeItem()
                .setBorderWidth(4)
                .setBackgroundColor(Color.RED)
                .setText("5")
                .setHideOnSelect(true);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_home_white_24dp, "首页").setActiveColorResource(R.color.orange))
                .addItem(new BottomNavigationItem(R.mipmap.ic_book_white_24dp, "转换").setActiveColorResource(R.color.teal))
                .addItem(new BottomNavigationItem(R.mipmap.ic_music_note_white_24dp, "我的").setActiveColorResource(R.color.blue))
                .setFirstSelectedPosition(0)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(this);

        // A null bundle means a fresh start, so the fragments are built and added here, with Home
        // left visible.
        if (savedInstanceState == null) {
            mHomeFragment = HomeFragment.newInstance("Home");
            mMineFragment = MineFragment.newInstance("Mine");
            mTransformFragment = TransformFragment.newInstance("Transform");
            // All three are added in one transaction under fixed tags, which the restore branch
            // below uses to find them again.
            getSupportFragmentManager().beginTransaction().add(R.id.layFrame, mHomeFragment, "Home").add(R.id.layFrame,mMineFragment,"Mine").add(R.id.layFrame,mTransformFragment,"Transform")
                    .hide(mTransformFragment).hide(mMineFragment).commit();
            tag = "Home";
        } else {
            // On re-creation the fragment manager has already restored the fragments, so adding
            // new ones here would stack duplicates in layFrame.
            mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("Home");
            mMineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("Mine");
            mTransformFragment = (TransformFragment) getSupportFragmentManager().findFragmentByTag("Transform");

            tag = savedInstanceState.getString("TAG");
            // Any tag other than "Home" or "Mine", including a missing one, falls through to
            // showing Transform.
            if ("Home".equals(tag)) {
                getSupportFragmentManager().beginTransaction().show(mHomeFragment).hide(mMineFragment).hide(mTransformFragment).commit();
            }else if("Mine".equals(tag)){
                getSupportFragmentManager().beginTransaction().show(mMineFragment).hide(mHomeFragment).hide(mTransformFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(mTransformFragment).hide(mMineFragment).hide(mHomeFragment).commit();
            }
        }

        //check update
        // bindToLifecycle here in onCreate ends the check at onDestroy; it comes after observeOn,
        // so a reply already queued for the main thread shows no dialog on the dead screen either.
        RetrofitHelper.getApi().CheckUpdate(SPHelper.getUsername(this),SPHelper.getToken(this),"android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<CheckData>() {
                    @Override
                    public void call(CheckData checkData) {
                        if(checkData.success()){
                            // Any difference from the installed version string, not only a newer
                            // one, opens the dialog.
                            if(!checkData.version.equals(AppUtils.getAppVersionToString(getPackageName(),FgMainActivity.this))){
                                showUpdateDialog();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed check offers no update.
                    }
                });
    }

    @Override
    public void onTabSelected(int position) {
        // The positions follow the order the items were added: 0 Home, 1 Transform, 2 Mine. Any
        // other position changes nothing.
        switch (position) {
            case 0:
                tag = "Home";
                getSupportFragmentManager().beginTransaction().show(mHomeFragment).hide(mMineFragment).hide(mTransformFragment).commit();
                break;
            case 1:
                tag = "Transform";
                getSupportFragmentManager().beginTransaction().show(mTransformFragment).hide(mMineFragment).hide(mHomeFragment).commit();
                break;
            case 2:
                tag = "Mine";
                getSupportFragmentManager().beginTransaction().show(mMineFragment).hide(mHomeFragment).hide(mTransformFragment).commit();
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the tag lets onCreate show the same tab after the activity is re-created.
        outState.putString("TAG", tag);
    }

    @Override
    public void onBackPressed() {
        // Trace: a press at 10000 ms with time at 0 shows the hint. A press at 11500 is within
        // 2000 ms and exits, while a press at 13000 would show the hint again.
        if (System.currentTimeMillis() - time > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
        // The time is updated on every press, so each hint starts a new two-second window.
        time = System.currentTimeMillis();
    }

    private void showUpdateDialog() {
            // The dialog is built once and kept in the field, so a later call while dialog is
            // non-null shows nothing more.
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("提示")
                        .setMessage("有最新 APP 啦! 点确定更新!")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (dialog != null) {
                                    // Opening the download URL with ACTION_VIEW hands it to
                                    // whichever app handles https links.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse("https://site.example/apk/app.apk");
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                // dialog is set here, before any button can be pressed, so the null checks in the
                // button handlers see the built dialog.
                dialog = builder.create();
                dialog.show();
            }
    }
}
