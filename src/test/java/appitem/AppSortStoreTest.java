/*
 * Stores one combined order under key 2, reads the two grid subsets derived from it, applies a
 * drag through AppSortStore, then hides and restores an item through AppItemRepository. Each step
 * reads the order again through getSort and parseSortIds, so every assertion sees what the
 * previous step stored.
 */
package appitem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appsort.AppSortConfig;
import model.AppFunctionItem;

/**
 * The grids read their part of the stored order, a drag moves an item within it, and hidden
 * items come back on restore.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSortStoreTest {

    private static List<String> ids(List<AppFunctionItem> items) {
        List<String> ids = new ArrayList<>();
        for (AppFunctionItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void gridsFollowTheStoredOrderAndDragsMoveWithinIt() {
        // Grid 5 gets 21,24,22 and grid 6 gets 23,216 from this order, each in stored sequence. 99
        // appears in neither.
        AppSortConfig.setSort(2, "23,21,24,22,216,99");
        assertEquals("21,24,22", AppSortConfig.getSort(5));
        assertEquals("23,216", AppSortConfig.getSort(6));

        List<AppFunctionItem> production = AppItemRepository.getVisibleItems(
                AppSortConfig.parseSortIds(2, AppSortConfig.getSort(5)), true);
        assertEquals(List.of("21", "24", "22"), ids(production));
        // The grid's current items are saved first, so the swap below acts on an order that the
        // store already holds.
        AppSortStore.saveSort(5, production);
        AppSortStore.swap("21", "22");
        // 21 is taken out and put after 22: 23,21,24,22,216 becomes 23,24,22,216 and then
        // 23,24,22,21,216. 99 is no longer in the stored order.
        assertEquals("23,24,22,21,216", AppSortConfig.getSort(2));

        // After the drag, grid 5 reads 24,22,21, so the backup's first item is 24.
        List<AppFunctionItem> backup = AppItemRepository.backup(5);
        AppFunctionItem hidden = backup.get(0);
        // The unchecked copy is fetched from getAllItems, so the backup list still holds the
        // checked item that restore puts back.
        AppFunctionItem copy = AppItemRepository.getAllItems(List.of(hidden.getId())).get(0);
        copy.setChecked(false);
        AppItemRepository.update(copy);
        assertEquals(List.of("22", "21"), ids(AppItemRepository.getVisibleItems(
                AppSortConfig.parseSortIds(2, AppSortConfig.getSort(5)), true)));
        // Restoring the backup makes all three grid items visible again.
        AppItemRepository.restore(backup);
        assertEquals(3, AppItemRepository.getVisibleItems(
                AppSortConfig.parseSortIds(2, AppSortConfig.getSort(5)), true).size());

        assertEquals(List.of("201"), AppSortConfig.getParentIds(4, "42"));
    }
}
