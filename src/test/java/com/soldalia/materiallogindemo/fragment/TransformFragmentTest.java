package com.soldalia.materiallogindemo.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.activity.FgMainActivity;
import com.soldalia.materiallogindemo.activity.FgMainActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TransformFragmentTest extends AppTest {

    @Test
    public void convertsCopiesAndClears() throws Exception {
        signedIn();
        final FgMainActivity activity = FgMainActivityTest.openMain();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        final EditText url = (EditText) activity.findViewById(R.id.et_url);
        final View result = activity.findViewById(R.id.rl_result);
        TextView res = (TextView) activity.findViewById(R.id.tv_res);
        assertEquals(View.GONE, result.getVisibility());

        click(activity, R.id.btn_change);
        assertEquals("请输入需要转换的淘宝地址", toast());

        url.setText("好货 https://item.taobao.com/item.htm?id=42 快来");
        click(activity, R.id.btn_change);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("https://s.click.taobao.com/t?e=https%3A%2F%2Fitem.taobao.com%2Fitem.htm%3Fid%3D42", res.getText().toString());

        click(activity, R.id.btn_copy);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(res.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, R.id.btn_clear);
        assertEquals("", url.getText().toString());
        assertEquals(View.GONE, result.getVisibility());

        url.setText("not a link");
        click(activity, R.id.btn_change);
        waitForToast("请输入正确的淘宝或天猫链接");
        assertEquals(View.GONE, result.getVisibility());
        serverDown(() -> {
            click(activity, R.id.btn_change);
            waitForToast("转换失败");
        });
    }

    @Test
    public void replyAfterTheScreenIsGoneIsDropped() {
        signedIn();
        ActivityController<FgMainActivity> controller = Robolectric.buildActivity(FgMainActivity.class).setup();
        ((BottomNavigationBar) controller.get().findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ((EditText) controller.get().findViewById(R.id.et_url)).setText("https://item.taobao.com/item.htm?id=7");
        controller.get().findViewById(R.id.btn_change).performClick();
        controller.pause().stop().destroy();
        sleepThenIdle();
        assertNull(toast());
    }
}
