package com.soldalia.materiallogindemo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.activity.AboutActivity;
import com.soldalia.materiallogindemo.activity.FgMainActivity;
import com.soldalia.materiallogindemo.activity.FgMainActivityTest;
import com.soldalia.materiallogindemo.activity.LoginActivity;
import com.soldalia.materiallogindemo.activity.ShopManagerActivity;
import com.soldalia.materiallogindemo.db.SPHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTest {

    private static String started(FgMainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsUserOpensScreensAndLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        String phone = signedIn("101");
        SPHelper.saveUrl(context, "https://qinghe-tea.tmall.com/");
        SPHelper.saveShopId(context, "101");
        FgMainActivity activity = FgMainActivityTest.openMain();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(2);

        assertEquals(phone, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("等级：普通会员", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("到期时间：" + SPHelper.getDue(context), ((TextView) activity.findViewById(R.id.tv_due)).getText().toString());

        click(activity, R.id.rl_shop);
        assertEquals(ShopManagerActivity.class.getName(), started(activity));
        click(activity, R.id.rl_about);
        assertEquals(AboutActivity.class.getName(), started(activity));

        click(activity, R.id.rl_logout);
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        assertEquals("", SPHelper.getUrl(context));
        assertEquals("", SPHelper.getShopId(context));
        assertEquals(phone, SPHelper.getUsername(context));
        assertEquals("abc12345", SPHelper.getPassword(context));
    }
}
