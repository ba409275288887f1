package com.soldalia.materiallogindemo.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.activity.FgMainActivity;
import com.soldalia.materiallogindemo.activity.FgMainActivityTest;
import com.soldalia.materiallogindemo.base.EventAction;
import com.soldalia.materiallogindemo.db.SPHelper;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private FgMainActivity activity;
    private WebView web;

    @Before
    public void openHome() {
        signedIn("101");
        SPHelper.saveUrl(context, "https://qinghe-tea.tmall.com/");
        SPHelper.saveShopUrl(context, "https://m.tb.cn/s101");
        context.getSharedPreferences("data", 0).edit().putString("agent", "TestAgent/1.0")
                .putStringSet("black", new HashSet<>(Arrays.asList("*.mmstat.com", "*ad.example.com/*"))).commit();
        activity = FgMainActivityTest.openMain();
        web = (WebView) activity.findViewById(R.id.wb_web);
    }

    private ShadowWebView inner() {
        return shadowOf((android.webkit.WebView) web.getView());
    }

    private Dialog share(int item) {
        click(activity, R.id.ll_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(item).performClick();
        return sheet;
    }

    private static void installWeChat(int supportLevel) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = supportLevel;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void loadsSavedShopAndFollowsChosenShop() {
        assertEquals("https://qinghe-tea.tmall.com/", web.getUrl());
        assertEquals("TestAgent/1.0", web.getSettings().getUserAgentString());

        EventAction<String> action = new EventAction<>();
        action.type = 1;
        action.data = "https://shop102.taobao.com/";
        EventBus.getDefault().post(action);
        assertEquals("https://shop102.taobao.com/", web.getUrl());
        assertEquals("TestAgent/1.0", inner().getLastAdditionalHttpHeaders().get("User-Agent"));

        inner().setCanGoBack(true);
        click(activity, R.id.btn_back);
        assertEquals(1, inner().getGoBackInvocations());
    }

    @Test
    public void shareSheetRefreshesAndCopies() {
        Dialog sheet = share(R.id.ll_refresh);
        assertEquals(1, inner().getReloadInvocations());
        assertFalse(sheet.isShowing());

        share(R.id.ll_copy);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.tb.cn/s101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharesWebPageToWeChat() {
        installWeChat(0x21020001);
        int[][] cases = {{R.id.ll_we, 0}, {R.id.ll_wefriends, 1}};
        for (int[] c : cases) {
            share(c[0]);
            Intent sent = waitForStart(activity);
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals("青禾茶叶旗舰店", sent.getStringExtra("title"));
            assertEquals("https://qinghe-tea.tmall.com/", sent.getStringExtra("description"));
            assertTrue(sent.getStringExtra("webpageUrl").endsWith("qinghe-tea.tmall.com%2F"));
            assertTrue(sent.getByteArrayExtra("thumbData").length > 0);
            assertEquals(c[1], sent.getIntExtra("scene", -1));
        }
    }

    @Test
    public void shareStopsWithoutUsableWeChatOrServer() throws Exception {
        share(R.id.ll_we);
        assertEquals("不支持微信分享", toast());
        installWeChat(0x21020000);
        share(R.id.ll_wefriends);
        assertEquals("不支持微信分享", toast());

        installWeChat(0x21020001);
        SPHelper.saveToken(context, "stale");
        share(R.id.ll_we);
        waitForToast("登录已失效,请重新登录");
        serverDown(() -> {
            share(R.id.ll_wefriends);
            waitForToast("微信分享失败");
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blacklistedRequestsGetAnEmptyAnswer() throws Exception {
        android.webkit.WebViewClient client = inner().getWebViewClient();
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        android.webkit.WebResourceResponse ad = client.shouldInterceptRequest(view, "https://g.mmstat.com/a.gif");
        assertNotNull(ad);
        assertEquals(-1, ad.getData().read());
        assertNotNull(client.shouldInterceptRequest(view, "https://ad.example.com/banner.js"));
        assertNotNull(client.shouldInterceptRequest(view, "https://ald.taobao.com/x"));
        assertNull(client.shouldInterceptRequest(view, "https://shop102.taobao.com/"));

        context.getSharedPreferences("data", 0).edit().putStringSet("black", new HashSet<String>()).commit();
        assertNull(client.shouldInterceptRequest(view, "https://ald.taobao.com/x"));
    }
}
