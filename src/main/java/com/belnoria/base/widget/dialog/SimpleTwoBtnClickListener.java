package com.belnoria.base.widget.dialog;

/**
 * {@link OnTwoBtnClickListener} whose buttons do nothing until overridden, so a caller overrides
 * only the button it needs.
 */
public abstract class SimpleTwoBtnClickListener implements OnTwoBtnClickListener {

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }
}
