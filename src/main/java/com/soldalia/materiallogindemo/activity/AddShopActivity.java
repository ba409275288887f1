/*
 * Lets the user search shops by name, pick one from the results and bind it to the logged-in
 * account. Typing toggles the clear button and search row, and a search (keyboard or row) loads
 * matches into datas, which the adapter shows. A row tap moves the single selection, tracked by
 * selectIndex and preSelectIndex, and save sends the chosen shop's id and URL with the stored
 * username and token. Both requests run on an io thread and report back on the main thread, hiding
 * the progress dialog first.
 */
package com.soldalia.materiallogindemo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.adapter.AddShopAdapter;
import com.soldalia.materiallogindemo.base.BaseActivity;
import com.soldalia.materiallogindemo.bean.BaseResponseModel;
import com.soldalia.materiallogindemo.bean.ShopData;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.soldalia.materiallogindemo.network.RetrofitHelper;
import com.soldalia.materiallogindemo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddShopActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    ImageButton mBtnBack;
    @Bind(R.id.et_searchcontent)
    EditText mEtSearchcontent;
    @Bind(R.id.btn_delete)
    ImageButton mBtnDelete;
    @Bind(R.id.lv_shops)
    ListView mLvShops;
    @Bind(R.id.ll_save)
    LinearLayout mLlSave;
    @Bind(R.id.ll_search)
    LinearLayout mLlSearch;

    /**
     * The adapter holds datas itself, so every change to datas must be followed by
     * notifyDataSetChanged to appear on screen.
     */
    private AddShopAdapter mAdapter;
    private List<ShopData.Shop> datas;
    /**
     * Position of the chosen row, or -1 when nothing is chosen; save refuses to send while it is
     * -1.
     */
    private int selectIndex = -1;
    /**
     * Position of the row chosen just before, kept only so its flag can be cleared; -1 when there
     * is none.
     */
    private int preSelectIndex = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        datas = new ArrayList<>();
        mAdapter = new AddShopAdapter(datas, this);
        mLvShops.setAdapter(mAdapter);
        // The save row stays hidden until a search returns at least one shop.
        mLlSave.setVisibility(View.GONE);
        mEtSearchcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the clear button and the search row; empty text hides them, the
                // search row with INVISIBLE so it keeps its space in the layout.
                if(s.length()>0){
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mLlSearch.setVisibility(View.VISIBLE);
                }else{
                    mBtnDelete.setVisibility(View.GONE);
                    mLlSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtSearchcontent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, and only when the field has
                // text; an empty field does nothing and shows no message.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!TextUtils.isEmpty( mEtSearchcontent.getText().toString())){
                        search();
                    }
                    return true;
                }
                // Every editor action is reported as handled, including ones other than search.
                return true;
            }
        });
        mLvShops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection trace: tapping row 2 first sets selectIndex to 2; tapping row 5 then
                // sets preSelectIndex to 2 and selectIndex to 5. Tapping the selected row again
                // leaves both as they are.
                if (selectIndex == -1) {
                    selectIndex = position;
                } else {
                    if (selectIndex != position) {
                        preSelectIndex = selectIndex;
                        selectIndex = position;
                    }
                }
                // The new row is flagged before the old one is cleared. When the same row is
                // tapped again, this re-marks it and clears the same old row a second time, which
                // changes nothing.
                datas.get(selectIndex).setIsselect(true);
                if (preSelectIndex != -1) {
                    datas.get(preSelectIndex).setIsselect(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.ll_search)
    public void clickSearch() {
        // Unlike the keyboard path, an empty field here shows a toast asking for the shop's full
        // name.
        if(TextUtils.isEmpty(mEtSearchcontent.getText().toString())){
            Toast.makeText(this,"请输入店铺全名",Toast.LENGTH_SHORT).show();
        }else{
            search();
        }
    }

    @OnClick(R.id.ll_save)
    public void save() {
        // A search must have returned rows and the user must have tapped one before anything is
        // sent.
        if (selectIndex == -1) {
            Toast.makeText(this, "请先选择店铺", Toast.LENGTH_SHORT).show();
        } else {
            showDialog("绑定中...");
            // The request carries the selected shop's id and URL with the saved username and
            // token. On success the screen closes; on a refused reply the server's message is
            // shown.
            RetrofitHelper.getApi().shopBind(SPHelper.getUsername(mActivity),SPHelper.getToken(mActivity),datas.get(selectIndex).getShop_id(),datas.get(selectIndex).getUrl(),true,"android")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseModel>() {
                        @Override
                        public void call(BaseResponseModel baseResponseModel) {
                            hideDialog();
                            if(baseResponseModel.success()){
                                Toast.makeText(mActivity,"绑定成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(mActivity,baseResponseModel.message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The dialog is hidden in both callbacks so a failed request does not
                            // leave the progress dialog on screen.
                            hideDialog();
                            Toast.makeText(mActivity,"绑定失败",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @OnClick(R.id.btn_delete)
    public void delete() {
        // Clearing the text fires the watcher above, which hides the clear button and the search
        // row.
        mEtSearchcontent.setText("");
    }

    private void search(){
        showDialog("搜索中...");
        // The query is the field's current text, read when the request is built.
        RetrofitHelper.getApi().getSearchShopList(SPHelper.getUsername(this),SPHelper.getToken(this), mEtSearchcontent.getText().toString(),"android")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopData>() {
                    @Override
                    public void call(ShopData shopData) {
                        hideDialog();
                        if(shopData.success()){
                            // A successful reply with no shops leaves the old list and selection
                            // untouched and shows no message.
                            if(shopData.getStores()!=null&&shopData.getStores().size()>0){
                                datas.clear();
                                datas.addAll(shopData.getStores());
                                // The new rows start unchosen, so no index into the old list
                                // stays set.
                                selectIndex = -1;
                                preSelectIndex = -1;
                                mAdapter.notifyDataSetChanged();
                                // Called after the adapter has been told the list changed.
                                ViewUtils.listviewHeight(mLvShops);
                                mLlSave.setVisibility(View.VISIBLE);
                                // The search row is hidden after a successful search and comes
                                // back when the text changes again.
                                mLlSearch.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            // A refused search shows the server's message and leaves the current
                            // list as it was.
                            Toast.makeText(AddShopActivity.this,shopData.message,Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideDialog();
                        Toast.makeText(AddShopActivity.this,"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
