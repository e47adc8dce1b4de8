/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.components;

/**
 * One legend item: a coloured form and a label.
 */
public class LegendEntry {
    public String label;
    public Legend.LegendForm form = Legend.LegendForm.DEFAULT;
    public int formColor;

    public LegendEntry() {
    }

    public LegendEntry(String label, Legend.LegendForm form, int formColor) {
        this.label = label;
        this.form = form;
        this.formColor = formColor;
    }
}
