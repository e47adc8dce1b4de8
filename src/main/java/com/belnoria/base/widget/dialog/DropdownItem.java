/*
 * Mutable dropdown entry whose name also serves as the picker text; equals and hashCode rest on id
 * and name only.
 */
package com.belnoria.base.widget.dialog;

import java.util.Objects;

/**
 * Plain dropdown entry: a display name, an id and a chosen flag.
 */
public class DropdownItem implements IDropdownItem {
    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    /**
     * Protected so subclasses can reach it; it is left out of equals and hashCode, so toggling it
     * does not move an item within a hash set or map.
     */
    protected boolean chosen;

    public DropdownItem() {
    }

    public DropdownItem(String name, String id, boolean chosen) {
        this.name = name;
        this.id = id;
        this.chosen = chosen;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    @Override
    public boolean isChosen() {
        return chosen;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets a subclass instance equal a plain DropdownItem with the same
        // id and name; null ids or names compare equal to each other.
        if (!(o instanceof DropdownItem)) return false;
        DropdownItem that = (DropdownItem) o;
        return Objects.equals(getId(), that.getId()) && Objects.equals(getName(), that.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName());
    }
}
