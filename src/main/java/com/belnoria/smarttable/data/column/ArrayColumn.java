package com.belnoria.smarttable.data.column;

import com.belnoria.smarttable.data.TableInfo;
import com.belnoria.smarttable.draw.DrawFormat;
import com.belnoria.smarttable.format.Format;

import java.util.List;

/**
 * A column whose field path may run through lists: every element reached becomes one line of the
 * row's cell. "orders.amount" on a row with three orders shows three amounts.
 */
public class ArrayColumn<T> extends Column<T> {
    private final ArrayStructure structure = new ArrayStructure();

    public ArrayColumn(String columnName, String fieldName, boolean countValue, Format<T> format,
                       DrawFormat<T> drawFormat) {
        super(columnName, fieldName, countValue, format, drawFormat);
    }

    public ArrayStructure getStructure() {
        return structure;
    }

    @Override
    public void fillData(List<?> items) throws NoSuchFieldException, IllegalAccessException {
        clearData();
        structure.clear();
        String[] split = getFieldName().split("\\.");
        for (int i = 0; i < items.size(); i++) {
            getFieldData(split, 0, items.get(i), i, isCountValue());
        }
    }

    /**
     * Walks the field path from fieldPosition on item and adds every value it reaches to row
     * position; a missing item adds one empty value.
     */
    @SuppressWarnings("unchecked")
    protected void getFieldData(String[] split, int fieldPosition, Object item, int position,
                                boolean countValue) throws NoSuchFieldException, IllegalAccessException {
        if (item == null) {
            addData(null, getRowCount() <= position);
            countColumnValue(null);
            if (getStructure().getCellSize(position) > 0) {
                getStructure().put(position);
            } else {
                getStructure().putNull(position, true);
            }
            return;
        }
        if (fieldPosition >= split.length) {
            addData((T) item, getRowCount() <= position);
            countColumnValue((T) item);
            getStructure().put(position);
            return;
        }
        Object value = readField(item, split[fieldPosition]);
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            if (list.isEmpty()) {
                getFieldData(split, split.length, null, position, countValue);
            }
            for (Object element : list) {
                getFieldData(split, fieldPosition + 1, element, position, countValue);
            }
        } else {
            getFieldData(split, fieldPosition + 1, value, position, countValue);
        }
    }

    @Override
    public int getSeizeCellSize(TableInfo tableInfo, int position) {
        return Math.max(1, structure.getCellSize(position));
    }
}
