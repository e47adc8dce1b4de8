package com.belnoria.lightgofactory.common.utils;

import util.SharedPrefUtil;

/**
 * How the dashboard shows devices: the display mode and the chosen device group.
 */
public final class DisplayPrefs {

    private static final String KEY_DISPLAY_MODE = "sp_key_of_display_mode";
    private static final String KEY_GROUP_ID = "sp_key_of_group_id";

    private DisplayPrefs() {
    }

    /**
     * @return 0 or 1, the dashboard's list mode; 0 until one is set
     */
    public static int getDisplayMode() {
        return SharedPrefUtil.getInt(KEY_DISPLAY_MODE, 0);
    }

    public static void setDisplayMode(int displayMode) {
        SharedPrefUtil.putInt(KEY_DISPLAY_MODE, displayMode);
    }

    public static String getGroupId() {
        return SharedPrefUtil.getString(KEY_GROUP_ID);
    }

    public static void setGroupId(String groupId) {
        SharedPrefUtil.putString(KEY_GROUP_ID, groupId);
    }
}
