/*
 * Checks that IndexUtils groups named items into letter sections and that IndexBar turns touches
 * into letters. Named gives the indexer only a full name per item. The indexer returns the sorted
 * data, its sections and each section's first row. A laid-out IndexBar divides its height evenly
 * among the letters and reports a letter only when the touched cell changes.
 */
package com.belnoria.indexbar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexBarTest {

    /**
     * Minimal model: only getFullName is supplied, and getFullLetters is never set here, yet it
     * returns letters once the items are indexed.
     */
    static class Named extends AbsIndexModel {
        final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String getFullName() {
            return name;
        }
    }

    /**
     * Exact 40 × 400 px specs fix the bar's size, so with n letters each cell is 400 / n px high
     * and each touch y maps to a known letter.
     */
    private static IndexBar layOut(List<String> letters) {
        IndexBar bar = new IndexBar(RuntimeEnvironment.getApplication());
        bar.setLetters(letters);
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 400);
        return bar;
    }

    /**
     * x is 20, the middle of the 40 px bar; the event is recycled once it has been dispatched.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void sortedSectionsOfChineseAndLatinNamesAndTheTouchedLetterScrollsToItsFirstRow() {
        List<Named> names = Arrays.asList(new Named("赵六"), new Named("Lucy"), new Named("8号机"),
                new Named("李四"), new Named("北京"));
        // Five names give four sections: the data sorts to B at 0, L at 1 and 2 (LISI before
        // Lucy), Z at 3, and # at 4 for the name that starts with a digit, which goes last.
        SectionIndexer<Named> indexer = IndexUtils.createSectionIndexer(names);

        assertEquals(Arrays.asList("B", "L", "Z", "#"), indexer.getSections());
        assertEquals("LISI", indexer.getData().get(1).getFullLetters());
        assertEquals("Lucy", indexer.getData().get(2).getFullName());
        assertEquals(1, indexer.getPositionForSection("L"));
        // A letter with no names gives -1.
        assertEquals(-1, indexer.getPositionForSection("Q"));

        IndexBar bar = layOut(indexer.getSections());
        List<String> chosen = new ArrayList<>();
        // Each record is the letter, its bar position and its first row, for example L1:1.
        bar.setOnLetterChosenListener((letter, position) ->
                chosen.add(letter + position + ":" + indexer.getPositionForSection(letter)));
        touch(bar, MotionEvent.ACTION_DOWN, 150);   // second of four 100 px cells
        touch(bar, MotionEvent.ACTION_MOVE, 190);   // same cell: nothing new
        touch(bar, MotionEvent.ACTION_MOVE, 999);   // below the bar: the last letter
        touch(bar, MotionEvent.ACTION_UP, 999);
        // Four letters make 100 px cells. y 150 falls in cell 1, L, whose rows start at 1; y 190
        // stays in that cell and adds nothing; y 999 is past the bar and gives the last cell, 3,
        // which is #, starting at row 4.
        assertEquals(Arrays.asList("L1:1", "#3:4"), chosen);
    }

    @Test
    public void sharpFirstAndUnsortedKeepTheirOrder() {
        // _x starts with no letter, so it goes under #.
        List<Named> names = Arrays.asList(new Named("zeta"), new Named("_x"), new Named("alpha"));
        assertEquals(Arrays.asList("#", "A", "Z"),
                IndexUtils.createSectionIndexer(names, true, true).getSections());
        // With both flags false, the sections follow first appearance: Z from zeta, then # from
        // _x, then A from alpha.
        assertEquals(Arrays.asList("Z", "#", "A"),
                IndexUtils.createSectionIndexer(names, false, false).getSections());
    }

    @Test
    public void eachListenerShapeHearsDownSelectionAndEnd() {
        IndexBar bar = layOut(Arrays.asList("A", "B"));
        List<String> calls = new ArrayList<>();
        bar.setOnIndexTouchListener(new IndexBar.OnIndexTouchListener() {
            @Override
            public void onIndexTouchStart() {
                calls.add("start");
            }

            @Override
            public void onLetterSelected(String letter, int position) {
                calls.add(letter + position);
            }

            @Override
            public void onTouchEnd() {
                calls.add("end");
            }
        });
        // With two letters each cell is 200 px, so y 10 picks A at 0 and y 300 picks B at 1; start
        // comes before the first letter, and end comes on ACTION_UP.
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 300);
        touch(bar, MotionEvent.ACTION_UP, 300);
        assertEquals(Arrays.asList("start", "A0", "B1", "end"), calls);
    }
}
