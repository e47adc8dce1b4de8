package com.belnoria.smarttable.data.table;

import com.belnoria.smarttable.data.column.Column;

import java.util.List;

/**
 * What a {@code SmartTable} shows: a name, the row items and the columns reading them. The lists
 * are kept, not copied.
 */
public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column> columns;

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The row items.
     */
    public List<T> getT() {
        return t;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
