package com.belnoria.lightgofactory.common.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of what users type as a password or an e-mail address.
 */
public final class PasswordValidator {

    private PasswordValidator() {
    }

    /**
     * @return true for 6 to 20 letters and digits
     */
    public static boolean isValid(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,20}");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
