package com.telronia.android.beans;

/**
 * A measuring device the user can pick before a Bluetooth reading.
 */
public class EquipmentBean {

    private String name;

    public EquipmentBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
