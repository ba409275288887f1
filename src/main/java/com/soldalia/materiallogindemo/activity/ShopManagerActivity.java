/*
 * Shows the user's bound shops in a swipe-to-delete list and keeps one of them as the current
 * shop. The list is fetched from the server on every resume and on refresh. The reply replaces
 * datas, and the current row is found by matching each shop's short URL against the one stored in
 * SPHelper. Tapping a row makes it current: its short URL, id and URL are saved through SPHelper,
 * the row flags are updated, and an EventAction of type 1 is posted on the default EventBus.
 * Swiping left and pressing delete asks the server to unbind that shop and, on success, drops the
 * row. selectIndex and preSelectIndex are shared by all these paths.
 */
package com.soldalia.materiallogindemo.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.adapter.AddShopAdapter;
import com.soldalia.materiallogindemo.base.BaseActivity;
import com.soldalia.materiallogindemo.base.EventAction;
import com.soldalia.materiallogindemo.bean.BaseResponseModel;
import com.soldalia.materiallogindemo.bean.ShopData;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.soldalia.materiallogindemo.network.RetrofitHelper;
import com.soldalia.materiallogindemo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShopManagerActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    ImageButton mBtnBack;
    @Bind(R.id.btn_refresh)
    ImageButton mBtnRefresh;
    @Bind(R.id.lv_shops)
    SwipeMenuListView mLvShops;
    @Bind(R.id.rl_addshop)
    RelativeLayout mRlAddshop;
    /**
     * This is the same list object handed to AddShopAdapter. It is changed in place with clear,
     * addAll and remove, followed by notifyDataSetChanged, and never reassigned after initView.
     */
    private List<ShopData.Shop> datas;
    private AddShopAdapter mAdapter;
    private SwipeMenuCreator mCreator;

    /**
     * Position in datas of the current row, or -1 when none is chosen.
     */
    private int selectIndex = -1;
    /**
     * Position of the previously chosen row, whose select flag still has to be cleared; -1 when
     * there is none.
     */
    private int preSelectIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建侧滑按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(ScreenUtils.dp2px(mActivity, 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                // This is the only item added, so it always has index 0 in onMenuItemClick.
                menu.addMenuItem(deleteItem);
            }
        };

        mLvShops.setMenuCreator(mCreator);

        mLvShops.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        datas = new ArrayList<>();
        mAdapter = new AddShopAdapter(datas, this);
        mLvShops.setAdapter(mAdapter);

        mLvShops.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only one the creator adds.
                switch (index) {
                    case 0:
                        // The unbind request sends username, token, the row's shop id and URL,
                        // false, and the platform string. position is final so the reply callback
                        // can remove that same row.
                        RetrofitHelper.getApi()
                                .shopBind(
                                        SPHelper.getUsername(mActivity),
                                        SPHelper.getToken(mActivity),
                                        datas.get(position).getShop_id(),
                                        datas.get(position).getUrl(),
                                        false,
                                        "android"
                                )
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<BaseResponseModel>() {
                                    @Override
                                    public void call(BaseResponseModel baseResponseModel) {
                                        if(baseResponseModel.success()){
                                            datas.remove(position);
                                            // Indexes past the removed row move up one; a removed
                                            // choice leaves none.
                                            if (selectIndex == position) {
                                                selectIndex = -1;
                                            } else if (selectIndex > position) {
                                                // Example: with rows 0 to 3 and selectIndex 3,
                                                // deleting position 1 leaves the chosen shop at
                                                // index 2.
                                                selectIndex--;
                                            }
                                            // The earlier row may have moved or been removed, so
                                            // it is forgotten. Its flag was already cleared when
                                            // the current row was tapped.
                                            preSelectIndex = -1;
                                            // A single remaining shop is flagged as selected;
                                            // selectIndex is not changed here.
                                            if(datas.size() == 1){
                                                datas.get(0).setIsselect(true);
                                            }
                                            // When any row remains and the first row has a short
                                            // URL, that first row's short URL, id and URL are
                                            // written to SPHelper.
                                            if(!datas.isEmpty() && !TextUtils.isEmpty(datas.get(0).getShop_short_url())){
                                                SPHelper.saveShopUrl(mActivity,datas.get(0).getShop_short_url());
                                                SPHelper.saveShopId(mActivity,datas.get(0).getShop_id());
                                                SPHelper.saveUrl(mActivity,datas.get(0).getUrl());
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }else{
                                            Toast.makeText(mActivity,baseResponseModel.message,Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Toast.makeText(mActivity,"解除绑定失败",Toast.LENGTH_SHORT).show();
                                    }
                                });
                        break;
                }
                return false;
            }
        });

        mLvShops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No current row, as after a load with no match or after deleting the chosen row.
                // Example: tapping row 2 sets selectIndex to 2, saves that shop and flags it.
                // preSelectIndex is -1, so no other flag is cleared.
                if (selectIndex == -1) {
                    selectIndex = position;
                    SPHelper.saveShopUrl(mActivity,datas.get(selectIndex).getShop_short_url());
                    SPHelper.saveShopId(mActivity,datas.get(selectIndex).getShop_id());
                    SPHelper.saveUrl(mActivity,datas.get(selectIndex).getUrl());
                    datas.get(selectIndex).setIsselect(true);
                    // The guard keeps -1 from being used as a list index.
                    if (preSelectIndex != -1) {
                        datas.get(preSelectIndex).setIsselect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    EventAction<String> action = new EventAction<>();
                    action.type = 1;
                    // The event carries the URL read back from SPHelper just after it was saved.
                    action.data = SPHelper.getUrl(mActivity);
                    EventBus.getDefault().post(action);
                } else {
                    // Tapping the row that is already current does nothing. Example: with
                    // selectIndex 1, tapping row 3 sets preSelectIndex 1 and selectIndex 3, flags
                    // row 3 and unflags row 1.
                    if (selectIndex != position) {
                        preSelectIndex = selectIndex;
                        selectIndex = position;
                        SPHelper.saveShopUrl(mActivity,datas.get(selectIndex).getShop_short_url());
                        SPHelper.saveShopId(mActivity,datas.get(selectIndex).getShop_id());
                        SPHelper.saveUrl(mActivity,datas.get(selectIndex).getUrl());
                        datas.get(selectIndex).setIsselect(true);
                        if (preSelectIndex != -1) {
                            datas.get(preSelectIndex).setIsselect(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        EventAction<String> action = new EventAction<>();
                        action.type = 1;
                        action.data = SPHelper.getUrl(mActivity);
                        EventBus.getDefault().post(action);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means coming back from AddShopActivity shows any newly added
        // shop.
        getData();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        // Back always opens FgMainActivity before finishing; onBackPressed does the same, so the
        // system back key takes the same route.
        jump(FgMainActivity.class);
        finish();
    }

    @OnClick(R.id.btn_refresh)
    public void refresh() {
        getData();
    }

    @OnClick(R.id.rl_addshop)
    public void addShop() {
        jump(AddShopActivity.class);
    }

    @Override
    public void onBackPressed() {
        jump(FgMainActivity.class);
        finish();
    }

    private void getData() {
        // The dialog is closed in both the success and the error callback.
        showDialog("数据获取中...");
        RetrofitHelper.getApi()
                .getShopList(SPHelper.getUsername(this), SPHelper.getToken(this), "android")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopData>() {
                    @Override
                    public void call(ShopData shopData) {
                        hideDialog();
                        if (shopData.success()) {
                            // A null or empty store list leaves datas, the selection and the
                            // adapter as they were.
                            if (shopData.getStores() != null && shopData.getStores().size() > 0) {
                                datas.clear();
                                datas.addAll(shopData.getStores());
                                // The fresh list may differ in order and size, so the old indexes
                                // are dropped before the match below.
                                selectIndex = -1;
                                preSelectIndex = -1;
                                // With several shops, the first one whose short URL equals the
                                // stored short URL becomes current and the loop stops. If none
                                // matches, selectIndex stays -1 and no row is flagged.
                                if (datas.size() != 1) {
                                    for (int i = 0, size = datas.size(); i < size; i++) {
                                        if (SPHelper.getShopUrl(mActivity).equals(datas.get(i).getShop_short_url())) {
                                            datas.get(i).setIsselect(true);
                                            selectIndex = i;
                                            break;
                                        }
                                    }
                                } else {
                                    // A single shop is made current automatically: it is saved,
                                    // flagged as index 0 and announced. Here the event data is the
                                    // short URL, not the full URL used on tap.
                                    SPHelper.saveShopUrl(mActivity,datas.get(0).getShop_short_url());
                                    SPHelper.saveShopId(mActivity,datas.get(0).getShop_id());
                                    SPHelper.saveUrl(mActivity,datas.get(0).getUrl());
                                    datas.get(0).setIsselect(true);
                                    selectIndex = 0;
                                    EventAction<String> action = new EventAction<>();
                                    action.type = 1;
                                    action.data = SPHelper.getShopUrl(mActivity);
                                    EventBus.getDefault().post(action);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On a server-side failure the old rows stay in place and only the
                            // message is shown.
                            Toast.makeText(ShopManagerActivity.this, shopData.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error also closes the dialog and keeps the current list.
                        hideDialog();
                        Toast.makeText(ShopManagerActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
