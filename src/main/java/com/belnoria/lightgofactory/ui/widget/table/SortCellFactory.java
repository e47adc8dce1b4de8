/*
 * Produces the table cells for a usage-rate report. Row 0 takes the category titles by column,
 * column 0 of later rows takes the row names, and the remaining cells take the data values at [row
 * - 1][column - 1]. Any missing entry or failed lookup leaves the cell text empty. Each cell
 * measures its width with a paint at the same scaled text size that SortCellDraw uses. It adds
 * padding and an allowance for the image, and the result is capped by an optional maximum.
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

public class SortCellFactory implements CellFactory<Cell> {
    private UseRateReportFormData mTableDataEntity;
    private int mDrawableRes = -1; //图片资源
    private int needDrawImageRowIndex = -1; //图片画到几行
    private int needDrawImageColumnIndex = -1; //图片画到几列
    private Paint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A null value means the width is not capped.
     */
    private Integer mMaxWith;

    public SortCellFactory() {
        mTextPaint.setTextSize(DensityUtil.scale(36));
    }

    public SortCellFactory(int maxWith) {
        mTextPaint.setTextSize(DensityUtil.scale(36));
        mMaxWith = maxWith;
    }

    @Override
    public Cell get(int row, int column) {
        String text = "";
        if (mTableDataEntity != null) {
            try {
                if (row == 0) {
                    if (mTableDataEntity.getReportCate() != null) {
                        String reportCate = mTableDataEntity.getReportCate().get(column).getTitle();
                        if (reportCate != null) {
                            text = reportCate;
                        }
                    }
                } else if (mTableDataEntity.getReportData() != null) {
                    if (column == 0) {
                        String name = mTableDataEntity.getReportData().get(row - 1).getName();
                        if (name != null) {
                            text = name;
                        }
                    } else {
                        List<UseRateReportFormData.ReportData.Data> dataList = mTableDataEntity.getReportData().get(row - 1).getData();
                        if (dataList != null) {
                            String value = dataList.get(column - 1).getValue();
                            if (value != null) {
                                text = value;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An index past the end of a list lands here. The error is logged and the cell
                // keeps its empty text.
                Logger.printStackTrace(e);
            }
        }

        // The anonymous cell captures row and column, and it reads the image settings only when it
        // is measured. A call to setDrawable made after get still changes the width.
        return new Cell(text) {
            @Override
            public int measureWidth() {
                // The cast holds because the text is always a String. The width is 40dp of padding
                // plus the text width. If scale(40) is 80px and the text measures 200px, that gives
                // 280, or 360 with the image.
                int measuredWith = (int) (DensityUtil.scale(40) + mTextPaint.measureText((String) getData()));
                // This test matches the one SortCellDraw uses to decide where the image is drawn.
                boolean drawImageFlag = mDrawableRes != -1 && needDrawImageRowIndex == row && needDrawImageColumnIndex == column;
                if (drawImageFlag) {
                    measuredWith += DensityUtil.scale(40);
                }
                //限制最大宽度
                if (mMaxWith != null && measuredWith > mMaxWith) {
                    measuredWith = mMaxWith;
                }
                return measuredWith;
            }
        };
    }

    public UseRateReportFormData getTableDataEntity() {
        return mTableDataEntity;
    }

    public void setDrawable(int drawableRes, int imageRowIndex, int imageColumnIndex) {
        mDrawableRes = drawableRes;
        needDrawImageRowIndex = imageRowIndex;
        needDrawImageColumnIndex = imageColumnIndex;
    }

    public void setTableDataEntity(UseRateReportFormData tableDataEntity) {
        mTableDataEntity = tableDataEntity;
    }
}
