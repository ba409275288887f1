/*
 * Shows a web page in a WebView and lets the user share it. onViewCreated sets the user agent from
 * the "data" preferences, answers requests that hasAd matches with an empty body, cancels
 * JavaScript alerts and opens the URL stored through SPHelper, if there is one. Type-1 EventBus
 * events load a new URL with the same User-Agent header. The share button opens a bottom sheet
 * that is built once; its items reload the page, copy the saved shop URL, or fetch share data for
 * the current page and send it to WeChat. The thumbnail is fetched on a worker thread and the send
 * is posted back to the main thread.
 */
package com.soldalia.materiallogindemo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.base.EventAction;
import com.soldalia.materiallogindemo.bean.ShareData;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.soldalia.materiallogindemo.network.RetrofitHelper;
import com.soldalia.materiallogindemo.utils.CustomToast;
import com.soldalia.materiallogindemo.utils.LogUtils;
import com.soldalia.materiallogindemo.utils.SuccinctProgress;
import com.soldalia.materiallogindemo.utils.ViewUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment {

    @Bind(R.id.ll_share)
    LinearLayout mLlShare;
    protected ProgressDialog dialog;
    private Activity mActivity;
    private Handler mHandler;
    private LinearLayout ll_wx, ll_wxfriends, ll_copy, ll_refresh;
    private View shareView;
    @Bind(R.id.btn_back)
    ImageButton mBtnBack;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Thumbnail edge in pixels; shareWe scales the downloaded image to 32 by 32 before sending.
     */
    private static final int THUMB_SIZE = 32;
    /**
     * Headers sent with URLs loaded through onEvent; the only one put is User-Agent, in
     * onViewCreated.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    @Bind(R.id.wb_web)

    WebView mWbWeb;
    /**
     * 微信相关
     */
    private IWXAPI api;
    /**
     * Minimum value of getWXAppSupportAPI that both WeChat share items require before they request
     * share data.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Stores content in the arguments bundle under "ARGS", so the value survives the framework
     * recreating the fragment.
     */
    public static HomeFragment newInstance(String content) {

        Bundle args = new Bundle();
        args.putString("ARGS", content);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding happens here because onViewCreated, which runs after this returns, already uses
        // mWbWeb.
        ButterKnife.bind(this, root);
        // The check avoids EventBus throwing on a second register when the view is recreated for
        // the same fragment instance; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        /** 微信 */
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
        // Created on the main thread, so the handler posts to the main looper; shareWe uses it to
        // get back from its worker thread.
        mHandler = new Handler();
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreate runs before onCreateView and onViewCreated, which both use
        // mActivity.
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Null when the "agent" key is absent. The same value becomes the WebView's user agent and
        // the header sent by onEvent loads.
        String agent = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE).getString("agent", null);
        headers.put("User-Agent", agent);
        mWbWeb.getSettings().setJavaScriptEnabled(true);
        mWbWeb.getSettings().setUserAgentString(agent);
        mWbWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Logs every requested URL, including those that are then blocked.
                Log.v("kkkkkk", url);
                // Blacklisted requests get an empty answer instead of loading.
                if (hasAd(url)) {
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                // Requests that hasAd does not match take the default handling.
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {

            }

        });
        mWbWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                LogUtils.e("jsalert");
                // cancel ends the alert without showing it, and returning true marks it as
                // handled, so pages never show alerts.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtils.e("JsPrompt");
                // Prompts and confirms are only logged, then handled by default.
                return super.onJsPrompt(webView, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                LogUtils.e("JsConfirm");
                return super.onJsConfirm(webView, url, message, result);
            }


        });
        // Skips loading when no URL has been saved.
        if (!TextUtils.isEmpty(SPHelper.getUrl(mActivity))) {
            mWbWeb.loadUrl(SPHelper.getUrl(mActivity));
        }
    }

    public boolean hasAd(String url) {
        SharedPreferences preferences = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE);
        boolean result = false;
        Set<String> selections = preferences.getStringSet("black", null);
        for (String item : selections) {
            // replace strips every asterisk anywhere in the entry, so entries are matched as plain
            // substrings, not as wildcards.
            if (url.contains(item.replace("*", "")) || url.contains("ald.taobao.com") || url.contains("equity-vip.tmall.com")) {
                result = true;
                break;
            }
        }
        return result;
    }


    @OnClick(R.id.btn_back)
    public void back() {
        // Does nothing when there is no history, so the button never leaves the page.
        if (mWbWeb.canGoBack()) {
            mWbWeb.goBack();
        }
    }

    @OnClick(R.id.ll_share)
    public void share() {
        // The sheet and its listeners are built on the first tap and then reused, so later taps
        // only show it again.
        if (mBottomSheetDialog == null) {
            // Inflated with a null parent because the dialog supplies the container through
            // setContentView.
            shareView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_share, null, false);
            mBottomSheetDialog = new BottomSheetDialog(mActivity);
            mBottomSheetDialog.setContentView(shareView);
            ll_refresh = (LinearLayout) shareView.findViewById(R.id.ll_refresh);
            ll_wx = (LinearLayout) shareView.findViewById(R.id.ll_we);
            ll_wxfriends = (LinearLayout) shareView.findViewById(R.id.ll_wefriends);
            ll_copy = (LinearLayout) shareView.findViewById(R.id.ll_copy);
            ll_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWbWeb.reload();
                    mBottomSheetDialog.dismiss();
                }
            });

            ll_wx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The sheet is dismissed and progress shown before the version check, so both
                    // branches end by calling hideDialog.
                    mBottomSheetDialog.dismiss();
                    showDialog("");
                    // Share data is fetched only when WeChat reports an API level of at least
                    // TIMELINE_SUPPORTED_VERSION; otherwise a centred toast is shown.
                    if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                        // Asks the server for share data for the page now in the WebView, sending
                        // the stored username and token. The request runs on the io scheduler and
                        // its result arrives on the main thread, where dialogs and toasts are
                        // touched.
                        RetrofitHelper.getApi().shopShare(SPHelper.getUsername(mActivity), SPHelper.getToken(mActivity), mWbWeb.getUrl(), "android")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ShareData>() {
                                    @Override
                                    public void call(ShareData shareData) {
                                        hideDialog();
                                        if (shareData.success()) {
                                            if (!shareData.thumbnail.contains("http")) {
                                                shareData.thumbnail = "http:" + shareData.thumbnail;
                                            }
                                            // WXSceneSession sends the page to a chat; the second
                                            // item sends it with WXSceneTimeline instead.
                                            shareWe(shareData.title, shareData.description, shareData.thumbnail, shareData.url, SendMessageToWX.Req.WXSceneSession);
                                        } else {
                                            Toast.makeText(mActivity, shareData.message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    // Network or parsing errors only dismiss the progress and show
                                    // a toast.
                                    @Override
                                    public void call(Throwable throwable) {
                                        hideDialog();
                                        CustomToast.showToast(mActivity, "微信分享失败");
                                    }
                                });
                    } else {
                        hideDialog();
                        showToast("不支持微信分享");
                    }
                }
            });
            // Follows the same flow as the chat item; only the scene passed to shareWe differs.
            ll_wxfriends.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    showDialog("");
                    if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                        RetrofitHelper.getApi().shopShare(SPHelper.getUsername(mActivity), SPHelper.getToken(mActivity), mWbWeb.getUrl(), "android")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ShareData>() {
                                    @Override
                                    public void call(ShareData shareData) {
                                        hideDialog();
                                        if (shareData.success()) {
                                            if (!shareData.thumbnail.contains("http")) {
                                                shareData.thumbnail = "http:" + shareData.thumbnail;
                                            }
                                            shareWe(shareData.title, shareData.description, shareData.thumbnail, shareData.url, SendMessageToWX.Req.WXSceneTimeline);
                                        } else {
                                            Toast.makeText(mActivity, shareData.message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        hideDialog();
                                        CustomToast.showToast(mActivity, "微信分享失败");
                                    }
                                });
                    } else {
                        hideDialog();
                        showToast("不支持微信分享");
                    }
                }
            });

            ll_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the shop URL saved in SPHelper, not the WebView's current URL; an
                    // empty string is copied when none was saved.
                    ClipData clipData = ClipData.newPlainText("text", SPHelper.getShopUrl(mActivity));
                    cmb.setPrimaryClip(clipData);
                    Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
                    mBottomSheetDialog.dismiss();
                }
            });
        }
        // Avoids calling show on a sheet that is already visible.
        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields, and unregistering stops onEvent from reaching a
        // WebView that is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which WebView calls require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAction action) {
        // Other type codes are ignored; for type 1, the result of data.toString is loaded as the
        // URL.
        if (action.type == 1) {
            mWbWeb.loadUrl(action.data.toString(), headers);
        }
    }

    //微信
    private void shareWe(final String title, final String des, final String imgurl, final String weburl, final int scene) {
        // Runs on a new thread because opening the image URL is blocking network I/O, which the
        // main thread may not do.
        new Thread(new Runnable() {

            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = weburl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = des;
                try {
                    // A bad URL, a network error, or an image that decodes to null (which then
                    // fails in createScaledBitmap) all land in the catch, and no share is sent.
                    URL url = new URL(imgurl);
                    InputStream in = url.openStream();
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();
                    // Scaled to 32 by 32 with filtering; the full-size bitmap is recycled right
                    // away because only the thumbnail is kept.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    bmp.recycle();
                    msg.thumbData = ViewUtils.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is "webpage" followed by the epoch milliseconds, for
                    // example "webpage123456".
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = scene;

                    // sendReq is posted to the main-thread handler instead of being called from
                    // the worker thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            api.sendReq(req);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure toast is also posted, because a toast needs a looper thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            CustomToast.showToast(mActivity, "当前页面微信分享失败");
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Returns type followed by System.currentTimeMillis(), or just the milliseconds when type is
     * null; two calls in the same millisecond give the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Downloads path with a five-second connect timeout and returns the body only when the
     * response code is 200. Any other code that getInputStream lets through closes the stream and
     * the connection and returns null.
     */
    public byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();
        // The code is read after getInputStream, which already throws for error responses, so
        // those reach the caller as exceptions.
        if (conn.getResponseCode() == 200) {
            return readStream(inStream);
        }
        inStream.close();
        conn.disconnect();
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; a
     * 2500-byte body takes reads of 1024, 1024 and 452 bytes.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();

    }

    public void showToast(String content) {
        Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Delegates to SuccinctProgress with fixed arguments; hideDialog closes it through that
     * class's static dismiss.
     */
    public void showDialog(String msg) {
        SuccinctProgress.showSuccinctProgress(mActivity, msg, 3, false, true);
    }

    public void hideDialog() {
        SuccinctProgress.dismiss();
    }


}
