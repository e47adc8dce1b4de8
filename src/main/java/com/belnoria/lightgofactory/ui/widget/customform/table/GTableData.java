/*
 * Builds a table model from a UseRateReportFormData, with one GColumn per report category in
 * category order. The report's row list is handed to the table as is, not copied. Null input,
 * another type or no categories give an empty table. After creation, setFilterColumnIntercept can
 * drop columns, and the bulk setters apply minimum sizes, formats and draw formats to whatever
 * columns remain when they are called.
 */
package com.belnoria.lightgofactory.ui.widget.customform.table;

import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.ui.widget.customform.column.GColumn;
import com.belnoria.smarttable.data.column.Column;
import com.belnoria.smarttable.data.table.TableData;

import java.util.ArrayList;
import java.util.List;

import com.belnoria.smarttable.draw.DrawFormat;
import com.belnoria.smarttable.format.Format;

/**
 * Description 表格数据，直接引用数据源的数据，避免数据的拷贝
 */
public class GTableData extends TableData<Object> {

    /**
     * Holds the last intercept passed in, even when it is null. Clearing it does not bring back
     * columns that were already removed.
     */
    private FilterColumnIntercept mIntercept;

    /**
     * Private, so tables are built only through create.
     */
    private GTableData(String tableName, List tableData, List<Column> columns) {
        super(tableName, tableData, columns);
    }

    public static GTableData create(String tableName, Object jsonBean) {
        return create(tableName, jsonBean, null);
    }

    public static GTableData create(String tableName, Object jsonBean, Format<String> format) {
        // 创建表格数据时，如果遇到错误，直接返回空数据
        if (jsonBean == null) {
            return new GTableData(tableName, new ArrayList<>(), new ArrayList<>());
        }
        if (jsonBean instanceof UseRateReportFormData) {
            List<Column> columns = new ArrayList<>();

            UseRateReportFormData reportForm = (UseRateReportFormData) jsonBean;

            // 创建列，自定义列名格式
            getGColumn(columns, reportForm.getReportCate(), format);

            // 列数为0时，直接返回
            if (columns.size() == 0) {
                return new GTableData(tableName, new ArrayList<>(), columns);
            }
            // A null row list becomes an empty list, so the table always receives a non-null list.
            List<UseRateReportFormData.ReportData> reportData = reportForm.getReportData();
            if (reportData == null) {
                reportData = new ArrayList<>();
            }

            return new GTableData(tableName, reportData, columns);
        }

        return new GTableData(tableName, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * 创建列
     *
     * @param cates 列名
     */
    private static void getGColumn(List<Column> gColumns,
                                   List<UseRateReportFormData.ReportCate> cates,
                                   Format<String> format) {
        // A null or empty category list adds no columns, and create then returns an empty table.
        if (cates != null && cates.size() > 0) {
            for (int i = 0; i < cates.size(); i++) {
                String title = cates.get(i).getTitle();
                if (format != null) {
                    title = format.format(title);
                }
                // Index i becomes the column's position, so category 0 shows each row's name and
                // category i reads data entry i - 1. The formatted title serves as both the column
                // name and the field name.
                gColumns.add(new GColumn<>(i, title, title));
            }
        }
    }

    /**
     * 获取外部列过滤设置接口
     *
     * @return 列过滤设置接口
     */
    public FilterColumnIntercept getFilterColumnIntercept() {
        return mIntercept;
    }

    /**
     * 设置列过滤，那些列不进行显示
     *
     * @param intercept 拦截的接口
     */
    public void setFilterColumnIntercept(FilterColumnIntercept intercept) {
        mIntercept = intercept;

        if (intercept != null) {
            // Walks from the end so that removing index i leaves the indices still to be visited
            // unchanged. A forward walk would skip the column that follows each removal.
            for (int i = getColumns().size() - 1; i >= 0; i--) {
                Column column = getColumns().get(i);
                if (mIntercept.onIntercept(column, column.getColumnName())) {
                    getColumns().remove(i);
                }
            }
        }
    }

    /**
     * 设置最小宽度
     *
     * @param width 最小宽度
     */
    public void setMinWidth(int width) {
        // Applies only to the columns present now, so calling it after filtering affects only the
        // visible ones.
        for (Column column : getColumns()) {
            column.setMinWidth(width);
        }
    }

    /**
     * 设置最小高度
     *
     * @param height 最小高度
     */
    public void setMinHeight(int height) {
        for (Column column : getColumns()) {
            column.setMinHeight(height);
        }
    }

    /**
     * 设置单元格的格式化器
     *
     * @param format 格式化器
     */
    public void setFormat(Format format) {
        for (Column column : getColumns()) {
            column.setFormat(format);
        }
    }

    /**
     * 设置自定义绘制格式器
     *
     * @param drawFormat 自定义绘制格式器
     */
    public void setDrawFormat(DrawFormat drawFormat) {
        for (Column column : getColumns()) {
            column.setDrawFormat(drawFormat);
        }
    }

    /**
     * 过滤列接口
     *
     * @see #setFilterColumnIntercept(FilterColumnIntercept)
     */
    public interface FilterColumnIntercept {

        /**
         * 拦截接口
         *
         * @param column     列对象
         * @param columnName 列名
         * @return true：拦截，false：不拦截
         */
        boolean onIntercept(Column column, String columnName);
    }
}
