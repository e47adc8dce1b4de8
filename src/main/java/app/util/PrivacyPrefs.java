/*
 * Saves and reads whether the privacy policy was agreed to, as one boolean under a fixed key that
 * reads as false until it is written.
 */
package app.util;

import util.SharedPrefUtil;

public abstract class PrivacyPrefs {

    /**
     * 是否已同意隐私政策
     * @return true：同意
     */
    public static boolean isPrivacyAgreed() {
        return SharedPrefUtil.getBoolean("sp_key_of_privacy_agree_new", false);
    }

    /**
     * 设置是否已同意隐私政策
     * @param isAgreed true：同意
     */
    public static void setPrivacyAgreed(boolean isAgreed) {
        SharedPrefUtil.putBoolean("sp_key_of_privacy_agree_new", isAgreed);
    }
}
