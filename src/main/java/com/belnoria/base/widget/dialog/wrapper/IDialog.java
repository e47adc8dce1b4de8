package com.belnoria.base.widget.dialog.wrapper;

/**
 * What the list dialogs have in common, whether a plain dialog or a roll picker backs them.
 */
public interface IDialog {
    void show();

    void dismiss();

    boolean isShowing();

    void setSelectOption(int option);
}
