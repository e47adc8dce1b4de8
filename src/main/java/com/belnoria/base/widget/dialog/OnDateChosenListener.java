/*
 * Callback that receives the date and time a user picked.
 */
package com.belnoria.base.widget.dialog;

import java.util.Date;

/**
 * 日期时间选择监听
 */
public interface OnDateChosenListener {
    void onChosen(Date date);
}
