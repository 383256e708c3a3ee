package com.dalmebex.framelibrary.frame.entity;

/**
 * One row of MenuRVAdapter: a name, an icon resource (-1 for none) and the tag reported on click.
 */
public class MenuEntity {
    private String tag;
    private String name;
    private int iconRes;

    public MenuEntity(String tag, String name, int iconRes) {
        this.tag = tag;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
