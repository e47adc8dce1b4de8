/*
 * Keeps a list of views and shows or hides them all at once, using GONE so that hidden views take
 * no layout space.
 */
package viewstate;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of views that are shown or hidden together.
 */
public class ViewToggler {

    private final List<View> views = new ArrayList<>();

    /**
     * Null views are skipped, so setVisible needs no checks.
     */
    public void addViews(View... views) {
        for (View view : views) {
            if (view != null) {
                this.views.add(view);
            }
        }
    }

    public void setVisible(boolean visible) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
