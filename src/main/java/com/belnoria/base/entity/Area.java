package com.belnoria.base.entity;

/**
 * A province, city or district, by its name; the picker shows the name.
 */
public class Area {

    private final String name;

    public Area(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
