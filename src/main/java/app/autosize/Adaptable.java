/*
 * Scaling contract: convert single values, and rescale a view's layout size, margins, text size,
 * size limits, padding and constraints.
 */
package app.autosize;

import android.view.View;

public interface Adaptable {
    int adaptInt(int value,boolean width);
    float adaptDimension(float value, boolean width);
    void adaptLayoutSize(View view);

    void adaptMargins(View view);

    void adaptTextSize(View view);

    void adaptSize(View view);
    void adaptPadding(View view);

    void adaptConstraints(View view);
}
