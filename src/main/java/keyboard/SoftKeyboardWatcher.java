package keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens or closes over a screen: it watches the
 * visible part of the screen's root view (the decor view), which shrinks while a keyboard covers
 * more than a quarter of it.
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Hears the keyboard's changes; the methods are empty until overridden.
     */
    public abstract static class Listener {

        public void onSoftKeyboardOpened(int softKeyboardHeight) {
        }

        public void onSoftKeyboardClosed() {
        }
    }

    private final View rootView;
    private final List<Listener> listeners = new ArrayList<>();
    private boolean opened;

    public SoftKeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyboardWatcher addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        int keyboardHeight = height - visible.bottom;
        if (!opened && keyboardHeight > height / 4) {
            opened = true;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (opened && keyboardHeight <= height / 4) {
            opened = false;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
