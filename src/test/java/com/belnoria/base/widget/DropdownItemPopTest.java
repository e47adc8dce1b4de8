/*
 * Drives DropdownItemPop on a bare activity in three ways: single choice, multiple choice with
 * select-all, and search over a longer list. Each test shows the popup at the decor view and finds
 * it as the latest popup window. Rows are tapped only after the list is laid out, and listeners
 * collect results for the assertions.
 */
package com.belnoria.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.DropdownItem;
import com.belnoria.base.widget.dialog.DropdownItemPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DropdownItemPopTest {

    private final BaseScreen screen = Robolectric.buildActivity(BaseScreen.class).setup().get();

    private static List<DropdownItem> items(int count) {
        List<DropdownItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Item i has the name "item" + i, the id i, and starts unticked.
            list.add(new DropdownItem("item" + i, String.valueOf(i), false));
        }
        return list;
    }

    private PopupWindow shownPopup(DropdownItemPop<DropdownItem> pop) {
        // Robolectric records the popup shown here as the application's latest one.
        pop.show(screen.getWindow().getDecorView());
        PopupWindow window = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window;
    }

    private static void tapRow(PopupWindow window, int position) {
        RecyclerView rv = window.getContentView().findViewById(R.id.rv);
        // The 4000 upper bound lets every row be laid out, so a view holder exists for each row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void singleChoiceClosesOnTheItemTapped() {
        DropdownItemPop<DropdownItem> pop = new DropdownItemPop<>(screen, items(4));
        List<DropdownItem> clicked = new ArrayList<>();
        pop.setOnItemClickListener(clicked::add);
        PopupWindow window = shownPopup(pop);
        tapRow(window, 2);
        assertEquals("item2", clicked.get(0).getName());
        // The popup also keeps the tapped item as its selection.
        assertEquals("2", pop.getSelectedItem().getId());
        assertFalse(window.isShowing());
    }

    @Test
    public void multiChoiceReportsTheItemsTickedAndSelectAll() {
        // This constructor form gives a multiple-choice list with a select-all row.
        DropdownItemPop<DropdownItem> pop = new DropdownItemPop<>(screen, false, items(4), true, true, "All");
        List<String> reported = new ArrayList<>();
        pop.setOnMultiItemSelectedListener((selected, all) -> {
            StringBuilder ids = new StringBuilder();
            for (DropdownItem item : selected) {
                ids.append(item.getId());
            }
            reported.add(ids + (all ? " all" : ""));
        });
        PopupWindow window = shownPopup(pop);
        tapRow(window, 0);
        tapRow(window, 3);
        // Items 0 and 3 are ticked, so OK reports "03" with no all flag.
        window.getContentView().findViewById(R.id.btn_ok).performClick();
        // Reopened, the popup is found again before select-all is tapped.
        window = shownPopup(pop);
        window.getContentView().findViewById(R.id.ll_choose_all).performClick();
        window.getContentView().findViewById(R.id.btn_ok).performClick();
        // The second report lists all four ids and the all flag: "0123 all".
        assertEquals(List.of("03", "0123 all"), reported);
    }

    @Test
    public void searchFiltersLongListsAndChoosesFromTheResult() {
        DropdownItemPop<DropdownItem> pop = new DropdownItemPop<>(screen, items(12));
        List<DropdownItem> clicked = new ArrayList<>();
        pop.setOnItemClickListener(clicked::add);
        PopupWindow window = shownPopup(pop);
        EditText search = window.getContentView().findViewById(R.id.et_search);
        // With twelve items the search box is shown.
        assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.rl_search).getVisibility());
        search.setText("item1");
        RecyclerView rv = window.getContentView().findViewById(R.id.rv);
        // "item1" matches item1, item10 and item11, so 3 rows remain.
        assertEquals(3, rv.getAdapter().getItemCount());
        tapRow(window, 2);
        // Position 2 of the filtered list is item11, not item2.
        assertEquals("item11", clicked.get(0).getName());
        // Closing clears the search, so the next opening lists everything.
        assertEquals(12, rv.getAdapter().getItemCount());
    }
}
