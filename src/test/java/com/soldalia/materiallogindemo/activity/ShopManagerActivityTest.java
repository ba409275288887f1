package com.soldalia.materiallogindemo.activity;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.base.EventAction;
import com.soldalia.materiallogindemo.bean.ShopData;
import com.soldalia.materiallogindemo.db.SPHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopManagerActivityTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventAction action) {
        events.add(action.type + " " + action.data);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private static ShopManagerActivity openWithShops(final int count) {
        ShopManagerActivity activity = Robolectric.setupActivity(ShopManagerActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_shops);
        waitFor(() -> list.getChildCount() == count);
        return activity;
    }

    private static String row(ListView list, int i) {
        View row = list.getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_shopname)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_shopid)).getText()
                + (row.findViewById(R.id.iv_select).getVisibility() == View.VISIBLE ? " ✓" : "");
    }

    private static void touch(ListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void listsShopsAndMovesTheChoice() {
        signedIn("101", "102");
        SPHelper.saveShopUrl(context, "https://m.tb.cn/s102");
        final ShopManagerActivity activity = openWithShops(2);
        ListView list = (ListView) activity.findViewById(R.id.lv_shops);
        assertEquals("青禾茶叶旗舰店 101", row(list, 0));
        assertEquals("云朵童装店 102 ✓", row(list, 1));

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("青禾茶叶旗舰店 101 ✓", row(list, 0));
        assertEquals("云朵童装店 102", row(list, 1));
        assertEquals("https://m.tb.cn/s101", SPHelper.getShopUrl(context));
        assertEquals("101", SPHelper.getShopId(context));
        assertEquals("[1 https://qinghe-tea.tmall.com/]", events.toString());

        click(activity, R.id.btn_refresh);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("青禾茶叶旗舰店 101 ✓", row(list, 0));
        assertEquals("云朵童装店 102", row(list, 1));

        click(activity, R.id.rl_addshop);
        assertEquals(AddShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_back);
        assertEquals(FgMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Swipes row i to the left and taps the delete button it shows. */
    private static void swipeAndDelete(ListView list, int i) {
        ViewGroup row = (ViewGroup) list.getChildAt(i);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, 10, y);
        touch(list, MotionEvent.ACTION_UP, 10, y);
        idle();
        View menu = row.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
    }

    @Test
    public void swipeLeftThenDeleteUnbinds() {
        String phone = signedIn("101", "102");
        ShopManagerActivity activity = openWithShops(2);
        final ListView list = (ListView) activity.findViewById(R.id.lv_shops);
        swipeAndDelete(list, 0);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("云朵童装店 102 ✓", row(list, 0));
        assertEquals("https://shop102.taobao.com/", SPHelper.getUrl(context));
        ShopData bound = api().getShopList(phone, SPHelper.getToken(context), "android").toBlocking().first();
        assertEquals(1, bound.getStores().size());
        assertEquals("102", bound.getStores().get(0).getShop_id());
    }

    @Test
    public void deletingTheChosenLastRowLeavesTapsWorking() {
        signedIn("101", "102", "103");
        SPHelper.saveShopUrl(context, "https://m.tb.cn/s103");
        ShopManagerActivity activity = openWithShops(3);
        final ListView list = (ListView) activity.findViewById(R.id.lv_shops);
        assertEquals("青禾零食铺 103 ✓", row(list, 2));
        swipeAndDelete(list, 2);
        waitFor(() -> list.getChildCount() == 2);

        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals("青禾茶叶旗舰店 101", row(list, 0));
        assertEquals("云朵童装店 102 ✓", row(list, 1));
        assertEquals("102", SPHelper.getShopId(context));
    }

    @Test
    public void oneShopIsChosenAndAnnounced() {
        signedIn("104");
        openWithShops(1);
        assertEquals("https://muzi-home.tmall.com/", SPHelper.getUrl(context));
        assertEquals(1, events.size());
        assertTrue(events.get(0).toString().startsWith("1 https://"));
    }
}
