package com.belnoria.smarttable.data;

/**
 * Facts about the filled table that columns use to size their cells.
 */
public class TableInfo {
    private int lineSize;

    /**
     * Number of data rows.
     */
    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }
}
