package com.belnoria.smarttable.data.column;

import java.util.ArrayList;
import java.util.List;

/**
 * How many lines each row of an {@link ArrayColumn} takes: one per value its field path reached,
 * an empty row one line or none.
 */
public class ArrayStructure {
    private final List<Integer> cellSizes = new ArrayList<>();

    void clear() {
        cellSizes.clear();
    }

    private void ensure(int position) {
        while (cellSizes.size() <= position) {
            cellSizes.add(0);
        }
    }

    /**
     * One more value in the row.
     */
    public void put(int position) {
        ensure(position);
        cellSizes.set(position, cellSizes.get(position) + 1);
    }

    /**
     * The row has no value; takesCell keeps one empty line for it.
     */
    public void putNull(int position, boolean takesCell) {
        ensure(position);
        cellSizes.set(position, takesCell ? 1 : 0);
    }

    /**
     * Lines of a row; rows never recorded take one.
     */
    public int getCellSize(int position) {
        return position < cellSizes.size() ? cellSizes.get(position) : 1;
    }
}
