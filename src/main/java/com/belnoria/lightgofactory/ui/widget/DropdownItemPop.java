/*
 * Narrows the base dropdown popup to items of DropdownItemEntity and adds no behavior of its own.
 * Each constructor passes its arguments unchanged to the matching superclass constructor, except
 * the list-and-maxNum one, which routes through this class's six-argument constructor with fixed
 * defaults.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;

import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;

import java.util.List;

/**
 * The type bound lets callers keep their own DropdownItemEntity subtype for list items.
 */
public class DropdownItemPop<T extends DropdownItemEntity> extends com.belnoria.base.widget.dialog.DropdownItemPop<T> {

    public DropdownItemPop(Context context) {
        super(context);
    }

    public DropdownItemPop(Context context, List<T> list) {
        super(context, list);
    }

    public DropdownItemPop(Context context, List<T> list, int maxNum) {
        // Fills in isInitData true, isSupportClear false and startPosition 10, and passes maxNum
        // as maxShowNum.
        this(context, true, list, false, 10, maxNum);
    }


    public DropdownItemPop(Context context, boolean isInitData, List<T> list) {
        super(context, isInitData, list);
    }


    public DropdownItemPop(Context context, boolean isInitData, List<T> list, boolean isSupportClear) {
        super(context, isInitData, list, isSupportClear);
    }

    public DropdownItemPop(Context context, boolean isInitData, List<T> list,
                           boolean isSupportClear, boolean isSupportSearch,
                           String hint) {
        super(context, isInitData, list, isSupportClear, isSupportSearch, hint);
    }

    public DropdownItemPop(Context context, boolean isInitData, List<T> list,
                           boolean isSupportClear, int startPosition, int maxShowNum) {
        super(context, isInitData, list, isSupportClear, startPosition, maxShowNum);
    }

    public DropdownItemPop(Context context, boolean isInitData, List<T> list,
                           boolean isSupportClear, int startPosition,
                           int maxShowNum, boolean isSupportSearch, String hint) {
        super(context, isInitData, list, isSupportClear, startPosition, maxShowNum,
                isSupportSearch, hint);
    }

    public DropdownItemPop(Context context, boolean isInitData, List<T> list,
                           boolean isSupportClear, int startPosition, int maxShowNum,
                           boolean isSupportSearch, String hint, int defaultSelectedPosition) {
        super(context, isInitData, list, isSupportClear, startPosition, maxShowNum,
                isSupportSearch, hint, defaultSelectedPosition);
    }
}
