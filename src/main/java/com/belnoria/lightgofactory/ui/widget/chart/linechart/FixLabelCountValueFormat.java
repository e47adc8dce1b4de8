package com.belnoria.lightgofactory.ui.widget.chart.linechart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X labels from a list, label i at x = i, showing at most maxCount of them: with more labels only
 * every step-th is shown (step = ceil((n - 1) / (maxCount - 1))). 31 labels and maxCount 12 show
 * labels 0, 3, 6, ..., 30.
 */
public class FixLabelCountValueFormat<T extends FixLabelCountValueFormat.ILabel> implements IAxisValueFormatter {

    private final List<T> mLabels;
    private final int mMaxCount;

    public FixLabelCountValueFormat(List<T> labels, int maxCount) {
        mLabels = labels;
        mMaxCount = Math.max(2, maxCount);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (mLabels == null) {
            return "";
        }
        int index = Math.round(value);
        if (index < 0 || index >= mLabels.size() || Math.abs(value - index) > 0.01f) {
            return "";
        }
        int size = mLabels.size();
        if (size > mMaxCount) {
            int step = (int) Math.ceil((size - 1) / (double) (mMaxCount - 1));
            if (index % step != 0) {
                return "";
            }
        }
        T label = mLabels.get(index);
        String text = label == null ? null : label.getLabel();
        return text == null ? "" : text;
    }

    /**
     * Something that has an x-axis label.
     */
    public interface ILabel {
        String getLabel();
    }
}
