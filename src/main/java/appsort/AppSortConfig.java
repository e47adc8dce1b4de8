package appsort;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import appitem.AppItemRepository;
import util.SharedPrefUtil;

/**
 * The user's order of the grid items, stored per group as ids joined by ",": 2 the work items
 * (its production 5, quality 6 and warehouse 7 grids read their part of it), 3 management,
 * 4 reports.
 */
public final class AppSortConfig {

    static final String KEY_SORT = "sp_key_of_app_sort_";

    private AppSortConfig() {
    }

    /** The stored order of the group; for grids 5 to 7 the part of the work order in that grid. */
    public static String getSort(int type) {
        if (type < 5) {
            return SharedPrefUtil.getString(KEY_SORT + type, null);
        }
        List<String> ids = new ArrayList<>();
        for (String id : parseSortIds(2, getSort(2))) {
            if (AppItemRepository.getGrid(id) == type) {
                ids.add(id);
            }
        }
        return ids.isEmpty() ? null : TextUtils.join(",", ids);
    }

    public static void setSort(int type, String sort) {
        SharedPrefUtil.putString(KEY_SORT + type, sort);
    }

    /** The ids of the order that are items of the group, in order; empty for null. */
    public static List<String> parseSortIds(int type, String sort) {
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(sort)) {
            return ids;
        }
        List<String> known = AppItemRepository.getIds(type);
        for (String id : sort.split(",")) {
            String trimmed = id.trim();
            if (known.contains(trimmed) && !ids.contains(trimmed)) {
                ids.add(trimmed);
            }
        }
        return ids;
    }

    /** The ids of the group's items that open the given app id (a report's tiles). */
    public static List<String> getParentIds(int type, String appId) {
        List<String> ids = new ArrayList<>();
        for (String id : AppItemRepository.getIds(type)) {
            if (TextUtils.equals(appId, AppItemRepository.getAppId(id))) {
                ids.add(id);
            }
        }
        return ids;
    }
}
