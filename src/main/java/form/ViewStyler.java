/*
 * One shared instance holds the fields given to bindRequiredViews until bindSubmitView takes them,
 * so the two calls must come in that order, because bindSubmitView empties the pending list. Each
 * required field gets a TextWatcher, which is stored under a view tag so that a later bind can
 * remove it first. Every text change recomputes whether the submit view is activated.
 */
package form;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks a form's submit view as ready (activated) while every required field has text. The
 * required fields are bound first, then the submit view they belong to; binding again replaces
 * what the fields report to.
 */
public class ViewStyler {

    private static final ViewStyler INSTANCE = new ViewStyler();

    private final List<TextView> pending = new ArrayList<>();

    private ViewStyler() {
    }

    public static ViewStyler getInstance() {
        return INSTANCE;
    }

    public void bindRequiredViews(TextView... views) {
        pending.clear();
        for (TextView view : views) {
            if (view != null) {
                pending.add(view);
            }
        }
    }

    public void bindSubmitView(View submit) {
        // The set is copied so the watchers keep it after pending is cleared for the next form.
        // With a null submit view the fields are dropped and nothing is watched.
        List<TextView> required = new ArrayList<>(pending);
        pending.clear();
        if (submit == null) {
            return;
        }
        Runnable update = () -> {
            boolean ready = true;
            for (TextView view : required) {
                // Only visible fields count, so a hidden or gone field never blocks submit. Text
                // made only of spaces counts as empty.
                if (view.getVisibility() == View.VISIBLE && TextUtils.isEmpty(view.getText().toString().trim())) {
                    ready = false;
                }
            }
            submit.setActivated(ready);
        };
        for (TextView view : required) {
            // Removes the watcher left by an earlier bind, so each field reports only to the
            // newest submit view.
            Object old = view.getTag(com.belnoria.lightgofactory.R.id.tag_required_watcher);
            if (old instanceof TextWatcher) {
                view.removeTextChangedListener((TextWatcher) old);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    update.run();
                }
            };
            view.setTag(com.belnoria.lightgofactory.R.id.tag_required_watcher, watcher);
            view.addTextChangedListener(watcher);
        }
        // Runs once now, so the submit view reflects fields that are already filled before any
        // typing.
        update.run();
    }
}
