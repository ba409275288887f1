/*
 * Tests the login screen end to end. It is the launcher activity and fills in the saved phone and
 * password. Its form checks refuse bad input in a fixed order. A wrong password shows the server's
 * message and saves no token. A good login saves the user, token, level, due date and a shop
 * address, then opens the main screen, or the shop manager when the account has no shop.
 */
package com.soldalia.materiallogindemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;
import com.soldalia.materiallogindemo.db.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * The application context, whose shared preferences are read and written through SPHelper both
     * by these tests and by the app.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private LoginActivity fillIn(String phone, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        return activity;
    }

    @Test
    public void launcherOpensLoginWithSavedFields() throws Exception {
        // Saved before the activity is built, because the fields are filled in when it is created.
        SPHelper.saveUsername(context, "13900000001");
        SPHelper.savePassword(context, "abc12345");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        Activity activity = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertEquals("13900000001", ((EditText) activity.findViewById(R.id.et_username)).getText().toString());
        assertEquals("abc12345", ((EditText) activity.findViewById(R.id.et_password)).getText().toString());
        click(activity, R.id.tv_reg);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.tv_forget);
        assertEquals(ForgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formChecksStopInOrder() {
        // Each row gives a phone, a password and the expected toast. The rows follow the order of
        // the checks: empty phone, a phone not starting with 1, a phone of 10 digits, a password
        // of 7 characters, then letters only, digits only, and a character that is neither a
        // letter nor a digit.
        String[][] cases = {
                {"", "abc12345", "请输入手机号码"},
                {"23900000000", "abc12345", "手机号码格式不正确,请重新输入"},
                {"1390000000", "abc12345", "手机号码格式不正确,请重新输入"},
                {"13900000000", "abc1234", "密码长度不能小于8位"},
                {"13900000000", "abcdefgh", "密码格式不正确"},
                {"13900000000", "12345678", "密码格式不正确"},
                {"13900000000", "abc_12345", "密码格式不正确"},
        };
        for (String[] c : cases) {
            LoginActivity activity = fillIn(c[0], c[1]);
            click(activity, R.id.btn_login);
            // The message names the row, so a failure shows which input broke; no refused input
            // may start a screen.
            assertEquals(c[0] + "/" + c[1], c[2], toast());
            assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        String phone = account("abc12345");
        LoginActivity activity = fillIn(phone, "abc123456");
        click(activity, R.id.btn_login);
        waitForToast("手机号码或密码错误");
        // A refused login leaves no token saved.
        assertEquals("", SPHelper.getToken(context));
    }

    @Test
    public void loginSavesUserAndOpensMainWithShops() {
        String phone = signedIn("101", "102");
        // Clears the token saved by signedIn, so the checks below show that this login saved its
        // own.
        SPHelper.saveToken(context, "");
        LoginActivity activity = fillIn(phone, "abc12345");
        click(activity, R.id.btn_login);

        Intent next = waitForStart(activity);
        assertEquals(FgMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(phone, SPHelper.getUsername(context));
        assertEquals("abc12345", SPHelper.getPassword(context));
        // Only the length is checked, because the token's value comes from the server.
        assertEquals(32, SPHelper.getToken(context).length());
        assertEquals("普通会员", SPHelper.getLevel(context));
        assertFalse(SPHelper.getDue(context).isEmpty());
        // With no address saved before, login stores a bound shop's address; the next test shows
        // that an address already saved is kept.
        assertEquals("https://qinghe-tea.tmall.com/", SPHelper.getUrl(context));
        SharedPreferences data = context.getSharedPreferences("data", 0);
        // These two values are written only after the next screen has started, so the test waits
        // until both are present.
        waitFor(() -> data.getStringSet("black", null) != null && data.getString("agent", null) != null);
        assertTrue(data.getString("agent", "").startsWith("Mozilla/5.0"));
        assertEquals(new HashSet<>(Arrays.asList("*.mmstat.com", "*ad.example.com/*")), data.getStringSet("black", null));
    }

    @Test
    public void loginKeepsChosenShopAndOpensShopManagerWithoutShops() {
        // This address is saved before login, and it is kept even though this account binds only
        // shop 101.
        SPHelper.saveUrl(context, "https://shop102.taobao.com/");
        LoginActivity activity = fillIn(signedIn("101"), "abc12345");
        click(activity, R.id.btn_login);
        assertEquals(FgMainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertEquals("https://shop102.taobao.com/", SPHelper.getUrl(context));

        // A new account with no bound shop is sent to the shop manager instead of the main screen.
        activity = fillIn(account("abc12345"), "abc12345");
        click(activity, R.id.btn_login);
        assertEquals(ShopManagerActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }

    @Test
    public void failedLoginToasts() throws Exception {
        final LoginActivity activity = fillIn("13900000000", "abc12345");
        serverDown(() -> {
            // The click happens while the server is stopped, so the request fails and the screen
            // shows the failure toast.
            click(activity, R.id.btn_login);
            waitForToast("登录失败");
        });
    }
}
