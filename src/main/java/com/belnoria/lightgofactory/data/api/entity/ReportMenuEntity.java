package com.belnoria.lightgofactory.data.api.entity;

/**
 * A column of a report table as offered in the column menu: its title, its id, its place and
 * whether it is shown.
 */
public class ReportMenuEntity {

    private String name;
    private String id;
    private int position;
    private boolean selected;

    public ReportMenuEntity(String name, String id, int position, boolean selected) {
        this.name = name;
        this.id = id;
        this.position = position;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
