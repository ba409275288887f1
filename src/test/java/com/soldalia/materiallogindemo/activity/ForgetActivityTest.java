/*
 * Checks the password reset. After the code the server sent is submitted with a new password, that
 * password logs in with result "1" and the old one gets "0". The back button closes the screen.
 */
package com.soldalia.materiallogindemo.activity;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgetActivityTest extends AppTest {

    @Test
    public void resetPasswordWithSentCode() {
        String phone = account("abc12345");
        ForgetActivity activity = Robolectric.setupActivity(ForgetActivity.class);
        RegisterActivityTest.sendCodeThenSubmit(activity, R.id.btn_change, phone, "xyz98765", "密码修改成功");
        assertEquals("1", api().Login(phone, "xyz98765", "android").toBlocking().first().result);
        assertEquals("0", api().Login(phone, "abc12345", "android").toBlocking().first().result);

        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
    }
}
