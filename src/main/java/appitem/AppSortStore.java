package appitem;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appsort.AppSortConfig;
import model.AppFunctionItem;

/**
 * The item lists the grids show, per grid, and the moving of an item within its group's stored
 * order when the user drags it.
 */
public final class AppSortStore {

    private static final Map<Integer, List<String>> SORT_CACHE = new HashMap<>();
    private static final Map<Integer, List<AppFunctionItem>> ITEM_CACHE = new HashMap<>();

    private AppSortStore() {
    }

    /** Remembers the items a grid shows, in their order. */
    public static synchronized void saveSort(int type, List<AppFunctionItem> items) {
        List<String> ids = new ArrayList<>();
        for (AppFunctionItem item : items) {
            ids.add(item.getId());
        }
        SORT_CACHE.put(type, ids);
        ITEM_CACHE.put(type, new ArrayList<>(items));
    }

    /** Forgets the orders remembered by {@link #saveSort}. */
    public static synchronized void clear() {
        SORT_CACHE.clear();
    }

    /** Forgets the item lists remembered by {@link #saveSort}. */
    public static synchronized void resetItemCache() {
        ITEM_CACHE.clear();
    }

    /**
     * Moves the item fromId to the place of toId in the stored order of their group, as a drag
     * does: in "a,b,c,d" moving a to c gives "b,c,a,d". Ids in no remembered grid change nothing.
     */
    public static synchronized void swap(String fromId, String toId) {
        for (Map.Entry<Integer, List<String>> entry : SORT_CACHE.entrySet()) {
            List<String> shown = entry.getValue();
            if (!shown.contains(fromId) || !shown.contains(toId)) {
                continue;
            }
            int type = entry.getKey();
            int group = type >= 5 ? 2 : type;
            List<String> ids = AppSortConfig.parseSortIds(group, AppSortConfig.getSort(group));
            int to = ids.indexOf(toId);
            if (ids.indexOf(fromId) < 0 || to < 0) {
                return;
            }
            ids.remove(fromId);
            ids.add(to, fromId);
            AppSortConfig.setSort(group, TextUtils.join(",", ids));
            int shownTo = shown.indexOf(toId);
            shown.remove(fromId);
            shown.add(shownTo, fromId);
            return;
        }
    }
}
