/*
 * Checks phone strings against one precompiled pattern that must match the whole string.
 */
package app.common.base.util;

import java.util.regex.Pattern;

/**
 * 手机号校验：11位，以1开头，第二位3-9
 */
public class PhoneUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        // Null returns false; "13812345678" passes, while "12812345678" and "+8613812345678" fail.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
