/*
 * Callback contract for scroll movement and state changes, with state codes 0 idle, 1 dragging and
 * 2 settling, also copied onto the nested single-instance Companion.
 */
package com.belnoria.layout.combination;

public interface OnScrollListener {
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_SETTLING = 2;
    Companion companion = Companion.instance;

    void onScrolled(int dx, int dy);

    void onScrollStateChanged(int newState);

    //伴随对象
    final class Companion {
        public static final int SCROLL_STATE_DRAGGING = 1;
        public static final int SCROLL_STATE_IDLE = 0;
        public static final int SCROLL_STATE_SETTLING = 2;
        static final Companion instance = new Companion();

        private Companion() {
        }
    }
}
