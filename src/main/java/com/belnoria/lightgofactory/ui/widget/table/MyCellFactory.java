/*
 * Produces table cells from a UseRateReportFormData by grid position. Row 0 holds category titles;
 * in each later row, column 0 holds the row name and column n holds the value of data entry n - 1.
 * A missing entity, a null field or a failed lookup gives an empty cell. A cell's width is its
 * measured text plus padding, capped when a maximum is set.
 */
package com.belnoria.lightgofactory.ui.widget.table;

import android.graphics.Paint;
import android.text.TextPaint;

import util.DensityUtil;

import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;

import java.util.List;

import com.belnoria.table.CellFactory;

import com.belnoria.table.Cell;

/**
 * 表格文字
 */
public class MyCellFactory implements CellFactory<Cell> {
    /**
     * Measures with the same scaled text size that MyTextCellDraw draws with, so the computed
     * widths fit the drawn text.
     */
    private Paint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Optional width cap; null means no cap.
     */
    private Integer mMaxWith;
    private UseRateReportFormData mTableDataEntity;

    public MyCellFactory() {
        mTextPaint.setTextSize(DensityUtil.scale(36));
    }

    public MyCellFactory(int maxWith) {
        mTextPaint.setTextSize(DensityUtil.scale(36));
        mMaxWith = maxWith;
    }

    @Override
    public Cell get(int row, int column) {

        String str = "";

        // Without an entity every cell is empty, so setTableDataEntity must be called first.
        if (mTableDataEntity != null) {
            try {
                if (row == 0) {
                    if (mTableDataEntity.getReportCate() != null) {
                        String data = mTableDataEntity.getReportCate().get(column).getTitle();
                        if (data != null) {
                            str = data;
                        }
                    }
                } else {
                    if (mTableDataEntity.getReportData() != null) {
                        if (column == 0) {
                            String name = mTableDataEntity.getReportData().get(row - 1).getName();
                            if (name != null) {
                                str = name;
                            }
                        } else {
                            List<UseRateReportFormData.ReportData.Data> datum =
                                    mTableDataEntity.getReportData().get(row - 1).getData();
                            if (datum != null) {
                                String value = datum.get(column - 1).getValue();
                                if (value != null) {
                                    str = value;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An out-of-range index or a null row ends up here, and the cell stays empty
                // instead of breaking the table.
                Logger.printStackTrace(e);
            }

        }
        final String finalStr = str;
        return new Cell(finalStr) {

            @Override
            public int measureWidth() {
                // For example, if scale(80) gives 80 and the text measures 100, the width is 180,
                // or 150 when the cap is 150.
                int width = (int) (DensityUtil.scale(80) + mTextPaint.measureText(
                        (String) getData()));
                if (mMaxWith != null && width > mMaxWith) {
                    width = mMaxWith;
                }
                return width;
            }
        };
    }

    public UseRateReportFormData getTableDataEntity() {
        return mTableDataEntity;
    }

    public void setTableDataEntity(UseRateReportFormData tableDataEntity) {
        mTableDataEntity = tableDataEntity;
    }
}
