package com.belnoria.base.widget.dialog;

import java.util.List;

/**
 * One group (tab) of the grouped dropdown: an id, a title and its items.
 */
public interface DropdownData<T extends IDropdownItem> {
    long getId();

    String getTitle();

    List<T> getList();
}
