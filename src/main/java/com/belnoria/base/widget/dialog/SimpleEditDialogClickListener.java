package com.belnoria.base.widget.dialog;

/**
 * {@link OnEditDialogClickListener} whose buttons do nothing until overridden, so a caller overrides
 * only the button it needs.
 */
public abstract class SimpleEditDialogClickListener implements OnEditDialogClickListener {

    @Override
    public void onLeftClick(String content) {
    }

    @Override
    public void onRightClick(String content) {
    }
}
