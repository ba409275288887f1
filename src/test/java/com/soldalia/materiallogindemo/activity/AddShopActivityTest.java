/*
 * Drives the add-shop screen against the server from AppTest. Typing a name shows the clear and
 * search controls, and a search fills the list. A row must be chosen before saving, and saving
 * binds that shop to the signed-in account. The second test covers the keyboard's search key, a
 * name with no match, the clear button, an empty search, and a shop the server refuses as already
 * bound.
 */
package com.soldalia.materiallogindemo.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.bean.ShopData;
import com.soldalia.materiallogindemo.db.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddShopActivityTest extends AppTest {

    @Test
    public void searchesChoosesAndBindsShop() {
        // Shop 101 is bound first, so the shop bound by this test is the second entry of the
        // account's list, which the last check reads.
        String phone = signedIn("101");
        AddShopActivity activity = Robolectric.setupActivity(AddShopActivity.class);
        EditText search = (EditText) activity.findViewById(R.id.et_searchcontent);
        final ListView list = (ListView) activity.findViewById(R.id.lv_shops);
        final View save = activity.findViewById(R.id.ll_save);
        // The save row stays hidden until a search has results.
        assertEquals(View.GONE, save.getVisibility());

        search.setText("青禾");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        click(activity, R.id.ll_search);
        // The search reply arrives on another thread; waitFor lets the main looper run until the
        // list holds the two matches.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        assertTrue(list.getLayoutParams().height > 0);

        click(activity, R.id.ll_save);
        assertEquals("请先选择店铺", toast());

        // Chooses the second match, whose id the binding check at the end expects.
        list.performItemClick(null, 1, 1);
        click(activity, R.id.ll_save);
        waitForToast("绑定成功");
        assertTrue(activity.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        ShopData bound = api().getShopList(phone, SPHelper.getToken(context), "android").toBlocking().first();
        assertEquals("103", bound.getStores().get(1).getShop_id());
    }

    @Test
    public void searchKeyEmptyBoxAndRefusals() {
        signedIn("101");
        AddShopActivity activity = Robolectric.setupActivity(AddShopActivity.class);
        EditText search = (EditText) activity.findViewById(R.id.et_searchcontent);
        final ListView list = (ListView) activity.findViewById(R.id.lv_shops);

        search.setText("没有这家");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Pressing the keyboard's search key starts a search, as tapping the search row does.
        waitForToast("没有找到该店铺");

        click(activity, R.id.btn_delete);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
        click(activity, R.id.ll_search);
        // An empty box is refused straight away, so the toast is already there when click returns.
        assertEquals("请输入店铺全名", toast());

        // A choice in one result list is no choice in the next, shorter one.
        search.setText("青禾");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        search.setText("青禾茶叶");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(activity, R.id.ll_save);
        assertEquals("请先选择店铺", toast());
        list.performItemClick(null, 0, 0);
        click(activity, R.id.ll_save);
        // The server refuses this match as already bound, the answer this test expects after
        // signedIn bound shop 101.
        waitForToast("该店铺已绑定");
    }
}
