/*
 * Reads one cell value out of a UseRateReportFormData.ReportData row by an index fixed at
 * construction: index 0 yields the row's name, and index n yields the value of the row's data
 * entry n - 1. getData and getFieldData use the same mapping, and getFieldData also passes the
 * value to addData and countColumnValue. Items of any other type produce no value, and
 * getSeizeCellSize reports 1 whatever the table info.
 */
package com.belnoria.lightgofactory.ui.widget.customform.column;

import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.smarttable.data.column.ArrayColumn;

import com.belnoria.smarttable.draw.DrawFormat;
import com.belnoria.smarttable.format.Format;
import com.belnoria.smarttable.data.TableInfo;

/**
 * Column of a report row: position 0 shows the row name,
 * any other position shows the row's data value at position - 1.
 */
public class GColumn<T> extends ArrayColumn<T> {
    /**
     * Fixed index into the row: 0 for the name, n for data entry n - 1. GTableData passes the
     * category index here, so the index stays the same when other columns are filtered out.
     */
    private int position;

    /**
     * Defaults countValue to true and leaves the format and draw format null.
     */
    public GColumn(int position, String columnName, String fieldName) {
        this(position, columnName, fieldName, true);
    }

    public GColumn(int position, String columnName, String fieldName, boolean countValue) {
        this(position, columnName, fieldName, countValue, null, null);
    }

    public GColumn(int position, String columnName, String fieldName, boolean countValue,
                   Format<T> format) {
        this(position, columnName, fieldName, countValue, format, null);
    }

    public GColumn(int position, String columnName, String fieldName, boolean countValue,
                   DrawFormat<T> drawFormat) {
        this(position, columnName, fieldName, countValue, null, drawFormat);
    }

    public GColumn(int position, String columnName, String fieldName, boolean countValue,
                   Format<T> format, DrawFormat<T> drawFormat) {
        super(columnName, fieldName, countValue, format, drawFormat);
        this.position = position;
    }

    @Override
    public int getSeizeCellSize(TableInfo tableInfo, int columnSize) {
        return 1;
    }

    @Override
    public T getData(Object item) throws NoSuchFieldException, IllegalAccessException {
        if (item == null) {
            return null;
        }
        if (item instanceof UseRateReportFormData.ReportData) {
            UseRateReportFormData.ReportData itemData = (UseRateReportFormData.ReportData) item;
            // For example, position 3 reads getData().get(2).getValue(). A data list with fewer
            // than three entries makes List.get throw IndexOutOfBoundsException, and a null data
            // list throws NullPointerException.
            if (position == 0) {
                return (T) itemData.getName();
            } else {
                return (T) itemData.getData().get(position - 1).getValue();
            }
        }
        return null;
    }

    @Override
    protected void getFieldData(String[] split, int fieldPosition, Object item, int position,
                                boolean countValue) throws NoSuchFieldException, IllegalAccessException {

        // A null item records a null value and a null structure entry. The parameter position here
        // is the row slot, which is separate from the field this.position.
        if (item == null) {
            // 空数据，计算统计值
            addData(null, countValue);
            countColumnValue(null);
            getStructure().putNull(position, countValue);
        }
        if (item instanceof UseRateReportFormData.ReportData) {
            UseRateReportFormData.ReportData itemData = (UseRateReportFormData.ReportData) item;
            T newData;
            if (this.position == 0) {
                newData = (T) itemData.getName();
            } else {
                newData = (T) itemData.getData().get(this.position - 1).getValue();
            }
            // Non-null report rows are always added with counting on, whatever countValue was
            // passed.
            addData(newData, true);
            countColumnValue(newData);
        }
    }
}
