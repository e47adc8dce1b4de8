/*
 * Chooses per-cell drawing settings for a report table. The header row and first column get a grey
 * background and the default text colour; body cells get a white background and the text colour
 * stored with their data entry. A single DrawConfig instance is changed and returned for every
 * cell, so each result is valid only until the next getConfig call.
 */
package com.belnoria.lightgofactory.ui.widget.table;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;

import util.DensityUtil;

import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;

import java.util.List;

import com.belnoria.table.Cell;
import com.belnoria.table.TextCellDraw;

public class MyTextCellDraw extends TextCellDraw<Cell> {
    private UseRateReportFormData mTableDataEntity;
    private int mDefaultTextColor = 0xCC_00_00_00;
    private int mDefaultBgColor = 0xFF_F4_F4_F4;
    private int mFirstLocation = Gravity.LEFT;

    /**
     * Shared by all cells. Each getConfig call resets the background, gravity and text colour, so
     * no setting carries over from the previous cell.
     */
    private TextCellDraw.DrawConfig mDrawConfig = new TextCellDraw.DrawConfig();


    public MyTextCellDraw() {
        mDrawConfig.setTextColor(mDefaultTextColor);
        mDrawConfig.setTextSize(DensityUtil.scale(36));
        mDrawConfig.setBorderWidth(DensityUtil.scale(2));
        mDrawConfig.setBorderColor(0xFF_ED_ED_ED);
        mDrawConfig.setGravity(Gravity.LEFT);
        mDrawConfig.setBackgroundColor(mDefaultBgColor);
        mDrawConfig.setDrawBorder(true);
        mDrawConfig.setPaddingLeft(DensityUtil.scale(20));
        // 右边距与左边距相同
        mDrawConfig.setPaddingRight(mDrawConfig.getPaddingLeft());
    }

    /**
     * Suppresses the lint warning for using LEFT rather than START gravity.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public TextCellDraw.DrawConfig getConfig(int row, int column) {
        if (row == 0 || column == 0) {
            mDrawConfig.setBackgroundColor(mDefaultBgColor);
        } else {
            mDrawConfig.setBackgroundColor(Color.WHITE);
        }

        // Column 0 is checked first, so the top-left cell also uses mFirstLocation. Other header
        // cells are centred and body cells are left aligned, all vertically centred.
        mDrawConfig.setGravity(column == 0 ? mFirstLocation | Gravity.CENTER_VERTICAL :
                row == 0 ? Gravity.CENTER :
                        Gravity.LEFT | Gravity.CENTER_VERTICAL);

        if (row == 0 || column == 0) {
            mDrawConfig.setTextColor(mDefaultTextColor);
        } else {

            String color = null;
            try {
                if (mTableDataEntity != null) {
                    if (mTableDataEntity.getReportData() != null) {
                        List<UseRateReportFormData.ReportData.Data> datum =
                                mTableDataEntity.getReportData().get(row - 1).getData();
                        if (datum != null) {
                            // Body cell (row, column) reads data entry column - 1 of report row
                            // row - 1, the same mapping MyCellFactory uses for the text.
                            color = datum.get(column - 1).getColor();
                        }
                    }
                }
                if (color == null || color.isEmpty()) {
                    mDrawConfig.setTextColor(mDefaultTextColor);
                } else {
                    // Color.parseColor throws on colour text it does not recognise, and the catch
                    // then falls back to the default colour.
                    mDrawConfig.setTextColor(Color.parseColor(color));
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
                mDrawConfig.setTextColor(mDefaultTextColor);
            }

        }

        return mDrawConfig;
    }

    public UseRateReportFormData getTableDataEntity() {
        return mTableDataEntity;
    }

    /**
     * Sets the horizontal gravity for column 0; getConfig combines it with CENTER_VERTICAL.
     */
    public void setFirstLocation(int firstLocation) {
        mFirstLocation = firstLocation;
    }

    public void setTableDataEntity(UseRateReportFormData tableDataEntity) {
        mTableDataEntity = tableDataEntity;
    }
}
