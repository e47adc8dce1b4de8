package com.belnoria.lightgofactory.data.api.entity;

/**
 * One entry of a multiple-choice dialog: its text, a type code and whether it is checked.
 */
public class MultiChooseEntity {

    private String name;
    private int type;
    private boolean choose;

    public MultiChooseEntity(String name, int type, boolean choose) {
        this.name = name;
        this.type = type;
        this.choose = choose;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
