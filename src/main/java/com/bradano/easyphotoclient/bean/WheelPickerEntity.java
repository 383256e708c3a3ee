/*
 * Holds one wheel-picker row: a display name, a tag and a selected flag, which starts false.
 */
package com.bradano.easyphotoclient.bean;

public class WheelPickerEntity {
    public WheelPickerEntity() {
    }

    public WheelPickerEntity(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public String name;
    public String tag;
    public boolean selected;
}
