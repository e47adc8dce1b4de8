/*
 * Holds one utilization rule setting: a display mode, a list of value bands each tied to a color,
 * and two pairs of integer thresholds, one pair for devices and one for boot. Every field is only
 * read and written through its getter and setter, with no checks and no derived values. The outer
 * class and the nested ValueColor are both Serializable, so a whole setting and its band list can
 * go through Java serialization together. Threshold ints that are never set read as 0.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;
import java.util.List;

public class GetUtilizationRuleSettingsEntity implements Serializable {

    /**
     * 展现方式
     */
    private String showType;
    /**
     * 数值区间及对应颜色
     */
    private List<ValueColor> valueColors;
    /**
     * 好
     */
    private int goodLineDevice;
    /**
     * 一般
     */
    private int badLineDevice;
    /**
     * 好
     */
    private int goodLineBoot;
    /**
     * 一般
     */
    private int badLineBoot;

    public int getBadLineBoot() {
        return badLineBoot;
    }

    public int getBadLineDevice() {
        return badLineDevice;
    }

    public int getGoodLineBoot() {
        return goodLineBoot;
    }

    public int getGoodLineDevice() {
        return goodLineDevice;
    }

    public String getShowType() {
        return showType;
    }

    public List<ValueColor> getValueColors() {
        return valueColors;
    }


    public void setBadLineBoot(int badLineBoot) {
        this.badLineBoot = badLineBoot;
    }

    public void setBadLineDevice(int badLineDevice) {
        this.badLineDevice = badLineDevice;
    }

    public void setGoodLineBoot(int goodLineBoot) {
        this.goodLineBoot = goodLineBoot;
    }

    public void setGoodLineDevice(int goodLineDevice) {
        this.goodLineDevice = goodLineDevice;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setValueColors(List<ValueColor> valueColors) {
        this.valueColors = valueColors;
    }

    /**
     * One value band. min and max are stored as given: nothing here checks that min does not
     * exceed max, or that bands in the list do not overlap or leave gaps. Bounds that are never
     * set stay 0.
     */
    public static class ValueColor implements Serializable {
        private String color;
        private int max;
        private int min;

        public String getColor() {
            return color;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }
}
