/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's legend: one coloured form and label per data set, or the custom entries given.
 */
public class Legend extends ComponentBase {

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    private List<LegendEntry> entries = new ArrayList<>();
    private List<LegendEntry> customEntries;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private float formSize = Utils.convertDpToPixel(8f);
    private float formToTextSpace = Utils.convertDpToPixel(3f);
    private float xEntrySpace = Utils.convertDpToPixel(6f);

    /**
     * Entries shown instead of the ones taken from the data sets.
     */
    public void setCustom(List<LegendEntry> entries) {
        customEntries = entries;
    }

    public void setEntries(List<LegendEntry> entries) {
        this.entries = entries;
    }

    /**
     * The custom entries when set, else the entries from the data.
     */
    public List<LegendEntry> getEntries() {
        return customEntries != null ? customEntries : entries;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendDirection getDirection() {
        return direction;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * Size of the coloured forms in dp.
     */
    public void setFormSize(float size) {
        formSize = Utils.convertDpToPixel(size);
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    /**
     * Space between a form and its label in dp.
     */
    public void setFormToTextSpace(float space) {
        formToTextSpace = Utils.convertDpToPixel(space);
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
