/*
 * Groups shift output data into three lists: per-shift series that each carry a color and a list
 * of monthly yield points, flat rows of month, shift and value, and the shift names with their
 * colors. A nested static class gives each list its element type. YieldEntity implements
 * FixLabelCountValueFormat.ILabel and returns its month as the label, so that chart formatter can
 * take labels straight from the yield points. Lists are returned as stored, so a list that was
 * never set stays null and callers must check it before iterating.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.lightgofactory.ui.widget.chart.linechart.FixLabelCountValueFormat;

import java.util.List;

public class OutputShiftEntity {


    private List<OutPutPerShiftEntity> outPutPerShift;
    private List<OutPutPerShiftWithTimeEntity> outPutPerShiftWithTime;
    private List<ShiftEntity> shift;

    public List<OutPutPerShiftEntity> getOutPutPerShift() {
        return outPutPerShift;
    }

    public List<OutPutPerShiftWithTimeEntity> getOutPutPerShiftWithTime() {
        return outPutPerShiftWithTime;
    }

    public List<ShiftEntity> getShift() {
        return shift;
    }

    public void setOutPutPerShift(List<OutPutPerShiftEntity> outPutPerShift) {
        this.outPutPerShift = outPutPerShift;
    }

    public void setOutPutPerShiftWithTime(List<OutPutPerShiftWithTimeEntity> outPutPerShiftWithTime) {
        this.outPutPerShiftWithTime = outPutPerShiftWithTime;
    }

    public void setShift(List<ShiftEntity> shift) {
        this.shift = shift;
    }

    public static class OutPutPerShiftEntity {

        private String shiftName;
        /**
         * The color is kept as text and is not parsed here, so its format is whatever the setter
         * was given.
         */
        private String color;
        private List<YieldEntity> yield;

        public String getShiftName() {
            return shiftName;
        }

        public String getColor() {
            return color;
        }

        public List<YieldEntity> getYield() {
            return yield;
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setYield(List<YieldEntity> yield) {
            this.yield = yield;
        }

        /**
         * One monthly point of a shift's series. The month is both the label and the month field,
         * so a null month gives a null label.
         */
        public static class YieldEntity implements FixLabelCountValueFormat.ILabel {

            private String month;
            private int value;

            public String getMonth() {
                return month;
            }

            public int getValue() {
                return value;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setValue(int value) {
                this.value = value;
            }

            @Override
            public String getLabel() {
                return month;
            }
        }
    }


    /**
     * Carries the same month and value as a YieldEntity but names its own shift, so rows from
     * several shifts can share one list.
     */
    public static class OutPutPerShiftWithTimeEntity {

        private String month;
        private String shiftName;
        private int value;

        public String getMonth() {
            return month;
        }

        public String getShiftName() {
            return shiftName;
        }

        public int getValue() {
            return value;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Lists a shift's name and color without any output values.
     */
    public static class ShiftEntity {

        private String shiftName;
        private String color;

        public String getShiftName() {
            return shiftName;
        }

        public String getColor() {
            return color;
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
