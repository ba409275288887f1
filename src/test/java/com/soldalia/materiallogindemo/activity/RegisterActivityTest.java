package com.soldalia.materiallogindemo.activity;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {

    static void fill(Activity activity, String phone, String code, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
    }

    /** Asks for a code, checks the countdown, then sends the form with the code the server "sent". */
    static void sendCodeThenSubmit(Activity activity, int submit, String phone, String password, String message) {
        fill(activity, phone, "", password);
        click(activity, R.id.btn_code);
        final Button code = (Button) activity.findViewById(R.id.btn_code);
        waitFor(() -> !code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒后重发"));

        fill(activity, phone, server.sentCode(phone), password);
        click(activity, submit);
        waitForToast(message);

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
    }

    @Test
    public void registerWithSentCode() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        String phone = newPhone();
        sendCodeThenSubmit(activity, R.id.btn_register, phone, "abc12345", "注册成功");
        assertEquals("1", api().Login(phone, "abc12345", "android").toBlocking().first().result);

        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formChecksStopInOrder() {
        String[][] cases = {
                {"", "", "", "请输入手机号码"},
                {"1390000000a", "", "", "手机号码不正确,请重新输入"},
                {"13900000000", "", "", "请输入验证码"},
                {"13900000000", "123456", "", "请输入密码"},
                {"13900000000", "123456", "abc1234", "密码长度不能小于8位"},
                {"13900000000", "123456", "abcdefgh", "密码应该是数字英文组合"},
        };
        for (String[] c : cases) {
            RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
            fill(activity, c[0], c[1], c[2]);
            click(activity, R.id.btn_register);
            assertEquals(c[3], toast());
        }
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        fill(activity, "2390000000", "", "");
        click(activity, R.id.btn_code);
        assertEquals("手机号码不正确,请重新输入", toast());
    }

    @Test
    public void refusedAndFailedCallsToast() throws Exception {
        final RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        fill(activity, account("abc12345"), "000000", "abc12345");
        click(activity, R.id.btn_register);
        waitForToast("验证码错误");

        serverDown(() -> {
            click(activity, R.id.btn_code);
            waitForToast("获取验证码失败");
            assertTrue(activity.findViewById(R.id.btn_code).isEnabled());
            click(activity, R.id.btn_register);
            waitForToast("注册失败,请重新注册");
        });
        assertFalse(activity.isFinishing());
    }
}
