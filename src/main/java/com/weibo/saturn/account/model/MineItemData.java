/*
 * Immutable holder of a title, a numeric id, a layout id and a scheme string, all set once in the
 * constructor and read only through getters; implementing Serializable lets instances be written
 * into a Bundle or Intent extra.
 */
package com.weibo.saturn.account.model;

import java.io.Serializable;

public class MineItemData implements Serializable {
    private String title;
    private int    id;
    private int    layoutId;
    private String scheme;

    public MineItemData(String title, int id, int layoutId, String scheme) {
        this.title = title;
        this.scheme = scheme;
        this.id = id;
        this.layoutId = layoutId;
    }

    public String getScheme() {
        return scheme;
    }

    public int getId() {
        return id;
    }

    public int getLayoutId() {
        return layoutId;
    }


    public String getTitle() {
        return title;
    }

}
