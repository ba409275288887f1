package com.soldalia.materiallogindemo.utils;

/**
 * Input rules of the login and register forms. Emptiness and the length of 8 are checked by the
 * callers.
 */
public class StringUtils {

    /**
     * 手机号码：1开头的11位数字
     */
    public static boolean checkMobileNumber(String mobile) {
        // matches needs the whole string to fit: a 1 and ten more digits, eleven in all.
        return mobile.matches("1\\d{10}");
    }

    /**
     * 密码应该是数字英文组合：只含字母和数字，且两者都有
     */
    public static boolean isPassword(String password) {
        // The lookaheads require one digit and one letter. abc_12345 fails on the underscore.
        return password.matches("(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z\\d]+");
    }
}
