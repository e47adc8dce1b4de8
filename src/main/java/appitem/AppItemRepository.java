package appitem;

import com.belnoria.lightgofactory.MyApplication;
import com.belnoria.lightgofactory.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appsort.AppSortConfig;
import model.AppFunctionItem;
import util.SharedPrefUtil;

/**
 * The items of the function and report grids: a fixed catalogue (id, the app id a tap opens, the
 * grid it belongs to, its name), and for each item whether the user shows it (stored; shown
 * until hidden). Grids: 3 management, 4 reports, 5 production, 6 quality, 7 warehouse (5 to 7
 * make up the work group 2).
 */
public final class AppItemRepository {

    static final String KEY_ENABLED = "sp_key_of_app_item_enabled_";

    private static final Map<String, Item> CATALOGUE = new LinkedHashMap<>();

    static {
        work(5, "21", R.string.plan_order_text);
        work(5, "22", R.string.task_order_text);
        work(5, "24", R.string.produce_record_text);
        work(5, "210", R.string.report_work_text);
        work(5, "25", R.string.stop_record_text);
        work(5, "26", R.string.mac_alarm_text);
        work(5, "27", R.string.param_change_text);
        work(5, "211", R.string.process_file_text);
        work(5, "29", R.string.global_call_text);
        work(5, "28", R.string.mac_point_check_text);
        work(5, "212", R.string.mac_maintenance_text);
        work(5, "213", R.string.mac_fix_text);
        work(6, "23", R.string.quality_record_text);
        work(6, "216", R.string.inspection_text);
        work(7, "214", R.string.mold_maintenance_text);
        work(7, "215", R.string.mold_fix_text);
        work(7, "217", R.string.mold_point_check_text);
        work(7, "219", R.string.test_mold_text);
        work(3, "33", R.string.org_manage_text);
        work(3, "34", R.string.device_manage_text);
        work(3, "35", R.string.station_manage_text);
        work(3, "31", R.string.mold_manage_text);
        work(3, "32", R.string.product_manage_text);
        work(3, "36", R.string.bom_text);
        int[] reportNames = {R.string.produce_report_text, R.string.use_rate_report_text,
                R.string.plan_report_text, R.string.task_report_text, R.string.mac_fix_report_text,
                R.string.mac_maintenance_report_text, R.string.oee_text, R.string.quality_report_text,
                R.string.mold_fix_report_text, R.string.mold_maintenance_report_text};
        for (int i = 0; i < reportNames.length; i++) {
            CATALOGUE.put(String.valueOf(200 + i), new Item(String.valueOf(200 + i), String.valueOf(41 + i), 4, reportNames[i]));
        }
    }

    private AppItemRepository() {
    }

    private static void work(int grid, String appId, int nameRes) {
        CATALOGUE.put(appId, new Item(appId, appId, grid, nameRes));
    }

    /** The grid of the item with this id (3 to 7), or 0 for an unknown id. */
    public static int getGrid(String id) {
        Item item = CATALOGUE.get(id);
        return item == null ? 0 : item.grid;
    }

    /** The app id of the item with this id; null for an unknown id. */
    public static String getAppId(String id) {
        Item item = CATALOGUE.get(id);
        return item == null ? null : item.appId;
    }

    /** The ids of the items of one grid (or of the work group 2), in catalogue order. */
    public static List<String> getIds(int type) {
        List<String> ids = new ArrayList<>();
        for (Item item : CATALOGUE.values()) {
            if (item.grid == type || (type == 2 && item.grid >= 5)) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    /** The items of the ids, in their order; onlyShown leaves out the items the user hid. */
    public static List<AppFunctionItem> getVisibleItems(List<String> ids, boolean onlyShown) {
        List<AppFunctionItem> list = new ArrayList<>();
        for (String id : ids) {
            Item item = CATALOGUE.get(id);
            if (item == null) {
                continue;
            }
            boolean enabled = isEnabled(id);
            if (onlyShown && !enabled) {
                continue;
            }
            AppFunctionItem functionItem = new AppFunctionItem();
            functionItem.setId(item.id);
            functionItem.setAppId(item.appId);
            functionItem.setName(MyApplication.getContext().getString(item.nameRes));
            functionItem.setChecked(enabled);
            functionItem.setShow(enabled);
            list.add(functionItem);
        }
        return list;
    }

    /** All items of the ids, hidden ones too (for editing), in their order. */
    public static List<AppFunctionItem> getAllItems(List<String> ids) {
        return getVisibleItems(ids, false);
    }

    /** A copy of the items of one grid as they are now, to {@link #restore} them later. */
    public static List<AppFunctionItem> backup(int type) {
        int group = type >= 5 ? 2 : type;
        List<String> ids = AppSortConfig.parseSortIds(group, AppSortConfig.getSort(type));
        return getAllItems(ids);
    }

    /** Stores the shown flags of the items again; null does nothing. */
    public static void restore(List<AppFunctionItem> items) {
        if (items == null) {
            return;
        }
        for (AppFunctionItem item : items) {
            update(item);
        }
    }

    /**
     * Stores whether the item is shown: its show flag for a report item, its checked flag for
     * the others.
     */
    public static void update(AppFunctionItem item) {
        boolean enabled = getGrid(item.getId()) == 4 ? item.isShow() : item.isChecked();
        SharedPrefUtil.putBoolean(KEY_ENABLED + item.getId(), enabled);
    }

    /** Shows every item again. */
    public static void clear() {
        for (String id : CATALOGUE.keySet()) {
            SharedPrefUtil.remove(KEY_ENABLED + id);
        }
    }

    private static boolean isEnabled(String id) {
        return SharedPrefUtil.getBoolean(KEY_ENABLED + id, true);
    }

    private static final class Item {
        final String id;
        final String appId;
        final int grid;
        final int nameRes;

        Item(String id, String appId, int grid, int nameRes) {
            this.id = id;
            this.appId = appId;
            this.grid = grid;
            this.nameRes = nameRes;
        }
    }
}
