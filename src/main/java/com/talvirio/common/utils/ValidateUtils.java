package com.talvirio.common.utils;

import java.util.regex.Pattern;

/**
 * 手机号、账号与密码格式校验
 */
public class ValidateUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** An account: starts with a letter, then letters and digits only. */
    public static boolean isLetter(String account) {
        return account != null && account.matches("[A-Za-z][A-Za-z0-9]*");
    }

    public static boolean isUpperCase(String value) {
        return value.matches(".*[A-Z].*");
    }

    public static boolean isLowerCase(String value) {
        return value.matches(".*[a-z].*");
    }

    public static boolean isDigit(String value) {
        return value.matches(".*[0-9].*");
    }

    /** True when the password holds letters and digits only, without other characters. */
    public static boolean checkPasswordNew(String value) {
        return value.matches("[A-Za-z0-9]*");
    }
}
