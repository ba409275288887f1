/*
 * Screen that sends a link typed by the user to the convert endpoint, along with the saved login
 * mobile and token, and shows the returned url in a result panel whose text can be copied to the
 * clipboard. ButterKnife injects the views in onCreateView and releases them in onDestroyView, so
 * the click handlers and request callbacks touch them only in between. One progress dialog is
 * created lazily and reused: change() shows it and both request callbacks hide it. The result
 * panel stays hidden until a successful response, and clear() hides it again.
 */
package com.soldalia.materiallogindemo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.bean.ConvertData;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.soldalia.materiallogindemo.network.RetrofitHelper;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TransformFragment extends RxFragment {

    @Bind(R.id.et_url)
    EditText mEtUrl;
    @Bind(R.id.btn_change)
    Button mBtnChange;
    @Bind(R.id.btn_clear)
    Button mBtnClear;
    @Bind(R.id.tv_res)
    TextView mTvRes;
    @Bind(R.id.btn_copy)
    Button mBtnCopy;
    @Bind(R.id.rl_result)
    RelativeLayout mRlResult;

    /**
     * Captured once in onCreate and reused for toasts, the clipboard service and the saved
     * credentials.
     */
    private Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trans, container, false);
        ButterKnife.bind(this, view);
        // Hidden each time the view is created, so a recreated view starts without a result panel
        // even if an earlier conversion succeeded.
        mRlResult.setVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.btn_clear)
    public void clear() {
        // Clearing the input also hides the panel, but the previous url stays in mTvRes.
        mEtUrl.setText("");
        mRlResult.setVisibility(View.GONE);

    }

    @OnClick(R.id.btn_copy)
    public void copy() {
        // An empty result text is ignored without a toast; only non-empty text reaches the
        // clipboard.
        if (!TextUtils.isEmpty(mTvRes.getText().toString())) {
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", mTvRes.getText().toString());
            cmb.setPrimaryClip(clipData);
            Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_change)
    public void change() {
        // An empty input is rejected locally with a toast, and no request is sent. Whitespace-only
        // input has non-zero length, so it is sent as is.
        if (TextUtils.isEmpty(mEtUrl.getText().toString())) {
            Toast.makeText(mActivity, "请输入需要转换的淘宝地址", Toast.LENGTH_SHORT).show();
        } else {
            showDialog("网址转换中...");
            // The request uses the mobile and token saved at login; the network call runs on an io
            // thread and both callbacks run on the main thread, where the views can be touched.
            // Bound to the view after observeOn, so a late response, even one already queued for
            // the main thread, never reaches the unbound fields.
            RetrofitHelper.getApi().Convert(SPHelper.getUsername(mActivity), SPHelper.getToken(mActivity), mEtUrl.getText().toString(), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new Action1<ConvertData>() {
                        @Override
                        public void call(ConvertData convertData) {
                            hideDialog();
                            // success() decides the branch. On failure the server's message is
                            // shown, and the panel and the old text are left as they were.
                            if (convertData.success()) {
                                mRlResult.setVisibility(View.VISIBLE);
                                mTvRes.setText(convertData.url);
                            } else {
                                Toast.makeText(mActivity, convertData.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Transport and parsing errors end here; the dialog is dismissed just
                            // as on the success path.
                            hideDialog();
                            Toast.makeText(mActivity, "转换失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Packs content into the arguments bundle under the key ARGS, which the framework keeps when
     * it recreates the fragment.
     */
    public static TransformFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        TransformFragment fragment = new TransformFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the subscription from change() ends here too, so a late
        // response never reaches the callbacks.
        ButterKnife.unbind(this);
    }


    /**
     * Null until the first showDialog and then kept for the fragment's lifetime; hideDialog checks
     * for that null.
     */
    protected ProgressDialog dialog;

    /**
     * Reuses the existing dialog and only updates its message. show() is called only when the
     * dialog is not already showing, so repeated calls do not stack dialogs.
     */
    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }

        dialog.setMessage(msg);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already dismissed, so both callbacks can
     * call it unconditionally.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
