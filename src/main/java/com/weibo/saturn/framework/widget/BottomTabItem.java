/*
 * Value holder for one bottom tab: an icon resource id, a selected-state icon id and a title fixed
 * at construction, plus a colour resource that defaults to -1 and is set through a setter that
 * returns this for chaining.
 */
package com.weibo.saturn.framework.widget;

public class BottomTabItem {
    private int imageId;

    private int selectId;

    private String title;

    private int colorResource = -1;


    public BottomTabItem(int imageId, int selectId, String title) {
        this.imageId = imageId;
        this.title = title;
        this.selectId = selectId;
    }


    public BottomTabItem setColorResource(int resource) {
        colorResource = resource;
        return this;
    }

    public int getImageId() {
        return imageId;
    }


    public int getSelectId() {
        return selectId;
    }


    public String getTitle() {
        return title;
    }


}
